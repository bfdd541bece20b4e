package com.belnenia.kwysva

/** A row of the User table: the stored sign-in session. */
data class User(
    val id: Long,
    val localId: String?,
    val email: String,
    val idToken: String?,
    val refreshToken: String?,
)
