// Stand-in for MapLibre Compose's map view: MapLibre's native renderer cannot load on this machine (it
// needs a newer C library and OpenGL, and has no Linux Arm build). This draws the style's background
// and GeoJSON fill layers and the app's circle layers in Web Mercator around the camera, and turns
// taps into positions for onMapClick.
package org.maplibre.compose.map

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.DpOffset
import java.net.URI
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.maplibre.compose.camera.CameraState
import org.maplibre.compose.layers.Circle
import org.maplibre.compose.layers.LocalCircleLayers
import org.maplibre.compose.style.BaseStyle
import org.maplibre.compose.util.ClickResult
import org.maplibre.spatialk.geojson.Position

private class Fill(val rings: List<List<Pair<Double, Double>>>, val color: Color)

private class MapStyle(val background: Color, val fills: List<Fill>)

@Composable
fun MaplibreMap(
    baseStyle: BaseStyle,
    cameraState: CameraState,
    onMapClick: (Position, DpOffset) -> ClickResult = { _, _ -> ClickResult.Pass },
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {},
) {
    val uri = (baseStyle as BaseStyle.Uri).uri
    val style by produceState<MapStyle?>(null, uri) {
        value = withContext(Dispatchers.IO) { runCatching { parseStyle(URI(uri).toURL().readText()) }.getOrNull() }
    }
    val circles = remember { mutableStateMapOf<String, Circle>() }
    Box(modifier) {
        Canvas(
            Modifier.matchParentSize().clipToBounds().pointerInput(cameraState) {
                // Only taps are handled here, with no pan or zoom gesture as MapLibre's map has,
                // so the view moves only through cameraState; the ClickResult returned by
                // onMapClick is not used.
                detectTapGestures { tap ->
                    val (lng, lat) = unproject(tap, size.width.toFloat(), size.height.toFloat(), cameraState, density)
                    onMapClick(Position(longitude = lng, latitude = lat), DpOffset(tap.x.toDp(), tap.y.toDp()))
                }
            },
        ) {
            val project = { lng: Double, lat: Double -> project(lng, lat, size.width, size.height, cameraState, density) }
            drawRect(style?.background ?: Color(0xFFA9CFE0))
            style?.fills?.forEach { fill ->
                val path = Path()
                fill.rings.forEach { ring ->
                    ring.forEachIndexed { i, (lng, lat) ->
                        val p = project(lng, lat)
                        if (i == 0) path.moveTo(p.x, p.y) else path.lineTo(p.x, p.y)
                    }
                    path.close()
                }
                drawPath(path, fill.color)
            }
            circles.values.forEach { circle ->
                circle.points.forEach { (lng, lat) ->
                    val center = project(lng, lat)
                    drawCircle(circle.color, circle.radius.toPx(), center)
                    drawCircle(circle.strokeColor, circle.radius.toPx(), center, style = Stroke(circle.strokeWidth.toPx()))
                }
            }
        }
        CompositionLocalProvider(LocalCircleLayers provides circles) { content() }
    }
}

/** Web Mercator: the world is 512 dp wide at zoom 0, as MapLibre draws it. */
private fun worldSize(zoom: Double, density: Float) = 512.0 * density * 2.0.pow(zoom)

private fun mercatorX(lng: Double) = (lng + 180.0) / 360.0

private fun mercatorY(lat: Double): Double {
    val rad = lat * PI / 180.0
    return (1.0 - ln(tan(PI / 4 + rad / 2)) / PI) / 2.0
}

private fun project(lng: Double, lat: Double, width: Float, height: Float, camera: CameraState, density: Float): Offset {
    val world = worldSize(camera.position.zoom, density)
    val target = camera.position.target
    val x = (mercatorX(lng) - mercatorX(target.longitude)) * world + width / 2
    val y = (mercatorY(lat) - mercatorY(target.latitude)) * world + height / 2
    return Offset(x.toFloat(), y.toFloat())
}

private fun unproject(point: Offset, width: Float, height: Float, camera: CameraState, density: Float): Pair<Double, Double> {
    val world = worldSize(camera.position.zoom, density)
    val target = camera.position.target
    val mx = mercatorX(target.longitude) + (point.x - width / 2) / world
    val my = mercatorY(target.latitude) + (point.y - height / 2) / world
    val lng = mx * 360.0 - 180.0
    val lat = atan(kotlin.math.sinh(PI * (1 - 2 * my))) * 180.0 / PI
    return lng to lat
}

/** The background colour and the fill layers over inline GeoJSON polygons of a MapLibre style. */
private fun parseStyle(text: String): MapStyle {
    val style = Json.parseToJsonElement(text).jsonObject
    val sources = style["sources"]?.jsonObject.orEmpty()
    var background = Color(0xFFA9CFE0)
    val fills = mutableListOf<Fill>()
    style["layers"]?.jsonArray?.forEach { layerElement ->
        val layer = layerElement.jsonObject
        val paint = layer["paint"]?.jsonObject
        // Only background and fill layers are read; line, symbol, circle and raster style layers
        // are skipped, though MapLibre draws them all.
        when (layer["type"]?.jsonPrimitive?.content) {
            "background" -> paint?.get("background-color")?.jsonPrimitive?.content?.let { background = color(it) }
            "fill" -> {
                // A fill comes only from GeoJSON inlined as the source's data; a data address or a
                // vector tile source gives no fill, though MapLibre loads both.
                val data = sources[layer["source"]?.jsonPrimitive?.content]?.jsonObject?.get("data") as? JsonObject
                val fillColor = paint?.get("fill-color")?.jsonPrimitive?.content?.let(::color) ?: Color.LightGray
                data?.let { fills += Fill(rings(it), fillColor) }
            }
        }
    }
    return MapStyle(background, fills)
}

private fun rings(geo: JsonObject): List<List<Pair<Double, Double>>> = when (geo["type"]?.jsonPrimitive?.content) {
    "Feature" -> (geo["geometry"] as? JsonObject)?.let(::rings).orEmpty()
    "FeatureCollection" -> geo["features"]?.jsonArray.orEmpty().flatMap { rings(it.jsonObject) }
    "Polygon" -> geo["coordinates"]!!.jsonArray.map(::ring)
    "MultiPolygon" -> geo["coordinates"]!!.jsonArray.flatMap { it.jsonArray.map(::ring) }
    else -> emptyList()
}

private fun ring(element: kotlinx.serialization.json.JsonElement) =
    (element as JsonArray).map { it.jsonArray[0].jsonPrimitive.double to it.jsonArray[1].jsonPrimitive.double }

/**
 * Only six-digit hex colours are read; MapLibre also accepts named, rgb() and hsl() colours, which
 * throw here and leave the whole style unloaded, so only the fallback background is drawn.
 */
private fun color(hex: String): Color = Color(0xFF000000 or hex.removePrefix("#").toLong(16))
