package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * One cell of a verb's conjugation table. tense is null for moods without tenses.
 */
@Serializable
data class VerbConjugationForm(
    val form: String,
    val mood: String,
    val tense: String? = null,
    val person: String,
    val negative: Boolean = false,
    val notes: String? = null,
)
