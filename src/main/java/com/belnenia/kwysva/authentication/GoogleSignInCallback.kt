/*
 * Turns the result of a Google sign-in into caller-owned MutableState. On success it clears
 * loading, logs a Login event tagged "google" and passes the profile to onAuthenticated. On
 * failure it clears loading, sets the sign-in-failed title and a message, and then opens the
 * dialog.
 */
package com.belnenia.kwysva.authentication

import androidx.compose.runtime.MutableState

import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.errors.userFacingMessage

import firebase.onCompletion

import resources.StringResources

import unnamed.UserProfile

class GoogleSignInCallback(
    private val actions: AuthenticationActions,
    private val isLoadingDelegate: MutableState<Boolean>,
    private val strings: StringResources,
    private val openDialogTitleDelegate: MutableState<String>,
    private val openDialogTextDelegate: MutableState<String>,
    private val openDialogDelegate: MutableState<Boolean>,
) : onCompletion<UserProfile> {
    override fun onSuccess(result: UserProfile) {
        // Cleared before the analytics and navigation calls on success, and first on failure too.
        isLoadingDelegate.value = false
        actions.logEvent(AnalyticsEvent.Login("google"))
        actions.onAuthenticated(result)
    }

    override fun onError(error: Exception) {
        isLoadingDelegate.value = false
        openDialogTitleDelegate.value = strings.authViewSignInFailed
        // GoogleSignInCancelled and NetworkError get fixed short strings, and other exceptions use
        // userFacingMessage.
        openDialogTextDelegate.value =
            when (error) {
                is AuthError.GoogleSignInCancelled -> strings.authViewErrorSignInCancelled
                is AuthError.NetworkError -> strings.authViewErrorNetworkShort
                else -> error.userFacingMessage(strings)
            }
        // Raised last, after the title and text are in place.
        openDialogDelegate.value = true
    }
}
