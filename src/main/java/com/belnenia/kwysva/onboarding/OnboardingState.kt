package com.belnenia.kwysva.onboarding

import com.belnenia.kwysva.model.CourseBrowseItem
import com.belnenia.patron.Yeth

/**
 * The onboarding wizard's state. Steps run from 1 (welcome) to 5 (language and theme); isLoading
 * covers both loading the courses and saving at the end.
 */
data class OnboardingState(
    val step: Int = 1,
    val isLoading: Boolean = false,
    val error: OnboardingError? = null,
    val motivation: String? = null,
    val dailyGoal: Int? = null,
    val selectedCourseId: String? = null,
    val browseCourses: List<CourseBrowseItem> = emptyList(),
    val appLanguage: Yeth = Yeth.English,
    val theme: String = "day",
) {
    val currentStep: Int get() = step
    val courses: List<CourseBrowseItem> get() = browseCourses
    val selectedYeth: Yeth get() = appLanguage
    val selectedTheme: String get() = theme
}
