package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A learnable item as shown on its detail screen, with the lesson and course it belongs to.
 * tags is a comma-separated list.
 */
@Serializable
data class ItemDetailData(
    val id: String,
    val cornishText: String,
    val englishText: String,
    val partOfSpeech: String? = null,
    val imageUrl: String? = null,
    val audioUrls: List<String> = emptyList(),
    val tags: String? = null,
    val notes: String? = null,
    val links: List<LearnableItemLinkData> = emptyList(),
    val lessonId: String? = null,
    val lessonName: String? = null,
    val courseId: String? = null,
    val courseName: String? = null,
)
