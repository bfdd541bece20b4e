/*
 * Wraps the Material AlertDialog in the app's shape and theme colours. The dialog holds no
 * visibility state of its own: the caller shows it by composing it and hides it by no longer
 * composing it. A confirm tap only runs onConfirm, so the caller must also stop composing the
 * dialog there, or it stays open.
 */
package com.belnenia.kwysva.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import resources.KwysvaShapes
import resources.LocalKwysvaColors

/**
 * Asks the user to confirm an action. A destructive action gets its confirm label in the error
 * colour. Dismissing by tapping outside or pressing back runs [onDismiss].
 */
@Composable
fun ConfirmActionDialog(
    title: String,
    message: String,
    confirmText: String,
    dismissText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    isDestructive: Boolean = false,
) {
    val themeColors = LocalKwysvaColors.current
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = {
            TextButton(onClick = onConfirm) {
                // Non-destructive actions get the accent colour; only the confirm label changes
                // with isDestructive.
                Text(
                    text = confirmText,
                    color = if (isDestructive) themeColors.error else themeColors.accent,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(dismissText, color = themeColors.primaryText)
            }
        },
        shape = KwysvaShapes.card,
        containerColor = themeColors.cardBackground,
        titleContentColor = themeColors.primaryText,
        textContentColor = themeColors.secondaryText,
    )
}
