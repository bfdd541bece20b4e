package com.belnenia.kwysva.authentication

/**
 * A finished Google sign-in. idToken is Google's ID token, to be exchanged for a Firebase session,
 * unless isFirebaseToken says it already is a Firebase ID token.
 */
data class GoogleSignInResult(
    val idToken: String,
    val userId: String,
    val email: String,
    val displayName: String? = null,
    val photoUrl: String? = null,
    val isFirebaseToken: Boolean = false,
)
