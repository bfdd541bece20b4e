/*
 * Keeps the state behind a friends screen: the friend list, pending requests, an email lookup, a
 * selected friend, and sets of ids whose remove, accept or decline call is still running. Each
 * public action sets its progress flag or id, then launches a coroutine in viewModelScope that
 * calls FriendApiService or GlobalChallengeApiService and writes the outcome to the matching
 * StateFlow. Failures are turned into AppError, either through the shared error flow or through
 * caller callbacks. Loading, adding and removing record the last failed step so retry can replay
 * it. Constructing the object starts both list loads at once.
 */
package com.belnenia.kwysva.friends

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.FriendListResponse
import com.belnenia.kwysva.model.FriendRelationship
import com.belnenia.kwysva.model.UserLookupResult
import com.belnenia.kwysva.network.GlobalChallengeApiService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import network.FriendApiService
import unnamed.KwysvaViewModel

/**
 * When kwysvaViewModel is null, accept and decline still work but skip refreshing the parent's
 * pending request count.
 */
class FriendsViewModel(private val kwysvaViewModel: KwysvaViewModel? = null) : ViewModel() {

    private val apiService = FriendApiService()
    private val globalChallengeService = GlobalChallengeApiService()

    private val _error = MutableStateFlow<AppError?>(null)
    val error: StateFlow<AppError?> = _error.asStateFlow()

    /**
     * Gets only what escapes the try blocks below, such as an exception thrown inside a catch
     * block by an onError callback, or a Throwable that is not an Exception.
     */
    val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        _error.update { exception.toLoggedAppError("FriendsViewModel", "Unexpected error") }
    }

    private val _friendsResponse = MutableStateFlow<FriendListResponse?>(null)
    val friendsResponse: StateFlow<FriendListResponse?> = _friendsResponse.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isAddingFriend = MutableStateFlow(false)
    val isAddingFriend: StateFlow<Boolean> = _isAddingFriend.asStateFlow()

    /**
     * Lets the UI mark rows that are mid-removal. Because it is a set, two overlapping removals of
     * the same id share one entry, and the first to finish clears it.
     */
    private val _removingFriends = MutableStateFlow<Set<String>>(emptySet())
    val removingFriends: StateFlow<Set<String>> = _removingFriends.asStateFlow()

    private val _lookupResult = MutableStateFlow<UserLookupResult?>(null)
    val lookupResult: StateFlow<UserLookupResult?> = _lookupResult.asStateFlow()

    private val _isLookingUp = MutableStateFlow(false)
    val isLookingUp: StateFlow<Boolean> = _isLookingUp.asStateFlow()

    private val _lookupError = MutableStateFlow<AppError?>(null)
    val lookupError: StateFlow<AppError?> = _lookupError.asStateFlow()

    private val _pendingRequests = MutableStateFlow<FriendListResponse?>(null)
    val pendingRequests: StateFlow<FriendListResponse?> = _pendingRequests.asStateFlow()

    private val _acceptingFriends = MutableStateFlow<Set<String>>(emptySet())
    val acceptingFriends: StateFlow<Set<String>> = _acceptingFriends.asStateFlow()

    private val _decliningFriends = MutableStateFlow<Set<String>>(emptySet())
    val decliningFriends: StateFlow<Set<String>> = _decliningFriends.asStateFlow()

    private val _selectedFriend = MutableStateFlow<FriendRelationship?>(null)
    val selectedFriend: StateFlow<FriendRelationship?> = _selectedFriend.asStateFlow()

    private sealed class FailedOperation {
        object LoadFriends : FailedOperation()
        data class AddFriend(val friendEmail: String) : FailedOperation()
        data class RemoveFriend(val friendId: String) : FailedOperation()
    }

    /**
     * Only loadFriends, addFriend and removeFriend write this, so after a failed accept or
     * decline, retry replays whatever earlier failure is still recorded.
     */
    private var lastFailedOperation: FailedOperation? = null

    init {
        loadFriends()
        loadPendingRequests()
    }

    fun loadFriends() {
        // The spinner is shown only before the first successful load; later refreshes keep the old
        // list on screen without setting isLoading.
        if (_friendsResponse.value == null) {
            _isLoading.update { true }
        }
        // Cleared before the request so an earlier error does not stay visible while the reload is
        // running.
        _error.update { null }

        viewModelScope.launch(coroutineExceptionHandler) {
            try {
                val response = apiService.listFriends()
                _friendsResponse.update { response }
                lastFailedOperation = null
            } catch (e: AppError) {
                lastFailedOperation = FailedOperation.LoadFriends
                _error.update { e }
            } catch (e: Exception) {
                lastFailedOperation = FailedOperation.LoadFriends
                _error.update { e.toLoggedAppError("FriendsViewModel", "Failed to load friends") }
            } finally {
                _isLoading.update { false }
            }
        }
    }

    /**
     * Unlike load and remove, failures here go only to onError and are never put into the shared
     * error flow.
     */
    fun addFriend(friendEmail: String, onSuccess: () -> Unit, onError: (AppError) -> Unit) {
        _isAddingFriend.update { true }

        viewModelScope.launch(coroutineExceptionHandler) {
            try {
                apiService.addFriend(friendEmail)
                // Cleared before the refresh, because loadFriends runs in its own coroutine and
                // may still be running when onSuccess runs.
                _isAddingFriend.update { false }
                lastFailedOperation = null

                // Refresh the friends list to include the newly added friend
                loadFriends()
                // If onSuccess throws, the catch below records an AddFriend failure and calls
                // onError, even though the friend was already added.
                onSuccess()
            } catch (e: AppError) {
                lastFailedOperation = FailedOperation.AddFriend(friendEmail)
                _isAddingFriend.update { false }
                onError(e)
            } catch (e: Exception) {
                lastFailedOperation = FailedOperation.AddFriend(friendEmail)
                _isAddingFriend.update { false }
                onError(e.toLoggedAppError("FriendsViewModel", "Failed to add friend"))
            }
        }
    }

    /**
     * The previous lookupResult is not cleared here, so a failed lookup leaves the old result next
     * to the new lookupError.
     */
    fun lookupUser(email: String) {
        _isLookingUp.update { true }
        _lookupError.update { null }

        viewModelScope.launch(coroutineExceptionHandler) {
            try {
                val result = apiService.lookupUserByEmail(email)
                _lookupResult.update { result }
            } catch (e: AppError) {
                _lookupError.update { e }
            } catch (e: Exception) {
                _lookupError.update { e.toLoggedAppError("FriendsViewModel", "User lookup failed") }
            } finally {
                _isLookingUp.update { false }
            }
        }
    }

    /**
     * Does not cancel a lookup that is still running, which can later write its result after this
     * reset.
     */
    fun resetLookup() {
        _lookupResult.update { null }
        _isLookingUp.update { false }
        _lookupError.update { null }
    }

    fun removeFriend(friendId: String, onSuccess: () -> Unit) {
        _removingFriends.update { it + friendId }

        viewModelScope.launch(coroutineExceptionHandler) {
            try {
                val success = apiService.removeFriend(friendId)
                // A false result sets no error, skips the refresh and never calls onSuccess. The
                // id is still removed from the set in finally, and lastFailedOperation is left as
                // it was.
                if (success) {
                    lastFailedOperation = null

                    // Refresh the friends list to reflect the removal
                    loadFriends()
                    onSuccess()
                }
            } catch (e: AppError) {
                lastFailedOperation = FailedOperation.RemoveFriend(friendId)
                _error.update { e }
            } catch (e: Exception) {
                lastFailedOperation = FailedOperation.RemoveFriend(friendId)
                _error.update { e.toLoggedAppError("FriendsViewModel", "Failed to remove friend") }
            } finally {
                _removingFriends.update { it - friendId }
            }
        }
    }

    fun clearError() {
        _error.update { null }
    }

    fun retry() {
        _error.update { null }

        // An AddFriend entry is left in place, so repeated retries keep doing nothing until a
        // later load or remove succeeds or fails.
        when (val operation = lastFailedOperation) {
            is FailedOperation.LoadFriends -> loadFriends()
            is FailedOperation.AddFriend -> {
                // Not retried here: the onSuccess/onError callbacks are not stored
            }
            is FailedOperation.RemoveFriend -> {
                // Uses an empty callback, so only the list refresh inside removeFriend reflects a
                // successful retry.
                removeFriend(operation.friendId) { /* do nothing */ }
            }
            null -> { /* Nothing to retry */ }
        }
    }

    /**
     * Has no progress flag, and any Exception is swallowed, so a failed refresh keeps the previous
     * pending requests.
     */
    fun loadPendingRequests() {
        viewModelScope.launch(coroutineExceptionHandler) {
            try {
                val pendingRequests = apiService.getPendingRequests()
                _pendingRequests.update { pendingRequests }
            } catch (e: Exception) {
                // Errors for pending requests are not shown
            }
        }
    }

    /**
     * The refresh calls launch their own coroutines, so onSuccess and the id cleanup in finally
     * can run before the new lists arrive.
     */
    fun acceptFriend(friendId: String, onSuccess: () -> Unit) {
        _acceptingFriends.update { it + friendId }

        viewModelScope.launch(coroutineExceptionHandler) {
            try {
                apiService.acceptFriendRequest(friendId)

                // Reload friends list and pending requests
                loadFriends()
                loadPendingRequests()

                // Reload pending friend request count in the parent view model
                kwysvaViewModel?.loadPendingFriendRequestCount()

                onSuccess()
            } catch (e: AppError) {
                _error.update { e }
            } catch (e: Exception) {
                _error.update { e.toLoggedAppError("FriendsViewModel", "Failed to accept friend request") }
            } finally {
                _acceptingFriends.update { it - friendId }
            }
        }
    }

    fun declineFriend(friendId: String, onSuccess: () -> Unit) {
        _decliningFriends.update { it + friendId }

        viewModelScope.launch(coroutineExceptionHandler) {
            try {
                // Uses the same endpoint as removeFriend, but its Boolean result is not checked
                // here, so onSuccess runs whenever the call does not throw. Only the pending list
                // is reloaded, because a declined request never joined the friend list.
                apiService.removeFriend(friendId)

                // Reload pending requests
                loadPendingRequests()

                // Reload pending friend request count in the parent view model
                kwysvaViewModel?.loadPendingFriendRequestCount()

                onSuccess()
            } catch (e: AppError) {
                _error.update { e }
            } catch (e: Exception) {
                _error.update { e.toLoggedAppError("FriendsViewModel", "Failed to decline friend request") }
            } finally {
                _decliningFriends.update { it - friendId }
            }
        }
    }

    // Friend profile management
    fun onFriendClicked(friend: FriendRelationship) {
        // createChallenge reads this selection as the challenge target.
        _selectedFriend.update { friend }
    }

    fun dismissFriendDialog() {
        _selectedFriend.update { null }
    }

    /**
     * Does nothing, with neither callback called, when no friend is selected or the selected
     * friend has a null friendId. For example, createChallenge("chess", onSuccess = a, onError =
     * b) with no dialog open returns without launching anything. No progress flag is set, so the
     * UI cannot tell whether a request is running.
     */
    fun createChallenge(gameType: String, difficulty: String = "MEDIUM", onSuccess: () -> Unit, onError: (AppError) -> Unit) {
        _selectedFriend.value?.let { friend ->
            friend.friendId?.let { friendId ->
                viewModelScope.launch(coroutineExceptionHandler) {
                    try {
                        globalChallengeService.createChallenge(friendId, gameType, difficulty)
                        onSuccess()
                    } catch (e: AppError) {
                        onError(e)
                    } catch (e: Exception) {
                        onError(e.toLoggedAppError("FriendsViewModel", "Failed to create challenge"))
                    }
                }
            }
        }
    }
}
