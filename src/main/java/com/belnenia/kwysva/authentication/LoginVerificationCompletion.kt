/*
 * Writes a login's verification result into the view model's state. On failure it only logs a
 * warning and leaves isEmailVerified as it was.
 */
package com.belnenia.kwysva.authentication

import co.touchlab.kermit.Logger
import firebase.onCompletion
import kotlinx.coroutines.flow.update

/**
 * The verification check after a login. When the check fails the state stays "not known", which
 * does not hold the user back.
 */
class LoginVerificationCompletion(
    private val viewModel: AuthenticationViewModel,
) : onCompletion<Boolean> {
    override fun onSuccess(result: Boolean) {
        // update retries the copy if the state changes meanwhile, so other fields set at the same
        // time are kept.
        viewModel._uiState.update { it.copy(isEmailVerified = result) }
    }

    override fun onError(error: Exception) {
        Logger.w("Login", error) { "Email verification check after login failed" }
    }
}
