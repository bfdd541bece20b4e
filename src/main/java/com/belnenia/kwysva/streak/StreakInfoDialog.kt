/*
 * Shows an alert dialog about the streak counter. The title puts the current streak in place of
 * {count}, and a fixed body text follows. A last line puts the larger of the longest and current
 * streaks in place of {count}. Colors and strings are read from composition locals.
 */
package com.belnenia.kwysva.streak

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/** Explains the streak counter, showing the current and the longest streak. */
@Composable
fun StreakInfoDialog(
    currentStreak: Int,
    longestStreak: Int,
    onDismiss: () -> Unit,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Both the OK button and a dismiss request call onDismiss, so the caller decides when the
    // dialog stops being shown.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(strings.ok, color = colors.accent) }
        },
        title = { Text(strings.streakInfoTitle.replace("{count}", currentStreak.toString()), color = colors.primaryText) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m)) {
                // With a current streak of 5 and a longest of 3, both the title and the last line
                // show 5.
                Text(strings.streakInfoBody, color = colors.secondaryText, style = MaterialTheme.typography.bodyMedium)
                // The longest streak shown is never below the current one.
                Text(
                    strings.streakInfoLongest.replace("{count}", maxOf(longestStreak, currentStreak).toString()),
                    color = colors.primaryText,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        },
        containerColor = colors.cardBackground,
    )
}
