/*
 * Exposes the view model's email-verification calls through the EmailVerificationActions
 * interface. Checks, resends and error clearing are forwarded unchanged, with their completion
 * callbacks.
 */
package com.belnenia.kwysva.authentication

import com.belnenia.kwysva.notifications.NotificationManager
import firebase.onCompletion

class ViewModelEmailVerificationActions(
    private val viewModel: AuthenticationViewModel,
    private val notificationManager: NotificationManager
) : EmailVerificationActions {

    override suspend fun checkEmailVerification(completion: onCompletion<Boolean>) {
        viewModel.checkEmailVerification(completion)
    }

    override fun onEmailVerified() {
        viewModel.onEmailVerified()
    }

    override fun clearInitialVerificationEmailError() {
        viewModel.clearInitialVerificationEmailError()
    }

    override suspend fun sendVerificationEmail(completion: onCompletion<Unit>) {
        viewModel.sendVerificationEmail(completion)
    }

    /**
     * Going back to sign-in is carried out as a logout. This is the only place the held
     * notificationManager is used.
     */
    override fun backToSignIn() {
        viewModel.logout(notificationManager)
    }
}
