/*
 * Immutable snapshot of content lists, each paired with its own loading flag, plus an optional
 * selected course id and onboarding checklist state.
 */
package com.belnenia.kwysva.tre

import com.belnenia.kwysva.model.ActiveCourseItem
import com.belnenia.kwysva.model.CourseBrowseItem
import com.belnenia.kwysva.model.OnboardingChecklistState
import model.RecommendationItem

/**
 * Every field has a default, so a bare constructor call gives an empty, idle state with nothing
 * selected.
 */
data class HomeContentState(
    val activeCourses: List<ActiveCourseItem> = emptyList(),
    val activeCoursesLoading: Boolean = false,
    val selectedCourseId: String? = null,
    val recommendedCourses: List<CourseBrowseItem> = emptyList(),
    val recommendedCoursesLoading: Boolean = false,
    val recommendations: List<RecommendationItem> = emptyList(),
    val recommendationsLoading: Boolean = false,
    val checklistState: OnboardingChecklistState? = null
)
