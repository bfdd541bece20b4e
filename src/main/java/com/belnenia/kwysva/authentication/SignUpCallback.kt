/*
 * Receives the result of the account creation started by SignUpSubmit. On success it clears
 * loading, logs a SignUp event tagged "email" and passes the profile to onSignUpAuthenticated. On
 * failure it clears loading, sets the sign-up-failed title and a message chosen from the error
 * type, and then opens the dialog.
 */
package com.belnenia.kwysva.authentication

import androidx.compose.runtime.MutableState

import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.errors.userFacingMessage

import firebase.onCompletion

import resources.StringResources

import unnamed.UserProfile

class SignUpCallback(
    private val actions: AuthenticationActions,
    private val isLoadingDelegate: MutableState<Boolean>,
    private val strings: StringResources,
    private val openDialogTitleDelegate: MutableState<String>,
    private val openDialogTextDelegate: MutableState<String>,
    private val openDialogDelegate: MutableState<Boolean>,
) : onCompletion<UserProfile> {
    override fun onSuccess(userProfile: UserProfile) {
        isLoadingDelegate.value = false
        actions.logEvent(AnalyticsEvent.SignUp("email"))
        // This differs from the login callbacks, which call onLoginAuthenticated or
        // onAuthenticated.
        actions.onSignUpAuthenticated(userProfile)
    }

    override fun onError(error: Exception) {
        isLoadingDelegate.value = false
        openDialogTitleDelegate.value = strings.authViewSignUpFailed
        // Five known errors get fixed strings. PasswordMismatch arrives here as an error, because
        // SignUpSubmit passes both passwords on unchecked. An unknown exception uses
        // userFacingMessage.
        openDialogTextDelegate.value =
            when (error) {
                is AuthError.UserExists -> strings.authViewErrorAccountExists
                is AuthError.WeakPassword -> strings.authViewErrorWeakPassword
                is AuthError.PasswordMismatch -> strings.authViewErrorPasswordMismatch
                is AuthError.NetworkError -> strings.authViewErrorNetworkIssue
                is AuthError.ServerError -> strings.authViewErrorServerError
                else -> error.userFacingMessage(strings)
            }
        // Opened only after the title and text have been written.
        openDialogDelegate.value = true
    }
}
