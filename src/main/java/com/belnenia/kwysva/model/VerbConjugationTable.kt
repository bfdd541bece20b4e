package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Complete conjugation table for a verb
 */
@Serializable
data class VerbConjugationTable(
    val lemmaId: String,
    val lemma: String, // Infinitive form
    val englishTranslation: String,
    val conjugations: List<VerbConjugationForm>,
    val presentParticiple: String? = null, // Present participle
    val pastParticiple: String? = null,    // Past participle
    val futurePrincipalPart: String? = null
)
