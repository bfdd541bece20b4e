package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A challenge between two members of a class. status is the server's string, one of the
 * [ChallengeStatus] names; a score stays null until that player has played.
 */
@Serializable
data class PeerChallengeData(
    val id: String,
    val classId: String,
    val challengerId: String,
    val challengerName: String? = null,
    val challengedId: String,
    val challengedName: String? = null,
    val gameType: String,
    val difficulty: String? = null,
    val challengerScore: Int? = null,
    val challengedScore: Int? = null,
    val status: String,
    val winnerId: String? = null,
    val matchupId: String? = null,
    val resultsViewed: Boolean = false,
    val expiresAt: Long? = null,
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L,
)
