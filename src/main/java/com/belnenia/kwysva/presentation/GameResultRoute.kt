/*
 * Decides where a finished mini-game's result goes and sends it there. A view model builds one
 * GameResultRoute from its challenge ids and calls submit. submit checks for a daily round first,
 * then a global or peer challenge, and otherwise runs the caller's own mini-game submission.
 * Challenge answers are built only when a challenge actually takes the score. The achievement
 * helper below is a best-effort follow-up call.
 */
package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.model.ChallengeAnswerData
import com.belnenia.kwysva.model.SubmitChallengeScoreRequestData
import com.belnenia.kwysva.network.GameAchievementApiService
import com.belnenia.kwysva.network.GlobalChallengeApiService
import com.belnenia.kwysva.network.PeerChallengeApiService
import kotlinx.coroutines.flow.MutableSharedFlow
import model.game.DailyChallengeRoundResult
import model.game.GameAchievement
import model.game.MiniGameType

/** Where a mini-game started from a daily, global or peer challenge reports its finished game. */
internal class GameResultRoute(
    private val challengeId: String?,
    private val challengeApiService: PeerChallengeApiService,
    private val dailyChallengeId: String?,
    private val dailyChallengeRoundNumber: Int?,
    private val globalChallengeId: String?,
    private val globalChallengeApiService: GlobalChallengeApiService,
) {
    /**
     * Leaves out the daily challenge, which submit checks on its own before this flag.
     */
    val isChallenge: Boolean get() = globalChallengeId != null || challengeId != null

    /**
     * Sends the finished game to exactly one place: the daily challenge (as a round result on
     * [dailyChallengeResult]), a global challenge, a peer challenge, or else [submitToMiniGame].
     */
    suspend fun submit(
        dailyChallengeResult: MutableSharedFlow<DailyChallengeRoundResult>,
        gameType: MiniGameType,
        score: Int,
        questionsCorrect: Int,
        questionsTotal: Int,
        timeTakenMs: Long,
        challengeAnswers: () -> ChallengeAnswerData,
        submitToMiniGame: suspend () -> Unit,
    ) {
        // Both daily values are needed: GuessTheWordViewModel passes only the id and a null round
        // number, so for it this branch is always skipped.
        if (dailyChallengeId != null && dailyChallengeRoundNumber != null) {
            // No server call is made here; whatever collects the flow takes the round result on
            // from there.
            dailyChallengeResult.emit(
                DailyChallengeRoundResult(
                    roundNumber = dailyChallengeRoundNumber,
                    gameType = gameType,
                    score = score,
                    questionsCorrect = questionsCorrect,
                    questionsTotal = questionsTotal,
                    timeTakenMs = timeTakenMs,
                )
            )
        } else if (isChallenge) {
            // The answers lambda runs only on this branch, so daily and plain games never pay for
            // mapping the answers.
            submitChallengeScore(score, challengeAnswers())
        } else {
            submitToMiniGame()
        }
    }

    /** The score goes to the global challenge, or else to the peer challenge. */
    suspend fun submitChallengeScore(score: Int, answers: ChallengeAnswerData) {
        if (globalChallengeId != null) {
            globalChallengeApiService.submitScore(globalChallengeId, score, answers)
        } else {
            // Reached only when isChallenge holds and globalChallengeId is null, which means
            // challengeId is non-null here.
            challengeApiService.submitChallengeScore(challengeId!!, SubmitChallengeScoreRequestData(score, answers))
        }
    }
}

/** Hands the uncelebrated achievements, if any, to [onUnlocked]. Failures are ignored: the game result is already on screen. */
internal suspend fun GameAchievementApiService.checkForUnlockedAchievements(onUnlocked: (List<GameAchievement>) -> Unit) {
    try {
        val response = getUncelebratedAchievements()
        // An empty list calls nothing, so callers see a change only when something was actually
        // unlocked.
        if (response.achievements.isNotEmpty()) onUnlocked(response.achievements)
    } catch (_: Exception) {
    }
}
