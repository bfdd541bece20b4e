/*
 * Lists the three outcomes a session lookup can report: a session with its token and optional
 * photo, no session, or a failure carrying its exception.
 */
package com.belnenia.kwysva.authentication

/** The outcome of looking for a session the browser kept (web builds only). */
sealed class WebSessionResult {
    data class Found(
        val uid: String,
        val email: String,
        val idToken: String,
        val photoUrl: String?,
    ) : WebSessionResult()

    data object NotFound : WebSessionResult()

    data class Error(val exception: Exception) : WebSessionResult()
}
