// Stand-in for MapLibre Compose: the map style, given by the address of a MapLibre style JSON.
package org.maplibre.compose.style

/**
 * Only the address form; the library also takes style JSON directly.
 */
sealed interface BaseStyle {
    data class Uri(val uri: String) : BaseStyle
}
