/*
 * Serializable record pairing a lemma and its English preposition with declined forms and optional
 * extras.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * The null defaults let decoding accept input that lacks definiteForm or mutationType.
 */
@Serializable
data class PrepositionDeclensionTable(
    val lemmaId: String,
    val lemma: String,
    val englishPreposition: String,
    val forms: List<PrepositionDeclensionForm>,
    val definiteForm: String? = null,
    val mutationType: Int? = null,
)
