/*
 * Turns the result of an Apple sign-in into screen state held in caller-owned MutableState
 * holders. On success it clears loading, logs a Login event tagged "apple" and passes the profile
 * to onAuthenticated. On failure it clears loading, fills the dialog title and text, and then
 * opens the dialog.
 */
package com.belnenia.kwysva.authentication

import androidx.compose.runtime.MutableState

import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.errors.userFacingMessage

import firebase.onCompletion

import resources.StringResources

import unnamed.UserProfile

class AppleSignInCallback(
    private val actions: AuthenticationActions,
    private val isLoadingDelegate: MutableState<Boolean>,
    private val strings: StringResources,
    private val openDialogTitleDelegate: MutableState<String>,
    private val openDialogTextDelegate: MutableState<String>,
    private val openDialogDelegate: MutableState<Boolean>,
) : onCompletion<UserProfile> {
    override fun onSuccess(result: UserProfile) {
        // Loading is cleared first on both paths, so the spinner stops before the analytics and
        // navigation calls run.
        isLoadingDelegate.value = false
        actions.logEvent(AnalyticsEvent.Login("apple"))
        actions.onAuthenticated(result)
    }

    override fun onError(error: Exception) {
        isLoadingDelegate.value = false
        openDialogTitleDelegate.value = strings.authViewSignInFailed
        // Cancellation and network failures get fixed short strings, and any other exception falls
        // back to userFacingMessage.
        openDialogTextDelegate.value =
            when (error) {
                is AuthError.AppleSignInCancelled -> strings.authViewErrorSignInCancelled
                is AuthError.NetworkError -> strings.authViewErrorNetworkShort
                else -> error.userFacingMessage(strings)
            }
        // Set last, so the dialog opens with its title and text already filled in.
        openDialogDelegate.value = true
    }
}
