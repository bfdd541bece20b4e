/*
 * Adapts the authentication view model and an analytics service to the AuthenticationActions
 * interface so callers can depend on that interface. Each method passes its arguments, including
 * the completion callback, straight through to one target and adds no logic of its own.
 */
package com.belnenia.kwysva.authentication

import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.analytics.AnalyticsService
import firebase.onCompletion
import unnamed.UserProfile

/**
 * logEvent is the only member that uses analytics; every other override delegates to viewModel.
 * The suspend overrides return only when the view model's matching suspend call returns.
 */
class ViewModelAuthenticationActions(
    private val viewModel: AuthenticationViewModel,
    private val analytics: AnalyticsService
) : AuthenticationActions {

    override fun logEvent(event: AnalyticsEvent) {
        analytics.logEvent(event)
    }

    override fun validateEmail(email: String): Boolean =
        viewModel.validateEmail(email)

    override suspend fun login(
        email: String,
        password: String,
        completion: onCompletion<UserProfile>
    ) {
        viewModel.login(email, password, completion)
    }

    override suspend fun signUp(
        name: String,
        email: String,
        password: String,
        confirmPassword: String,
        completion: onCompletion<UserProfile>
    ) {
        viewModel.signUp(name, email, password, confirmPassword, completion)
    }

    override fun signInWithGoogle(
        googleSignInHelper: GoogleSignInHelper,
        completion: onCompletion<UserProfile>
    ) {
        viewModel.signInWithGoogle(googleSignInHelper, completion)
    }

    override fun signInWithApple(
        appleSignInHelper: AppleSignInHelper,
        completion: onCompletion<UserProfile>
    ) {
        viewModel.signInWithApple(appleSignInHelper, completion)
    }

    /**
     * The login and sign-up variants stay separate from onAuthenticated here, so each stays
     * distinct in the view model; this class does not merge them.
     */
    override fun onLoginAuthenticated(userProfile: UserProfile) {
        viewModel.onLoginAuthenticated(userProfile)
    }

    override fun onSignUpAuthenticated(userProfile: UserProfile) {
        viewModel.onSignUpAuthenticated(userProfile)
    }

    override fun onAuthenticated(userProfile: UserProfile) {
        viewModel.onAuthenticated(userProfile)
    }
}
