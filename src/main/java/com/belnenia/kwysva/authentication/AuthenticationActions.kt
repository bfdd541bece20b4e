/*
 * Declares the callback-style operations the sign-in form needs and wraps them in default methods
 * the UI calls directly. Email login and sign-up become suspend calls through a
 * CompletableDeferred. They are then logged to analytics and passed to the matching
 * onXAuthenticated hook. Google and Apple keep callbacks, but they share one completion that logs
 * the login, calls onAuthenticated and only then calls the UI's success lambda. Implementers
 * supply only the abstract members.
 */
package com.belnenia.kwysva.authentication

import authentication.AuthenticationException
import com.belnenia.kwysva.analytics.AnalyticsEvent
import firebase.onCompletion
import kotlinx.coroutines.CompletableDeferred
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

    /** [login] as the form calls it: returns once signed in; a failure is thrown as an [AuthenticationException]. */
    suspend fun signIn(email: String, password: String) {
        // If the login fails, await throws, so the analytics event and the hook below are skipped.
        val userProfile = awaitUserProfile { login(email, password, it) }
        logEvent(AnalyticsEvent.Login("email"))
        onLoginAuthenticated(userProfile)
    }

    /** [signUp] as the form calls it: returns once signed up; a failure is thrown as an [AuthenticationException]. */
    suspend fun signUp(name: String, email: String, password: String, confirmPassword: String) {
        val userProfile = awaitUserProfile { signUp(name, email, password, confirmPassword, it) }
        logEvent(AnalyticsEvent.SignUp("email"))
        onSignUpAuthenticated(userProfile)
    }

    /** [signInWithGoogle] as the form calls it: [onError] gets the failure's code, if it has one, and its message. */
    fun loginWithGoogle(googleSignInHelper: GoogleSignInHelper, onSuccess: () -> Unit, onError: (AuthErrorCode?, String?) -> Unit) =
        signInWithGoogle(googleSignInHelper, providerCompletion("google", onSuccess, onError))

    /** [signInWithApple] as the form calls it, as [loginWithGoogle]. */
    fun loginWithApple(appleSignInHelper: AppleSignInHelper, onSuccess: () -> Unit, onError: (AuthErrorCode?, String?) -> Unit) =
        signInWithApple(appleSignInHelper, providerCompletion("apple", onSuccess, onError))

    /**
     * The provider string becomes the login event's method. The analytics event and
     * onAuthenticated run before signedIn, so the UI's own success step always comes last.
     */
    private fun providerCompletion(provider: String, signedIn: () -> Unit, failed: (AuthErrorCode?, String?) -> Unit) =
        object : onCompletion<UserProfile> {
            override fun onSuccess(result: UserProfile) {
                logEvent(AnalyticsEvent.Login(provider))
                onAuthenticated(result)
                signedIn()
            }

            // The code is null for an unrecognised failure, so the raw message is passed along as
            // well.
            override fun onError(error: Exception) = failed(error.authErrorCode(), error.message)
        }

    /**
     * Bridges a callback API to a suspend call. start must call one of the callbacks, or await
     * never returns. A second call is ignored, because a CompletableDeferred completes only once,
     * and an exception thrown by start itself propagates unwrapped.
     */
    private suspend fun awaitUserProfile(start: suspend (onCompletion<UserProfile>) -> Unit): UserProfile {
        val userProfile = CompletableDeferred<UserProfile>()
        start(object : onCompletion<UserProfile> {
            override fun onSuccess(result: UserProfile) {
                userProfile.complete(result)
            }

            override fun onError(error: Exception) {
                // await rethrows this wrapper, so signIn and signUp report every callback failure
                // as an AuthenticationException.
                userProfile.completeExceptionally(AuthenticationException(error))
            }
        })
        return userProfile.await()
    }
}
