// Part of the stand-in for the app's backend: placeholder media for the seeded content. Every image
// is one small PNG of a single colour (taken from the name), every sound a short WAV tone.
package stub

import io.ktor.http.ContentType
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingCall
import io.ktor.server.routing.get
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin

fun RoutingCall.imageUrl(name: String) = "${baseUrl()}/media/image/$name.png"
fun RoutingCall.audioUrl(name: String) = "${baseUrl()}/media/audio/$name.wav"
fun RoutingCall.mapStyleUrl() = "${baseUrl()}/media/map-style.json"

/**
 * Stand-in for a map tile server, which cannot be reached from here: a MapLibre style with the sea as
 * background and Cornwall as one plain land shape (a coarse outline), without names.
 */
private val MAP_STYLE = """{"version":8,"name":"Kernow (stand-in)","sources":{"land":{"type":"geojson","data":
{"type":"Feature","properties":{},"geometry":{"type":"Polygon","coordinates":[[[-5.715,50.066],[-5.48,50.21],
[-5.08,50.415],[-4.94,50.54],[-4.55,50.83],[-4.55,50.93],[-4.35,50.90],[-4.36,50.64],[-4.20,50.36],[-4.45,50.35],
[-4.64,50.33],[-4.80,50.22],[-5.05,50.15],[-5.20,49.96],[-5.32,50.08],[-5.54,50.12],[-5.715,50.066]]]}}}},
"layers":[{"id":"sea","type":"background","paint":{"background-color":"#a9cfe0"}},
{"id":"land","type":"fill","source":"land","paint":{"fill-color":"#dfe8c8","fill-outline-color":"#6b7d4a"}}]}"""

fun Route.mediaRoutes() {
    get("/media/image/{name}") {
        call.respondBytes(placeholderPng(call.parameters["name"]!!.removeSuffix(".png")), ContentType.Image.PNG)
    }
    get("/media/map-style.json") { call.respondText(MAP_STYLE, ContentType.Application.Json) }
    get("/media/audio/{name}") {
        call.respondBytes(placeholderWav(call.parameters["name"]!!.removeSuffix(".wav")), ContentType.parse("audio/wav"))
    }
}

/** A 64×64 PNG in one colour chosen by the name's hash. */
private fun placeholderPng(name: String): ByteArray {
    val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
    val rgb = 0x404040 or (name.hashCode() and 0x7F7F7F)
    for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, rgb)
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

/** Half a second of an 8 kHz, 8-bit mono sine tone whose pitch comes from the name. */
private fun placeholderWav(name: String): ByteArray {
    val rate = 8000
    val samples = rate / 2
    val hz = 300 + Math.floorMod(name.hashCode(), 400)
    val out = ByteArrayOutputStream()
    fun int(v: Int) = repeat(4) { out.write((v shr (8 * it)) and 0xFF) }
    fun short(v: Int) = repeat(2) { out.write((v shr (8 * it)) and 0xFF) }
    out.write("RIFF".toByteArray()); int(36 + samples); out.write("WAVE".toByteArray())
    out.write("fmt ".toByteArray()); int(16); short(1); short(1); int(rate); int(rate); short(1); short(8)
    out.write("data".toByteArray()); int(samples)
    repeat(samples) { out.write((128 + 60 * sin(2 * PI * hz * it / rate)).toInt()) }
    return out.toByteArray()
}
