package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.config.PlatformInfo
import com.belnenia.kwysva.model.OnboardingChecklistState
import com.belnenia.kwysva.model.UpdateRequirement
import com.belnenia.kwysva.model.VersionCheckResponse
import com.belnenia.kwysva.network.GameAchievementApiService
import com.belnenia.kwysva.network.OnboardingChecklistApiService
import com.belnenia.kwysva.network.VersionCheckApiService
import com.belnenia.kwysva.speech.OwnTakePlayback
import com.belnenia.kwysva.speech.SpeakingSafeMode
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.game.KwysvaState
import network.FriendApiService

class KwysvaViewModel : ViewModel() {
    /**
     * A SupervisorJob keeps one failed launch from cancelling the others. This scope is separate
     * from viewModelScope, so clearing the ViewModel does not cancel it.
     */
    private val accountScope = CoroutineScope(SupervisorJob())
    private val _uiState = MutableStateFlow(KwysvaState())
    /**
     * This only logs throwables that get past the try blocks, such as non-Exception errors.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        println("Caught Exception: $throwable")
    }
    private val onboardingChecklistApiService = OnboardingChecklistApiService()
    private val gameAchievementApiService = GameAchievementApiService()
    private val versionCheckApiService = VersionCheckApiService()

    /**
     * The default is NONE, so no update is required until a check succeeds.
     */
    private val _versionCheckResult = MutableStateFlow(VersionCheckResponse(UpdateRequirement.NONE, null, null))
    private val _checklistState = MutableStateFlow(OnboardingChecklistState())

    fun dismissChecklist() {
        accountScope.launch(coroutineExceptionHandler) {
            try {
                // The user id is read when the coroutine runs, not when the call is made.
                val userId = _uiState.value.user.id
                val state = onboardingChecklistApiService.dismissChecklist(userId = userId)
                _checklistState.update { state }
            } catch (e: Exception) {
                // If the call fails, the local checklist state stays as it was.
                println("Error dismissing checklist: ${e.message}")
            }
        }
    }

    fun completeChecklistItem(itemId: String) {
        accountScope.launch(coroutineExceptionHandler) {
            try {
                val userId = _uiState.value.user.id
                val state = onboardingChecklistApiService.completeChecklistItem(
                    userId = userId,
                    itemId = itemId
                )
                _checklistState.update { state }
                // Refresh home data
                refreshHomeData()
            } catch (e: Exception) {
                println("Error completing checklist item: ${e.message}")
            }
        }
    }

    private val friendApiService = FriendApiService()
    private val _pendingFriendRequestCount = MutableStateFlow(0)
    private val _uncelebratedAchievementCount = MutableStateFlow(0)

    fun loadPendingFriendRequestCount() {
        accountScope.launch(coroutineExceptionHandler) {
            try {
                val response = friendApiService.getPendingRequests()
                // If the request fails, the previous count is kept.
                _pendingFriendRequestCount.update { response.friends.size }
            } catch (e: Exception) {
                // Errors are ignored
            }
        }
    }

    fun loadUncelebratedAchievementCount() {
        accountScope.launch(coroutineExceptionHandler) {
            try {
                val response = gameAchievementApiService.getUncelebratedAchievements()
                _uncelebratedAchievementCount.update { response.achievements.size }
            } catch (e: Exception) {
                // Errors are ignored
            }
        }
    }

    fun refreshHomeData() {
        fetchActiveCourses()
        fetchRecommendedCourses()
        fetchRecommendations()
        fetchStreakData()
        fetchDailyGoal()
    }

    // Version check
    fun checkAppVersion() {
        viewModelScope.launch(coroutineExceptionHandler) {
            try {
                val platform = PlatformInfo.platformName
                val appVersion = PlatformInfo.appVersion
                // Mobile platforms also set speaking safe mode and publish the result. Any other
                // platform name skips the request.
                if (platform == "android" || platform == "ios") {
                    val response = versionCheckApiService.checkVersion(
                        platform = platform,
                        version = appVersion
                    )
                    SpeakingSafeMode.update(response)
                    OwnTakePlayback.update(response)
                    _versionCheckResult.update { response }
                } else if (platform == "web" || platform == "desktop") {
                    val response = versionCheckApiService.checkVersion(
                        platform = platform,
                        version = appVersion
                    )
                    OwnTakePlayback.update(response)
                }
            } catch (e: Exception) {
                println("Version check failed (non-blocking): ${e.message}")
                // A failed check falls back to NONE so it never blocks the app.
                _versionCheckResult.update {
                    VersionCheckResponse(UpdateRequirement.NONE, null, null)
                }
            }
        }
    }

}
