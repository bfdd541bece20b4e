package com.belnenia.kwysva.classes

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.MyAssignmentProgressData

/** The assignment detail screen: the student's progress once loaded, or the load's error. */
data class AssignmentDetailState(
    val progress: MyAssignmentProgressData? = null,
    val isLoading: Boolean = false,
    val error: AppError? = null,
)
