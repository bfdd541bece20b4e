/*
 * Provides the two sign-up-only fields and a label for the submit button, each meant to be placed
 * inside an animated or row scope. Each field reads its text from a caller-owned MutableState and
 * writes edits back through a remembered lambda that also updates that field's error flag.
 * Keyboard actions are passed through unchanged, so Next and Done follow the form's shared
 * handling. ButtonContent works from plain values instead of holders and chooses between a spinner
 * and a label that depends on the mode.
 */
package authentication

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Lock
import com.adamglin.phosphoricons.regular.Person
import resources.KwysvaColorScheme
import resources.StringResources

/**
 * Declared on AnimatedVisibilityScope, so it can only be called inside an AnimatedVisibility
 * content block.
 */
@Composable
fun AnimatedVisibilityScope.NameField(
    strings: StringResources,
    keyboardActions: KeyboardActions,
    name: MutableState<String>,
    nameValid: MutableState<Boolean>,
) {
    // The `by` delegate reads name.value during composition, so this field recomposes whenever the
    // name changes.
    val currentName by name
    // Remembered without keys, so the lambda keeps the first name and nameValid holders it saw.
    // Callers must keep passing the same objects.
    val onNameChange = remember { { newValue: String ->
        name.value = newValue
        // Unlike email, a blank name is invalid, so clearing the field or typing only spaces flags
        // it at once.
        nameValid.value = newValue.isNotBlank()
    } }
    AuthTextField(
        value = currentName,
        onValueChange = onNameChange,
        label = strings.authViewFullName,
        icon = PhosphorIcons.Regular.Person,
        isError = !nameValid.value,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next
        ),
        keyboardActions = keyboardActions
    )
    // The trailing gap lives inside the animated block, so it collapses together with the field in
    // sign-in mode.
    Spacer(Modifier.height(16.dp))
}

@Composable
fun AnimatedVisibilityScope.ConfirmPasswordField(
    strings: StringResources,
    keyboardActions: KeyboardActions,
    confirmPassword: MutableState<String>,
    confirmPasswordError: MutableState<Boolean>,
) {
    // Reads the value directly, so this field recomposes whenever confirmPassword changes.
    val confirmPasswordText = confirmPassword.value
    // Any edit clears the mismatch flag. Only a later submit can set it again.
    val onConfirmPasswordChange = remember { { newValue: String ->
        confirmPassword.value = newValue
        confirmPasswordError.value = false
    } }
    // ImeAction.Done makes the keyboard's action key call the onDone handler in keyboardActions,
    // since this is the last field in sign-up mode.
    AuthTextField(
        value = confirmPasswordText,
        onValueChange = onConfirmPasswordChange,
        label = strings.confirmPassword,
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

/**
 * Button label for the auth form: a spinner while loading, otherwise text chosen by mode.
 */
@Composable
fun RowScope.ButtonContent(
    isLoading: Boolean,
    isSignInMode: Boolean,
    strings: StringResources,
    themeColors: KwysvaColorScheme
) {
    // While loading, the spinner fully replaces the text.
    if (isLoading) {
        // The spinner is 24 dp with a 2 dp stroke and is tinted with the primary background
        // colour.
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = themeColors.primaryBackground,
            strokeWidth = 2.dp
        )
    } else {
        // In sign-up mode the label shows the create-account text instead of the sign-in text.
        Text(
            text = if (isSignInMode) strings.authViewSignIn else strings.authViewCreateAccount,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
    }
}
