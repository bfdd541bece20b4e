// Stand-in for MapLibre Compose: a circle layer over a GeoJSON source of points; MaplibreMap draws it.
package org.maplibre.compose.layers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonPrimitive
import org.maplibre.compose.expressions.dsl.Expression
import org.maplibre.compose.sources.GeoJsonData
import org.maplibre.compose.sources.GeoJsonSource

/** A circle to draw at [points] (longitude, latitude pairs). */
class Circle(val points: List<Pair<Double, Double>>, val color: Color, val radius: Dp, val strokeColor: Color, val strokeWidth: Dp)

/** The circle layers of the map being composed, by layer id. */
val LocalCircleLayers = compositionLocalOf<SnapshotStateMap<String, Circle>?> { null }

@Composable
fun CircleLayer(
    id: String,
    source: GeoJsonSource,
    color: Expression<Color>,
    radius: Expression<Dp>,
    strokeColor: Expression<Color>,
    strokeWidth: Expression<Dp>,
) {
    val layers = LocalCircleLayers.current ?: return
    val json = (source.data as GeoJsonData.JsonString).json
    val circle = remember(json, color.value, radius.value, strokeColor.value, strokeWidth.value) {
        Circle(points(Json.parseToJsonElement(json)), color.value, radius.value, strokeColor.value, strokeWidth.value)
    }
    DisposableEffect(id, circle) {
        layers[id] = circle
        onDispose { layers.remove(id) }
    }
}

/** Every Point position in a GeoJSON value (a geometry, feature or feature collection). */
private fun points(element: JsonElement): List<Pair<Double, Double>> {
    val node = element as? JsonObject ?: return emptyList()
    // Only Point geometries give circles here; MultiPoint gives none, whereas MapLibre's circle
    // layer draws one for each of its points.
    return when (node["type"]?.jsonPrimitive?.content) {
        "Point" -> (node["coordinates"] as JsonArray).let { listOf(it[0].jsonPrimitive.double to it[1].jsonPrimitive.double) }
        "Feature" -> node["geometry"]?.let(::points).orEmpty()
        "FeatureCollection" -> (node["features"] as? JsonArray).orEmpty().flatMap(::points)
        else -> emptyList()
    }
}
