/*
 * Holds the email form's submit logic together with a themed text field and a small mode label.
 * authenticationFormSubmit checks the values in the caller's MutableState holders. If they pass,
 * it marks loading and launches submitSignIn or submitSignUp; if not, it writes the first failing
 * field's message into the dialog holders. The two suspend helpers call the actions, turn failures
 * into dialog title and text, and clear loading at the end. The remaining helpers store a field
 * edit and reset its error flag, start a provider flow with a callback that reports into the same
 * holders, or handle the keyboard's Done and Next keys.
 */
package authentication

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.belnenia.kwysva.authentication.AppleSignInCallback
import com.belnenia.kwysva.authentication.AppleSignInHelper
import com.belnenia.kwysva.authentication.AuthenticationActions
import com.belnenia.kwysva.authentication.GoogleSignInCallback
import com.belnenia.kwysva.authentication.GoogleSignInHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import resources.KwysvaColorScheme
import resources.LocalKwysvaColors
import resources.StringResources

/**
 * Draws a single-line outlined field whose label, icon tint and border switch to the theme's error
 * colour while isError is true. The container colour is the same whether focused, unfocused or in
 * error.
 */
@Composable
private fun AuthTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    icon: ImageVector,
    isError: Boolean = false,
    isPassword: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default
) {
    val themeColors = LocalKwysvaColors.current
    // Masking affects only what is drawn. The value passed to onValueChange stays unmasked.
    val transformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = {
            Text(
                text = label,
                color = (if (isError) themeColors.error else themeColors.primaryText)
            )
        },
        leadingIcon = {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = (if (isError) themeColors.error else themeColors.primaryText)
            )
        },
        isError = isError,
        visualTransformation = transformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        shape = MaterialTheme.shapes.small,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = themeColors.primaryText,
            unfocusedTextColor = themeColors.primaryText,
            focusedContainerColor = themeColors.secondaryBackground,
            unfocusedContainerColor = themeColors.secondaryBackground,
            errorContainerColor = themeColors.secondaryBackground,
            cursorColor = themeColors.primaryText,
            focusedBorderColor = themeColors.progressFill,
            unfocusedBorderColor = themeColors.progressTrack,
            errorBorderColor = themeColors.error
        )
    )
}

// Validates all inputs, then starts sign-in or sign-up, or shows the first validation error.
internal fun authenticationFormSubmit(
    actions: AuthenticationActions,
    strings: StringResources,
    coroutineScope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    email: MutableState<String>,
    emailValid: MutableState<Boolean>,
    isSignInMode: MutableState<Boolean>,
    name: MutableState<String>,
    nameValid: MutableState<Boolean>,
    password: MutableState<String>,
    passwordError: MutableState<Boolean>,
    confirmPassword: MutableState<String>,
    confirmPasswordError: MutableState<Boolean>,
    openDialogTitle: MutableState<String>,
    openDialogText: MutableState<String>,
    openDialog: MutableState<Boolean>
) {
    // Repeated submits are ignored while a request is in flight, so one tap burst starts at most
    // one sign-in or sign-up.
    if (isLoading.value) {
        return
    }
    // Every flag is recomputed on each submit, so errors from an earlier attempt are cleared or
    // reapplied from the current input.
    emailValid.value = email.value.isNotEmpty() && actions.validateEmail(email.value)
    // A name is required only in sign-up mode, and the confirmation check below also applies only
    // there.
    nameValid.value = isSignInMode.value || name.value.isNotEmpty()
    // The password is only checked for emptiness, in both modes, so a single character passes
    // here.
    passwordError.value = password.value.isEmpty()
    // Example in sign-up mode: password "abc1" with confirmation "abc" sets the flag to true. In
    // sign-in mode the flag is always false, whatever the hidden confirmation field holds.
    confirmPasswordError.value = !isSignInMode.value &&
        (confirmPassword.value.isEmpty() || confirmPassword.value != password.value)
    // All four flags were computed before this test, so every failing field gets its error
    // highlight, not only the first one.
    if (emailValid.value && nameValid.value && !passwordError.value && !confirmPasswordError.value) {
        // This is set before the coroutine launches, so a second submit in the same frame already
        // returns at the guard above.
        isLoading.value = true
        // The mode is read once, here. The launched coroutine reads the email, name and password
        // holders only when it actually runs.
        when (isSignInMode.value) {
            true -> coroutineScope.launch {
                submitSignIn(actions, email, password, isLoading, strings, openDialogTitle, openDialogText, openDialog)
            }
            false -> coroutineScope.launch {
                submitSignUp(actions, name, email, password, confirmPassword, isLoading, strings, openDialogTitle, openDialogText, openDialog)
            }
        }
        // Returning here skips the validation dialog below.
        return
    }
    openDialogTitle.value = strings.authViewValidationError
    // The checks follow the form's field order, so the dialog names the first failing field even
    // when several fail.
    openDialogText.value = when {
        !emailValid.value -> strings.authViewErrorInvalidEmail
        !nameValid.value -> strings.authViewErrorNameRequired
        passwordError.value -> strings.authViewErrorPasswordRequired
        confirmPasswordError.value -> strings.authViewErrorPasswordMismatch
        else -> strings.authViewErrorCheckInputs
    }
    // On this path loading stays false, so the user can correct the fields and submit again
    // straight away.
    openDialog.value = true
}

/**
 * Any normal return from actions.signIn counts as success. In that case this function changes
 * nothing but the loading flag.
 */
suspend fun submitSignIn(actions: AuthenticationActions, email: MutableState<String>, password: MutableState<String>, isLoading: MutableState<Boolean>, strings: StringResources, openDialogTitle: MutableState<String>, openDialogText: MutableState<String>, openDialog: MutableState<Boolean>) {
    try {
        actions.signIn(email.value, password.value)
    } catch (e: AuthenticationException) {
        openDialogTitle.value = strings.authViewSignInFailed
        // An AuthenticationException carries an error code mapped to a specific message. Any other
        // exception falls back to the generic text below.
        openDialogText.value = References.authenticationErrorMessage(e.error)
        openDialog.value = true
    } catch (e: Exception) {
        // Without an error code to map, other failures get the sign-in title and the generic
        // check-your-inputs text.
        openDialogTitle.value = strings.authViewSignInFailed
        openDialogText.value = strings.authViewErrorCheckInputs
        openDialog.value = true
    }
    // This runs after success and after either handled failure, so the form unlocks on every
    // outcome that returns here.
    isLoading.value = false
}

/**
 * Follows the same steps as submitSignIn but calls the sign-up action. The name and confirmation
 * are sent along with the email and password.
 */
suspend fun submitSignUp(actions: AuthenticationActions, name: MutableState<String>, email: MutableState<String>, password: MutableState<String>, confirmPassword: MutableState<String>, isLoading: MutableState<Boolean>, strings: StringResources, openDialogTitle: MutableState<String>, openDialogText: MutableState<String>, openDialog: MutableState<Boolean>) {
    try {
        actions.signUp(name.value, email.value, password.value, confirmPassword.value)
    } catch (e: AuthenticationException) {
        openDialogTitle.value = strings.authViewSignUpFailed
        // This uses the same code-to-message mapping as sign-in, but with the sign-up title.
        openDialogText.value = References.authenticationErrorMessage(e.error)
        openDialog.value = true
    } catch (e: Exception) {
        // Unknown failures share the generic body text with sign-in and differ only in the title.
        openDialogTitle.value = strings.authViewSignUpFailed
        openDialogText.value = strings.authViewErrorCheckInputs
        openDialog.value = true
    }
    // Reached after success and after both caught failures, so the submit button unlocks on each
    // of those outcomes.
    isLoading.value = false
}

// Keyboard "done" action of the last field: hides the keyboard and submits the form.
internal fun KeyboardActionScope.authenticationFormDoneAction(focusManager: FocusManager, submit: () -> Unit) {
    // Focus is cleared even when submit then returns early because a request is already loading.
    focusManager.clearFocus()
    submit()
}

// Keyboard "next" action: moves focus to the field below.
internal fun KeyboardActionScope.authenticationFormNextAction(focusManager: FocusManager) {
    // Down picks the next focusable field below in layout order. Once their exit animation ends,
    // the hidden sign-up fields are no longer composed and are skipped.
    focusManager.moveFocus(FocusDirection.Down)
}

private fun authenticationFormHalfOffset(fullSize: Int): Int {
    // Integer division rounds down, so 300 gives 150 and 301 also gives 150.
    return fullSize / 2
}

private fun authenticationFormNameChange(name: MutableState<String>, nameValid: MutableState<Boolean>, it: String) {
    name.value = it
    // Typing in a field clears its error highlight until the next submit re-validates it.
    nameValid.value = true
}

/**
 * Same pattern as the name helper: nothing is validated while typing, and the email is checked
 * only on the next submit.
 */
private fun authenticationFormEmailChange(email: MutableState<String>, emailValid: MutableState<Boolean>, it: String) {
    email.value = it
    emailValid.value = true
}

private fun authenticationFormPasswordChange(password: MutableState<String>, passwordError: MutableState<Boolean>, it: String) {
    password.value = it
    // Editing the password clears only its own flag. The confirmation error stays until that field
    // changes or the form is submitted again.
    passwordError.value = false
}

/**
 * Only the confirmation's own flag is cleared. A mismatch is detected again only by the next
 * submit.
 */
private fun authenticationFormConfirmPasswordChange(confirmPassword: MutableState<String>, confirmPasswordError: MutableState<Boolean>, it: String) {
    confirmPassword.value = it
    confirmPasswordError.value = false
}

/**
 * The callback is built from the same holders, so the provider's result is reported into this
 * form's loading and dialog state.
 */
private fun authenticationFormGoogleSignIn(
    actions: AuthenticationActions,
    googleSignInHelper: GoogleSignInHelper,
    isLoading: MutableState<Boolean>,
    strings: StringResources,
    openDialogTitle: MutableState<String>,
    openDialogText: MutableState<String>,
    openDialog: MutableState<Boolean>
) {
    // Loading is set before the provider flow starts. The callback clears it on both success and
    // failure.
    isLoading.value = true
    actions.signInWithGoogle(
        googleSignInHelper,
        GoogleSignInCallback(actions, isLoading, strings, openDialogTitle, openDialogText, openDialog)
    )
}

/**
 * Same sequence as the Google helper, using the Apple flow and its callback.
 */
private fun authenticationFormAppleSignIn(
    actions: AuthenticationActions,
    appleSignInHelper: AppleSignInHelper,
    isLoading: MutableState<Boolean>,
    strings: StringResources,
    openDialogTitle: MutableState<String>,
    openDialogText: MutableState<String>,
    openDialog: MutableState<Boolean>
) {
    isLoading.value = true
    actions.signInWithApple(
        appleSignInHelper,
        AppleSignInCallback(actions, isLoading, strings, openDialogTitle, openDialogText, openDialog)
    )
}

/**
 * The label names the mode the user would switch to, so sign-in mode shows the sign-up text and
 * the other way round.
 */
@Composable
private fun RowScope.authenticationFormSwitchLabel(strings: StringResources, themeColors: KwysvaColorScheme, isSignInMode: MutableState<Boolean>) {
    Text(
        text = (if (isSignInMode.value) strings.authViewSignUp else strings.authViewSignIn),
        style = (MaterialTheme.typography.bodyMedium),
        fontWeight = (FontWeight.Bold),
        color = (themeColors.primaryText)
    )
}
