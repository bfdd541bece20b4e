package com.belnenia.kwysva.network

import kotlinx.serialization.Serializable

/** The class code a student types to join. */
@Serializable
data class JoinClassRequest(
    val code: String,
)
