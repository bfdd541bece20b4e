/*
 * Every call returns at once with a fixed result, and checkWebSession always reports NotFound.
 */
package com.belnenia.kwysva.authentication

class WebSessionChecker {
    suspend fun checkWebSession(): WebSessionResult = WebSessionResult.NotFound
    suspend fun signOut() = Unit
    suspend fun rememberEmailSession(email: String, password: String) = Unit
}
