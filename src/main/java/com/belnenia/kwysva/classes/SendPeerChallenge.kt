package com.belnenia.kwysva.classes

import com.belnenia.kwysva.model.CreateChallengeRequestData
import com.belnenia.kwysva.model.PeerChallengeData
import com.belnenia.kwysva.network.PeerChallengeApiService

suspend fun sendPeerChallenge(
    apiService: PeerChallengeApiService,
    challenge: PeerChallengeData,
    opponentId: String,
    onNavigateBack: () -> Unit,
) {
    try {
        // Fall back to MEDIUM when the challenge has no difficulty.
        val difficulty = challenge.difficulty ?: "MEDIUM"

        // The new challenge keeps the class and game type of the given one but targets opponentId.
        apiService.createChallenge(
            classId = challenge.classId,
            data = CreateChallengeRequestData(
                opponentId = opponentId,
                gameType = challenge.gameType,
                difficulty = difficulty,
            ),
        )

        // Runs only after createChallenge returns; on any exception the caller is never navigated
        // back.
        onNavigateBack()
    } catch (error: Exception) {
        // Failures are ignored; the screen stays open.
    }
}
