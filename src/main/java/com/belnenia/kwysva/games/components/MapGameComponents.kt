package com.belnenia.kwysva.games.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.ArrowSquareOut
import com.adamglin.phosphoricons.regular.Check
import com.adamglin.phosphoricons.regular.Lightbulb
import com.adamglin.phosphoricons.regular.MapPin
import com.adamglin.phosphoricons.regular.X
import model.game.MiniGameDifficulty
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.compose.camera.rememberCameraState
import org.maplibre.compose.expressions.dsl.const
import org.maplibre.compose.layers.CircleLayer
import org.maplibre.compose.map.MaplibreMap
import org.maplibre.compose.sources.GeoJsonData
import org.maplibre.compose.sources.GeoJsonOptions
import org.maplibre.compose.sources.GeoJsonSource
import org.maplibre.compose.style.BaseStyle
import org.maplibre.compose.util.ClickResult
import org.maplibre.spatialk.geojson.Position
import resources.KwysvaColorScheme
import resources.KwysvaColors
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.localStringResources
import resources.localKwysvaColors
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Reusable map game components for location-based mini-games.
 *
 * This module provides:
 * - [MapContainer]: Main map view wrapper with configurable camera and style
 * - [DistanceFeedback]: Shows distance from correct location with visual feedback
 * - [AdaptiveMapContainer]: Map or placeholder depending on [isMapPlatformSupported]
 *
 * **Usage:**
 * ```kotlin
 * // Basic map container
 * MapContainer(
 *     modifier = Modifier.fillMaxSize(),
 *     onMapClick = { lat, lng -> handleTap(lat, lng) }
 * )
 *
 * // With distance feedback
 * DistanceFeedback(
 *     distanceKm = 5.2,
 *     isCorrect = false,
 *     acceptanceRadiusKm = 10.0
 * )
 *
 * // Adaptive container
 * AdaptiveMapContainer(
 *     modifier = Modifier.fillMaxSize(),
 *     onMapClick = { lat, lng -> handleTap(lat, lng) }
 * )
 * ```
 */

// ============================================
// CORNWALL CONFIGURATION
// ============================================

/**
 * Default center coordinates for Cornwall, England.
 * Approximately the center of the mainland peninsula.
 */
const val CORNWALL_CENTER_LAT = 50.270

/** Default longitude for Cornwall center */
const val CORNWALL_CENTER_LNG = -5.050

/** Default zoom level that shows most of Cornwall */
const val CORNWALL_DEFAULT_ZOOM = 8.0

/**
 * Default map style URL (OpenFreeMap Liberty style).
 */
const val DEFAULT_MAP_STYLE_URL = "https://tiles.openfreemap.org/styles/liberty"

// ============================================
// MAIN MAP CONTAINER COMPONENT
// ============================================

/**
 * Main map container component that wraps MapLibre map.
 *
 * Uses MapLibre Compose library for Compose Multiplatform integration.
 * Provides configurable:
 * - Camera position and zoom
 * - Map style and tiles
 * - Tap handler
 *
 * Use [AdaptiveMapContainer] to fall back to [MapPlaceholder] when the map is unsupported.
 *
 * **Implementation Note:**
 * This uses `MaplibreMap` from `org.maplibre.compose` for native
 * Compose Multiplatform map support.
 *
 * @param modifier Modifier for the map container
 * @param styleUrl URL to MapLibre style JSON or tile server URL
 * @param initialLat Initial center latitude
 * @param initialLng Initial center longitude
 * @param initialZoom Initial zoom level
 * @param onMapClick Callback when user taps the map
 * @param content Composable content to render (usually markers, lines, etc.)
 */
@Composable
fun MapContainer(
    modifier: Modifier = Modifier,
    styleUrl: String = DEFAULT_MAP_STYLE_URL,
    initialLat: Double = CORNWALL_CENTER_LAT,
    initialLng: Double = CORNWALL_CENTER_LNG,
    initialZoom: Double = CORNWALL_DEFAULT_ZOOM,
    onMapClick: ((lat: Double, lng: Double) -> Unit)? = null,
    content: @Composable () -> Unit = {}
) {
    val cameraState = rememberCameraState(
        firstPosition = CameraPosition(
            target = Position(
                longitude = initialLng,
                latitude = initialLat
            ),
            zoom = initialZoom
        )
    )

    // firstPosition only seeds a newly created camera state. Later changes to the initial
    // coordinates or zoom reach the camera only through this effect, which animates to them. On
    // first composition it animates to the position the camera already has.
    LaunchedEffect(initialLat, initialLng, initialZoom) {
        cameraState.animateTo(
            CameraPosition(
                target = Position(
                    longitude = initialLng,
                    latitude = initialLat
                ),
                zoom = initialZoom
            )
        )
    }

    DisposableEffect(Unit) {
        onDispose { }
    }

    // Position carries longitude and latitude, but the callback receives latitude first. The click
    // is consumed only when a handler exists; otherwise it passes through to other click handling.
    MaplibreMap(
        baseStyle = BaseStyle.Uri(styleUrl),
        cameraState = cameraState,
        onMapClick = { position, _ ->
            onMapClick?.invoke(position.latitude, position.longitude)
            if (onMapClick != null) ClickResult.Consume else ClickResult.Pass
        },
        modifier = modifier
    ) {
        // Content is composed inside the map so that marker layers attach to this map's style.
        content()
    }
}

// ============================================
// DISTANCE FEEDBACK COMPONENT
// ============================================

/**
 * Component that displays distance feedback after a guess.
 *
 * Shows:
 * - Distance from guess to correct location
 * - Visual indicator (color-coded)
 * - Correct/incorrect status
 * - Etymology reveal (when available)
 *
 * @param distanceKm Distance from guessed location to correct location in kilometers
 * @param isCorrect Whether the guess was within acceptance radius
 * @param acceptanceRadiusKm The radius within which a guess is considered correct
 * @param modifier Modifier for the feedback container
 * @param cornishName Cornish name of the correct location (shown after answer)
 * @param etymology Etymology/meaning of the correct location name
 * @param wikipediaUrl Wikipedia URL for more info
 */
@Composable
fun DistanceFeedback(
    distanceKm: Double,
    isCorrect: Boolean,
    acceptanceRadiusKm: Double,
    modifier: Modifier = Modifier,
    cornishName: String? = null,
    etymology: String? = null,
    wikipediaUrl: String? = null
) {
    val colors = localKwysvaColors.current
    val strings = localStringResources.current

    // Determine color based on distance
    val targetColor = when {
        // isCorrect wins over distance, so a correct guess beyond 2 km still shows the success
        // colour. A NaN distance fails both comparisons and gets the error colour. The thresholds
        // are strict: exactly 2.0 km is warning and exactly 10.0 km is error.
        isCorrect -> colors.success
        distanceKm < CLOSE_DISTANCE_KM -> colors.success
        distanceKm < MEDIUM_DISTANCE_KM -> colors.warning
        else -> colors.error
    }

    // Animate color change
    val animatedColor by animateColorAsState(
        targetValue = targetColor,
        animationSpec = tween(300),
        label = "distance_feedback_color"
    )

    // Format distance for display
    val distanceText = formatDistance(distanceKm)

    // Calculate accuracy percentage
    val accuracyPercent = if (acceptanceRadiusKm > 0) {
        val ratio = (distanceKm / acceptanceRadiusKm).coerceIn(0.0, 2.0)
        ((1.0 - ratio) * 100).coerceIn(0.0, 100.0)
    } else {
        0.0
    }

    // Scale animation for feedback card
    val feedbackScale by animateFloatAsState(
        targetValue = 1f,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy,
            stiffness = Spring.StiffnessLow
        ),
        label = "feedback_scale"
    )

    Card(
        modifier = modifier
            .fillMaxWidth()
            .border(
                width = 2.dp,
                color = animatedColor,
                shape = KwysvaShapes.md
            ),
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(
            containerColor = colors.cardBackground
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Status icon and message row
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon follows isCorrect but the tint follows distance, so an incorrect guess
                // under 2 km shows an X in the success colour.
                Icon(
                    imageVector = if (isCorrect) PhosphorIcons.Regular.Check else PhosphorIcons.Regular.X,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = animatedColor
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = if (isCorrect) strings.liveSessionCorrectExclaim else strings.mapGameFeedbackNotQuite,
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.Bold
                    ),
                    color = colors.primaryText
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            // Distance display
            Text(
                text = distanceText,
                style = MaterialTheme.typography.headlineSmall.copy(
                    fontWeight = FontWeight.Bold
                ),
                color = animatedColor
            )

            Spacer(modifier = Modifier.height(4.dp))

            // Subtitle
            Text(
                text = strings.mapGameFeedbackFromCorrectLocation,
                style = MaterialTheme.typography.bodySmall,
                color = colors.secondaryText
            )

            // Reveal correct Cornish name and etymology
            EtymologyReveal(
                cornishName = cornishName,
                etymology = etymology,
                wikipediaUrl = wikipediaUrl,
                themeColors = colors
            )
        }
    }
}

/**
 * Reveals the correct Cornish name with its etymology and a Wikipedia link.
 * Renders nothing when neither an etymology nor a link is available.
 */
@Composable
private fun EtymologyReveal(
    cornishName: String?,
    etymology: String?,
    wikipediaUrl: String?,
    themeColors: KwysvaColorScheme
) {
    val hasEtymology = !etymology.isNullOrBlank()
    val hasWiki = !wikipediaUrl.isNullOrBlank()
    // A Cornish name alone does not show the block; an etymology or a link is required.
    if (!hasEtymology && !hasWiki) return

    Spacer(modifier = Modifier.height(KwysvaSpacing.m))

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The name is shown only inside the block, and only when it is non-blank.
        if (!cornishName.isNullOrBlank()) {
            Text(
                text = cornishName,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                color = themeColors.primaryText,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(2.dp))
        }

        if (hasEtymology) {
            Text(
                text = etymology!!,
                style = MaterialTheme.typography.bodySmall.copy(fontStyle = FontStyle.Italic),
                color = themeColors.secondaryText,
                textAlign = TextAlign.Center
            )
        }

        if (hasWiki) {
            Spacer(modifier = Modifier.height(2.dp))
            val uriHandler = LocalUriHandler.current
            val strings = localStringResources.current
            // The lambda relies on hasWiki, which is true only when wikipediaUrl is non-null and
            // non-blank.
            TextButton(onClick = { uriHandler.openUri(wikipediaUrl!!) }) {
                Icon(
                    imageVector = PhosphorIcons.Regular.ArrowSquareOut,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = themeColors.accent
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = strings.placeNameLearnMore,
                    color = themeColors.accent,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }
    }
}

/**
 * Tiered hint disclosure: reveals a summary of a hint on request.
 *
 * Each tap reveals one more hint summary. Renders nothing
 * when [hints] is empty or the difficulty is [MiniGameDifficulty.HARD].
 *
 * @param hints Ordered hint summaries to reveal one at a time
 * @param difficulty Current game difficulty; drives how many hints start visible
 * @param modifier Modifier for the container
 * @param initiallyRevealed Override for the starting visible count. Defaults to 1
 *        for [MiniGameDifficulty.EASY] and 0 otherwise. Each tap reveals one more.
 */
@Composable
fun HintsRevealCard(
    hints: List<String>,
    difficulty: MiniGameDifficulty,
    modifier: Modifier = Modifier,
    initiallyRevealed: Int? = null
) {
    // HARD never shows hints, and an empty list has nothing to reveal. In both cases nothing is
    // composed.
    if (hints.isEmpty() || difficulty == MiniGameDifficulty.HARD) return

    val colors = localKwysvaColors.current

    // An explicit initiallyRevealed takes priority. Otherwise EASY starts with one hint visible
    // and other difficulties with none.
    val startRevealed = initiallyRevealed
        ?: if (difficulty == MiniGameDifficulty.EASY) 1 else 0
    // The count is keyed on hints, so a new hint list restarts at startRevealed. A change of
    // difficulty or initiallyRevealed alone keeps the current count.
    var revealedCount by remember(hints) { mutableStateOf(startRevealed) }

    // The reveal button disappears once every hint is showing.
    val canRevealMore = revealedCount < hints.size

    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        for (i in 0 until revealedCount) {
            Text(
                text = hints[i],
                style = MaterialTheme.typography.bodySmall,
                color = colors.secondaryText,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(vertical = 2.dp)
            )
        }

        if (canRevealMore) {
            val strings = localStringResources.current
            TextButton(onClick = { revealedCount += 1 }) {
                Icon(
                    imageVector = PhosphorIcons.Regular.Lightbulb,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = colors.accent
                )
                Spacer(modifier = Modifier.width(4.dp))
                // The label asks for a first hint when none is visible and offers another after
                // that.
                Text(
                    text = if (revealedCount == 0) strings.placeNameHintNeedAHint
                    else strings.placeNameHintShowAnother,
                    color = colors.accent,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }
    }
}

// ============================================
// CORRECT ANSWER MARKER
// ============================================

/**
 * Renders a circle marker at the correct answer location.
 *
 * Used after user submits a guess to show where the correct location was.
 * Can be placed inside MapContainer's content composable.
 *
 * @param lat Latitude of the correct location
 * @param lng Longitude of the correct location
 * @param color Color of the circle fill
 * @param radiusDp Radius of the circle in dp
 * @param id Unique identifier for this marker (must be unique across all markers on the map)
 */
@Composable
fun CorrectAnswerMarker(
    lat: Double,
    lng: Double,
    color: Color = KwysvaColors.success,
    radiusDp: Float = 10f,
    id: String = "correct-answer"
) {
    val geoJson = buildPointGeoJson(lat, lng)
    // Source and layer ids are derived from id, so "correct-answer" yields "source-correct-answer"
    // and "layer-correct-answer". Two markers sharing an id would share these map ids, which is
    // why the two marker kinds have different defaults.
    val sourceId = "source-$id"
    val layerId = "layer-$id"
    val source = GeoJsonSource(
        sourceId,
        GeoJsonData.JsonString(geoJson),
        GeoJsonOptions()
    )
    CircleLayer(
        id = layerId,
        source = source,
        color = const(color),
        radius = const(radiusDp.dp),
        strokeColor = const(Color.White),
        strokeWidth = const(2.dp)
    )
}

// ============================================
// TAP MARKER
// ============================================

/**
 * Renders a circle marker at a tapped/selected location.
 *
 * Used to show where the user tapped before confirming their guess.
 * Can be placed inside MapContainer's content composable.
 *
 * @param lat Latitude of the tap location
 * @param lng Longitude of the tap location
 * @param color Color of the circle fill
 * @param radiusDp Radius of the circle in dp
 * @param id Unique identifier for this marker (must be unique across all markers on the map)
 */
@Composable
fun TapMarker(
    lat: Double,
    lng: Double,
    color: Color = Color.White.copy(alpha = 0.8f),
    radiusDp: Float = 8f,
    id: String = "tap-marker"
) {
    // Ids follow the same "source-" and "layer-" scheme as CorrectAnswerMarker, with a different
    // default id so both can sit on one map.
    val geoJson = buildPointGeoJson(lat, lng)
    val sourceId = "source-$id"
    val layerId = "layer-$id"
    val source = GeoJsonSource(
        sourceId,
        GeoJsonData.JsonString(geoJson),
        GeoJsonOptions()
    )
    CircleLayer(
        id = layerId,
        source = source,
        color = const(color),
        radius = const(radiusDp.dp),
        strokeColor = const(Color.White),
        strokeWidth = const(1.dp)
    )
}

/**
 * GeoJSON positions are [longitude, latitude], the reverse of this function's parameter order. A
 * single-feature FeatureCollection is built so the source holds exactly one point.
 */
private fun buildPointGeoJson(lat: Double, lng: Double): String = """
        {
            "type": "FeatureCollection",
            "features": [{
                "type": "Feature",
                "geometry": {
                    "type": "Point",
                    "coordinates": [$lng, $lat]
                },
                "properties": {}
            }]
        }
    """.trimIndent()

// ============================================
// MAP PLACEHOLDER (Platform Fallback)
// ============================================

/**
 * Placeholder shown on platforms where MapLibre is not supported.
 *
 * Uses KwysvaTheme for consistent styling across the app.
 *
 * @param modifier Modifier for the placeholder
 * @param message Message to display to the user
 */
@Composable
fun MapPlaceholder(
    modifier: Modifier = Modifier,
    message: String = ""
) {
    val colors = localKwysvaColors.current
    val strings = localStringResources.current
    // An empty message falls back to the localized coming-soon text.
    val displayMessage = message.ifEmpty { strings.mapGameComingSoon }
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .clip(KwysvaShapes.card)
            .background(colors.secondaryBackground),
        contentAlignment = Alignment.Center
    ) {
        // Under 240 dp of height the pin icon is dropped and padding shrinks from 32 to 8 dp, so
        // both lines of text still fit.
        val isSmall = maxHeight < 240.dp
        val contentPadding = if (isSmall) 8.dp else 32.dp

        Column(
            modifier = Modifier.padding(contentPadding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (!isSmall) {
                Icon(
                    imageVector = PhosphorIcons.Regular.MapPin,
                    contentDescription = null,
                    modifier = Modifier.size(64.dp),
                    tint = colors.secondaryText.copy(alpha = 0.5f)
                )
                Spacer(modifier = Modifier.height(16.dp))
            }
            Text(
                text = displayMessage,
                style = MaterialTheme.typography.titleMedium,
                color = colors.secondaryText,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = strings.mapGamePlatformSupportRequired,
                style = MaterialTheme.typography.bodySmall,
                color = colors.tertiaryText,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Returns whether the map is supported on this platform.
 * Always true unless [forceDisable] is set.
 */
fun isMapPlatformSupported(forceDisable: Boolean = false): Boolean {
    // Only forceDisable can make this false. There is no platform check in this function.
    if (forceDisable) return false
    return true
}

// ============================================
// ADAPTIVE MAP CONTAINER
// ============================================

/**
 * Adaptive map container that renders MapContainer on supported platforms
 * and MapPlaceholder on unsupported platforms.
 *
 * Use this instead of MapContainer for automatic platform adaptation.
 *
 * @param modifier Modifier for the map container
 * @param styleUrl URL to MapLibre style JSON or tile server URL
 * @param initialLat Initial center latitude
 * @param initialLng Initial center longitude
 * @param initialZoom Initial zoom level
 * @param onMapClick Callback when user taps the map
 * @param mapSupported Whether map is supported (defaults to isMapPlatformSupported())
 * @param placeholderMessage Custom message for unsupported platforms
 * @param content Composable content to render (usually markers, lines, etc.)
 */
@Composable
fun AdaptiveMapContainer(
    modifier: Modifier = Modifier,
    styleUrl: String = DEFAULT_MAP_STYLE_URL,
    initialLat: Double = CORNWALL_CENTER_LAT,
    initialLng: Double = CORNWALL_CENTER_LNG,
    initialZoom: Double = CORNWALL_DEFAULT_ZOOM,
    onMapClick: ((lat: Double, lng: Double) -> Unit)? = null,
    mapSupported: Boolean = isMapPlatformSupported(),
    placeholderMessage: String = "",
    content: @Composable () -> Unit = {}
) {
    // mapSupported defaults to isMapPlatformSupported(), evaluated at each call, so callers can
    // force the placeholder by passing false.
    if (mapSupported) {
        MapContainer(
            modifier = modifier,
            styleUrl = styleUrl,
            initialLat = initialLat,
            initialLng = initialLng,
            initialZoom = initialZoom,
            onMapClick = onMapClick,
            content = content
        )
    } else {
        // The placeholder receives only the modifier and message. The map arguments and content
        // are not used on this path.
        MapPlaceholder(
            modifier = modifier,
            message = placeholderMessage
        )
    }
}

// ============================================
// UTILITY FUNCTIONS
// ============================================

private const val CLOSE_DISTANCE_KM = 2.0 // Considered "close" if within 2 km
/**
 * Distances from 2 km up to but not including 10 km show the warning colour in DistanceFeedback.
 */
private const val MEDIUM_DISTANCE_KM = 10.0 // Considered "medium" if within 10 km
/**
 * Mean Earth radius. Results scale linearly with it.
 */
private const val EARTH_RADIUS_KM = 6371.0 // Earth's mean radius for distance calculations

/**
 * Formats distance for user-friendly display.
 *
 * @param distanceKm Distance in kilometers (handles NaN gracefully)
 * @return Formatted string like "1.2 km", "0.5 km", "15 m"
 */
fun formatDistance(distanceKm: Double): String {
    // NaN and negative distances display as "0 m" rather than failing.
    val safeDistance = when {
        distanceKm.isNaN() -> 0.0
        distanceKm < 0 -> 0.0
        else -> distanceKm
    }

    return when {
        // Below 1 km the distance is shown in whole metres, so 0.4567 becomes "457 m". Above that
        // it is rounded to one decimal, so 15.26 becomes 152.6, then 153, then "15.3 km". Values
        // just under 1 km such as 0.9996 round up to "1000 m".
        safeDistance < 1.0 -> "${(safeDistance * 1000).safeRoundToInt()} m"
        else -> "${(safeDistance * 10).safeRoundToInt() / 10.0} km"
    }
}

/**
 * Safely rounds a Double to Int, handling NaN and infinity.
 *
 * @return Rounded integer, or 0 for NaN/infinity
 */
private fun Double.safeRoundToInt(): Int = when {
    // roundToInt throws on NaN and turns infinities into Int.MAX_VALUE or Int.MIN_VALUE. Both
    // cases map to 0 here instead.
    isNaN() -> 0
    isInfinite() -> 0
    else -> roundToInt()
}

/**
 * Calculates the accuracy score based on distance from correct location.
 *
 * @param distanceKm Distance from correct location
 * @param acceptanceRadiusKm Maximum distance for a correct answer
 * @return Score from 0-100 (100 = perfect, 70 = at acceptance radius, 0 = very far, never NaN)
 */
fun calculateDistanceScore(distanceKm: Double, acceptanceRadiusKm: Double): Int {
    // Validate inputs to prevent NaN
    val safeDistance = when {
        distanceKm.isNaN() -> 0.0
        distanceKm < 0 -> 0.0
        else -> distanceKm
    }
    val safeRadius = when {
        // A NaN or non-positive radius falls back to 1 km, so the divisions below never see zero
        // or NaN.
        acceptanceRadiusKm.isNaN() -> 1.0
        acceptanceRadiusKm <= 0 -> 1.0
        else -> acceptanceRadiusKm
    }

    // Within acceptance radius: 70-100 points
    if (safeDistance <= safeRadius) {
        val ratio = safeDistance / safeRadius
        // Inside the radius the score falls linearly from 100 at the exact spot to 70 at the edge.
        // For example, 5 km against a 10 km radius gives ratio 0.5 and 100 - 15 = 85. toInt
        // truncates, so 84.9 becomes 84.
        return (100 - (ratio * 30)).coerceIn(70.0, 100.0).toInt()
    }

    // Outside acceptance radius: 0-70 points with exponential decay
    val excessRatio = (safeDistance - safeRadius) / safeRadius
    // Outside the radius the score decays from 70 by e per radius of overshoot, so it meets the
    // inner band at 70. For example, 20 km against a 10 km radius gives excess 1.0 and 70 * e^-1 ≈
    // 25.75, which truncates to 25. An infinite distance gives exp(-inf) = 0.
    val score = 70 * kotlin.math.exp(-excessRatio)
    return score.coerceIn(0.0, 70.0).toInt()
}

/**
 * Safe helper function to calculate percentage of correct answers.
 * Prevents NaN when totalQuestions is 0.
 *
 * @param value Numerator (e.g., correctAnswers)
 * @param total Denominator (e.g., totalQuestions)
 * @return Percentage as Float (0.0 to 1.0)
 */
fun safePercentage(value: Int, total: Int): Float = when {
    // A zero or negative total gives 0 instead of dividing by zero. The result is a fraction, not
    // a percent: 3 of 4 gives 0.75. A value above total clamps to 1, and a negative value clamps
    // to 0.
    total <= 0 -> 0f
    else -> {
        val result = value.toFloat() / total.toFloat()
        if (result.isNaN() || result.isInfinite()) 0f else result.coerceIn(0f, 1f)
    }
}

/**
 * Safe helper function to calculate percentage of correct answers (Double version).
 * Prevents NaN when totalQuestions is 0.
 *
 * @param value Numerator (e.g., correctAnswers)
 * @param total Denominator (e.g., totalQuestions)
 * @return Percentage as Float (0.0 to 1.0)
 */
fun safePercentage(value: Double, total: Double): Float = when {
    total <= 0.0 -> 0f
    else -> {
        // A NaN or infinite value, or a quotient too large for Float, yields 0 rather than 1. For
        // example, 1.5 of 2.0 gives 0.75.
        val result = (value / total).toFloat()
        if (result.isNaN() || result.isInfinite()) 0f else result.coerceIn(0f, 1f)
    }
}

// ============================================
// HAVERSINE DISTANCE CALCULATION
// ============================================

/**
 * Calculates the distance between two coordinates using the Haversine formula.
 *
 * @param lat1 Latitude of first point
 * @param lng1 Longitude of first point
 * @param lat2 Latitude of second point
 * @param lng2 Longitude of second point
 * @return Distance in kilometers (never NaN or negative)
 */
fun haversineDistanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    // Identical points return exactly 0 without any trigonometry.
    if (lat1 == lat2 && lng1 == lng2) return 0.0

    // Degrees are converted to radians because sin and cos take radians.
    val dLat = (lat2 - lat1) * PI / 180.0
    val dLng = (lng2 - lng1) * PI / 180.0

    val lat1Rad = lat1 * PI / 180.0
    val lat2Rad = lat2 * PI / 180.0

    val sinDLatHalf = sin(dLat / 2)
    val sinDLngHalf = sin(dLng / 2)

    // a is the haversine of the central angle between the points.
    val a = sinDLatHalf.pow(2) + cos(lat1Rad) * cos(lat2Rad) * sinDLngHalf.pow(2)

    // Rounding can push a slightly past 1 for near-antipodal points, and asin of anything above 1
    // is NaN. Clamping keeps the result finite, at most half the Earth's circumference.
    val safeA = a.coerceIn(0.0, 1.0)
    val c = 2 * asin(sqrt(safeA))

    // For example, 0.1° of latitude is 0.001745 rad, and 6371 * 0.001745 ≈ 11.1 km.
    val result = EARTH_RADIUS_KM * c

    // NaN coordinates propagate to a NaN result, which is reported as 0 km.
    return when {
        result.isNaN() -> 0.0
        result < 0 -> 0.0
        else -> result
    }
}
