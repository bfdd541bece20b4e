/*
 * Holds the achievements gallery's screen state as one immutable value that the view model
 * replaces by copy. The counts and the celebrating flag are computed from the stored lists on
 * every read.
 */
package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.model.AppError
import model.game.GameAchievement

/**
 * UI state of the achievements gallery. [currentCelebration] is the newly unlocked achievement
 * being celebrated; [pendingCelebrations] are the ones still waiting their turn.
 */
data class GameAchievementUiState(
    val isLoading: Boolean = false,
    val isInitialized: Boolean = false,
    val error: AppError? = null,
    val achievements: List<GameAchievement> = emptyList(),
    val currentCelebration: GameAchievement? = null,
    val pendingCelebrations: List<GameAchievement> = emptyList(),
) {
    /**
     * Derived from currentCelebration, so the two can never disagree.
     */
    val isCelebrating: Boolean get() = currentCelebration != null

    /** Achievements with an unlock time. */
    val unlockedCount: Int get() = achievements.count { it.unlockedAt != null }

    val totalCount: Int get() = achievements.size
}
