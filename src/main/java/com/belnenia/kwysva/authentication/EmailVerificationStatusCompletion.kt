/*
 * Adapts the account-info callback to a Boolean one. The first account in the response decides the
 * answer, and an empty list is reported as an error named USER_NOT_FOUND rather than as
 * unverified.
 */
package com.belnenia.kwysva.authentication

import firebase.AccountInfoResponse
import firebase.onCompletion

/** Reads whether the signed-in account's email is verified and hands that on to [completion]. */
class EmailVerificationStatusCompletion(
    private val completion: onCompletion<Boolean>,
) : onCompletion<AccountInfoResponse> {
    override fun onSuccess(result: AccountInfoResponse) {
        val account = result.users.firstOrNull()
        if (account == null) {
            completion.onError(Exception("USER_NOT_FOUND"))
        } else {
            completion.onSuccess(account.emailVerified)
        }
    }

    override fun onError(error: Exception) {
        completion.onError(error)
    }
}
