/*
 * Shows a modal card where the user types a class join code and submits it, leaving the actual
 * join to the caller. The typed code lives in local remembered state, and the caller only sees it
 * when the join button passes it to onJoin. The caller drives the rest through isLoading and
 * error. While isLoading is true, the field, both buttons and both dismiss paths are disabled, and
 * the join button shows a spinner. A non-null error outlines the field in the error color and is
 * printed beneath it.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.UsersThree
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

@Composable
fun JoinClassDialog(
    onDismiss: () -> Unit,
    onJoin: (String) -> Unit,
    isLoading: Boolean = false,
    error: String? = null
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    // Held only while this dialog stays in composition, so reopening the dialog starts from an
    // empty code. Recomposing with new isLoading or error values keeps what was typed.
    var joinCode by remember { mutableStateOf("") }

    // The dialog cannot be dismissed while a join request is running
    val onCloseRequest = { if (!isLoading) onDismiss() }

    // Back press is switched off outright while loading. Outside taps still reach
    // onDismissRequest, where onCloseRequest drops them, so neither path closes the dialog during
    // a request.
    Dialog(
        onDismissRequest = onCloseRequest,
        properties = DialogProperties(
            dismissOnBackPress = !isLoading
        )
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.l),
            shape = KwysvaShapes.lg,
            colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(KwysvaSpacing.xl),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = PhosphorIcons.Regular.UsersThree,
                    contentDescription = null,
                    modifier = Modifier.size(40.dp),
                    tint = themeColors.accent
                )

                Spacer(modifier = Modifier.height(KwysvaSpacing.m))

                Text(
                    text = strings.joinClass,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                    color = themeColors.primaryText
                )

                Spacer(modifier = Modifier.height(KwysvaSpacing.s))

                Text(
                    text = strings.joinClassDialogSubtitle,
                    style = MaterialTheme.typography.bodyMedium,
                    color = themeColors.secondaryText,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(KwysvaSpacing.l))

                // Each edit is uppercased and stripped of leading and trailing whitespace before
                // being stored, so typing " ab12 " stores "AB12", while inner spaces survive, so
                // "ab 12" becomes "AB 12". Because the field displays joinCode, it shows the
                // normalized text rather than the raw keystrokes.
                OutlinedTextField(
                    value = joinCode,
                    onValueChange = { joinCode = it.uppercase().trim() },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isLoading,
                    label = { Text(strings.joinCode) },
                    placeholder = { Text(strings.joinCodePlaceholder) },
                    isError = error != null,
                    singleLine = true,
                    shape = KwysvaShapes.md,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = themeColors.accent,
                        unfocusedBorderColor = themeColors.secondaryText.copy(alpha = 0.3f),
                        cursorColor = themeColors.accent,
                        errorBorderColor = themeColors.error,
                        focusedLabelColor = themeColors.accent,
                        unfocusedLabelColor = themeColors.secondaryText
                    )
                )

                // The message stays visible until the caller passes null again; editing the code
                // does not clear it here.
                if (error != null) {
                    Spacer(modifier = Modifier.height(KwysvaSpacing.s))
                    Text(
                        text = error,
                        color = themeColors.error,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center
                    )
                }

                Spacer(modifier = Modifier.height(KwysvaSpacing.xl))

                // Equal weights split the row evenly between the cancel and join buttons.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
                    verticalAlignment = Alignment.Top
                ) {
                    // Calls onDismiss directly rather than through onCloseRequest; the enabled
                    // flag gives the same guard, since a disabled button ignores clicks.
                    OutlinedButton(
                        onClick = onDismiss,
                        modifier = Modifier.weight(1f),
                        enabled = !isLoading,
                        shape = KwysvaShapes.md
                    ) {
                        Text(strings.cancel)
                    }

                    // Sends the normalized code exactly as stored. The button stays disabled while
                    // a request runs or while the code is empty, and trimming already turns a
                    // whitespace-only entry into an empty string.
                    Button(
                        onClick = { onJoin(joinCode) },
                        modifier = Modifier.weight(1f),
                        enabled = joinCode.isNotBlank() && !isLoading,
                        shape = KwysvaShapes.md,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = themeColors.secondaryButtonBackground,
                            contentColor = themeColors.secondaryButtonContent
                        )
                    ) {
                        // The spinner takes the label's place inside the same button, so the
                        // pending state shows where the user just tapped. It is tinted with the
                        // card background color.
                        if (isLoading) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                color = themeColors.cardBackground,
                                strokeWidth = 2.dp
                            )
                        } else {
                            Text(strings.join)
                        }
                    }
                }
            }
        }
    }
}
