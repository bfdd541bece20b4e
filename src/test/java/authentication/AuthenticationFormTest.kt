/*
 * Drives authenticationFormSubmit, signInWithGoogle and signInWithApple with a scripted
 * AuthenticationActions that records everything it receives. The form's fields are held in
 * mutableStateOf, as the composable holds them. Each test builds its own Actions and Form and
 * fires one submit or provider call. Where work is launched into the test scope, the test then
 * runs the scheduler to idle. It then checks what was sent, which hand-over method got the
 * profile, the analytics events, and the loading and dialog flags.
 */
package authentication

import androidx.compose.runtime.mutableStateOf
import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.authentication.AppleSignInHelper
import com.belnenia.kwysva.authentication.AuthError
import com.belnenia.kwysva.authentication.AuthenticationActions
import com.belnenia.kwysva.authentication.GoogleSignInHelper
import firebase.onCompletion
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import resources.stringResourcesEn
import unnamed.UserProfile

/**
 * The sign-in form as it runs: what a submit or a provider button sends to the
 * actions (the view model in the app) and what the form shows with the answer.
 */
class AuthenticationFormTest {
    /**
     * English strings let the tests compare dialog text against the exact resource the form chose.
     */
    private val strings = stringResourcesEn()
    /**
     * Every successful answer returns this one profile, so handedOver can be checked by plain
     * equality.
     */
    private val kerensa = UserProfile(id = "u1", name = "Kerensa", email = "kerensa@example.org")

    /** Answers like the view model: email sign-in and sign-up succeed, providers as told. */
    private inner class Actions(private val provider: Result<UserProfile> = Result.success(kerensa)) : AuthenticationActions {
        // One line per email call, in call order: "login email password" or "signUp name email".
        // An empty list proves the form stopped before calling.
        val sent = mutableListOf<String>()
        val events = mutableListOf<AnalyticsEvent>()
        // Records which hand-over method ran last and with which profile; it stays null when none
        // ran.
        var handedOver: Pair<String, UserProfile>? = null

        // Uses the real Validators, so email checks during submit behave as they do in the app.
        override fun validateEmail(email: String) = Validators.isValidEmail(email)

        override suspend fun login(email: String, password: String, completion: onCompletion<UserProfile>) {
            sent += "login $email $password"
            completion.onSuccess(kerensa)
        }

        override suspend fun signUp(
            name: String,
            email: String,
            password: String,
            confirmPassword: String,
            completion: onCompletion<UserProfile>,
        ) {
            sent += "signUp $name $email"
            completion.onSuccess(kerensa)
        }

        // On failure, the Result's throwable is cast to Exception. Any failure given to the
        // constructor must therefore be an Exception, as AuthError.NetworkError is in the Google
        // test.
        override fun signInWithGoogle(googleSignInHelper: GoogleSignInHelper, completion: onCompletion<UserProfile>) =
            provider.fold({ completion.onSuccess(it) }, { completion.onError(it as Exception) })

        override fun signInWithApple(appleSignInHelper: AppleSignInHelper, completion: onCompletion<UserProfile>) =
            provider.fold({ completion.onSuccess(it) }, { completion.onError(it as Exception) })

        override fun onLoginAuthenticated(userProfile: UserProfile) { handedOver = "login" to userProfile }
        override fun onSignUpAuthenticated(userProfile: UserProfile) { handedOver = "signUp" to userProfile }
        override fun onAuthenticated(userProfile: UserProfile) { handedOver = "provider" to userProfile }
        override fun logEvent(event: AnalyticsEvent) { events += event }
    }

    /** The form's fields, filled in; submit() is the sign-in / create-account button. */
    private inner class Form(signIn: Boolean, name: String = "", email: String, password: String, confirm: String = "") {
        val isSignInMode = mutableStateOf(signIn)
        val name = mutableStateOf(name)
        val email = mutableStateOf(email)
        val password = mutableStateOf(password)
        val confirmPassword = mutableStateOf(confirm)
        /**
         * Validity flags start true and error flags start false, so any change a test sees came
         * from submit.
         */
        val nameValid = mutableStateOf(true)
        val emailValid = mutableStateOf(true)
        val passwordError = mutableStateOf(false)
        val confirmPasswordError = mutableStateOf(false)
        val isLoading = mutableStateOf(false)
        val dialogTitle = mutableStateOf("")
        val dialogText = mutableStateOf("")
        val dialog = mutableStateOf(false)

        /**
         * The fields are passed as the states themselves, not their values, so the writes submit
         * makes are visible here afterwards. Work goes into the test's scope, which is why the
         * submit tests call advanceUntilIdle before asserting.
         */
        fun submit(actions: AuthenticationActions, scope: TestScope) = authenticationFormSubmit(
            actions, strings, scope, isLoading, email, emailValid, isSignInMode, name, nameValid, password,
            passwordError, confirmPassword, confirmPasswordError, dialogTitle, dialogText, dialog,
        )
    }

    @Test
    fun signInSendsTheTypedCredentialsAndLetsTheUserIn() = runTest {
        val actions = Actions()
        val form = Form(signIn = true, email = "kerensa@example.org", password = "kernow123")

        form.submit(actions, this)
        advanceUntilIdle()

        assertEquals(listOf("login kerensa@example.org kernow123"), actions.sent)
        assertEquals("login" to kerensa, actions.handedOver)
        // The form logs the sign-in method as "email" for the typed-credentials path.
        assertEquals(listOf<AnalyticsEvent>(AnalyticsEvent.Login("email")), actions.events)
        assertFalse(form.isLoading.value)
        assertFalse(form.dialog.value)
    }

    @Test
    fun creatingAnAccountHandsTheNewProfileOnAsASignUp() = runTest {
        val actions = Actions()
        val form = Form(signIn = false, name = "Kerensa", email = "kerensa@example.org", password = "kernow123", confirm = "kernow123")

        form.submit(actions, this)
        advanceUntilIdle()

        assertEquals(listOf("signUp Kerensa kerensa@example.org"), actions.sent)
        assertEquals("signUp" to kerensa, actions.handedOver)
        assertEquals(listOf<AnalyticsEvent>(AnalyticsEvent.SignUp("email")), actions.events)
    }

    @Test
    fun passwordsThatDifferStopTheSignUpWithTheirMessage() = runTest {
        val actions = Actions()
        // The confirmation differs only in its last character. That is still enough for submit to
        // stop before login or signUp runs.
        val form = Form(signIn = false, name = "Kerensa", email = "kerensa@example.org", password = "kernow123", confirm = "kernow124")

        form.submit(actions, this)
        advanceUntilIdle()

        // An empty sent list shows the mismatch is caught on the form itself, with no round trip.
        assertTrue(actions.sent.isEmpty())
        assertTrue(form.confirmPasswordError.value)
        assertEquals(strings.authViewErrorPasswordMismatch, form.dialogText.value)
        assertTrue(form.dialog.value)
        assertFalse(form.isLoading.value)
    }

    @Test
    fun aGoogleSignInLostToTheNetworkSaysSoAndFreesTheForm() {
        val actions = Actions(provider = Result.failure(AuthError.NetworkError()))
        val form = Form(signIn = true, email = "", password = "")
        // isLoading is set true first. Its false value at the end then proves the error path
        // clears it, rather than it simply never being set.
        form.isLoading.value = true

        // No advanceUntilIdle is needed, because the fake answers synchronously inside
        // signInWithGoogle.
        signInWithGoogle(actions, GoogleSignInHelper(openUrl = {}), form.isLoading, strings, form.dialogTitle, form.dialogText, form.dialog)

        // A network failure is shown through authViewNetworkError as the dialog title.
        assertEquals(strings.authViewNetworkError, form.dialogTitle.value)
        assertTrue(form.dialog.value)
        assertFalse(form.isLoading.value)
        assertNull(actions.handedOver)
    }

    @Test
    fun appleSignInLetsTheUserInAndIsCountedAsAnAppleLogin() {
        val actions = Actions()
        val form = Form(signIn = true, email = "", password = "")

        // A successful Apple sign-in goes through onAuthenticated, tagged "provider", and logs
        // Login("apple") with no dialog.
        signInWithApple(actions, AppleSignInHelper(), form.isLoading, strings, form.dialogTitle, form.dialogText, form.dialog)

        assertEquals("provider" to kerensa, actions.handedOver)
        assertEquals(listOf<AnalyticsEvent>(AnalyticsEvent.Login("apple")), actions.events)
        assertFalse(form.dialog.value)
    }
}
