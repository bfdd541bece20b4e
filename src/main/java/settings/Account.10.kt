/*
 * Builds parts of an account settings screen: the danger-zone section, the confirm and cancel
 * buttons, title and message of a logout confirmation dialog, and button labels for reset-progress
 * and delete-account dialogs. Three MutableState<Boolean> flags, one per dialog, are the shared
 * state, owned by the caller and passed in. Small getter and setter helpers read and write these
 * flags. Each confirm handler first sets its flag to false and only then runs the caller's
 * callback.
 */
package settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import resources.KwysvaColorScheme
import resources.StringResources

/**
 * isResettingProgress and isDeleting are not read here; they and both dialog flags are handed
 * unchanged to the section body under the danger-zone title.
 */
@Composable
private fun AccountDetailsContent_lambda_9_0_0_6(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
    isResettingProgress: Boolean,
    isDeleting: Boolean,
    showResetProgressDialog: MutableState<Boolean>,
    showDeleteConfirmDialog: MutableState<Boolean>
) {
    AccountSection(strings.accountScreenSectionDangerZone) {
        AccountDetailsContent_lambda_9_0_0_6_0(
            strings,
            themeColors,
            isResettingProgress,
            isDeleting,
            showResetProgressDialog,
            showDeleteConfirmDialog
        )
    }
}

@Composable
private fun AccountDetailsContent_lambda_11(
    onConfirmLogout: () -> Unit,
    themeColors: KwysvaColorScheme,
    showLogoutConfirmDialog: MutableState<Boolean>,
    strings: StringResources
) {
    // The handler is remembered with onConfirmLogout as key, so a new callback from the caller
    // yields a new handler instead of an old one. The error content color sets this button apart
    // from the cancel button's secondaryText.
    TextButton(
        onClick = remember(onConfirmLogout) {
            { AccountDetailsContent_lambda_11_0_0(onConfirmLogout, showLogoutConfirmDialog) }
        },
        colors = ButtonDefaults.textButtonColors(
            contentColor = themeColors.error
        )
    ) { AccountDetailsContent_lambda_11_1(strings) }
}

@Composable
private fun AccountDetailsContent_lambda_12(
    themeColors: KwysvaColorScheme,
    showLogoutConfirmDialog: MutableState<Boolean>,
    strings: StringResources
) {
    // Cancel only clears the logout flag and calls no callback. This remember has no key, so the
    // handler built on first composition keeps the showLogoutConfirmDialog it captured then.
    TextButton(
        onClick = remember { { AccountDetailsContent_lambda_2(showLogoutConfirmDialog, value = false) } },
        colors = ButtonDefaults.textButtonColors(
            contentColor = themeColors.secondaryText
        )
    ) { AccountDetailsContent_lambda_12_1(strings) }
}

@Composable
private fun AccountDetailsContent_lambda_13(
    strings: StringResources,
    themeColors: KwysvaColorScheme
) {
    Text(
        text = strings.confirmLogout,
        color = themeColors.primaryText
    )
}

/**
 * The message uses secondaryText while the title above uses primaryText.
 */
@Composable
private fun AccountDetailsContent_lambda_14(
    strings: StringResources,
    themeColors: KwysvaColorScheme
) {
    Text(
        text = strings.confirmLogoutMessage,
        color = themeColors.secondaryText
    )
}

/**
 * Reads go through .value, so in composition Compose tracks the read and recomposes the reader
 * when lambda_2 writes a new value.
 */
private fun AccountDetailsContent_lambda_1(
    showLogoutConfirmDialog: MutableState<Boolean>
): Boolean {
    return showLogoutConfirmDialog.value
}

private fun AccountDetailsContent_lambda_2(
    showLogoutConfirmDialog: MutableState<Boolean>,
    value: Boolean
) {
    showLogoutConfirmDialog.value = value
}

private fun AccountDetailsContent_lambda_4(
    showDeleteConfirmDialog: MutableState<Boolean>
): Boolean {
    return showDeleteConfirmDialog.value
}

private fun AccountDetailsContent_lambda_5(
    showDeleteConfirmDialog: MutableState<Boolean>,
    value: Boolean
) {
    showDeleteConfirmDialog.value = value
}

private fun AccountDetailsContent_lambda_11_0_0(
    onConfirmLogout: () -> Unit,
    showLogoutConfirmDialog: MutableState<Boolean>
) {
    // Because the flag is cleared before onConfirmLogout runs, the dialog stays closed even if the
    // callback throws.
    AccountDetailsContent_lambda_2(showLogoutConfirmDialog, value = false)
    onConfirmLogout()
}

@Composable
private fun RowScope.AccountDetailsContent_lambda_11_1(
    strings: StringResources
) {
    Text(strings.logout)
}

@Composable
private fun RowScope.AccountDetailsContent_lambda_12_1(
    strings: StringResources
) {
    Text(strings.cancel)
}

/**
 * Same order as the logout confirm: lambda_8 hides the reset-progress dialog, then
 * onConfirmResetProgress runs.
 */
private fun AccountDetailsContent_lambda_16_0_0(
    onConfirmResetProgress: () -> Unit,
    showResetProgressDialog: MutableState<Boolean>
) {
    AccountDetailsContent_lambda_8(showResetProgressDialog, value = false)
    onConfirmResetProgress()
}

@Composable
private fun RowScope.AccountDetailsContent_lambda_16_1(
    strings: StringResources
) {
    Text(strings.resetProgress)
}

@Composable
private fun RowScope.AccountDetailsContent_lambda_17_1(
    strings: StringResources
) {
    Text(strings.cancel)
}

/**
 * Same close-then-act order for account deletion: lambda_5 clears the delete flag before
 * onConfirmDelete runs.
 */
private fun AccountDetailsContent_lambda_21_0_0(
    onConfirmDelete: () -> Unit,
    showDeleteConfirmDialog: MutableState<Boolean>
) {
    AccountDetailsContent_lambda_5(showDeleteConfirmDialog, value = false)
    onConfirmDelete()
}

@Composable
private fun RowScope.AccountDetailsContent_lambda_21_1(
    strings: StringResources
) {
    Text(strings.deleteAccount)
}

@Composable
private fun RowScope.AccountDetailsContent_lambda_22_1(
    strings: StringResources
) {
    Text(strings.cancel)
}

/**
 * Getter for the reset-progress flag; lambda_8 below is its setter, which lambda_16_0_0 calls with
 * false.
 */
private fun AccountDetailsContent_lambda_7(
    showResetProgressDialog: MutableState<Boolean>
): Boolean {
    return showResetProgressDialog.value
}

private fun AccountDetailsContent_lambda_8(
    showResetProgressDialog: MutableState<Boolean>,
    value: Boolean
) {
    showResetProgressDialog.value = value
}
