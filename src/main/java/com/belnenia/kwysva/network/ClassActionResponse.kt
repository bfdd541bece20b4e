package com.belnenia.kwysva.network

import kotlinx.serialization.Serializable

/**
 * Outcome of joining a class or accepting an invitation: "success", "already_member",
 * "class_not_found" or another failure word.
 */
@Serializable
data class ClassActionResponse(
    val answer: String,
)
