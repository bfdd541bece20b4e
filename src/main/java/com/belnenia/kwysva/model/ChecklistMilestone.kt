package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * One step of the onboarding checklist and the XP it awards.
 */
@Serializable
data class ChecklistMilestone(
    val id: String,
    val title: String,
    val completed: Boolean = false,
    val xpAwarded: Int = 0,
)
