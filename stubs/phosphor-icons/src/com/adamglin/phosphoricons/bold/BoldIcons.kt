// Stand-in for the Phosphor icons library: the Bold icons the app uses, as placeholders.
package com.adamglin.phosphoricons.bold

import androidx.compose.ui.graphics.vector.ImageVector
import com.adamglin.phosphoricons.Bold
import com.adamglin.phosphoricons.placeholderIcon

val Bold.Check: ImageVector get() = placeholderIcon("Check")
val Bold.X: ImageVector get() = placeholderIcon("X")
