package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A grammar rule of the reference. difficultyLevel runs from 1 (easiest) upward; the Cornish
 * title and description are optional.
 */
@Serializable
data class GrammarRuleData(
    val id: String,
    val title: String,
    val titleKw: String? = null,
    val description: String = "",
    val descriptionKw: String? = null,
    val category: GrammarCategory = GrammarCategory.OTHER,
    val difficultyLevel: Int = 1,
    val examples: List<GrammarExampleData> = emptyList(),
    val conjugationTable: VerbConjugationTable? = null,
    val createdBy: String? = null,
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L,
)
