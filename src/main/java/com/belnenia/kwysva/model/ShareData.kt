package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Content of a share (for example a streak milestone): the texts, a stats map shown as
 * "key: value" lines in insertion order, an optional emoji and the creation time in epoch
 * milliseconds.
 */
@Serializable
data class ShareData(
    val id: String,
    val userId: String,
    val shareType: String,
    val title: String,
    val message: String,
    val stats: Map<String, String> = emptyMap(),
    val iconEmoji: String? = null,
    val createdAt: Long = 0L,
)
