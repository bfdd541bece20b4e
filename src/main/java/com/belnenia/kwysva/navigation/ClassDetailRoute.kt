package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/** One class's detail screen (part of the Community tab). */
@Serializable
data class ClassDetailRoute(
    val classId: String,
)
