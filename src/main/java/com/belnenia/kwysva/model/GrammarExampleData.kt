package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A Cornish example sentence with its English gloss. mutationType is the mutation the example
 * shows, when it shows one.
 */
@Serializable
data class GrammarExampleData(
    val kernewek: String,
    val english: String,
    val mutationType: String? = null,
)
