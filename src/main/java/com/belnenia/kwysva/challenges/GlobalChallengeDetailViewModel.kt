/*
 * Loads one challenge and carries out the current user's actions on it, publishing everything
 * through a single GlobalChallengeDetailState flow. The two extension functions work out the
 * user's role from ids and status, and the screen reads them to pick its buttons. Each action
 * raises its own busy flag or clears its own message before launching. Outcomes are written back
 * into the state for the screen to render.
 */
package com.belnenia.kwysva.challenges

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.firebase.Firebase
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.GlobalChallengeData
import com.belnenia.kwysva.network.GlobalChallengeApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Whether [userId] still has to play: the challenged player once the challenge is accepted (ACTIVE),
 * the challenger from the start (PENDING or ACTIVE), each only until their score is in.
 */
fun GlobalChallengeData.hasUnplayedTurn(userId: String?): Boolean = when (userId) {
    challengerId -> (status == "PENDING" || status == "ACTIVE") && challengerScore == null
    challengedId -> status == "ACTIVE" && challengedScore == null
    else -> false
}

/** The challenged player answers a challenge only while it is PENDING. */
fun GlobalChallengeData.awaitsAnswerFrom(userId: String?): Boolean = status == "PENDING" && challengedId == userId

/** One challenge between two users: load, accept or decline it, and ask the opponent for a rematch. */
class GlobalChallengeDetailViewModel(
    private val challengeId: String,
    val currentUserId: String? = Firebase.currentUser?.uid,
    private val apiService: GlobalChallengeApiService = GlobalChallengeApiService(),
) : ViewModel() {

    private val _state = MutableStateFlow(GlobalChallengeDetailState())
    val state: StateFlow<GlobalChallengeDetailState> = _state.asStateFlow()

    init {
        load()
    }

    /**
     * Keeps any challenge already shown while reloading, so a retry does not blank the screen. An
     * AppError is stored as it is; anything else is logged and converted first.
     */
    fun load() {
        _state.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            try {
                val challenge = apiService.getChallenge(challengeId)
                _state.update { it.copy(challenge = challenge, isLoading = false) }
            } catch (e: AppError) {
                _state.update { it.copy(isLoading = false, error = e) }
            } catch (e: Exception) {
                _state.update { it.copy(isLoading = false, error = e.toLoggedAppError("GlobalChallengeDetailViewModel", "Failed to load challenge")) }
            }
        }
    }

    /** Accepting and declining answer nothing but success, so the challenge is fetched again after. */
    fun accept() = answer(accepting = true) { apiService.acceptChallenge(challengeId) }

    fun decline() = answer(accepting = false) { apiService.declineChallenge(challengeId) }

    /**
     * Shared by accept and decline. accepting chooses which busy flag to raise, and finally clears
     * both, so neither flag outlives its call.
     */
    private fun answer(accepting: Boolean, call: suspend () -> Unit) {
        _state.update { if (accepting) it.copy(isAccepting = true, error = null) else it.copy(isDeclining = true, error = null) }
        viewModelScope.launch {
            try {
                call()
                // Refetched only after the call succeeds. If the call fails, the old challenge
                // stays on screen together with the error.
                val challenge = apiService.getChallenge(challengeId)
                _state.update { it.copy(challenge = challenge) }
            } catch (e: AppError) {
                _state.update { it.copy(error = e) }
            } catch (e: Exception) {
                _state.update { it.copy(error = e.toLoggedAppError("GlobalChallengeDetailViewModel", "Failed to answer challenge")) }
            } finally {
                _state.update { it.copy(isAccepting = false, isDeclining = false) }
            }
        }
    }

    /**
     * Challenges the same opponent to the same game and difficulty again. A 403 means the two are no
     * longer friends or classmates: [refusedMessage] is shown then, any other failure its own message.
     */
    fun rematch(refusedMessage: String, onCreated: (GlobalChallengeData) -> Unit) {
        // Does nothing until a challenge has loaded.
        val challenge = _state.value.challenge ?: return
        // The opponent is whoever the current user is not. A user matching neither id is treated
        // as the challenged side, so the challenger is the one asked.
        val opponentId = if (challenge.challengerId == currentUserId) challenge.challengedId else challenge.challengerId
        // Clears the previous attempt's message, so a new failure or a success starts clean.
        _state.update { it.copy(rematchMessage = null) }
        viewModelScope.launch {
            try {
                // A challenge without a difficulty is rematched at MEDIUM.
                onCreated(apiService.createChallenge(opponentId, challenge.gameType, challenge.difficulty ?: "MEDIUM"))
            } catch (e: AppError) {
                // Only a ClientError with status 403 counts as refused.
                val refused = e is AppError.ClientError && e.statusCode == 403
                _state.update { it.copy(rematchMessage = if (refused) refusedMessage else e.message) }
            }
        }
    }
}
