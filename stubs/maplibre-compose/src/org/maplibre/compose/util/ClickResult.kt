// Stand-in for MapLibre Compose: whether a map click handler used the click.
package org.maplibre.compose.util

enum class ClickResult { Pass, Consume }
