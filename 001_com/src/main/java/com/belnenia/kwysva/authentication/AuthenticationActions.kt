package com.belnenia.kwysva.authentication

import com.belnenia.kwysva.analytics.AnalyticsEvent
import firebase.onCompletion
import unnamed.UserProfile

/** What the sign-in and sign-up form can do; the view model backs it, and QA frames stub it. */
interface AuthenticationActions {
    fun validateEmail(email: String): Boolean

    suspend fun login(email: String, password: String, completion: onCompletion<UserProfile>)

    suspend fun signUp(
        name: String,
        email: String,
        password: String,
        confirmPassword: String,
        completion: onCompletion<UserProfile>,
    )

    fun signInWithGoogle(googleSignInHelper: GoogleSignInHelper, completion: onCompletion<UserProfile>)

    fun signInWithApple(appleSignInHelper: AppleSignInHelper, completion: onCompletion<UserProfile>)

    fun onLoginAuthenticated(userProfile: UserProfile)

    fun onSignUpAuthenticated(userProfile: UserProfile)

    fun onAuthenticated(userProfile: UserProfile)

    fun logEvent(event: AnalyticsEvent)
}
