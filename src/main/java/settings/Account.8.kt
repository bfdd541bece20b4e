/*
 * Builds parts of an account settings screen with Compose: a details block showing the user's name
 * and email, labels for cancel and save buttons, and a logout row. The composables keep no state
 * of their own. They read what the caller passes in and report name edits through onNameChange and
 * logout clicks through the supplied MutableState. Content is placed inside AccountInfoRow and
 * AccountActionRow rows.
 */
package settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.ChatCircle
import com.adamglin.phosphoricons.regular.SignOut
import com.adamglin.phosphoricons.regular.User
import com.belnenia.kwysva.settings.AccountError

import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.StringResources

import unnamed.UserProfile

/**
 * Emits, in order, the name row, a divider and the email row into the enclosing column; only the
 * name can change, and only while isEditing is true.
 */
@Composable
internal fun ColumnScope.AccountDetailsSection(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
    isEditing: Boolean,
    error: AccountError?,
    editedName: String,
    onNameChange: (String) -> Unit,
    user: UserProfile
) {
    // While editing, the field shows editedName rather than user.name, so the caller has to seed
    // editedName and store each onNameChange value for typing to appear.
    AccountInfoRow(PhosphorIcons.Regular.User, strings.name) {
        if (isEditing) {
            // The error outline needs both a non-null error and a blank name: with an error set
            // and editedName "Ann" the border stays normal, but with "   " it turns red.
            OutlinedTextField(
                value = editedName,
                onValueChange = { newName ->
                    onNameChange(newName)
                },
                modifier = Modifier.weight(1f),
                label = { Text(strings.name) },
                isError = error != null && editedName.isBlank(),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = themeColors.primaryText,
                    unfocusedTextColor = themeColors.primaryText,
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    cursorColor = themeColors.accent,
                    focusedBorderColor = themeColors.accent,
                    unfocusedBorderColor = themeColors.secondaryText,
                    errorBorderColor = themeColors.error
                )
            )
        } else {
            Text(
                text = user.name,
                style = MaterialTheme.typography.bodyLarge,
                color = themeColors.primaryText,
                modifier = Modifier.weight(1f)
            )
        }
    }

    HorizontalDivider(color = themeColors.secondaryBackground)

    // The email row stays read-only in both modes and always shows user.email.
    AccountInfoRow(PhosphorIcons.Regular.ChatCircle, strings.email) {
        Text(
            text = user.email,
            style = MaterialTheme.typography.bodyLarge,
            color = themeColors.primaryText,
            modifier = Modifier.weight(1f)
        )
    }
}

@Composable
private fun RowScope.CancelButtonLabel(strings: StringResources) {
    Text(
        text = strings.cancel,
        modifier = Modifier.padding(vertical = KwysvaSpacing.xs, horizontal = 0.dp)
    )
}

/**
 * While isSaving is true, a 20dp spinner in the button content colour takes the place of the save
 * text, so the label can't show both at once.
 */
@Composable
private fun RowScope.SaveButtonLabel(
    isSaving: Boolean,
    themeColors: KwysvaColorScheme,
    strings: StringResources
) {
    if (isSaving) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = themeColors.actionButtonContent,
            strokeWidth = 2.dp
        )
    } else {
        Text(
            text = strings.save,
            modifier = Modifier.padding(vertical = KwysvaSpacing.xs, horizontal = 0.dp)
        )
    }
}

@Composable
internal fun ColumnScope.LogoutSection(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
    showLogoutConfirmDialog: MutableState<Boolean>
) {
    // The keyless remember keeps the first lambda, so clicks write to the first
    // showLogoutConfirmDialog passed in. The click only sets the flag to true, and whoever owns
    // that state shows the dialog and resets it.
    AccountActionRow(
        icon = PhosphorIcons.Regular.SignOut,
        label = strings.logout,
        labelColor = themeColors.error,
        isLoading = false,
        onClick = remember { { showLogoutConfirmDialog.value = true } }
    )
}
