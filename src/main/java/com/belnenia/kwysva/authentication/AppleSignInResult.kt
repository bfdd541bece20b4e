package com.belnenia.kwysva.authentication

/**
 * Holds what a finished Apple sign-in returns; isFirebaseToken defaults to false.
 */
data class AppleSignInResult(
    val idToken: String,
    val rawNonce: String,
    val email: String?,
    val displayName: String?,
    val userId: String,
    val isFirebaseToken: Boolean = false
)
