/*
 * Keeps the notification inbox screen state and turns user actions into calls on the notification
 * and challenge services, writing each result into one state flow. Creating the view model starts
 * a load and listens on an event bus, so each incoming notification triggers a refresh. Mark-read,
 * mark-all and delete change the local list and unread count only after the server call returns,
 * and they ignore failures. Accept and decline keep the challenge ID in a set while the call runs,
 * then mark the notification read and reload. Taps read a JSON action payload and send one-time
 * navigation events on a shared flow.
 */
package com.belnenia.kwysva.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.firebase.Firebase
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.InAppNotificationData
import com.belnenia.kwysva.network.GlobalChallengeApiService
import com.belnenia.kwysva.network.InAppNotificationApiService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The default arguments create the services directly; passing other instances replaces them.
 */
class NotificationInboxViewModel(
    private val notificationApiService: InAppNotificationApiService = InAppNotificationApiService(),
    private val challengeApiService: GlobalChallengeApiService = GlobalChallengeApiService(),
) : ViewModel() {

    /**
     * Every write goes through update, which applies its lambda atomically, so coroutines running
     * at the same time keep each other's changes.
     */
    private val _uiState = MutableStateFlow(NotificationInboxUiState())
    val uiState: StateFlow<NotificationInboxUiState> = _uiState.asStateFlow()

    fun loadNotifications() {
        viewModelScope.launch {
            // This clears any earlier error and shows the full loading state, unlike refresh.
            _uiState.update { it.copy(isLoading = true, error = null) }
            try {
                val response = notificationApiService.getNotifications()
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        notifications = response.notifications,
                        unreadCount = response.unreadCount,
                    )
                }
            } catch (e: AppError) {
                // An AppError is stored as it is; other exceptions are first converted and logged.
                _uiState.update { it.copy(isLoading = false, error = e) }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = e.toLoggedAppError("NotificationInboxViewModel",
                            "Failed to load notifications"),
                    )
                }
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            // Refresh uses its own isRefreshing flag, so the existing list stays visible while it
            // runs.
            _uiState.update { it.copy(isRefreshing = true) }
            try {
                val response = notificationApiService.getNotifications()
                _uiState.update {
                    it.copy(
                        isRefreshing = false,
                        notifications = response.notifications,
                        unreadCount = response.unreadCount,
                    )
                }
            } catch (e: Exception) {
                // A failed refresh only clears the flag; the list, count and any earlier error
                // stay unchanged.
                _uiState.update { it.copy(isRefreshing = false) }
            }
        }
    }

    fun refreshUnreadCount() {
        viewModelScope.launch {
            try {
                // Only the count is fetched and replaced; on failure the old count stays.
                val response = notificationApiService.getUnreadCount()
                _uiState.update { it.copy(unreadCount = response.count) }
            } catch (_: Exception) {
            }
        }
    }

    fun markAsRead(notificationId: String) {
        viewModelScope.launch {
            try {
                notificationApiService.markAsRead(notificationId)
                _uiState.update { state ->
                    state.copy(
                        notifications = state.notifications.map {
                            if (it.id == notificationId) it.copy(isRead = true) else it
                        },
                        unreadCount = (state.unreadCount - 1).coerceAtLeast(0),
                    )
                }
            } catch (_: Exception) {
            }
        }
    }

    fun markAllAsRead() {
        viewModelScope.launch {
            try {
                notificationApiService.markAllAsRead()
                _uiState.update { state ->
                    state.copy(
                        notifications = state.notifications.map { it.copy(isRead = true) },
                        unreadCount = 0,
                    )
                }
            } catch (_: Exception) {
            }
        }
    }

    fun deleteNotification(notificationId: String) {
        viewModelScope.launch {
            try {
                notificationApiService.deleteNotification(notificationId)
                _uiState.update { state ->
                    val deleted = state.notifications.find { it.id == notificationId }
                    // This is true only if the item is found and unread; a missing item gives
                    // null, which is not false, so the count stays the same.
                    val wasUnread = deleted?.isRead == false
                    state.copy(
                        notifications = state.notifications.filterNot { it.id == notificationId },
                        unreadCount = if (wasUnread) (state.unreadCount - 1).coerceAtLeast(0) else state.unreadCount,
                    )
                }
            } catch (_: Exception) {
            }
        }
    }

    fun acceptChallenge(notificationId: String, challengeId: String) {
        viewModelScope.launch {
            // The ID is added before the server call and removed in finally, so it leaves the set
            // whether the accept succeeds or throws.
            _uiState.update { it.copy(acceptingChallengeIds = it.acceptingChallengeIds + challengeId) }
            try {
                challengeApiService.acceptChallenge(challengeId)
                // markAsRead and refresh each launch their own coroutine, so finally runs without
                // waiting for them to finish.
                markAsRead(notificationId)
                refresh()
            } catch (_: Exception) {
            } finally {
                _uiState.update { it.copy(acceptingChallengeIds = it.acceptingChallengeIds - challengeId) }
            }
        }
    }

    /**
     * This mirrors acceptChallenge but uses decliningChallengeIds.
     */
    fun declineChallenge(notificationId: String, challengeId: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(decliningChallengeIds = it.decliningChallengeIds + challengeId) }
            try {
                challengeApiService.declineChallenge(challengeId)
                markAsRead(notificationId)
                refresh()
            } catch (_: Exception) {
            } finally {
                _uiState.update { it.copy(decliningChallengeIds = it.decliningChallengeIds - challengeId) }
            }
        }
    }

    // Navigation events for non-challenge-response tapping
    private val _navEvents = MutableSharedFlow<NotificationNavEvent>()
    /**
     * With no replay or buffer, emit waits until each current collector receives the event; an
     * event sent while nothing is collecting is lost.
     */
    val navEvents: SharedFlow<NotificationNavEvent> = _navEvents.asSharedFlow()

    /**
     * This init block comes after _uiState and _navEvents, so both exist before loadNotifications
     * and the bus collector use them.
     */
    init {
        loadNotifications()
        // Listen to in-app notifications arriving in real-time
        viewModelScope.launch {
            // The collection lasts until viewModelScope is cancelled, and each bus event starts a
            // full refresh.
            com.belnenia.kwysva.notifications.NotificationEventBus.notificationReceived.collect {
                refresh()
            }
        }
    }

    fun onNotificationTapped(notification: InAppNotificationData) {
        // The read call is sent only for unread items, so tapping an item that is already read
        // does not lower the count again.
        if (!notification.isRead) markAsRead(notification.id)
        val actionType = notification.actionType ?: return
        val payload = notification.actionPayload ?: return
        viewModelScope.launch {
            try {
                val json = Json.parseToJsonElement(payload).jsonObject
                // A payload without challengeId ends the tap with no navigation.
                val challengeId = json["challengeId"]?.jsonPrimitive?.content ?: return@launch
                val gameType = json["gameType"]?.jsonPrimitive?.content
                when (actionType) {
                    "NAVIGATE_CHALLENGE_DETAIL" -> {
                        _navEvents.emit(NotificationNavEvent.NavigateToChallengeDetail(challengeId))
                    }
                    "NAVIGATE_CHALLENGE_GAME" -> {
                        // If the payload has no gameType, the tap goes to the detail screen
                        // without fetching the challenge.
                        if (gameType == null) {
                            _navEvents.emit(NotificationNavEvent.NavigateToChallengeDetail(challengeId))
                            return@launch
                        }
                        val challenge = try {
                            // If the fetch fails, the tap still goes to the detail screen.
                            challengeApiService.getChallenge(challengeId)
                        } catch (_: Exception) {
                            _navEvents.emit(NotificationNavEvent.NavigateToChallengeDetail(challengeId))
                            return@launch
                        }
                        // Determine if user has unplayed turn; if so deep link to game, otherwise detail
                        val currentUserId = Firebase.currentUser?.uid
                        // Example: the status is ACTIVE, the user is the challenger and
                        // challengerScore is null, so this is true and the game opens. A user who
                        // matches neither participant ID gets the detail screen.
                        val hasUnplayedTurn = challenge.status == "ACTIVE" && when (currentUserId) {
                            challenge.challengerId -> challenge.challengerScore == null
                            challenge.challengedId -> challenge.challengedScore == null
                            else -> false
                        }
                        if (hasUnplayedTurn) {
                            // The game type comes from the fetched challenge, not from the
                            // payload.
                            _navEvents.emit(NotificationNavEvent.NavigateToChallengeGame(challengeId, challenge.gameType))
                        } else {
                            _navEvents.emit(NotificationNavEvent.NavigateToChallengeDetail(challengeId))
                        }
                    }
                }
            } catch (_: Exception) {}
        }
    }
}
