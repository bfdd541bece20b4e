/*
 * Pairs a lesson with its items; a missing isUnlocked decodes as true, so the lesson opens.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class LessonDetailResponse(
    val lesson: LessonDetailData,
    val items: List<ItemProgressData> = emptyList(),
    val isUnlocked: Boolean = true,
    val isCompleted: Boolean = false,
)
