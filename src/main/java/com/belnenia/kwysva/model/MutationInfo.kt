package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A searched word that is a mutated form: what was typed, the radical (unmutated) form it came
 * from, and the mutation ("soft", "aspirate" …).
 */
@Serializable
data class MutationInfo(
    val originalSearchTerm: String,
    val unmutatedForm: String,
    val mutationType: String,
)
