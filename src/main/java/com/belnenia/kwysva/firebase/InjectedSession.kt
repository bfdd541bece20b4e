package com.belnenia.kwysva.firebase

/**
 * A precomputed, in-memory Firebase session.
 *
 * Carries the Firebase `uid`, a human `name` for the profile, the `email`, and the
 * ID `token`. Supplied through [SessionInjection.provider].
 */
data class InjectedSession(
    val uid: String,
    val name: String,
    val email: String,
    val token: String,
)
