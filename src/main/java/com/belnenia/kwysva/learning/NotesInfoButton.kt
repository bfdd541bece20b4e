/*
 * Shows an info icon button that opens a dialog with a free-text note, and shows nothing when the
 * note is null or blank. One remembered boolean links the two parts: tapping the icon sets it, and
 * the dialog's dismiss request or its OK button clears it. The dialog stays on screen only while
 * that flag is true.
 */
package com.belnenia.kwysva.learning

import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Info
import resources.LocalKwysvaColors
import resources.LocalStringResources

@Composable
fun NotesInfoButton(notes: String?) {
    // Null, empty and whitespace-only notes all leave this composable empty, so neither the button
    // nor the dialog state is created.
    if (notes.isNullOrBlank()) return

    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    var showDialog by remember { mutableStateOf(false) }

    IconButton(onClick = { showDialog = true }, modifier = Modifier.size(32.dp)) {
        Icon(
            imageVector = PhosphorIcons.Regular.Info,
            contentDescription = strings.notesInfoViewNotes,
            tint = colors.secondaryText,
            modifier = Modifier.size(20.dp)
        )
    }

    // Both ways of closing the dialog reset the same flag, and the note text is shown unchanged in
    // the bodyLarge style.
    if (showDialog) {
        AlertDialog(
            onDismissRequest = { showDialog = false },
            confirmButton = {
                TextButton(onClick = { showDialog = false }) {
                    Text(strings.ok)
                }
            },
            text = {
                Text(
                    text = notes,
                    color = colors.primaryText,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        )
    }
}
