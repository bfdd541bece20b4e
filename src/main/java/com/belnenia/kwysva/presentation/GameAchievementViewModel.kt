/*
 * Loads the achievements gallery and runs a queue of celebrations for newly unlocked achievements.
 * Nothing here starts loadAchievements, so the screen must call it. A load fetches the full list,
 * then the uncelebrated ones, and puts the first of those on screen with the rest queued.
 * dismissCelebration moves the queue forward at once and tells the server about the dismissed one
 * in the background, so the UI never waits on that call.
 */
package com.belnenia.kwysva.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.network.GameAchievementApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The achievements gallery: every achievement with its progress, and a celebration for each one
 * unlocked since the last visit, shown one at a time.
 */
class GameAchievementViewModel(
    private val achievementApiService: GameAchievementApiService = GameAchievementApiService(),
) : ViewModel() {

    private val _uiState = MutableStateFlow(GameAchievementUiState())
    val uiState: StateFlow<GameAchievementUiState> = _uiState.asStateFlow()

    fun loadAchievements() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            try {
                // A failure here aborts the whole load and goes to the outer catch, so no
                // celebration is set up either.
                val all = achievementApiService.getAchievements().achievements
                // A failed lookup of the uncelebrated ones only means no celebration this time.
                val fresh = try {
                    achievementApiService.getUncelebratedAchievements().achievements
                } catch (_: Exception) {
                    emptyList()
                }
                // Queues the fresh achievements in the order the server sent them: [A, B, C] puts
                // A on screen and leaves [B, C] pending.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isInitialized = true,
                        achievements = all,
                        currentCelebration = fresh.firstOrNull(),
                        pendingCelebrations = fresh.drop(1),
                    )
                }
            } catch (e: Exception) {
                // copy keeps the previous achievements, so a failed reload leaves an earlier list
                // visible next to the error.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = if (e is AppError) e else e.toLoggedAppError("GameAchievementViewModel", "Failed to load achievements"),
                    )
                }
            }
        }
    }

    fun retry() = loadAchievements()

    /**
     * Closes the current celebration and shows the next one, if any. The server is told it was
     * celebrated; if that fails it simply comes back on the next visit.
     */
    fun dismissCelebration() {
        // Read before the update, because the update replaces currentCelebration with the next one
        // in the queue.
        val celebrated = _uiState.value.currentCelebration ?: return
        _uiState.update {
            it.copy(
                currentCelebration = it.pendingCelebrations.firstOrNull(),
                pendingCelebrations = it.pendingCelebrations.drop(1),
            )
        }
        // Errors are swallowed, so the achievement stays uncelebrated on the server and comes back
        // on the next load.
        viewModelScope.launch {
            try {
                achievementApiService.celebrateAchievement(celebrated.id)
            } catch (_: Exception) {
            }
        }
    }
}
