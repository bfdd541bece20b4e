package com.belnenia.kwysva.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.challenges.ChallengeAnswerMapper
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.SubmitChallengeScoreRequestData
import com.belnenia.kwysva.network.GlobalChallengeApiService
import com.belnenia.kwysva.network.MiniGameApiService
import com.belnenia.kwysva.network.PeerChallengeApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import model.game.DailyChallengeRoundResult
import model.game.MiniGameType
import model.game.PictureMatchResultRequest

class PictureMatchViewModel(
    private val apiService: MiniGameApiService,
    private val challengeId: String? = null,
    private val challengeApiService: PeerChallengeApiService,
    private val globalChallengeId: String? = null,
    private val globalChallengeApiService: GlobalChallengeApiService,
    private val dailyChallengeId: String? = null,
    private val dailyChallengeRoundNumber: Int? = null,
) : ViewModel() {
    private val _uiState = MutableStateFlow(PictureMatchUiState())

    private val _dailyChallengeResult = kotlinx.coroutines.flow.MutableSharedFlow<DailyChallengeRoundResult>()

    /**
     * Submits the game results.
     * - Guards against double-submission and missing session
     * - Measures elapsed time
     * - Stores the submitted result
     */
    fun submitGameResult() {
        viewModelScope.launch {
            // Short critical section to guard against double submission and validate session state
            stateMutex.withLock {
                val current = _uiState.value
                // Check and set of isSubmittingResult sit in one lock, so two quick taps cannot
                // both pass this guard.
                if (current.isSubmittingResult) return@launch

                val session = current.session
                // A missing session is reported as a client error without setting
                // isSubmittingResult, so a later call can try again.
                if (session == null) {
                    _uiState.update {
                        it.copy(
                            submissionError = AppError.ClientError(
                                statusCode = 400,
                                message = "No active session to submit",
                            ),
                        )
                    }
                    return@launch
                }
                _uiState.update {
                    it.copy(
                        isSubmittingResult = true,
                        submissionError = null,
                    )
                }
            }

            try {
                // Network call performed outside the lock
                val currentState = _uiState.value
                // Compute elapsed milliseconds
                val totalTimeMs = sessionStartMark?.let { mark ->
                    val elapsed = mark.elapsedNow()
                    elapsed.inWholeMilliseconds
                } ?: 0L
                val request = PictureMatchResultRequest(
                    sessionId = currentState.session!!.sessionId,
                    answers = currentState.answers,
                    totalTimeMs = totalTimeMs,
                )
                // Route the result based on the challenge context
                if (dailyChallengeId != null && dailyChallengeRoundNumber != null) {
                    // Score is 100 per correct answer, e.g. 7 correct gives 700. The daily branch
                    // makes no network call and only emits the result.
                    val result = DailyChallengeRoundResult(
                        roundNumber = dailyChallengeRoundNumber,
                        gameType = MiniGameType.PICTURE_MATCH,
                        score = currentState.correctCount * 100,
                        questionsCorrect = currentState.correctCount,
                        questionsTotal = currentState.totalQuestions,
                        timeTakenMs = totalTimeMs,
                    )
                    // With no replay or buffer, emit suspends until current collectors take the
                    // value; if nobody collects, the result is dropped.
                    _dailyChallengeResult.emit(result)
                    stateMutex.withLock {
                        _uiState.update {
                            it.copy(
                                isSubmittingResult = false,
                            )
                        }
                        // Clearing the failed operation keeps a later retry from submitting again.
                        lastFailedOperation = null
                    }
                    // Challenge branches return early, so submittedResult stays unset and the
                    // achievement check is skipped.
                    return@launch
                } else if (globalChallengeId != null) {
                    val score = currentState.correctCount * 100
                    val answerData = ChallengeAnswerMapper.fromPictureMatch(
                        answers = currentState.answers,
                        questions = currentState.questions,
                        totalTimeMs = totalTimeMs,
                    )
                    globalChallengeApiService.submitScore(globalChallengeId, score, answerData)
                    stateMutex.withLock {
                        _uiState.update {
                            it.copy(
                                isSubmittingResult = false,
                            )
                        }
                        lastFailedOperation = null
                    }
                    return@launch
                } else if (challengeId != null) {
                    val score = currentState.correctCount * 100
                    val answerData = ChallengeAnswerMapper.fromPictureMatch(
                        answers = currentState.answers,
                        questions = currentState.questions,
                        totalTimeMs = totalTimeMs,
                    )
                    challengeApiService.submitChallengeScore(challengeId, SubmitChallengeScoreRequestData(score = score, answerData = answerData))
                    stateMutex.withLock {
                        _uiState.update {
                            it.copy(
                                isSubmittingResult = false,
                            )
                        }
                        lastFailedOperation = null
                    }
                    return@launch
                }
                val response = apiService.submitPictureMatchResult(request)

                // Persist success state
                stateMutex.withLock {
                    _uiState.update {
                        it.copy(
                            isSubmittingResult = false,
                            submissionError = null,
                            submittedResult = response,
                        )
                    }
                    lastFailedOperation = null
                }
                // Achievements are checked only after a regular submission, outside the lock.
                checkForUnlockedAchievements()
            } catch (e: AppError) {
                // AppError is kept as thrown; other exceptions are logged and converted below.
                // Both record SUBMIT_RESULT so a retry can rerun this submission.
                stateMutex.withLock {
                    lastFailedOperation = PictureMatchRetryableOperation.SUBMIT_RESULT
                    _uiState.update { it.copy(submissionError = e, isSubmittingResult = false) }
                }
            } catch (e: Exception) {
                stateMutex.withLock {
                    lastFailedOperation = PictureMatchRetryableOperation.SUBMIT_RESULT
                    _uiState.update {
                        it.copy(
                            submissionError = e.toLoggedAppError(
                                tag = "PictureMatchViewModel",
                                context = "Failed to submit game results",
                            ),
                            isSubmittingResult = false,
                        )
                    }
                }
            }
        }
    }
}
