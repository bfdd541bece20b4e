package com.belnenia.kwysva.thesaurus.components

/**
 * Visual variant of a synset member chip.
 */
enum class SynsetMemberChipVariant {
    /** Upright label, primary-coloured outline. */
    SYNONYM,

    /** Italic label, tertiary-coloured outline. */
    DIALECT_VARIANT,
}
