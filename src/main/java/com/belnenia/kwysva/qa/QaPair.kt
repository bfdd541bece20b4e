/*
 * Holds one Cornish word with its English meaning for matching-pair questions.
 */
package com.belnenia.kwysva.qa

data class QaPair(
    val cornish: String,
    val english: String
)
