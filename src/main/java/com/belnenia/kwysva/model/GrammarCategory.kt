/*
 * Groups grammar rules by topic.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Category of a grammar rule. Serialized by constant name.
 */
@Serializable
enum class GrammarCategory {
    MUTATIONS,
    VERBS,
    SENTENCE_STRUCTURE,
    ARTICLES,
    PREPOSITIONS,
    ADJECTIVES,
    PRONOUNS,
    NUMBERS,
    /**
     * GrammarRuleData uses this category when none is sent.
     */
    OTHER,
}
