/*
 * Serializable pair of a form string and the label that goes with it.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class TransformStep(
    val form: String,
    val label: String
)
