package firebase

import kotlinx.serialization.Serializable

/**
 * The session the Identity Toolkit returns for accounts:signUp, accounts:signInWithPassword and
 * accounts:signInWithIdp. Field names follow the REST JSON.
 */
@Serializable
data class AuthResponse(
    val localId: String,
    // Sign in with Apple may hide the address, so the response can come without one.
    val email: String = "",
    val idToken: String,
    val refreshToken: String,
)
