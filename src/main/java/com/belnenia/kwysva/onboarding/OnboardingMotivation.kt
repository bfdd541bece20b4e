/*
 * Lists onboarding motivations, each with a stable stored key and a localized label, and turns a
 * stored value back into a motivation from either form.
 */
package com.belnenia.kwysva.onboarding

import resources.StringResources
import resources.stringResourcesEn
import resources.stringResourcesKw

enum class OnboardingMotivation(val key: String) {
    HERITAGE("heritage"),
    TRAVEL("travel"),
    CURIOSITY("curiosity"),
    SCHOOL("school");

    fun label(strings: StringResources): String = when (this) {
        HERITAGE -> strings.onboardingMotivationHeritage
        TRAVEL -> strings.onboardingMotivationTravel
        CURIOSITY -> strings.onboardingMotivationCuriosity
        SCHOOL -> strings.onboardingMotivationSchool
    }

    companion object {
        /**
         * Built on first use from both bundled resource sets; toMap keeps the last pair for a
         * repeated label, so a text shared by two entries resolves to the later one.
         */
        private val legacyLabels: Map<String, OnboardingMotivation> by lazy {
            buildList {
                addAll(listOf(stringResourcesEn(), stringResourcesKw()))
            }.flatMap { strings ->
                entries.map { it.label(strings) to it }
            }.toMap()
        }

        // Matches the stored key first, then a label in any of the bundled languages.
        fun fromStoredValue(value: String?): OnboardingMotivation? =
            entries.firstOrNull { it.key == value } ?: legacyLabels[value]
    }
}
