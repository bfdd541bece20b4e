/*
 * Gives the email verification screen plain suspend calls. The default methods each wrap a
 * callback-style operation, checkEmailVerification or sendVerificationEmail, in a
 * CompletableDeferred and wait for it. Implementers supply only the abstract members.
 * onEmailVerified runs only after a check reports true.
 */
package com.belnenia.kwysva.authentication

import firebase.onCompletion
import kotlinx.coroutines.CompletableDeferred

/** What the email verification screen can do; the view model backs it, and QA frames stub it. */
interface EmailVerificationActions {
    suspend fun checkEmailVerification(completion: onCompletion<Boolean>)

    fun onEmailVerified()

    fun clearInitialVerificationEmailError()

    suspend fun sendVerificationEmail(completion: onCompletion<Unit>)

    fun backToSignIn()

    /**
     * Asks whether the address is verified now and, if it is, lets the user in. A failed check
     * counts as not verified.
     */
    suspend fun checkVerification(): Boolean {
        val outcome = CompletableDeferred<Boolean>()
        checkEmailVerification(object : onCompletion<Boolean> {
            override fun onSuccess(result: Boolean) {
                outcome.complete(result)
            }

            override fun onError(error: Exception) {
                // The deferred completes with false rather than exceptionally, so no error reaches
                // the screen and the user can check again.
                outcome.complete(false)
            }
        })
        val verified = outcome.await()
        if (verified) onEmailVerified()
        return verified
    }

    /** Sends the verification email again: null once it is sent, else why it was not. */
    suspend fun resendVerificationEmail(): VerificationEmailSendError? {
        val outcome = CompletableDeferred<VerificationEmailSendError?>()
        sendVerificationEmail(object : onCompletion<Unit> {
            override fun onSuccess(result: Unit) {
                outcome.complete(null)
            }

            override fun onError(error: Exception) {
                // For example, a message containing TOO_MANY_ATTEMPTS_TRY_LATER gives
                // RATE_LIMITED, and anything else gives OTHER.
                outcome.complete(VerificationEmailSendError.of(error))
            }
        })
        return outcome.await()
    }
}
