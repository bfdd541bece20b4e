/*
 * Stores in the state how the verification email sent after sign-up went. Success clears any
 * error, and failure maps the exception to a VerificationEmailSendError.
 */
package com.belnenia.kwysva.authentication

import co.touchlab.kermit.Logger
import firebase.onCompletion
import kotlinx.coroutines.flow.update

/**
 * The verification email sent right after sign-up: a failure is kept in the state, so the
 * verification screen can say why no email came.
 */
class SignUpVerificationCompletion(
    private val viewModel: AuthenticationViewModel,
) : onCompletion<Unit> {
    override fun onSuccess(result: Unit) {
        // Clearing matters when an earlier attempt left an error behind.
        viewModel._uiState.update { it.copy(verificationEmailError = null) }
    }

    override fun onError(error: Exception) {
        Logger.w("SignUp", error) { "Verification email after sign-up failed" }
        viewModel._uiState.update { it.copy(verificationEmailError = VerificationEmailSendError.of(error)) }
    }
}
