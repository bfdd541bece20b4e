/*
 * Maps each onboarding failure kind to its user-facing message, chosen from whichever string
 * resources the caller passes in.
 */
package com.belnenia.kwysva.onboarding

import resources.StringResources

enum class OnboardingError {
    LOAD_COURSES,
    SESSION_EXPIRED,
    SAVE_PREFERENCES;

    fun message(strings: StringResources): String = when (this) {
        LOAD_COURSES -> strings.onboardingLoadCoursesError
        // Session expiry reuses the general user error text, not an onboarding-specific string.
        SESSION_EXPIRED -> strings.userErrorSessionExpired
        SAVE_PREFERENCES -> strings.onboardingSavePreferencesError
    }
}
