/*
 * Renders a full-screen overlay that celebrates a streak milestone, a small reusable badge for the
 * same milestone, and the plain text used to share it. MilestoneCelebration turns on three
 * remembered flags in a timed order, so the confetti, then the card, then the mascot appear in
 * turn. Each child reads the reduce-animations setting and swaps its motion for instant snaps or
 * for nothing. getMilestoneContent is the single table of title, subtitle and accent color per day
 * count, and the celebration, the badge and the share data all read it. When the user shares, the
 * composable's own coroutine scope passes a ShareData from createMilestoneShareData through
 * formatShareText to ShareHelper.shareText.
 */
package com.belnenia.kwysva.streak

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseInOutCubic
import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.EaseOutQuart
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Check
import com.adamglin.phosphoricons.regular.Fire
import com.adamglin.phosphoricons.regular.Medal
import com.adamglin.phosphoricons.regular.ShareNetwork
import com.adamglin.phosphoricons.regular.Star
import com.adamglin.phosphoricons.regular.Trophy
import com.belnenia.kwysva.components.Mascot
import com.belnenia.kwysva.components.MascotImage
import com.belnenia.kwysva.model.ShareData
import com.belnenia.kwysva.sharing.ShareHelper
import com.belnenia.kwysva.util.LocalReduceAnimations
import com.belnenia.kwysva.utils.formatString

import kotlin.random.Random
import kotlin.time.Clock

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import resources.KwysvaColors
import resources.KwysvaShapes
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Full-screen milestone celebration with confetti animation.
 *
 * ## Features
 * - Confetti animation for visual celebration
 * - Milestone-specific messaging
 * - Mascot icon for the milestone
 * - Animated streak day count
 * - Animated elements with proper delays
 * - Optional share button
 * - Continue button to dismiss
 *
 * ## Usage
 * ```kotlin
 * MilestoneCelebration(
 *     milestoneDay = 7,
 *     onDismiss = { /* Return to main screen */ },
 *     shareHelper = shareHelper
 * )
 * ```
 *
 * @param milestoneDay The milestone day count (7, 30, 100, 365)
 * @param onDismiss Callback when user taps continue button
 * @param shareHelper Optional ShareHelper to enable share functionality
 * @param modifier Optional modifier
 */
@Composable
fun MilestoneCelebration(
    milestoneDay: Int,
    onDismiss: () -> Unit,
    shareHelper: ShareHelper? = null,
    modifier: Modifier = Modifier
) {
    val colors = LocalKwysvaColors.current
    val reduceAnimations = LocalReduceAnimations.current
    val strings = LocalStringResources.current

    // The three show flags start false and only the effect below turns them on. remember keeps
    // them across recomposition, but they reset if the overlay leaves composition and comes back,
    // so the entry sequence then plays again.
    var showConfetti by remember { mutableStateOf(false) }
    var showContent by remember { mutableStateOf(false) }
    var showIcon by remember { mutableStateOf(false) }
    // isSharing stops a second share from starting while one is running. It also drives the
    // button's enabled state and the spinner that replaces its label.
    var isSharing by remember { mutableStateOf(false) }

    // This scope is tied to the composable, so a share launched from it is cancelled if the
    // overlay leaves composition; the finally block below still clears isSharing in that case.
    val coroutineScope = rememberCoroutineScope()

    // Trigger animations with delays (skip if reduce animations enabled)
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the sequence runs once each time the overlay enters composition. In
        // the animated branch the card starts at 300 ms and the mascot at 800 ms, while the card's
        // 1000 ms fade is still running.
        if (reduceAnimations) {
            // Show all content immediately without delays
            showConfetti = true
            showContent = true
            showIcon = true
        } else {
            showConfetti = true
            delay(300)
            showContent = true
            delay(500)
            showIcon = true
        }
    }

    // Destructured on every recomposition. The accent color tints the mascot ring, the share
    // button's outline and text, and the continue button's fill.
    val (title, subtitle, iconColor) = getMilestoneContent(milestoneDay)

    // The 0.95 alpha lets a faint trace of the screen behind show through. Top-start alignment
    // makes each confetti canvas lay out from the top-left corner, so pieces fall from the top
    // edge.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colors.primaryBackground.copy(alpha = 0.95f)),
        contentAlignment = Alignment.TopStart
    ) {
        // Confetti background (only if animations enabled)
        if (showConfetti) {
            // showConfetti is set in both branches of the effect. With reduced animations on, the
            // confetti composable returns before drawing anything, so that setting is what hides
            // it.
            MilestoneConfettiAnimation()
        }

        // Main content
        AnimatedVisibility(
            visible = showContent,
            enter = if (reduceAnimations) {
                // Instant appearance - no transitions
                fadeIn(animationSpec = snap(), initialAlpha = 0f) +
                expandVertically(animationSpec = snap())
            } else {
                // Normal animated transitions
                fadeIn(animationSpec = tween(1000), initialAlpha = 0f) +
                expandVertically(animationSpec = tween(1000, easing = EaseOutCubic))
            }
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(24.dp),
                contentAlignment = Alignment.Center
            ) {
                Card(
                    modifier = Modifier
                        .fillMaxWidth(0.9f)
                        .padding(16.dp),
                    shape = KwysvaShapes.lg,
                    colors = CardDefaults.cardColors(
                        containerColor = colors.cardBackground
                    ),
                    elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
                ) {
                    Column(
                        modifier = Modifier.padding(24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Animated Icon
                        AnimatedVisibility(
                            visible = showIcon,
                            enter = if (reduceAnimations) {
                                // Instant appearance
                                scaleIn(animationSpec = snap(), initialScale = 0f) +
                                fadeIn(animationSpec = snap(), initialAlpha = 0f)
                            } else {
                                // Normal animation
                                scaleIn(animationSpec = tween(500, easing = EaseOutCubic), initialScale = 0f) +
                                fadeIn(animationSpec = tween(500), initialAlpha = 0f)
                            }
                        ) {
                            // The reduced-motion flag is passed in here, while other children read
                            // the same composition local themselves.
                            MilestoneIcon(milestoneDay, iconColor, reduceAnimations)
                        }

                        Spacer(Modifier.height(24.dp))

                        // Title
                        Text(
                            text = title,
                            style = MaterialTheme.typography.headlineLarge,
                            color = colors.primaryText,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )

                        Spacer(Modifier.height(8.dp))

                        // Subtitle
                        Text(
                            text = subtitle,
                            style = MaterialTheme.typography.headlineSmall,
                            color = colors.secondaryText,
                            textAlign = TextAlign.Center
                        )

                        Spacer(Modifier.height(16.dp))

                        // Streak day count with animation
                        StreakDayCountDisplay(milestoneDay)

                        Spacer(Modifier.height(32.dp))

                        // The share button and its trailing spacer are laid out only when a
                        // ShareHelper is supplied. Without one, the continue button sits 32 dp
                        // below the streak count.
                        if (shareHelper != null) {
                            // The click lambda is remembered against the scope, the day and the
                            // helper, so it is rebuilt only when one of them changes. It reads
                            // isSharing through the state delegate, so it always sees the current
                            // value.
                            OutlinedButton(
                                onClick = remember(coroutineScope, milestoneDay, shareHelper) {
                                    {
                                        // A second guard besides enabled: a click that lands
                                        // before the recomposition applying enabled = false is
                                        // dropped here.
                                        if (!isSharing) {
                                            isSharing = true
                                            coroutineScope.launch {
                                                try {
                                                    val shareData = createMilestoneShareData(milestoneDay)
                                                    // Building and sending the text both happen inside
                                                    // the launched coroutine, so isSharing stays true
                                                    // for as long as shareText runs.
                                                    shareHelper.shareText(formatShareText(shareData))
                                                } finally {
                                                    // Clearing the flag in finally re-enables the button
                                                    // even when sharing throws or the coroutine is
                                                    // cancelled.
                                                    isSharing = false
                                                }
                                            }
                                        }
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(56.dp),
                                enabled = !isSharing,
                                shape = KwysvaShapes.card,
                                colors = ButtonDefaults.outlinedButtonColors(
                                    contentColor = iconColor
                                ),
                                border = BorderStroke(2.dp, iconColor)
                            ) {
                                // While sharing, a 24 dp spinner replaces the icon and label
                                // inside the fixed 56 dp button.
                                if (isSharing) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(24.dp),
                                        color = iconColor,
                                        strokeWidth = 2.dp
                                    )
                                } else {
                                    Row(
                                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Icon(
                                            imageVector = PhosphorIcons.Regular.ShareNetwork,
                                            contentDescription = strings.milestoneShareAchievement,
                                            tint = iconColor
                                        )
                                        Text(
                                            text = strings.milestoneShareAchievement,
                                            style = MaterialTheme.typography.titleMedium,
                                            color = iconColor,
                                            fontWeight = FontWeight.Bold
                                        )
                                    }
                                }
                            }
                            Spacer(Modifier.height(16.dp))
                        }

                        // Continue button
                        Button(
                            onClick = onDismiss,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(56.dp),
                            shape = KwysvaShapes.card,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = iconColor
                            )
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The label and icon use the background color so they stand out
                                // against the accent-colored fill.
                                Text(
                                    text = strings.continueAction,
                                    style = MaterialTheme.typography.titleMedium,
                                    color = colors.primaryBackground,
                                    fontWeight = FontWeight.Bold
                                )
                                Icon(
                                    imageVector = PhosphorIcons.Regular.Check,
                                    contentDescription = strings.continueAction,
                                    tint = colors.primaryBackground
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Get milestone content based on day count.
 */
private fun getMilestoneContent(milestoneDay: Int): Triple<String, String, androidx.compose.ui.graphics.Color> {
    // Only exact matches get a named entry. For example, 14 days falls to else and yields "14 Day
    // Streak!", "Keep up the great work!" and the warning color.
    return when (milestoneDay) {
        7 -> Triple(
            "First Week!",
            "You've built a habit!",
            KwysvaColors.success
        )
        30 -> Triple(
            "One Month!",
            "Incredible dedication!",
            KwysvaColors.info
        )
        100 -> Triple(
            "100 Days!",
            "You're a language warrior!",
            androidx.compose.ui.graphics.Color(0xFFFFD700)
        )
        365 -> Triple(
            "One Year!",
            "Legendary achievement!",
            androidx.compose.ui.graphics.Color(0xFFE040FB)
        )
        else -> Triple(
            "$milestoneDay Day Streak!",
            "Keep up the great work!",
            KwysvaColors.warning
        )
    }
}

/**
 * Celebratory icon with pulsing animation.
 * Respects reduceAnimations accessibility preference.
 */
@Composable
private fun MilestoneIcon(
    milestoneDay: Int,
    iconColor: androidx.compose.ui.graphics.Color,
    reduceAnimations: Boolean,
    modifier: Modifier = Modifier
) {
    val strings = LocalStringResources.current

    // Skip pulsing animation if reduced motion enabled
    val scale = if (reduceAnimations) {
        // With reduced motion the scale is a constant, so no infinite transition is created and
        // the icon does not recompose every frame.
        1f // No animation - icon stays at normal size
    } else {
        // Pulsing animation
        val infiniteTransition = rememberInfiniteTransition()
        // Reverse mode swings the scale from 1.0 to 1.1 and back, one leg per 1000 ms, so a full
        // pulse takes two seconds.
        val animatedScale by infiniteTransition.animateFloat(
            initialValue = 1f,
            targetValue = 1.1f,
            animationSpec = infiniteRepeatable(
                animation = tween(1000, easing = EaseInOutCubic),
                repeatMode = RepeatMode.Reverse
            )
        )
        animatedScale
    }

    // Determine which mascot to show based on milestone
    val mascot = when (milestoneDay) {
        // Any day other than these four reuses the 7-day mascot.
        7 -> Mascot.STREAK
        30 -> Mascot.ACHIEVEMENT
        100 -> Mascot.CHAMPION
        365 -> Mascot.PERFECT
        else -> Mascot.STREAK
    }

    // The pulse resizes the box instead of drawing it scaled. At the 1.1 peak the ring is 132 dp
    // and the mascot 88 dp, and the column around it is measured again each frame.
    Box(
        modifier = modifier
            .size((120 * scale).dp)
            .clip(CircleShape)
            .background(iconColor.copy(alpha = 0.2f)),
        contentAlignment = Alignment.Center
    ) {
        MascotImage(
            mascot = mascot,
            modifier = Modifier.size((80 * scale).dp),
            contentDescription = strings.milestoneAchievementIcon
        )
    }
}

/**
 * Animated streak day count display.
 * Respects reduceAnimations accessibility preference.
 */
@Composable
private fun StreakDayCountDisplay(
    milestoneDay: Int,
    modifier: Modifier = Modifier
) {
    val colors = LocalKwysvaColors.current
    val reduceAnimations = LocalReduceAnimations.current
    val strings = LocalStringResources.current
    // Starts at 0 on each entry into composition, so the number always climbs from zero.
    val animatedDay = remember { Animatable(0f) }

    // Keyed on milestoneDay, so a changed day animates on from wherever the value currently
    // stands. The reduce setting is sampled only when the effect launches.
    LaunchedEffect(milestoneDay) {
        if (reduceAnimations) {
            // Snap to final value immediately
            animatedDay.snapTo(milestoneDay.toFloat())
        } else {
            // Animate counting up
            animatedDay.animateTo(
                targetValue = milestoneDay.toFloat(),
                animationSpec = tween(1500, easing = EaseOutQuart)
            )
        }
    }

    // The pill always uses the warning color, whatever the milestone's accent color is.
    Row(
        modifier = modifier
            .clip(KwysvaShapes.card)
            .background(colors.warning.copy(alpha = 0.2f))
            .padding(horizontal = 24.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = PhosphorIcons.Regular.Fire,
            contentDescription = strings.streak,
            modifier = Modifier.size(32.dp),
            tint = colors.warning
        )
        // toInt truncates. For day 7 the label shows 6 until the final frames bring the value to
        // exactly 7, and EaseOutQuart front-loads progress, so the low numbers flash past early.
        Text(
            text = animatedDay.value.toInt().toString(),
            style = MaterialTheme.typography.headlineLarge,
            color = colors.warning,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = strings.milestoneDayStreak,
            style = MaterialTheme.typography.titleMedium,
            color = colors.secondaryText
        )
    }
}

/**
 * Confetti falling animation for celebration.
 * Respects reduceAnimations accessibility preference - disabled entirely when enabled.
 */
@Composable
private fun MilestoneConfettiAnimation() {
    val reduceAnimations = LocalReduceAnimations.current

    // Don't show confetti if reduced motion is enabled
    if (reduceAnimations) {
        // Returning before any remember call means that if the setting flips back off, every piece
        // is created fresh with new random values.
        return
    }

    // Each of the 25 pieces runs its own infinite transition with two animations.
    val confettiCount = 25
    val confettiColors = listOf(
        androidx.compose.ui.graphics.Color(0xFFE57373),
        androidx.compose.ui.graphics.Color(0xFF81C784),
        androidx.compose.ui.graphics.Color(0xFF64B5F6),
        androidx.compose.ui.graphics.Color(0xFFFFD54F),
        androidx.compose.ui.graphics.Color(0xFFBA68C8),
        androidx.compose.ui.graphics.Color(0xFFFFB74D),
        androidx.compose.ui.graphics.Color(0xFF4DD0E1)
    )

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Each loop pass calls remember at a fixed position, so piece i keeps its own random
        // values across recompositions.
        repeat(confettiCount) {
            // Kept across recompositions so each piece stays the same while it falls
            val xOffset = remember { Random.nextInt(0, 100) }
            // The x offset is a percentage from 0 to 99 of the canvas width. The side length is 10
            // to 29 pixels, because the draw scope below works in pixels.
            val size = remember { Random.nextInt(10, 30) }
            val color = remember { confettiColors.random() }

            // One transition per piece drives both its fall and its spin.
            val infiniteTransition = rememberInfiniteTransition()

            // Animate falling
            val fallDuration = remember { Random.nextInt(2000, 5000) }

            // The value runs from -100 to 2000 dp, then restarts at -100. With durations of 2000
            // to 4999 ms, pieces move between about 0.42 and 1.05 dp per millisecond.
            val yOffset by infiniteTransition.animateFloat(
                initialValue = -100f,
                targetValue = 2000f,
                animationSpec = infiniteRepeatable(
                    animation = tween(fallDuration, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart
                )
            )

            // A separately drawn duration keeps the spin out of step with the fall.
            val spinDuration = remember { Random.nextInt(2000, 5000) }

            // Kept as a State rather than a delegate so the draw lambda reads rotation.value at
            // draw time. The default Restart mode jumps from 360 back to 0, which looks seamless
            // because the two angles coincide.
            val rotation = infiniteTransition.animateFloat(
                initialValue = 0f,
                targetValue = 360f,
                animationSpec = infiniteRepeatable(
                    animation = tween(spinDuration, easing = LinearEasing)
                )
            )

            // The full-size canvas itself is shifted down by yOffset, not the square inside it.
            // onDraw is remembered against the State object, which never changes, so the same
            // lambda survives while the angle animates; reading the value inside drawing only
            // triggers a redraw.
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .offset(x = 0.dp, y = yOffset.dp),
                onDraw = remember(xOffset, rotation, size, color) {
                    {
                        // this.size is the canvas's size, while bare size is the remembered side
                        // length. For a 1080 px wide canvas and xOffset 40, x = 432 px.
                        val x = this.size.width * (xOffset / 100f)
                        // The pivot is the square's centre, so it spins in place. Its y is size/2
                        // because the square is drawn at the canvas top and vertical motion comes
                        // from the offset.
                        rotate(rotation.value, pivot = Offset(x + size / 2f, size / 2f)) {
                            drawRect(
                                color = color,
                                topLeft = Offset(x, 0f),
                                size = Size(size.toFloat(), size.toFloat())
                            )
                        }
                    }
                }
            )
        }
    }
}

/**
 * Milestone achievement badge.
 * Can be used in other screens to show the user's achievements.
 */
@Composable
fun MilestoneBadge(
    milestoneDay: Int,
    modifier: Modifier = Modifier
) {
    val strings = LocalStringResources.current
    // Only the accent color is taken, so the badge's tint matches the celebration for the same
    // day.
    val (_, _, iconColor) = getMilestoneContent(milestoneDay)

    Row(
        modifier = modifier
            .clip(KwysvaShapes.sm)
            .background(iconColor.copy(alpha = 0.2f))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 100 and 365 share the trophy, and any unlisted day gets the fire icon.
        val icon = when (milestoneDay) {
            7 -> PhosphorIcons.Regular.Star
            30 -> PhosphorIcons.Regular.Medal
            100 -> PhosphorIcons.Regular.Trophy
            365 -> PhosphorIcons.Regular.Trophy
            else -> PhosphorIcons.Regular.Fire
        }

        // formatString fills the day into localized templates. The content description and the
        // visible label use different templates.
        Icon(
            imageVector = icon,
            contentDescription = formatString(strings.milestoneDayMilestone, milestoneDay),
            modifier = Modifier.size(16.dp),
            tint = iconColor
        )

        Text(
            text = formatString(strings.profileStreakDaysValue, milestoneDay),
            style = MaterialTheme.typography.labelMedium,
            color = iconColor,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Create a ShareData object for milestone achievement.
 */
private fun createMilestoneShareData(milestoneDay: Int): ShareData {
    // Reusing the celebration's table makes the shared title and message match what the card
    // shows.
    val (title, subtitle, _) = getMilestoneContent(milestoneDay)
    val iconEmoji = when (milestoneDay) {
        7 -> "⭐"
        30 -> "🏆"
        100 -> "💪"
        365 -> "👑"
        else -> "🔥"
    }

    // ShareData is built positionally. formatShareText later reads the fourth argument as the
    // title, the fifth as the message, the map as stats, and the emoji. mapOf keeps insertion
    // order, so the Milestone line prints before the Language line.
    return ShareData(
        "",
        "",
        "milestone",
        title,
        subtitle,
        mapOf(
            "Milestone" to "$milestoneDay day streak",
            "Language" to "Cornish"
        ),
        iconEmoji,
        Clock.System.now().toEpochMilliseconds()
    )
}

/**
 * Format ShareData as readable text for sharing.
 */
private fun formatShareText(shareData: ShareData): String {
    // For day 30 the result is "🏆 One Month!", a blank line, "Incredible dedication!", a blank
    // line, "Milestone: 30 day streak", "Language: Cornish", a blank line, then the closing line.
    return buildString {
        // isNullOrBlank also accepts null, so the emoji and its trailing space are added only when
        // there is something to show.
        if (!shareData.iconEmoji.isNullOrBlank()) {
            append("${shareData.iconEmoji} ")
        }
        appendLine(shareData.title)
        appendLine()
        appendLine(shareData.message)
        appendLine()
        // Each stat becomes one "key: value" line, in the map's own iteration order.
        shareData.stats.forEach { (key, value) ->
            appendLine("$key: $value")
        }
        appendLine()
        // append rather than appendLine, so the text ends without a trailing newline.
        append("Learning Cornish with Kwysva \uD83C\uDFF4\uDB00\uDC67\uDB00\uDC62\uDB00\uDC77\uDB00\uDC6C\uDB00\uDC73\uDB00\uDC7F")
    }
}
