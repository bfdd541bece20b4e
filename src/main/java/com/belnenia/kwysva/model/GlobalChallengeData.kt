package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A one-to-one challenge outside a class. status is the server's string ("ACTIVE",
 * "COMPLETED" …); a score stays null until that player has played.
 */
@Serializable
data class GlobalChallengeData(
    val id: String,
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
    val expiresAt: Long? = null,
    val createdAt: Long = 0L,
)
