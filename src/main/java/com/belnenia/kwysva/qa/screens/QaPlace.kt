/*
 * Holds a place's Cornish and English names, its lat and lng coordinates as doubles, and etymology
 * text.
 */
package com.belnenia.kwysva.qa.screens

internal data class QaPlace(
    val cornish: String,
    val english: String,
    val lat: Double,
    val lng: Double,
    val etymology: String,
)
