/*
 * Shows a Material 3 dialog asking whether to leave, wires onLeave and onKeepGoing to its two
 * buttons, and colors it from LocalKwysvaColors.
 */
package com.belnenia.kwysva.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Styled AlertDialog that confirms leaving a session.
 * The title, message and buttons are colored from the current theme.
 */
@Composable
fun LeaveConfirmationDialog(
    title: String,
    message: String,
    keepGoingLabel: String,
    onLeave: () -> Unit,
    onKeepGoing: () -> Unit
) {
    val themeColors = LocalKwysvaColors.current
    // A back press or a tap outside the dialog calls onKeepGoing, so dismissing the dialog never
    // calls onLeave.
    AlertDialog(
        onDismissRequest = onKeepGoing,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = {
            TextButton(onClick = onLeave) {
                // Unlike the other texts, the leave label is not a parameter; it is read from
                // LocalStringResources and drawn in the theme's error color.
                Text(LocalStringResources.current.exitGameConfirm, color = themeColors.error)
            }
        },
        dismissButton = {
            TextButton(onClick = onKeepGoing) {
                Text(keepGoingLabel, color = themeColors.primaryText)
            }
        },
        containerColor = themeColors.cardBackground,
        titleContentColor = themeColors.primaryText,
        textContentColor = themeColors.secondaryText
    )
}
