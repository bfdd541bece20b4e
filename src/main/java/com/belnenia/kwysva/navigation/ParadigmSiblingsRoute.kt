package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/**
 * Type-safe route args for the Paradigm Siblings destination.
 */
@Serializable
internal data class ParadigmSiblingsRoute(
    val paradigm: String,
)
