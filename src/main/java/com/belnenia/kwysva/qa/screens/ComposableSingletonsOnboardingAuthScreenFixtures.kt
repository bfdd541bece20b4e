/*
 * Wraps the authentication form with NoAuthActions and null error and info handlers, first with
 * its default settings.
 */
package com.belnenia.kwysva.qa.screens

import androidx.compose.runtime.Composable
import authentication.AuthenticationForm

internal val authenticationFormFixture: @Composable () -> Unit = {
    AuthenticationForm(
        authActions = NoAuthActions,
        onError = null,
        onInfo = null,
    )
}

/**
 * Same form, but with postVerification set to false instead of its default.
 */
internal val authenticationFormWithoutVerificationFixture: @Composable () -> Unit = {
    AuthenticationForm(
        authActions = NoAuthActions,
        onError = null,
        onInfo = null,
        postVerification = false,
    )
}
