/*
 * Holds a lesson screen's state: lesson data, its items' progress, unlock and completion flags,
 * and error. It starts out loading.
 */
package com.belnenia.kwysva.detail

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.ItemProgressData
import com.belnenia.kwysva.model.LessonDetailData

data class LessonDetailState(
    val lesson: LessonDetailData? = null,
    val items: List<ItemProgressData> = emptyList(),
    val isUnlocked: Boolean = false,
    val isCompleted: Boolean = false,
    val isLoading: Boolean = true,
    val error: AppError? = null,
)
