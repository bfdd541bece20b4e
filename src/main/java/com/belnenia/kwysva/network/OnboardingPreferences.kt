package com.belnenia.kwysva.network

import kotlinx.serialization.Serializable

/** selectedCourseId is the course picked during onboarding, if any. */
@Serializable
data class OnboardingPreferences(
    val selectedCourseId: String? = null,
)
