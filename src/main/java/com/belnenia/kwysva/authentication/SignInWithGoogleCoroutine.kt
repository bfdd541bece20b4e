/*
 * Turns exceptions from the browser flow into AuthError values, and otherwise passes the result on
 * to processGoogleSignInResult.
 */
package com.belnenia.kwysva.authentication

import co.touchlab.kermit.Logger
import firebase.onCompletion
import unnamed.UserProfile

/**
 * Runs the Google sign-in in the browser, then finishes it like any Google result; a failed or
 * abandoned sign-in goes to [completion] as an [AuthError].
 */
suspend fun AuthenticationViewModel.signInWithGoogleCoroutine(
    googleSignInHelper: GoogleSignInHelper,
    completion: onCompletion<UserProfile>,
) {
    val result = try {
        googleSignInHelper.signIn()
    } catch (e: Exception) {
        Logger.e("GoogleSignIn", e) { "Sign in with Google failed" }
        completion.onError(
            when {
                // The case is chosen by message text, in this order. A message naming both cancel
                // and network counts as cancelled, while the poll timeout's message matches
                // neither and gives GoogleSignInFailed. A null message gives GoogleSignInFailed
                // with "Unknown error".
                e.message?.contains("cancel", ignoreCase = true) == true -> AuthError.GoogleSignInCancelled()
                e.message?.contains("network", ignoreCase = true) == true -> AuthError.NetworkError()
                else -> AuthError.GoogleSignInFailed(e.message ?: "Unknown error")
            }
        )
        return
    }
    processGoogleSignInResult(result, completion)
}
