package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * The user's onboarding checklist. completionPercentage is 0 to 100; every field has a default,
 * so an empty state stands for "not loaded yet".
 */
@Serializable
data class OnboardingChecklistState(
    val rewardGranted: Boolean = false,
    val milestones: List<ChecklistMilestone> = emptyList(),
    val completionPercentage: Float = 0f,
)
