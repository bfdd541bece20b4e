package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.PeerChallengeData
import kotlinx.serialization.Serializable

/** A class's peer challenges. */
@Serializable
data class ChallengeListResponse(
    val challenges: List<PeerChallengeData>,
)
