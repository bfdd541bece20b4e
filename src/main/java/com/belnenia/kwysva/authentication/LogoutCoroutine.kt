/*
 * Undoes a sign-in on this device and ends by replacing the whole state, which drops the profile
 * and the photo.
 */
package com.belnenia.kwysva.authentication

import com.belnenia.kwysva.firebase.currentUser
import com.belnenia.kwysva.notifications.NotificationManager

/**
 * Signs out on this device: forgets the notification token and the stored session, clears the
 * current Firebase user and shows the sign-in screen.
 */
suspend fun logoutCoroutine(notificationManager: NotificationManager?, viewModel: AuthenticationViewModel) {
    notificationManager?.clearLocalToken()
    val query = viewModel.databaseQuery
    // Builds without a local database keep the session in the browser, so that session is cleared
    // instead.
    if (query != null) {
        query.deleteAllUsers()
    } else {
        WebSessionChecker().signOut()
    }
    viewModel.firebase.currentUser = null
    viewModel._uiState.value = AuthenticationState(isLoading = false)
}
