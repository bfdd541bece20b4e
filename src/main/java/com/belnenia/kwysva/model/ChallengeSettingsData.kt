package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A class's peer-challenge settings. An empty allowedGameTypes lets the dialog offer its own
 * default list.
 */
@Serializable
data class ChallengeSettingsData(
    val classId: String,
    val challengesEnabled: Boolean = false,
    val allowedGameTypes: List<String> = emptyList(),
    val questionCount: Int = 0,
    val cooldownHours: Int = 0,
    val updatedAt: Long = 0L,
)
