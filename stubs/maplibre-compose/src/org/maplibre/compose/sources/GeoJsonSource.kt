// Stand-in for MapLibre Compose: a GeoJSON source for the layers the app adds to the map.
package org.maplibre.compose.sources

/**
 * Only the JSON-string form; the library also takes GeoJSON by address.
 */
sealed interface GeoJsonData {
    data class JsonString(val json: String) : GeoJsonData
}

class GeoJsonOptions

class GeoJsonSource(val id: String, val data: GeoJsonData, val options: GeoJsonOptions)
