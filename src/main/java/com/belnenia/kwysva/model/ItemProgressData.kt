package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * One learnable item of a lesson with whether the user has mastered it. type is the item's kind
 * ("phrase", "noun" …).
 */
@Serializable
data class ItemProgressData(
    val id: String,
    val cornish: String,
    val english: String,
    val note: String? = null,
    val type: String? = null,
    val mastered: Boolean = false,
    val sortOrder: Int = 0,
)
