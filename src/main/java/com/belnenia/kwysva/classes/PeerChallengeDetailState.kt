/*
 * Immutable snapshot of a peer challenge detail view; every field defaults to null or false, so a
 * no-argument instance is the empty starting state.
 */
package com.belnenia.kwysva.classes

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.ChallengeResultsResponse
import com.belnenia.kwysva.model.PeerChallengeData

data class PeerChallengeDetailState(
    val challenge: PeerChallengeData? = null,
    val isLoading: Boolean = false,
    val error: AppError? = null,
    val isAccepting: Boolean = false,
    val isDeclining: Boolean = false,
    val results: ChallengeResultsResponse? = null,
    val isLoadingResults: Boolean = false,
)
