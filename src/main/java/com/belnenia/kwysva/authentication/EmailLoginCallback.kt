/*
 * Receives the result of the login that EmailLoginSubmit starts. On success it clears loading,
 * logs a Login event tagged "email" and hands the profile to onLoginAuthenticated, not the
 * onAuthenticated that the Apple and Google callbacks use. On failure it clears loading and fills
 * the title, then the text, then opens the login-failed dialog.
 */
package com.belnenia.kwysva.authentication

import androidx.compose.runtime.MutableState

import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.errors.userFacingMessage

import firebase.onCompletion

import resources.StringResources

import unnamed.UserProfile

class EmailLoginCallback(
    private val actions: AuthenticationActions,
    private val isLoadingDelegate: MutableState<Boolean>,
    private val strings: StringResources,
    private val openDialogTitleDelegate: MutableState<String>,
    private val openDialogTextDelegate: MutableState<String>,
    private val openDialogDelegate: MutableState<Boolean>,
) : onCompletion<UserProfile> {
    override fun onSuccess(userProfile: UserProfile) {
        isLoadingDelegate.value = false
        actions.logEvent(AnalyticsEvent.Login("email"))
        actions.onLoginAuthenticated(userProfile)
    }

    override fun onError(error: Exception) {
        isLoadingDelegate.value = false
        openDialogTitleDelegate.value = strings.authViewLoginFailed
        // Three known errors map to fixed strings. For example, a NetworkError shows
        // authViewErrorNetworkIssue, where the sign-in callbacks show the short network text.
        // Anything else goes through userFacingMessage.
        openDialogTextDelegate.value =
            when (error) {
                is AuthError.InvalidCredentials -> strings.authViewErrorInvalidCredentials
                is AuthError.NetworkError -> strings.authViewErrorNetworkIssue
                is AuthError.ServerError -> strings.authViewErrorServerError
                else -> error.userFacingMessage(strings)
            }
        // Opened only after the title and text above have been written.
        openDialogDelegate.value = true
    }
}
