/*
 * Sits between the verification email request and the real callback. It logs a debug line on
 * success or a warning with the exception on failure, then passes the same outcome on unchanged.
 */
package com.belnenia.kwysva.authentication

import co.touchlab.kermit.Logger
import firebase.onCompletion

/** Logs the outcome of a verification email request and hands it on to [completion]. */
class SendVerificationEmailCompletion(
    private val completion: onCompletion<Unit>,
) : onCompletion<Unit> {
    override fun onSuccess(result: Unit) {
        Logger.d("EmailVerification") { "Verification email sent" }
        completion.onSuccess(result)
    }

    override fun onError(error: Exception) {
        Logger.w("EmailVerification", error) { "Verification email not sent" }
        completion.onError(error)
    }
}
