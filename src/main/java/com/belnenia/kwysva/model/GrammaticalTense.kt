/*
 * Nine values that mix indicative tenses with the subjunctive, conditional and imperative moods,
 * so one field can carry either a tense or a mood.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Tense or mood of a verb form. Serialized by constant name.
 */
@Serializable
enum class GrammaticalTense {
    PRESENT,
    IMPERFECT,
    PRETERITE,
    PERFECT,
    PLUPERFECT,
    CONDITIONAL,
    SUBJUNCTIVE_PRESENT,
    SUBJUNCTIVE_IMPERFECT,
    IMPERATIVE,
}
