package com.belnenia.kwysva.challenges

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.ChallengeResultsResponse
import com.belnenia.kwysva.model.GlobalChallengeData

/**
 * Every field has a default, so GlobalChallengeDetailState() is the starting state before anything
 * is fetched.
 */
data class GlobalChallengeDetailState(
    val challenge: GlobalChallengeData? = null,
    val isLoading: Boolean = false,
    val error: AppError? = null,
    val isAccepting: Boolean = false,
    val isDeclining: Boolean = false,
    /** Fetched challenge results. Null until loaded. */
    val results: ChallengeResultsResponse? = null,
    /** True while the results are being fetched */
    val isLoadingResults: Boolean = false,
    /** Message about a rematch, if any */
    val rematchMessage: String? = null,
)
