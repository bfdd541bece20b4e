// Stand-in for the Phosphor icons library (com.adamglin:phosphor-icon), which no registry serves.
// Only the icon sets and icons the app uses; each icon is a plain placeholder vector (one solid shape).
package com.adamglin

import com.adamglin.phosphoricons.Bold
import com.adamglin.phosphoricons.Regular

/**
 * Only Regular and Bold; Phosphor also has Thin, Light, Fill and Duotone sets.
 */
object PhosphorIcons {
    val Regular: Regular get() = com.adamglin.phosphoricons.Regular
    val Bold: Bold get() = com.adamglin.phosphoricons.Bold
}
