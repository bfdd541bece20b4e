package unnamed

import androidx.lifecycle.ViewModel
import co.touchlab.kermit.Logger
import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.analytics.AnalyticsService
import com.belnenia.kwysva.network.OnboardingChecklistApiService
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import network.StreakApiService

// This file is one part of the KwysvaViewModel class, not the whole class. It holds the
// functions that record activity, use streak freezes, load and celebrate milestones, and
// load the onboarding checklist, each running its work in the account scope.
class KwysvaViewModel(
    private val streakApiService: StreakApiService,
    private val onboardingChecklistApiService: OnboardingChecklistApiService,
    private val analyticsService: AnalyticsService? = null
) : ViewModel() {

    /**
     * Streak Feature: Record activity and get updated daily goal data
     */
    fun recordActivity(xpEarned: Int, isNewItem: Boolean = false) {
        accountScope.launch(coroutineExceptionHandler) {
            try {
                val result = streakApiService.recordActivity(xpEarned, isNewItem)

                // A null result leaves the daily goal data unchanged and skips the streak refresh.
                result?.let { updatedData ->
                    _dailyGoalData.update { updatedData }
                    // Also refresh main streak data
                    fetchStreak()
                }
            } catch (e: Exception) {
                // Failures are ignored; the daily goal data stays as it was
            }
        }
    }

    /**
     * Streak Feature: Use a streak freeze to continue streak without activity
     */
    fun useStreakFreeze(onResult: (Boolean, String?) -> Unit) {
        accountScope.launch(coroutineExceptionHandler) {
            try {
                val result = streakApiService.useFreeze()

                if (result.success) {
                    // Refresh streak data after successful freeze use
                    fetchStreak()
                }

                // The message falls back to the error text and may be null when both are absent.
                onResult(result.success, result.message ?: result.error)
            } catch (e: Exception) {
                Logger.e("KwysvaViewModel", e) { "Failed to use streak freeze" }
                // The caller gets false and no message when the call throws.
                onResult(false, null)
            }
        }
    }

    fun fetchUncelebratedMilestones() {
        accountScope.launch(coroutineExceptionHandler) {
            try {
                val milestones = streakApiService.getUncelebratedMilestones()
                _uncelebratedMilestones.update { milestones }
            } catch (e: Exception) {
                // Failures are ignored; the current milestones stay as they were
            }
        }
    }

    fun celebrateMilestone(milestone: Int) {
        accountScope.launch(coroutineExceptionHandler) {
            try {
                val response = streakApiService.celebrateMilestone(milestone)
                if (response.success) {
                    analyticsService?.logEvent(AnalyticsEvent.StreakMilestone(milestone))
                    // This runs only after the server confirms. It drops every copy of this
                    // milestone number, including duplicates.
                    _uncelebratedMilestones.update { list ->
                        list.filter { it != milestone }
                    }
                }
            } catch (e: Exception) {
                // Failures are ignored; the milestone stays uncelebrated
            }
        }
    }

    /**
     * Checklist: Load the current user's checklist completion state.
     * Checklist completion is a per-user property — not profile-specific.
     */
    fun loadChecklistState() {
        // The loading flag is set before the launch, so observers see it at once; the finally
        // block always clears it, whether the load succeeds or fails.
        _checklistLoading.update { true }
        accountScope.launch(coroutineExceptionHandler) {
            try {
                // The user id is read when the coroutine runs, not when this function is called.
                val pk = _uiState.value.user.id
                val state = onboardingChecklistApiService.getChecklistState(pk)
                _checklistState.update { state }
            } catch (e: Exception) {
                println("Error loading checklist state: ${e.message}")
                // A failed load clears the state to null instead of keeping the previous user's
                // checklist.
                _checklistState.update { null }
            } finally {
                _checklistLoading.update { false }
            }
        }
    }

}
