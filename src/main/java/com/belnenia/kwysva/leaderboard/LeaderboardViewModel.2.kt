/*
 * Holds the leaderboard screen's state as read-only StateFlows over private mutable ones, and
 * loads one leaderboard at a time into a single response slot. Construction starts the global
 * weekly load and fetches the enrolled classes to extend the tab list. Selecting a tab chooses a
 * global, friends or class load. Each load cancels the previous one through loadJob and records
 * its arguments in lastFailedOperation, so retry can repeat it. A separate user dialog tracks the
 * tapped entry, that user's friend status and an add-friend flag, and the friend and challenge
 * actions report back through callbacks.
 */
package com.belnenia.kwysva.leaderboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.FriendStatus
import com.belnenia.kwysva.model.LeaderboardEntry
import com.belnenia.kwysva.model.LeaderboardPeriod
import com.belnenia.kwysva.model.LeaderboardResponse
import com.belnenia.kwysva.model.LeaderboardScope
import com.belnenia.kwysva.network.ClassApiService
import com.belnenia.kwysva.network.GlobalChallengeApiService

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import network.FriendApiService
import network.LeaderboardApiService

/**
 * ViewModel for managing leaderboard state and operations.
 */
class LeaderboardViewModel : ViewModel() {

    /**
     * Each service is created with the ViewModel and lives as long as it does.
     */
    private val apiService = LeaderboardApiService()
    private val classApiService = ClassApiService()
    private val friendApiService = FriendApiService()
    private val globalChallengeService = GlobalChallengeApiService()

    /**
     * Catches what the try blocks let through, such as a Throwable that is not an Exception or
     * anything thrown by an onError callback, and reports it through _error. It can refer to
     * _error, which is declared later, because the lambda only runs after construction.
     */
    val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        _error.update { exception.toLoggedAppError("LeaderboardViewModel", "Unexpected error") }
    }

    // Available tabs (Global, Friends, and any class tabs)
    private val _tabs = MutableStateFlow(
        listOf(
            LeaderboardTab(type = LeaderboardTabType.GLOBAL),
            LeaderboardTab(type = LeaderboardTabType.FRIENDS)
        )
    )
    val tabs: StateFlow<List<LeaderboardTab>> = _tabs.asStateFlow()

    private val _selectedTabIndex = MutableStateFlow(0)
    val selectedTabIndex: StateFlow<Int> = _selectedTabIndex.asStateFlow()

    /**
     * selectTabByIndex keeps this in step with _selectedTabIndex. It holds only the tab type, so
     * any two class tabs both give CLASS.
     */
    private val _selectedTab = MutableStateFlow(LeaderboardTabType.GLOBAL)
    val selectedTab: StateFlow<LeaderboardTabType> = _selectedTab.asStateFlow()

    // Single leaderboard response for the selected tab
    private val _leaderboardResponse = MutableStateFlow<LeaderboardResponse?>(null)
    /**
     * All tabs share this one slot, so after a tab switch the previous tab's response stays
     * visible until the new one arrives.
     */
    val leaderboardResponse: StateFlow<LeaderboardResponse?> = _leaderboardResponse.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<AppError?>(null)
    val error: StateFlow<AppError?> = _error.asStateFlow()

    /**
     * Holds the arguments of the latest failed load, or null after a success. Only retry reads it.
     */
    private var lastFailedOperation: FailedOperation? = null

    // The load for the currently selected tab; an earlier one is cancelled when a new one starts.
    private var loadJob: Job? = null

    private val _selectedUser = MutableStateFlow<LeaderboardEntry?>(null)

    // User dialog state
    val selectedUser: StateFlow<LeaderboardEntry?> = _selectedUser.asStateFlow()

    /**
     * Null both when no dialog is open and while a status is still loading.
     */
    private val _friendStatus = MutableStateFlow<FriendStatus?>(null)
    val friendStatus: StateFlow<FriendStatus?> = _friendStatus.asStateFlow()

    private val _isAddingFriend = MutableStateFlow(false)
    val isAddingFriend: StateFlow<Boolean> = _isAddingFriend.asStateFlow()

    /**
     * This block must stay below every property declaration: the loads it starts write to
     * _isLoading, _error and _leaderboardResponse, which would still be null if init ran before
     * their initializers.
     */
    init {
        // Only the global weekly board loads at start, which matches the default selected index 0.
        loadLeaderboard(LeaderboardScope.GLOBAL, LeaderboardPeriod.WEEKLY)
        loadEnrolledClasses()
    }

    private fun loadEnrolledClasses() {
        // This launch is separate from loadJob, so a tab load never cancels the class fetch.
        viewModelScope.launch(coroutineExceptionHandler) {
            try {
                val classes = classApiService.getEnrolledClasses()
                // A class gets a tab only if its leaderboard is enabled and it is not archived.
                // For example, three classes with one archived and one disabled yield a single
                // class tab.
                val classTabs = classes
                    .filter { it.leaderboardEnabled && !it.isArchived }
                    .map { classData ->
                        LeaderboardTab(
                            type = LeaderboardTabType.CLASS,
                            classId = classData.id,
                            className = classData.name
                        )
                    }

                // The list is rebuilt from scratch rather than appended to, so calling this again
                // cannot duplicate tabs. Global and Friends keep indices 0 and 1, so a selected
                // index made before the class tabs arrive still points at the same tab. With no
                // eligible classes the default two tabs stay.
                if (classTabs.isNotEmpty()) {
                    _tabs.update {
                        listOf(
                            LeaderboardTab(type = LeaderboardTabType.GLOBAL),
                            LeaderboardTab(type = LeaderboardTabType.FRIENDS)
                        ) + classTabs
                    }
                }
            } catch (e: Exception) {
                // Silently ignore - class tabs are optional
            }
        }
    }

    /**
     * An index outside the current tabs is ignored with no state change and no load. Any tab
     * without a classId that is not GLOBAL loads the FRIENDS scope.
     */
    fun selectTabByIndex(index: Int, silent: Boolean = false) {
        // The tab list is read once, so the index check and the lookup both use the same list even
        // if class tabs arrive in between.
        val currentTabs = _tabs.value
        if (index in currentTabs.indices) {
            // The index and the type are updated before the load starts, so the UI switches tabs
            // at once while the old response is still shown.
            _selectedTabIndex.update { index }

            val tab = currentTabs[index]
            _selectedTab.update { tab.type }

            if (tab.classId != null) {
                // Load class leaderboard
                loadClassLeaderboard(tab.classId, silent)
            } else {
                // Load global or friends leaderboard
                val scope = if (tab.type == LeaderboardTabType.GLOBAL) LeaderboardScope.GLOBAL else LeaderboardScope.FRIENDS
                // Global and friends tabs always load WEEKLY. A class load takes no period at all.
                loadLeaderboard(scope, LeaderboardPeriod.WEEKLY, silent)
            }
        }
    }

    /**
     * A silent refresh keeps the spinner hidden only when a response is already shown. The
     * previous response is never cleared, so it stays visible while loading and after a failure.
     */
    fun loadLeaderboard(scope: LeaderboardScope, period: LeaderboardPeriod, silent: Boolean = false) {
        // Only show loading spinner if not silent refresh or no data exists
        if (!silent || _leaderboardResponse.value == null) {
            // For example, a silent refresh with a response already held leaves the spinner off. A
            // silent refresh with no response yet, or any call that is not silent, turns it on.
            _isLoading.update { true }
        }
        // Any error on screen is cleared as soon as the new load starts, even if the load then
        // fails again.
        _error.update { null }

        // Cancelling first means a slow earlier response, such as one for a tab the user has left,
        // cannot overwrite this one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(coroutineExceptionHandler) {
            try {
                val response = apiService.getLeaderboard(scope, period)
                _leaderboardResponse.update { response }
                // Cleared on success so that a later retry with nothing failed reloads the current
                // tab.
                lastFailedOperation = null
            } catch (e: AppError) {
                // The exact arguments are kept so that retry repeats this request, even if the
                // selected tab has changed since.
                lastFailedOperation = FailedOperation.LoadLeaderboard(scope, period)
                _error.update { e }
            } catch (e: CancellationException) {
                // Rethrown so that a load cancelled by a newer one is not turned into an error by
                // the generic Exception branch below.
                throw e
            } catch (e: Exception) {
                lastFailedOperation = FailedOperation.LoadLeaderboard(scope, period)
                _error.update { e.toLoggedAppError("LeaderboardViewModel", "Failed to load leaderboard") }
            } finally {
                // A cancelled job leaves the flag alone, because the newer load that cancelled it
                // now owns the spinner.
                if (isActive) _isLoading.update { false }
            }
        }
    }

    /**
     * Works like loadLeaderboard but fetches by class id and records LoadClassLeaderboard for
     * retry. It shares loadJob, so a class load and a global load cancel each other.
     */
    private fun loadClassLeaderboard(classId: String, silent: Boolean = false) {
        // Only show loading spinner if not silent refresh or no data exists
        if (!silent || _leaderboardResponse.value == null) {
            _isLoading.update { true }
        }
        _error.update { null }

        loadJob?.cancel()
        loadJob = viewModelScope.launch(coroutineExceptionHandler) {
            try {
                val response = classApiService.getClassLeaderboard(classId)
                _leaderboardResponse.update { response }
                lastFailedOperation = null
            } catch (e: AppError) {
                lastFailedOperation = FailedOperation.LoadClassLeaderboard(classId)
                _error.update { e }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                lastFailedOperation = FailedOperation.LoadClassLeaderboard(classId)
                _error.update { e.toLoggedAppError("LeaderboardViewModel", "Failed to load class leaderboard") }
            } finally {
                if (isActive) _isLoading.update { false }
            }
        }
    }

    /**
     * Reloads whichever tab is selected, and keeps the spinner hidden over data already shown.
     */
    fun refresh() {
        val currentIndex = _selectedTabIndex.value
        selectTabByIndex(currentIndex, silent = true)
    }

    /**
     * Only the error is cleared. lastFailedOperation stays, so a later retry still repeats the
     * failed request.
     */
    fun clearError() {
        _error.update { null }
    }

    /**
     * A retry always shows the spinner, unlike refresh, which passes silent.
     */
    fun retry() {
        _error.update { null }
        // When nothing is recorded, for example after a successful load, retry reloads the
        // selected tab instead.
        when (val operation = lastFailedOperation) {
            is FailedOperation.LoadLeaderboard -> loadLeaderboard(operation.scope, operation.period)
            is FailedOperation.LoadClassLeaderboard -> loadClassLeaderboard(operation.classId)
            null -> {
                val currentIndex = _selectedTabIndex.value
                selectTabByIndex(currentIndex)
            }
        }
    }

    // User dialog functions
    fun onUserClicked(entry: LeaderboardEntry, currentUserId: String?) {
        // Don't show dialog for current user
        if (entry.userId == currentUserId) return

        // A null currentUserId never matches a user id, so the dialog then opens for every entry.
        _selectedUser.update { entry }
        // Null means the status is still loading.
        _friendStatus.update { null } // Reset while loading

        // Load friend status
        loadFriendStatus(entry.userId)
    }

    /**
     * Setting both to null returns the dialog fields to their closed state.
     */
    fun dismissUserDialog() {
        _selectedUser.update { null }
        _friendStatus.update { null }
    }

    /**
     * This launch is not tied to loadJob, so tab loads and refreshes do not cancel it.
     */
    private fun loadFriendStatus(userId: String) {
        viewModelScope.launch(coroutineExceptionHandler) {
            try {
                val status = friendApiService.getFriendStatus(userId)
                _friendStatus.update { status }
            } catch (e: Exception) {
                // On any failure the status falls back to NONE, so the dialog does not stay in the
                // loading state.
                _friendStatus.update { FriendStatus.NONE }
            }
        }
    }

    /**
     * The target user is read once before launching. Closing or changing the dialog while the
     * request runs therefore does not change which user is added.
     */
    fun addFriend(onSuccess: () -> Unit, onError: (AppError) -> Unit) {
        // With no user selected this returns without calling either callback.
        val user = _selectedUser.value ?: return
        _isAddingFriend.update { true }
        viewModelScope.launch(coroutineExceptionHandler) {
            try {
                friendApiService.addFriendById(user.userId)
                // PENDING is set locally after the request succeeds, with no new status fetch.
                _friendStatus.update { FriendStatus.PENDING }
                // The flag is reset in every branch before its callback runs.
                _isAddingFriend.update { false }
                onSuccess()
            } catch (e: AppError) {
                _isAddingFriend.update { false }
                onError(e)
            } catch (e: Exception) {
                _isAddingFriend.update { false }
                onError(e.toLoggedAppError("LeaderboardViewModel", "Failed to send friend request"))
            }
        }
    }

    /**
     * difficulty defaults to "MEDIUM". As in addFriend, the target user is captured before the
     * launch, and no busy flag is kept for challenges.
     */
    fun createChallenge(gameType: String, difficulty: String = "MEDIUM", onSuccess: () -> Unit, onError: (AppError) -> Unit) {
        // With no user selected this returns without calling either callback.
        val user = _selectedUser.value ?: return
        viewModelScope.launch(coroutineExceptionHandler) {
            try {
                globalChallengeService.createChallenge(user.userId, gameType, difficulty)
                onSuccess()
            } catch (e: AppError) {
                onError(e)
            } catch (e: Exception) {
                onError(e.toLoggedAppError("LeaderboardViewModel", "Failed to create challenge"))
            }
        }
    }

    /**
     * Represents a failed operation that can be retried.
     */
    private sealed class FailedOperation {
        /**
         * Holds both scope and period, so retry can repeat a global or friends load exactly.
         */
        data class LoadLeaderboard(
            val scope: LeaderboardScope,
            val period: LeaderboardPeriod
        ) : FailedOperation()
        /**
         * Holds only the class id, because class loads take no period.
         */
        data class LoadClassLeaderboard(val classId: String) : FailedOperation()
    }
}
