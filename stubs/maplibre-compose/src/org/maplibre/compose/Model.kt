// Stand-in for MapLibre Compose (org.maplibre.compose): its native renderer needs a newer C library
// and OpenGL than this machine has, and is not built for Linux on Arm. These are the types the app's
// map code uses; MaplibreMap.kt draws them.
package org.maplibre.compose.camera

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import org.maplibre.spatialk.geojson.Position

/**
 * Only target and zoom; the library's camera position also has bearing, tilt and padding.
 */
data class CameraPosition(
    val target: Position = Position(longitude = 0.0, latitude = 0.0),
    val zoom: Double = 0.0,
)

class CameraState(firstPosition: CameraPosition) {
    var position by mutableStateOf(firstPosition)

    /** Moves the camera; the stand-in jumps there instead of animating. */
    suspend fun animateTo(finalPosition: CameraPosition) {
        position = finalPosition
    }
}

@Composable
fun rememberCameraState(firstPosition: CameraPosition = CameraPosition()): CameraState =
    remember { CameraState(firstPosition) }
