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
