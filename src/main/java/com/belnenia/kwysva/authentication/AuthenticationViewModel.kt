/*
 * Manages authentication for the UI and publishes the outcome as an AuthenticationState flow: on
 * construction it restores an existing session, then serves email sign-up and login, Google and
 * Apple sign-in, email verification and logout. A non-null SqlDriver selects SQLDelight storage
 * for tokens and session checks; without one, sessions are remembered and restored through
 * WebSessionChecker. Every sign-in path follows the same order: store the returned tokens, set
 * firebase.currentUser, then create or update the user record through a UserService in
 * viewModelScope, and report to the caller's onCompletion. Failures are mapped to AuthError by
 * parseFirebaseError, and reportAuthError sends only unmapped ones to the crash reporter as
 * exceptions. Almost every coroutine is launched with coroutineExceptionHandler, so an uncaught
 * throwable clears the loading flag.
 */
package com.belnenia.kwysva.authentication

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.cash.sqldelight.db.SqlDriver

import co.touchlab.kermit.Logger

import com.belnenia.kwysva.Database
import com.belnenia.kwysva.DatabaseQueries
import com.belnenia.kwysva.crash.CrashReportingManager
import com.belnenia.kwysva.firebase.Firebase
import com.belnenia.kwysva.firebase.FirebaseAuth
import com.belnenia.kwysva.firebase.FirebaseUser
import com.belnenia.kwysva.firebase.InjectedSession
import com.belnenia.kwysva.firebase.SessionInjection
import com.belnenia.kwysva.firebase.TokenManager
import com.belnenia.kwysva.firebase.currentUser
import com.belnenia.kwysva.firebase.sessionFromInjection
import com.belnenia.kwysva.notifications.NotificationManager
import com.belnenia.kwysva.notifications.PushTapEventBus

import firebase.AuthResponse
import firebase.onCompletion

import io.ktor.client.plugins.HttpRequestTimeoutException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import unnamed.UserProfile

/**
 * A null sqlDriver switches the class to its web paths: session restore goes through
 * checkWebSession, credentials are remembered by rememberWebEmailSession, and the local token
 * writes in storeUserDetails and storeUserDetailsFromPopup return without doing anything.
 */
class AuthenticationViewModel(
    var firebase: Firebase = Firebase(),
    var sqlDriver: SqlDriver?,
): ViewModel() {

    /**
     * Receives a breadcrumb for every error passed to reportAuthError, but receives exceptions
     * only for errors that do not map to a known AuthError.
     */
    private val crashReportingManager: CrashReportingManager = CrashReportingManager()

    // Login state
    internal val _uiState: MutableStateFlow<AuthenticationState> = MutableStateFlow(AuthenticationState())

    /**
     * Assigned once in init, and only when a driver was supplied. Throughout the class, null means
     * there is no local storage.
     */
    internal var databaseQuery: DatabaseQueries? = null

    /**
     * This getter re-reads sqlDriver on every access, but databaseQuery is built only once in
     * init. Reassigning sqlDriver later therefore changes driver without changing the queries in
     * use.
     */
    internal val driver get() = sqlDriver

    /**
     * Starts from a default AuthenticationState. It changes only through updates to _uiState,
     * which is the only writer.
     */
    val uiState: StateFlow<AuthenticationState> = _uiState.asStateFlow()

    /**
     * Assigned in init after TokenManager has been initialized, which is the order the constructor
     * guarantees.
     */
    private val firebaseAuth: FirebaseAuth

    /**
     * Passed to every launch in this class. A throwable that escapes one of those coroutines is
     * logged and turns off isLoading, so the UI does not stay stuck on a spinner; every other
     * field of the state is left unchanged.
     */
    val coroutineExceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Logger.e("AuthenticationViewModel", throwable) { "Unhandled coroutine exception" }
        _uiState.update { it.copy(isLoading = false) }
    }


    /**
     * The order matters here: the queries must exist before TokenManager.initialize is called,
     * because it receives databaseQuery, which is still null when no driver was given.
     */
    init {
        sqlDriver?.let {
            databaseQuery = Database(it).databaseQueries
        }
        // Initialize TokenManager with SQLDelight queries
        TokenManager.initialize(databaseQuery)

        firebaseAuth = FirebaseAuth()

        // When a session provider is registered and returns a session, that session is used
        // directly and no stored-session check runs.
        val injected = SessionInjection.provider?.invoke()
        if (injected != null) {
            useInjectedSession(injected)
        } else {
            // On success, the restored user is set as current before the verification check. That
            // check reads the current user's idToken and reports "No current user" when none is
            // available.
            checkSession(
                object : onCompletion<Pair<FirebaseUser, UserProfile>> {
                    override fun onSuccess(currentUser: Pair<FirebaseUser, UserProfile>) {
                        firebase.currentUser = currentUser.first
                        // The check is launched because checkEmailVerification is a suspend
                        // function and this callback is not.
                        viewModelScope.launch(coroutineExceptionHandler) {
                            checkEmailVerification(
                                object : onCompletion<Boolean> {
                                    override fun onSuccess(isVerified: Boolean) {
                                        _uiState.update {
                                            // A photo URL already in the state wins over the
                                            // profile's own picture. For example, a URL set by
                                            // checkWebSession before the profile read survives
                                            // here.
                                            it.copy(
                                                isLoading = false,
                                                userProfile = currentUser.second,
                                                userPhotoUrl = it.userPhotoUrl ?: currentUser.second.profilePictureUrl,
                                                isEmailVerified = isVerified,
                                            )
                                        }
                                    }

                                    // When the verification lookup fails, the restored profile is
                                    // still shown and isEmailVerified is set to true rather than
                                    // left at its earlier value.
                                    override fun onError(error: Exception) {
                                        _uiState.update {
                                            it.copy(
                                                isLoading = false,
                                                userProfile = currentUser.second,
                                                userPhotoUrl = it.userPhotoUrl ?: currentUser.second.profilePictureUrl,
                                                isEmailVerified = true
                                            )
                                        }
                                    }
                                }
                            )
                        }
                    }
                    // No session, or a failed lookup, leaves the state signed out: loading ends
                    // and userProfile is null.
                    override fun onError(error: Exception) {
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                userProfile = null
                            )
                        }
                    }
                })
        }
    }

    /**
     * Skips every network and storage check. The injected user becomes current and the email
     * counts as verified, while userPhotoUrl is left untouched.
     */
    private fun useInjectedSession(injected: InjectedSession) {
        val (firebaseUser, userProfile) = sessionFromInjection(injected)
        firebase.currentUser = firebaseUser
        _uiState.update { it.copy(isLoading = false, userProfile = userProfile, isEmailVerified = true) }
    }

    fun validateEmail(email: String): Boolean {
        if (email == "") return false
        val emailRegex = "^[a-zA-Z0-9+_.-]+@[a-zA-Z0-9.-]+$".toRegex()
        return emailRegex.matches(email)
    }

    /**
     * Parse Firebase error messages into structured AuthError types.
     * Firebase REST API returns error codes like:
     * - EMAIL_EXISTS
     * - INVALID_LOGIN_CREDENTIALS
     * - WEAK_PASSWORD
     * - etc.
     */
    private fun parseFirebaseError(exception: Exception): AuthError {
        // Check for HTTP timeout first
        if (exception is HttpRequestTimeoutException) {
            // A Ktor request timeout gets its own message, because this type is checked before
            // anything else.
            return AuthError.NetworkError("Request timed out. Please check your connection.")
        }

        // simpleName can be null, for example for an anonymous class. The empty fallback then
        // matches none of the name checks, and the message checks decide.
        val exceptionType = exception::class.simpleName ?: ""

        // Check for network-related exceptions
        if (exceptionType.contains("UnknownHost") ||
            exceptionType.contains("ConnectException") ||
            exceptionType.contains("SocketTimeout") ||
            exceptionType == "IOException") {
            // The match uses the class's simple name. Names containing UnknownHost,
            // ConnectException or SocketTimeout match anywhere, but only a plain IOException
            // matches exactly, so other IOException subclasses fall through to the message checks.
            return AuthError.NetworkError()
        }

        // The message checks are case-sensitive substring tests, and the first match wins. For
        // example, a message "INVALID_PASSWORD : bad" becomes InvalidCredentials, and a message
        // matching nothing becomes Unknown carrying the raw text.
        val errorMessage = exception.message ?: "Unknown error"

        return when {
            // The four credential codes all map to the same InvalidCredentials, so the caller
            // cannot tell a wrong password from an unknown email.
            errorMessage.contains("INVALID_LOGIN_CREDENTIALS") ->
                AuthError.InvalidCredentials()

            errorMessage.contains("INVALID_PASSWORD") ->
                AuthError.InvalidCredentials()

            errorMessage.contains("EMAIL_NOT_FOUND") ->
                AuthError.InvalidCredentials()

            errorMessage.contains("MISSING_PASSWORD") ->
                AuthError.InvalidCredentials()

            errorMessage.contains("USER_DISABLED") ->
                AuthError.ServerError("This account has been disabled.")
            errorMessage.contains("NETWORK_ERROR") ->
                AuthError.NetworkError()
            // This is the only check that ignores case, so it matches platform resolver text in
            // any capitalization.
            errorMessage.contains("Unable to resolve host", ignoreCase = true) ->
                AuthError.NetworkError()
            errorMessage.contains("EMAIL_EXISTS") ->
                AuthError.UserExists()
            errorMessage.contains("WEAK_PASSWORD") ->
                AuthError.WeakPassword()
            errorMessage.contains("TOO_MANY_ATTEMPTS_TRY_LATER") ->
                AuthError.ServerError("Too many attempts. Please try again later.")
            else ->
                AuthError.Unknown(errorMessage)
        }
    }

    /**
     * Sends an authentication-related error to the crash reporter.
     *
     * The breadcrumb is always logged. Errors that map to a known [AuthError] are logged
     * as breadcrumbs only; errors that do not map to one, or map to [AuthError.Unknown],
     * are also forwarded via [CrashReportingManager.logException].
     */
    private fun reportAuthError(exception: Throwable, breadcrumb: String, authError: AuthError? = null) {
        // The breadcrumb is logged first and unconditionally.
        crashReportingManager.log(breadcrumb)
        // A supplied authError is used as is. Without one, an Exception is parsed here, while a
        // Throwable that is not an Exception leaves resolved null.
        val resolved = authError ?: (exception as? Exception)?.let { parseFirebaseError(it) }
        // For example, a NetworkError stays a breadcrumb only. An Unknown from an unrecognized
        // code, or an unparsed non-Exception Throwable, is also sent through logException.
        if (resolved == null || resolved is AuthError.Unknown) {
            crashReportingManager.logException(exception)
        }
    }

    suspend fun signUp(
        name: String,
        email: String,
        password: String,
        confirmPassword: String,
        completion: onCompletion<UserProfile>
    ) {
        // Every failure, whether from validation, Firebase or a thrown exception, is delivered
        // through completion, and this function returns normally.
        try {
            // Input validation
            if (name.isBlank()) {
                // The validations run in order and stop at the first failure. A five-character
                // password with a mismatched confirmation therefore reports WeakPassword, not
                // PasswordMismatch.
                completion.onError(AuthError.Unknown("Name cannot be empty"))
                return
            }
            if (!validateEmail(email)) {
                completion.onError(AuthError.Unknown("Invalid email format"))
                return
            }
            // Six characters is the minimum. A six-character password passes this check.
            if (password.length < 6) {
                completion.onError(AuthError.WeakPassword())
                return
            }
            if (password != confirmPassword) {
                completion.onError(AuthError.PasswordMismatch())
                return
            }

            // Call Firebase Auth
            firebaseAuth.signUpWithEmailAndPassword(email, password, object : onCompletion<AuthResponse> {
                // Runs in order: tokens are stored locally when a database exists, and credentials
                // are remembered for the web only when it does not. Then the user record is
                // created, with completion handed on so it is called once that record is written.
                override fun onSuccess(result: AuthResponse) {
                    storeUserDetails(result)
                    rememberWebEmailSession(email, password)
                    createUserInDatabase(result.localId, name, result.email, result.refreshToken, completion, result.idToken)
                }

                override fun onError(error: Exception) {
                    // Only the first three characters of the email go into the breadcrumb. For
                    // example, a ten-character address is logged as those three characters
                    // followed by three asterisks.
                    reportAuthError(error, "Sign-up failed for email: ${email.take(3)}***")
                    val authError = parseFirebaseError(error)
                    completion.onError(authError)
                }
            })
        } catch (e: Exception) {
            // This catches exceptions thrown synchronously by validation or by the sign-up call
            // itself, not errors delivered later to the callback. The parsed error is passed to
            // reportAuthError so the exception is not parsed a second time.
            Logger.e("SignUp", e) { "Unexpected error during sign up" }
            val authError = parseFirebaseError(e)
            reportAuthError(e, "Sign-up threw for email: ${email.take(3)}***", authError)
            completion.onError(authError)
        }
    }

    /**
     * Unlike signUp, login has no length rule. Only an empty or whitespace-only password is
     * rejected before the network call.
     */
    suspend fun login(
        email: String,
        password: String,
        completion: onCompletion<UserProfile>
    ) {
        try {
            // Input validation
            if (!validateEmail(email)) {
                completion.onError(AuthError.Unknown("Invalid email format"))
                return
            }
            if (password.isBlank()) {
                completion.onError(AuthError.Unknown("Password cannot be empty"))
                return
            }

            // Call Firebase Auth
            firebaseAuth.login(email, password, object: onCompletion<AuthResponse> {
                override fun onSuccess(loginResponse: AuthResponse) {
                    storeUserDetails(loginResponse)
                    rememberWebEmailSession(email, password)
                    // Login updates the existing record rather than creating one, so no name is
                    // sent.
                    updateUserInDatabase(
                        loginResponse.localId,
                        loginResponse.email,
                        loginResponse.refreshToken,
                        completion,
                        loginResponse.idToken
                    )
                }

                override fun onError(error: Exception) {
                    reportAuthError(error, "Login failed for email: ${email.take(3)}***")
                    val authError = parseFirebaseError(error)
                    completion.onError(authError)
                }
            })
        } catch (e: Exception) {
            Logger.e("Login", e) { "Unexpected error during login" }
            val authError = parseFirebaseError(e)
            reportAuthError(e, "Login threw for email: ${email.take(3)}***", authError)
            completion.onError(authError)
        }
    }

    /**
     * Returns at once when local storage exists. Otherwise it launches the save, so the auth
     * callback that calls it is not held up.
     */
    private fun rememberWebEmailSession(email: String, password: String) {
        if (databaseQuery != null) return
        viewModelScope.launch(coroutineExceptionHandler) {
            WebSessionChecker().rememberEmailSession(email, password)
        }
    }

    /**
     * Takes one of two paths. A token that is already a Firebase ID token is finalized directly;
     * any other token is first exchanged through signInWithIdToken.
     */
    fun processGoogleSignInResult(
        result: GoogleSignInResult,
        completion: onCompletion<UserProfile>
    ) {
        viewModelScope.launch(coroutineExceptionHandler) {
            try {
                // The token is already a Firebase Auth ID token; no exchange is needed.
                if (result.isFirebaseToken) {
                    finalizeFirebaseSession(
                        uid = result.userId,
                        email = result.email,
                        displayName = result.displayName,
                        firebaseIdToken = result.idToken,
                        photoUrl = result.photoUrl,
                        completion = completion,
                    )
                    // Returning here stops the exchange below from running for a token that needs
                    // none.
                    return@launch
                }

                // Otherwise exchange the provider token for a Firebase ID token.
                firebaseAuth.signInWithIdToken(result.idToken, object : onCompletion<AuthResponse> {
                    override fun onSuccess(authResponse: AuthResponse) {
                        // A new coroutine is launched because the callback is not suspending and
                        // the outer try does not cover code that runs later.
                        viewModelScope.launch(coroutineExceptionHandler) {
                            try {
                                // When no display name is given, the part of the email before '@'
                                // is used. For example, "sam@host" gives the name "sam".
                                val name = result.displayName ?: result.email.substringBefore('@')
                                storeUserDetails(authResponse)
                                // The provider photo is placed in the state before the record is
                                // written, so the avatar can show before the profile exists.
                                _uiState.update { it.copy(userPhotoUrl = result.photoUrl) }
                                createUserInDatabase(
                                    authResponse.localId,
                                    name,
                                    result.email,
                                    authResponse.refreshToken,
                                    completion,
                                    authResponse.idToken,
                                    result.photoUrl
                                )
                            } catch (e: Exception) {
                                Logger.e("GoogleSignIn", e) { "Failed to create user profile" }
                                completion.onError(AuthError.Unknown("Failed to complete sign-in: ${e.message}"))
                            }
                        }
                    }

                    override fun onError(error: Exception) {
                        Logger.e("GoogleSignIn", error) { "Firebase token exchange failed" }
                        val authError = parseFirebaseError(error)
                        reportAuthError(error, "Google Sign-In Firebase token exchange failed", authError)

                        // Network errors pass through unchanged. Any other exchange failure
                        // becomes GoogleSignInFailed and carries the raw exception message.
                        val finalError = when (authError) {
                            is AuthError.NetworkError -> authError
                            else -> AuthError.GoogleSignInFailed("Firebase authentication failed: ${error.message}")
                        }
                        completion.onError(finalError)
                    }
                })
            } catch (e: Exception) {
                Logger.e("GoogleSignIn", e) { "Unexpected error processing sign-in result" }
                val authError = parseFirebaseError(e)
                reportAuthError(e, "Google Sign-In processing threw: ${e.message}", authError)

                // Same rule for exceptions thrown outside the callback, except the wrapper here is
                // Unknown instead of GoogleSignInFailed.
                val finalError = when (authError) {
                    is AuthError.NetworkError -> authError
                    else -> AuthError.Unknown("An unexpected error occurred: ${e.message}")
                }
                completion.onError(finalError)
            }
        }
    }

    /**
     * Launches the helper's flow in viewModelScope, so a caller that is not suspending can start
     * Google sign-in.
     */
    fun signInWithGoogle(googleSignInHelper: GoogleSignInHelper, completion: onCompletion<UserProfile>) {
        viewModelScope.launch(coroutineExceptionHandler) {
            signInWithGoogleCoroutine(googleSignInHelper, completion)
        }
    }

    fun signInWithApple(appleSignInHelper: AppleSignInHelper, completion: onCompletion<UserProfile>) {
        viewModelScope.launch(coroutineExceptionHandler) {
            val result = try {
                // A failure in the platform sign-in step is handled here and ends the coroutine,
                // so no token exchange is attempted.
                appleSignInHelper.signIn()
            } catch (e: Exception) {
                Logger.e("AppleSignIn", e) { "Sign in with Apple failed" }

                // The error is classified by testing the message for substrings, without regard to
                // case, and "cancel" is tested first. A message such as "Network request
                // cancelled" therefore becomes AppleSignInCancelled, not NetworkError.
                val authError = when {
                    e.message?.contains("cancel", ignoreCase = true) == true -> {
                        AuthError.AppleSignInCancelled()
                    }
                    e.message?.contains("network", ignoreCase = true) == true -> {
                        AuthError.NetworkError()
                    }
                    else -> {
                        AuthError.AppleSignInFailed(e.message ?: "Unknown error")
                    }
                }

                reportAuthError(e, "Apple Sign-In helper failed: ${authError.message}", authError)
                completion.onError(authError)
                return@launch
            }

            // The token is already a Firebase Auth ID token; no exchange is needed.
            if (result.isFirebaseToken) {
                // A missing email is passed as an empty string. With no display name either,
                // finalizeFirebaseSession then names the user "User". No photo is passed because
                // none is read from the Apple result.
                finalizeFirebaseSession(
                    uid = result.userId,
                    email = result.email ?: "",
                    displayName = result.displayName,
                    firebaseIdToken = result.idToken,
                    photoUrl = null,
                    completion = completion,
                )
                return@launch
            }

            try {
                // Exchange the Apple credential for a Firebase Auth token
                firebaseAuth.signInWithAppleIdToken(
                    identityToken = result.idToken,
                    rawNonce = result.rawNonce,
                    completion =
                        object : onCompletion<AuthResponse> {
                            override fun onSuccess(authResponse: AuthResponse) {
                                viewModelScope.launch(coroutineExceptionHandler) {
                                    try {
                                        // The display name falls back in order: the provider name,
                                        // then the email's local part ("kim@host" gives "kim"),
                                        // then the fixed "User".
                                        val displayName = result.displayName
                                            ?: result.email?.substringBefore('@')
                                            ?: "User"

                                        storeUserDetails(authResponse)

                                        createUserInDatabase(
                                            authResponse.localId,
                                            displayName,
                                            result.email ?: authResponse.email,
                                            authResponse.refreshToken,
                                            completion,
                                            authResponse.idToken
                                        )
                                    } catch (e: Exception) {
                                        Logger.e("AppleSignIn", e) {
                                            "Failed to create user profile after successful auth"
                                        }
                                        completion.onError(
                                            AuthError.Unknown("Failed to complete sign-in: ${e.message}")
                                        )
                                    }
                                }
                            }

                            override fun onError(error: Exception) {
                                Logger.e("AppleSignIn", error) {
                                    "Firebase token exchange failed for Apple Sign-In"
                                }
                                val authError = parseFirebaseError(error)
                                reportAuthError(
                                    error,
                                    "Apple Sign-In Firebase token exchange failed",
                                    authError
                                )

                                // Non-network failures reach the caller as a generic message. The
                                // original error is still reported to the crash reporter above.
                                val finalError =
                                    if (authError is AuthError.NetworkError) {
                                        authError
                                    } else {
                                        AuthError.Unknown(
                                            "An unexpected error occurred during Apple Sign-In"
                                        )
                                    }
                                completion.onError(finalError)
                            }
                        }
                )
            } catch (e: Exception) {
                Logger.e("AppleSignIn", e) { "Unexpected error during Apple Sign-In" }
                val authError = parseFirebaseError(e)
                reportAuthError(e, "Apple Sign-In threw: ${e.message}", authError)

                val finalError =
                    if (authError is AuthError.NetworkError) {
                        authError
                    } else {
                        AuthError.Unknown("An unexpected error occurred during Apple Sign-In")
                    }
                completion.onError(finalError)
            }
        }
    }

    /**
     * Completes a sign-in whose token is already a Firebase Auth ID token: stores the session
     * and creates the user record without a token exchange.
     */
    private fun finalizeFirebaseSession(
        uid: String,
        email: String,
        displayName: String?,
        firebaseIdToken: String,
        photoUrl: String?,
        completion: onCompletion<UserProfile>,
    ) {
        // The name comes from the display name if present, otherwise from the part before '@'. A
        // blank result becomes "User": "kai@host" gives "kai", while "@host" gives "User".
        val name = displayName ?: email.substringBefore('@').ifBlank { "User" }
        // Without local storage this call returns without storing anything, but the session still
        // proceeds to the record creation below.
        storeUserDetailsFromPopup(firebaseIdToken, email, uid)
        // Set the avatar from the provider photo right away.
        _uiState.update { it.copy(userPhotoUrl = photoUrl) }
        createUserInDatabase(uid, name, email, firebaseIdToken, completion, firebaseIdToken, photoUrl)
    }

    private fun createUserInDatabase(
        uid: String,
        name: String,
        email: String,
        refreshToken: String,
        completion: onCompletion<UserProfile>,
        firebaseIdToken: String,
        profilePictureUrl: String? = null
    ) {
        // The current user is set synchronously, before the launch, so code that runs right after
        // this call already sees the new identity.
        val firebaseUser = FirebaseUser(email, firebaseIdToken, uid)
        firebase.currentUser = firebaseUser
        val userService = UserService(firebaseUser = firebaseUser)

        // UserService is bound to this user, and the launched coroutine is responsible for calling
        // completion.
        viewModelScope.launch(coroutineExceptionHandler) {
            createUserInDatabaseCoroutine(
                userService = userService,
                uid = uid,
                name = name,
                email = email,
                profilePictureUrl = profilePictureUrl,
                completion = completion
            )
        }
    }

    private fun updateUserInDatabase(
        uid: String,
        email: String,
        refreshToken: String,
        completion: onCompletion<UserProfile>,
        firebaseIdToken: String
    ) {
        // Mirrors createUserInDatabase: the current user is set first, then the update is launched
        // with a reference to this view model.
        val firebaseUser = FirebaseUser(email, firebaseIdToken, uid)
        firebase.currentUser = firebaseUser
        val userService = UserService(firebaseUser = firebaseUser)

        viewModelScope.launch(coroutineExceptionHandler) {
            updateUserInDatabaseCoroutine(
                userService = userService,
                uid = uid,
                completion = completion,
                viewModel = this@AuthenticationViewModel
            )
        }
    }

    /**
     * Skipped when no database exists. Otherwise the write is launched, so plain callbacks such as
     * the auth responses can call it.
     */
    internal fun storeUserDetails(response: AuthResponse) {
        val query = databaseQuery ?: return
        viewModelScope.launch(coroutineExceptionHandler) {
            storeUserDetailsCoroutine(query, response)
        }
    }

    /**
     * Stores only the ID token, email and uid, because this path has no AuthResponse. It likewise
     * does nothing without a database.
     */
    private fun storeUserDetailsFromPopup(firebaseIdToken: String, email: String, uid: String) {
        val query = databaseQuery ?: return
        viewModelScope.launch(coroutineExceptionHandler) {
            storeUserDetailsFromPopupCoroutine(query, uid, firebaseIdToken, email)
        }
    }



    private fun checkSession(onCompletion: onCompletion<Pair<FirebaseUser, UserProfile>>) {
        val query = databaseQuery
        // A missing driver is the only condition that selects the web session path.
        if (query == null) {
            // No SQLDelight driver available — fall back to the web session
            checkWebSession(onCompletion)
            return
        }

        // The view model itself is passed so the coroutine can update this state while it checks
        // the stored session.
        viewModelScope.launch(coroutineExceptionHandler) {
            checkSessionCoroutine(query, onCompletion, this@AuthenticationViewModel)

        }
    }

    /**
     * Checks for a persisted web session. If one is found, builds a FirebaseUser from the
     * stored data and reads the user's profile via readFromDatabase(uid).
     */
    private fun checkWebSession(onCompletion: onCompletion<Pair<FirebaseUser, UserProfile>>) {
        // Each result maps to exactly one completion call, so init's success or error handler
        // always runs once.
        viewModelScope.launch(coroutineExceptionHandler) {
            val result = WebSessionChecker().checkWebSession()
            when (result) {
                is WebSessionResult.Found -> {
                    Logger.d("CheckWebSession") { "Found persisted session for user: ${result.uid}" }
                    val firebaseUser = FirebaseUser(result.email, result.idToken, result.uid)
                    firebase.currentUser = firebaseUser
                    // The stored photo is set before the profile read, and init keeps it because
                    // it only falls back to the profile picture when userPhotoUrl is null.
                    _uiState.update { it.copy(userPhotoUrl = result.photoUrl) }
                    val userService = UserService(firebaseUser = firebaseUser)
                    // The profile is fetched with a UserService bound to the restored user, and
                    // read errors go straight to the caller.
                    userService.readFromDatabase(result.uid, object : onCompletion<com.belnenia.kwysva.firebase.readDatabaseResponse> {
                        override fun onSuccess(data: com.belnenia.kwysva.firebase.readDatabaseResponse) {
                            val profile = data.toUserProfile()
                            onCompletion.onSuccess(Pair(firebaseUser, profile))
                        }
                        override fun onError(error: Exception) {
                            onCompletion.onError(error)
                        }
                    })
                }
                is WebSessionResult.NotFound -> {
                    Logger.d("CheckWebSession") { "No persisted session found" }
                    // Having no stored session is reported as an error, which init handles by
                    // leaving the state signed out.
                    onCompletion.onError(Exception("No persisted session"))
                }
                is WebSessionResult.Error -> {
                    Logger.e("CheckWebSession", result.exception) { "Error checking web session" }
                    onCompletion.onError(result.exception)
                }
            }
        }
    }

    /**
     * Marks the email as verified without asking the server.
     */
    fun onAuthenticated(userProfile: UserProfile) {
        _uiState.update {
            it.copy(isLoading = false, userProfile = userProfile, isEmailVerified = true)
        }
    }

    /**
     * Sets verification to false and clears any earlier send error before the email goes out.
     * SignUpVerificationCompletion then receives the outcome of the send.
     */
    fun onSignUpAuthenticated(userProfile: UserProfile) {
        _uiState.update {
            it.copy(isLoading = false, userProfile = userProfile, isEmailVerified = false, verificationEmailError = null)
        }
        viewModelScope.launch(coroutineExceptionHandler) {
            sendVerificationEmail(
                SignUpVerificationCompletion(this@AuthenticationViewModel)
            )
        }
    }

    /**
     * Clears [AuthenticationState.verificationEmailError] without changing the rest of the state.
     */
    fun clearInitialVerificationEmailError() {
        _uiState.update { it.copy(verificationEmailError = null) }
    }

    /**
     * isEmailVerified keeps its previous value until the launched check reports back through
     * LoginVerificationCompletion.
     */
    fun onLoginAuthenticated(userProfile: UserProfile) {
        _uiState.update {
            it.copy(isLoading = false, userProfile = userProfile)
        }
        viewModelScope.launch(coroutineExceptionHandler) {
            checkEmailVerification(
                LoginVerificationCompletion(this@AuthenticationViewModel)
            )
        }
    }

    /**
     * Changes only the verification flag. The profile and loading state stay as they are.
     */
    fun onEmailVerified() {
        _uiState.update {
            it.copy(isEmailVerified = true)
        }
    }

    suspend fun sendVerificationEmail(onCompletion: onCompletion<Unit>) {
        // Without a current user or ID token, the caller gets "No current user" and no request is
        // sent.
        val idToken = Firebase.currentUser?.idToken
        if (idToken == null) {
            onCompletion.onError(Exception("No current user"))
            return
        }
        firebaseAuth.sendEmailVerification(idToken, SendVerificationEmailCompletion(onCompletion))
    }

    suspend fun checkEmailVerification(onCompletion: onCompletion<Boolean>) {
        // The same guard applies here. When a token exists, the account lookup's answer reaches
        // onCompletion as a Boolean through EmailVerificationStatusCompletion.
        val idToken = Firebase.currentUser?.idToken
        if (idToken == null) {
            onCompletion.onError(Exception("No current user"))
            return
        }
        firebaseAuth.getAccountInfo(idToken, EmailVerificationStatusCompletion(onCompletion))
    }

    fun logout(notificationManager: NotificationManager? = null) {
        // Pending push-tap events are cleared synchronously, before the launched logout work runs.
        PushTapEventBus.clear()
        viewModelScope.launch(coroutineExceptionHandler) {
            logoutCoroutine(notificationManager, this@AuthenticationViewModel)
        }
    }


}
