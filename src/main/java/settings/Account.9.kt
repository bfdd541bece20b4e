/*
 * Private composable pieces of the account settings screen, each forwarding its parameters into a
 * shared row, section or button, so the caller holds all state. The danger-zone rows never open
 * anything themselves; a click only sets one of the MutableState flags passed in by the caller,
 * and the logout section just hands its flag on. Loading and saving booleans flow down from the
 * caller to drive progress display and enabled states. Edits flow back up through the
 * onNameChange, onSave and onCancelEdit callbacks.
 */
package settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.ArrowsClockwise
import com.adamglin.phosphoricons.regular.Trash
import com.belnenia.kwysva.settings.AccountError
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.StringResources
import unnamed.UserProfile

/**
 * Both rows use the error color to mark them as destructive. A click sets its flag to true, and
 * nothing here sets it back to false, so the flag stays raised until its owner clears it. The
 * isResettingProgress and isDeleting values only feed each row's isLoading.
 */
@Composable
private fun ColumnScope.dangerZoneActions(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
    isResettingProgress: Boolean,
    isDeleting: Boolean,
    showResetProgressDialog: MutableState<Boolean>,
    showDeleteConfirmDialog: MutableState<Boolean>
) {
    AccountActionRow(
        icon = PhosphorIcons.Regular.ArrowsClockwise,
        label = strings.resetProgress,
        labelColor = themeColors.error,
        isLoading = isResettingProgress,
        onClick = { showResetProgressDialog.value = true }
    )
    HorizontalDivider(color = themeColors.secondaryBackground)
    AccountActionRow(
        icon = PhosphorIcons.Regular.Trash,
        label = strings.deleteAccount,
        labelColor = themeColors.error,
        isLoading = isDeleting,
        onClick = { showDeleteConfirmDialog.value = true }
    )
}

/**
 * Forwards every argument unchanged to ProfilePictureSection.
 */
@Composable
private fun profileHeader(
    user: UserProfile,
    isEditing: Boolean,
    isUploadingPicture: Boolean,
    onEditClick: () -> Unit,
    onPickImage: () -> Unit
) {
    ProfilePictureSection(
        user = user,
        isEditing = isEditing,
        isUploadingPicture = isUploadingPicture,
        onEditClick = onEditClick,
        onPickImage = onPickImage
    )
}

/**
 * Wraps the name editor in an AccountSection with no title, unlike the logout section, and passes
 * all seven arguments straight through to nameSectionContent.
 */
@Composable
private fun accountDetailsNameSection(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
    isEditing: Boolean,
    error: AccountError?,
    editedName: String,
    onNameChange: (String) -> Unit,
    user: UserProfile
) {
    AccountSection {
        nameSectionContent(
            strings = strings,
            themeColors = themeColors,
            isEditing = isEditing,
            error = error,
            editedName = editedName,
            onNameChange = onNameChange,
            user = user
        )
    }
}

@Composable
private fun editButtonsRow(
    isSaving: Boolean,
    themeColors: KwysvaColorScheme,
    onCancelEdit: () -> Unit,
    editedName: String,
    onSave: () -> Unit,
    strings: StringResources
) {
    // Each button takes weight 1f, so the two split the row's width equally after the
    // KwysvaSpacing.l gap between them.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.l)
    ) {
        // Cancel is disabled whenever isSaving is true, just like Save, so neither callback can
        // fire during a save.
        OutlinedButton(
            onClick = onCancelEdit,
            modifier = Modifier.weight(1f),
            enabled = !isSaving,
            shape = KwysvaShapes.md,
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = themeColors.secondaryText
            ),
            border = BorderStroke(1.dp, themeColors.secondaryBackground),
            content = { cancelButtonLabel(strings) }
        )
        // Save is enabled only when no save is running and the name has a non-whitespace
        // character. For example, editedName = "   " makes isNotBlank() false and keeps Save
        // disabled, while "abc" enables it.
        Button(
            onClick = onSave,
            modifier = Modifier.weight(1f),
            enabled = !isSaving && editedName.isNotBlank(),
            shape = KwysvaShapes.md,
            colors = ButtonDefaults.buttonColors(
                containerColor = themeColors.actionButtonBackground,
                contentColor = themeColors.actionButtonContent
            ),
            content = { saveButtonLabel(isSaving, themeColors, strings) }
        )
    }
}

/**
 * Titled with the session string, and the dialog flag is passed to logoutSectionContent untouched.
 */
@Composable
private fun logoutSection(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
    showLogoutConfirmDialog: MutableState<Boolean>
) {
    AccountSection(strings.accountScreenSectionSession) {
        logoutSectionContent(strings, themeColors, showLogoutConfirmDialog)
    }
}
