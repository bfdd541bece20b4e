package com.belnenia.kwysva.authentication

import unnamed.UserProfile

/**
 * What the sign-in screens show. Loading lasts until the stored session has been checked; a null
 * [isEmailVerified] means "not known", which does not hold the user back.
 */
data class AuthenticationState(
    val isLoading: Boolean = true,
    val userProfile: UserProfile? = null,
    val userPhotoUrl: String? = null,
    val isEmailVerified: Boolean? = null,
    // Why the verification email sent right after sign-up failed, if it did.
    val verificationEmailError: VerificationEmailSendError? = null,
)
