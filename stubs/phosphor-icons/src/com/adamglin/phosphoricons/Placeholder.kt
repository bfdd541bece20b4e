// Stand-in for the Phosphor icons library: the icon-set holders and the placeholder drawing.
// Every icon is one solid shape (circle, square, diamond or triangle, picked by the icon's name),
// drawn in black so that Icon's tint colours it like the real vectors.
package com.adamglin.phosphoricons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

object Regular

object Bold

private val cache = HashMap<String, ImageVector>()

internal fun placeholderIcon(name: String): ImageVector = synchronized(cache) {
    cache.getOrPut(name) {
        ImageVector.Builder(name, 24.dp, 24.dp, 256f, 256f).apply {
            path(fill = SolidColor(Color.Black)) { shape(Math.floorMod(name.lowercase().hashCode(), 4)) }
        }.build()
    }
}

private fun PathBuilder.shape(kind: Int) {
    when (kind) {
        0 -> { moveTo(128f, 32f); arcTo(96f, 96f, 0f, true, true, 127.9f, 32f); close() }
        1 -> { moveTo(40f, 40f); lineTo(216f, 40f); lineTo(216f, 216f); lineTo(40f, 216f); close() }
        2 -> { moveTo(128f, 24f); lineTo(232f, 128f); lineTo(128f, 232f); lineTo(24f, 128f); close() }
        else -> { moveTo(128f, 32f); lineTo(224f, 216f); lineTo(32f, 216f); close() }
    }
}
