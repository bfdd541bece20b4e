/*
 * Serializable value holding one preposition form string tagged with a person string.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class PrepositionDeclensionForm(
    val person: String,
    val form: String
)
