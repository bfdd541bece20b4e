/*
 * Inserts a User row for each new session. checkSessionCoroutine reads these rows back on the next
 * start and uses the last one.
 */
package com.belnenia.kwysva.authentication

import com.belnenia.kwysva.DatabaseQueries
import firebase.AuthResponse

/** Keeps a new Firebase session in the local database, where the next start resumes it. */
suspend fun storeUserDetailsCoroutine(query: DatabaseQueries, response: AuthResponse) {
    query.insertUser(response.localId, response.email, response.idToken, response.refreshToken)
}

/**
 * Keeps a session whose token came ready-made from the provider. It has no refresh token, so it
 * lasts as long as that ID token.
 */
suspend fun storeUserDetailsFromPopupCoroutine(query: DatabaseQueries, uid: String, firebaseIdToken: String, email: String) {
    // insertUser takes the email before the token, the reverse of this function's parameters.
    query.insertUser(uid, email, firebaseIdToken, null)
}
