/*
 * Lays out the sign-in and sign-up card: the email and password fields, the sign-up-only name and
 * confirmation fields, the submit button, optional Google and Apple buttons, and the mode toggle.
 * The card reads caller-owned MutableState holders to draw itself and writes edits back through
 * remembered lambdas that call updateEmail and updatePassword. Submit is a lambda supplied from
 * outside. The provider functions give the actions an error callback that clears loading and fills
 * the dialog holders, mapping known error codes to titles. Switching mode flips isSignInMode and
 * resets every error flag, so the other mode starts without highlights.
 */
package authentication

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.AppleLogo
import com.adamglin.phosphoricons.regular.EnvelopeSimple
import com.adamglin.phosphoricons.regular.GoogleLogo
import com.adamglin.phosphoricons.regular.Lock
import com.adamglin.phosphoricons.regular.User
import com.adamglin.PhosphorIcons
import com.belnenia.kwysva.authentication.AppleSignInHelper
import com.belnenia.kwysva.authentication.AuthErrorCode
import com.belnenia.kwysva.authentication.AuthenticationActions
import com.belnenia.kwysva.authentication.GoogleSignInHelper
import com.belnenia.kwysva.authentication.components.SocialSignInButton
import com.belnenia.kwysva.authentication.components.SocialSignInDefaults
import resources.KwysvaColorScheme
import resources.KwysvaTheme
import resources.StringResources

/**
 * Lays out the sign-in / sign-up card. Every piece of mutable UI state is hoisted into the
 * MutableState parameters, so the caller owns it and submit reads the same holders.
 */
@Composable
internal fun ColumnScope.AuthenticationCardContent(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
    keyboardActions: KeyboardActions,
    submit: () -> Unit,
    googleSignInHelper: GoogleSignInHelper?,
    appleSignInHelper: AppleSignInHelper?,
    actions: AuthenticationActions,
    isSignInMode: MutableState<Boolean>,
    name: MutableState<String>,
    nameValid: MutableState<Boolean>,
    email: MutableState<String>,
    emailValid: MutableState<Boolean>,
    password: MutableState<String>,
    passwordError: MutableState<Boolean>,
    confirmPassword: MutableState<String>,
    confirmPasswordError: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    openDialogTitle: MutableState<String>,
    openDialogText: MutableState<String>,
    openDialog: MutableState<Boolean>,
) {
    // 24 dp of padding on every side separates the card's content from its edge.
    Column(modifier = Modifier.fillMaxWidth().padding(24.dp)) {
        // The headline shows welcome-back text in sign-in mode and create-account text in sign-up
        // mode. It changes as soon as the mode holder flips.
        Text(
            text = if (isSignInMode.value) strings.authViewWelcomeBack else strings.authViewCreateAccount,
            modifier = Modifier.fillMaxWidth(),
            color = themeColors.primaryText,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium
        )
        // The subtitle follows the mode in the same way, 8 dp below the headline and in the
        // secondary text colour.
        Text(
            text = if (isSignInMode.value) strings.authViewSignInSubtitle else strings.authViewSignUpSubtitle,
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            color = themeColors.secondaryText,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
        // A 32 dp gap before the first field. In sign-up mode the name field follows it; in
        // sign-in mode the email field does.
        Spacer(Modifier.height(32.dp))

        // The name field is only shown when creating an account
        AnimatedVisibility(
            visible = !isSignInMode.value,
            enter = expandVertically(animationSpec = tween(300)) + fadeIn(),
            exit = shrinkVertically(animationSpec = tween(300)) + fadeOut()
        ) {
            // The name field re-validates on every keystroke, as email does through updateEmail.
            // The password field only clears its error.
            NameField(strings, keyboardActions, name, nameValid)
        }

        // This lambda is remembered without keys, so it keeps the first email and emailValid
        // holders it sees. Callers must pass the same MutableState objects on every recomposition,
        // or edits go to the old ones.
        val onEmailChange = remember { { newValue: String -> updateEmail(email, emailValid, newValue) } }
        // emailValid is recomputed on each keystroke by updateEmail. For example, typing "a" marks
        // the field invalid if Validators.isValidEmail rejects it, and erasing it back to empty
        // marks it valid again.
        AuthTextField(
            value = email.value,
            onValueChange = onEmailChange,
            label = strings.email,
            icon = PhosphorIcons.Regular.EnvelopeSimple,
            isError = !emailValid.value,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next
            ),
            keyboardActions = keyboardActions
        )
        // A fixed 16 dp gap between email and password, shown in both modes.
        Spacer(Modifier.height(16.dp))

        // Same keyless remember as the email lambda, so it holds the first password and
        // passwordError holders.
        val onPasswordChange = remember { { newValue: String -> updatePassword(password, passwordError, newValue) } }
        // In sign-in mode the password is the last field, so its action key is Done. In sign-up
        // mode Next leads on to the confirmation field.
        AuthTextField(
            value = password.value,
            onValueChange = onPasswordChange,
            label = strings.password,
            icon = PhosphorIcons.Regular.Lock,
            isError = passwordError.value,
            isPassword = true,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password,
                imeAction = if (isSignInMode.value) ImeAction.Done else ImeAction.Next
            ),
            keyboardActions = keyboardActions
        )

        // The confirm password field is only shown when creating an account
        AnimatedVisibility(
            visible = !isSignInMode.value,
            enter = expandVertically(animationSpec = tween(300)) + fadeIn(),
            exit = shrinkVertically(animationSpec = tween(300)) + fadeOut()
        ) {
            // This field appears and disappears together with the name field, because both follow
            // !isSignInMode with the same 300 ms expand and shrink.
            ConfirmPasswordField(strings, keyboardActions, confirmPassword, confirmPasswordError)
        }
        // This 32 dp gap sits outside the animated block, so it stays in both modes.
        Spacer(Modifier.height(32.dp))

        // Disabled while isLoading is true, so a second submit can't start while one is in flight.
        // The social buttons use the same guard.
        Button(
            onClick = submit,
            modifier = Modifier.fillMaxWidth().height(56.dp),
            enabled = !isLoading.value,
            shape = MaterialTheme.shapes.medium,
            colors = ButtonDefaults.buttonColors(
                containerColor = if (themeColors.isDark) themeColors.accent else themeColors.actionButtonBackground,
                contentColor = if (themeColors.isDark) themeColors.primaryBackground else themeColors.actionButtonContent
            )
        ) {
            // The label reads the loading and mode holders, so the spinner replaces the text as
            // soon as submit sets loading to true.
            SubmitButtonContent(themeColors, strings, isLoading, isSignInMode)
        }

        // The "or continue with" divider is drawn only when at least one provider helper is
        // present. With neither helper, the card goes straight from the submit button to the mode
        // toggle.
        val hasSocialSignIn = googleSignInHelper != null || appleSignInHelper != null
        // Either helper alone is enough to show the divider row.
        if (hasSocialSignIn) {
            Spacer(Modifier.height(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The two dividers each take weight 1f, so they split the width left over around
                // the centred text equally.
                HorizontalDivider(modifier = Modifier.weight(1f), color = themeColors.progressTrack)
                Text(
                    text = strings.authViewOrContinueWith,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = themeColors.secondaryText,
                    style = MaterialTheme.typography.bodySmall
                )
                HorizontalDivider(modifier = Modifier.weight(1f), color = themeColors.progressTrack)
            }
            Spacer(Modifier.height(24.dp))
        }

        if (googleSignInHelper != null) {
            // Keyed on actions, helper and strings only. The isLoading and dialog holders are
            // captured from the composition that built the lambda, so they must stay the same
            // objects.
            val onGoogleClick = remember(actions, googleSignInHelper, strings) {
                {
                    signInWithGoogle(
                        actions,
                        googleSignInHelper,
                        isLoading,
                        strings,
                        openDialogTitle,
                        openDialogText,
                        openDialog
                    )
                }
            }
            // enabled and isLoading both come from the shared flag, so an email submit in flight
            // also disables this button.
            SocialSignInButton(
                config = SocialSignInDefaults.google(PhosphorIcons.Regular.GoogleLogo),
                onClick = onGoogleClick,
                enabled = !isLoading.value,
                isLoading = isLoading.value,
                fullWidth = true
            )
        }

        // The gap is added only when both provider buttons are shown. With one button, no stray
        // space is left.
        if (googleSignInHelper != null && appleSignInHelper != null) {
            Spacer(Modifier.height(12.dp))
        }

        if (appleSignInHelper != null) {
            // Keyed the same way as the Google lambda. A new helper, actions or strings object
            // rebuilds it; new holders do not.
            val onAppleClick = remember(actions, appleSignInHelper, strings) {
                {
                    signInWithApple(
                        actions,
                        appleSignInHelper,
                        isLoading,
                        strings,
                        openDialogTitle,
                        openDialogText,
                        openDialog
                    )
                }
            }
            SocialSignInButton(
                config = SocialSignInDefaults.apple(PhosphorIcons.Regular.AppleLogo),
                onClick = onAppleClick,
                enabled = !isLoading.value,
                isLoading = isLoading.value,
                fullWidth = true
            )
        }

        // A 24 dp gap separates the toggle row from whichever element came last: a provider
        // button, or the submit button when neither helper is present.
        Spacer(Modifier.height(24.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The prompt asks whether the user has an account, with wording chosen by the current
            // mode, and sits left of the toggle button.
            Text(
                text = if (isSignInMode.value) strings.authViewNoAccount else strings.authViewHaveAccount,
                color = themeColors.secondaryText,
                style = MaterialTheme.typography.bodyMedium
            )
            // 4 dp between the prompt and the toggle label.
            Spacer(Modifier.width(4.dp))
            // Switching mode clears all validation errors
            val onToggleMode = remember {
                {
                    // Only the mode and the error flags change. Typed name, email and passwords
                    // are kept across the switch.
                    isSignInMode.value = !isSignInMode.value
                    nameValid.value = true
                    emailValid.value = true
                    passwordError.value = false
                    confirmPasswordError.value = false
                }
            }
            // The button's label is chosen from the mode holder, so it always names the other
            // mode.
            TextButton(onClick = onToggleMode) {
                ToggleModeButtonContent(strings, themeColors, isSignInMode)
            }
        }
    }
}

// Full name field, shown inside an AnimatedVisibility while creating an account
@Composable
fun AnimatedVisibilityScope.NameField(
    strings: StringResources,
    keyboardActions: KeyboardActions,
    name: MutableState<String>,
    nameValid: MutableState<Boolean>
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // nameValid is recomputed on every keystroke, and whitespace-only input counts as invalid.
        // The error styling follows nameValid directly, so its starting value decides whether the
        // field shows as an error before any typing.
        AuthTextField(
            value = name.value,
            onValueChange = { newValue ->
                name.value = newValue
                nameValid.value = newValue.isNotBlank()
            },
            label = strings.authViewFullNameLabel,
            icon = PhosphorIcons.Regular.User,
            isError = !nameValid.value,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Next
            ),
            keyboardActions = keyboardActions
        )

        // The gap sits inside the Column, so it appears and collapses together with the field
        // instead of leaving empty space when the field is hidden.
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Stores the new text, then recomputes validity from that same text, so the flag always matches
 * the shown value.
 */
fun updateEmail(
    email: MutableState<String>,
    emailValid: MutableState<Boolean>,
    it: String,
) {
    // Example: "a@b" is checked by Validators.isValidEmail, while "" and "   " both count as valid
    // and show no error.
    email.value = it
    // A blank address counts as valid, so an empty field shows no error while the user hasn't
    // typed yet. Any non-blank text, even a single space, is checked by Validators.isValidEmail.
    emailValid.value = it.isBlank() || Validators.isValidEmail(it)
}

/**
 * Stores the edited password and drops its error. The empty-password check happens only on submit.
 */
fun updatePassword(
    password: MutableState<String>,
    passwordError: MutableState<Boolean>,
    it: String,
) {
    password.value = it
    // Any edit clears the password error. Nothing in this function ever sets it back to true.
    passwordError.value = false
}

// Confirm password field, shown inside an AnimatedVisibility while creating an account
@Composable
fun AnimatedVisibilityScope.ConfirmPasswordField(
    strings: StringResources,
    keyboardActions: KeyboardActions,
    confirmPassword: MutableState<String>,
    confirmPasswordError: MutableState<Boolean>
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Here the spacer comes before the field, so the gap above it also collapses when the
        // field is hidden.
        Spacer(modifier = Modifier.height(16.dp))

        // ImeAction.Done makes this field's action key run the onDone handler of keyboardActions.
        AuthTextField(
            value = confirmPassword.value,
            onValueChange = { newValue ->
                confirmPassword.value = newValue
                // Clear error when user starts typing
                if (confirmPasswordError.value) {
                    // This field only ever clears the flag. Any edit removes the mismatch error,
                    // and nothing here sets it back to true.
                    confirmPasswordError.value = false
                }
            },
            label = strings.confirmPasswordLabel,
            icon = PhosphorIcons.Regular.Lock,
            isError = confirmPasswordError.value,
            isPassword = true,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done
            ),
            keyboardActions = keyboardActions
        )
    }
}

/**
 * The button label is driven directly by the loading and mode holders, so it changes as soon as
 * either holder is written.
 */
@Composable
fun RowScope.SubmitButtonContent(
    themeColors: KwysvaColorScheme,
    strings: StringResources,
    isLoading: MutableState<Boolean>,
    isSignInMode: MutableState<Boolean>,
) {
    // Uses the button's content colour at 70% alpha, so the spinner matches the text it replaces
    // in either theme.
    val loadingTextColor = if (themeColors.isDark) {
        themeColors.primaryBackground.copy(alpha = 0.7f)
    } else {
        themeColors.actionButtonContent.copy(alpha = 0.7f)
    }
    if (isLoading.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = loadingTextColor,
            strokeWidth = 2.dp
        )
    } else {
        // These are the sign-in and sign-up button strings, which are separate from the headline
        // strings used above.
        Text(
            text = if (isSignInMode.value) strings.authViewSignInButton else strings.authViewSignUpButton,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

/**
 * Starts the provider sign-in. isLoading is never set to true here; this function only resets it
 * on error.
 */
fun signInWithGoogle(
    actions: AuthenticationActions,
    googleSignInHelper: GoogleSignInHelper,
    isLoading: MutableState<Boolean>,
    strings: StringResources,
    openDialogTitle: MutableState<String>,
    openDialogText: MutableState<String>,
    openDialog: MutableState<Boolean>,
) {
    // On error, isLoading is cleared and a dialog is opened. Known codes get their own title and
    // any other code gets the generic one. A null message falls back to the permission text.
    // onSuccess does nothing, so isLoading is left unchanged after a successful sign-in.
    actions.loginWithGoogle(
        googleSignInHelper = googleSignInHelper,
        onSuccess = { },
        onError = { code, message ->
            isLoading.value = false
            openDialogTitle.value = when (code) {
                // Example: AuthErrorCode.NetworkError gives the network-error title. Any code not
                // listed here falls to authViewErrorTitle.
                AuthErrorCode.UserNotFound -> strings.authViewUserNotFound
                AuthErrorCode.WrongPassword -> strings.authViewWrongPassword
                AuthErrorCode.InvalidEmail -> strings.authViewInvalidEmail
                AuthErrorCode.UserDisabled -> strings.authViewAccountDisabled
                AuthErrorCode.TooManyRequests -> strings.authViewTooManyRequests
                AuthErrorCode.NetworkError -> strings.authViewNetworkError
                else -> strings.authViewErrorTitle
            }
            openDialogText.value = message ?: strings.authViewErrorPermission
            openDialog.value = true
        }
    )
}

/**
 * The Apple counterpart of signInWithGoogle. It too leaves isLoading untouched on success and only
 * reports errors through the dialog holders.
 */
fun signInWithApple(
    actions: AuthenticationActions,
    appleSignInHelper: AppleSignInHelper,
    isLoading: MutableState<Boolean>,
    strings: StringResources,
    openDialogTitle: MutableState<String>,
    openDialogText: MutableState<String>,
    openDialog: MutableState<Boolean>,
) {
    // Uses the same error-to-dialog mapping as signInWithGoogle. Keep the two in step when adding
    // codes.
    actions.loginWithApple(
        appleSignInHelper = appleSignInHelper,
        onSuccess = { },
        onError = { code, message ->
            isLoading.value = false
            openDialogTitle.value = when (code) {
                // The same six codes and titles as the Google mapping, in the same order.
                AuthErrorCode.UserNotFound -> strings.authViewUserNotFound
                AuthErrorCode.WrongPassword -> strings.authViewWrongPassword
                AuthErrorCode.InvalidEmail -> strings.authViewInvalidEmail
                AuthErrorCode.UserDisabled -> strings.authViewAccountDisabled
                AuthErrorCode.TooManyRequests -> strings.authViewTooManyRequests
                AuthErrorCode.NetworkError -> strings.authViewNetworkError
                else -> strings.authViewErrorTitle
            }
            openDialogText.value = message ?: strings.authViewErrorPermission
            openDialog.value = true
        }
    )
}

/**
 * The toggle label is bold, uses the accent colour and names the mode the user would switch to.
 */
@Composable
fun RowScope.ToggleModeButtonContent(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
    isSignInMode: MutableState<Boolean>,
) {
    Text(
        text = if (isSignInMode.value) strings.authViewSignUp else strings.authViewSignIn,
        color = themeColors.accent,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.bodyMedium
    )
}

/**
 * A single-line outlined field with a leading icon that turns the error colour when isError is
 * set. The keyboardOptions default follows isPassword: Password with Done, otherwise Text with
 * Next. Callers here always pass their own options.
 */
@Composable
private fun AuthTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    icon: ImageVector,
    isError: Boolean,
    isPassword: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = if (isPassword) KeyboardType.Password else KeyboardType.Text,
        imeAction = if (isPassword) ImeAction.Done else ImeAction.Next
    ),
    keyboardActions: KeyboardActions = KeyboardActions.Default
) {
    // passwordVisible is a val that nothing here changes, so isPassword fields always use
    // PasswordVisualTransformation.
    val passwordVisible by rememberSaveable { mutableStateOf(false) }
    val themeColors = KwysvaTheme.colors

    // Only the leading icon tint uses custom colours, switching between the Material error colour
    // and the theme's primary text colour. The label, border and container keep the library's
    // default OutlinedTextField colours.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        modifier = Modifier.fillMaxWidth(),
        isError = isError,
        visualTransformation = if (isPassword && !passwordVisible) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        leadingIcon = {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = if (isError) MaterialTheme.colorScheme.error else themeColors.primaryText
            )
        },
        shape = MaterialTheme.shapes.large,
        colors = OutlinedTextFieldDefaults.colors()
    )
}
