/*
 * Maps a sign-in failure to one of a few known codes, so a dialog picks its title from a closed
 * set.
 */
package com.belnenia.kwysva.authentication

/**
 * Provider sign-in failure codes that get their own dialog title.
 */
sealed interface AuthErrorCode {
    data object UserNotFound : AuthErrorCode
    data object WrongPassword : AuthErrorCode
    data object InvalidEmail : AuthErrorCode
    data object UserDisabled : AuthErrorCode
    data object TooManyRequests : AuthErrorCode
    data object NetworkError : AuthErrorCode
}

/** The code of a sign-in failure: a network failure, or the Firebase error its message names; null for any other. */
internal fun Exception.authErrorCode(): AuthErrorCode? {
    // A null message becomes empty, which matches none of the strings below, so the result is
    // null.
    val text = message.orEmpty()
    return when {
        // The type is tested first, so a NetworkError whose message names a Firebase code still
        // counts as a network failure.
        this is AuthError.NetworkError -> AuthErrorCode.NetworkError
        "EMAIL_NOT_FOUND" in text -> AuthErrorCode.UserNotFound
        "INVALID_PASSWORD" in text -> AuthErrorCode.WrongPassword
        "INVALID_EMAIL" in text -> AuthErrorCode.InvalidEmail
        "USER_DISABLED" in text -> AuthErrorCode.UserDisabled
        "TOO_MANY_ATTEMPTS_TRY_LATER" in text -> AuthErrorCode.TooManyRequests
        else -> null
    }
}
