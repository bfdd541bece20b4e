/*
 * Gives each sign-in and sign-up failure its own Exception subclass, so callers can branch on the
 * sealed type and still pass any case where an Exception is expected. Cases with fixed text build
 * their own message, and the others take it from the caller.
 */
package com.belnenia.kwysva.authentication

/**
 * Sign-in and sign-up failures, each with a message fit for logs.
 */
sealed class AuthError(message: String) : Exception(message) {
    class InvalidCredentials : AuthError("Invalid email or password.")
    class NetworkError(message: String = "Network error. Please check your connection.") : AuthError(message)
    class ServerError(message: String) : AuthError(message)
    class UserExists : AuthError("An account with this email already exists.")
    class WeakPassword : AuthError("The password is too weak.")
    class PasswordMismatch : AuthError("The passwords do not match.")
    class GoogleSignInFailed(message: String) : AuthError(message)
    class GoogleSignInCancelled : AuthError("Google sign-in was cancelled.")
    class AppleSignInFailed(message: String) : AuthError(message)
    class AppleSignInCancelled : AuthError("Apple sign-in was cancelled.")
    class Unknown(message: String) : AuthError(message)
}
