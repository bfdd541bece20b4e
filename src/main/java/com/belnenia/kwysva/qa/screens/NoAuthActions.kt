/*
 * Supplies an AuthenticationActions implementation whose methods ignore their arguments, so the
 * authentication form can be built in QA fixtures without any sign-in, profile or analytics work.
 * OnboardingAuthScreenFixtures passes this object to both the sign-in and sign-up fixtures.
 */
package com.belnenia.kwysva.qa.screens

import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.authentication.AppleSignInHelper
import com.belnenia.kwysva.authentication.AuthenticationActions
import com.belnenia.kwysva.authentication.GoogleSignInHelper
import firebase.onCompletion
import unnamed.UserProfile

/** Action stubs for the sign-in/sign-up frames; every action does nothing. */
internal object NoAuthActions : AuthenticationActions {
    /**
     * Returns true for any input, including an empty string.
     */
    override fun validateEmail(email: String): Boolean = true
    /**
     * The completion is never invoked, so no result or error is ever delivered.
     */
    override suspend fun login(email: String, password: String, completion: onCompletion<UserProfile>) {}
    override suspend fun signUp(
        name: String,
        email: String,
        password: String,
        confirmPassword: String,
        completion: onCompletion<UserProfile>,
    ) {}

    /**
     * Both social sign-in methods ignore the helper and never invoke the completion.
     */
    override fun signInWithGoogle(googleSignInHelper: GoogleSignInHelper, completion: onCompletion<UserProfile>) {}
    override fun signInWithApple(appleSignInHelper: AppleSignInHelper, completion: onCompletion<UserProfile>) {}
    /**
     * The three authenticated callbacks receive a profile and drop it.
     */
    override fun onLoginAuthenticated(userProfile: UserProfile) {}
    override fun onSignUpAuthenticated(userProfile: UserProfile) {}
    override fun onAuthenticated(userProfile: UserProfile) {}
    override fun logEvent(event: AnalyticsEvent) {}
}
