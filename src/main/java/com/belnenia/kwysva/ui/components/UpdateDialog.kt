/*
 * Shows an update prompt as a Material 3 alert dialog whose look and exits depend on the
 * UpdateRequirement passed in. A HARD requirement gets a warning icon, error colors and no way out
 * except the update button. Any other value gets an info icon, accent colors and a dismiss button,
 * and back or outside taps also dismiss it. The update button tries to open storeUrl through the
 * platform URI handler and then always calls onUpdate. Release notes appear in a card only when
 * they hold visible text.
 */
package com.belnenia.kwysva.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Info
import com.adamglin.phosphoricons.regular.WarningCircle
import com.belnenia.kwysva.model.UpdateRequirement
import resources.KwysvaShapes
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Holds no visibility state of its own, so the caller must stop showing it from onDismiss or
 * onUpdate; in hard mode, onDismiss is never called by anything here.
 */
@Composable
fun UpdateDialog(
    updateRequired: UpdateRequirement,
    releaseNotes: String?,
    storeUrl: String,
    onDismiss: () -> Unit,
    onUpdate: () -> Unit,
) {
    // Colors, strings and the URI handler are read from composition locals, so they follow
    // whatever theme, language and platform handler the enclosing composition provides.
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    val uriHandler = LocalUriHandler.current
    // Only HARD counts as hard; every other UpdateRequirement value takes the optional-update
    // branch in each conditional below.
    val isHard = updateRequired == UpdateRequirement.HARD

    AlertDialog(
        // A required update cannot be dismissed.
        onDismissRequest = { if (!isHard) onDismiss() },
        title = {
            Text(
                if (isHard) strings.updateRequired else strings.updateAvailable,
                color = colors.primaryText,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    if (isHard) strings.updateRequiredMessage else strings.updateAvailableMessage,
                    color = colors.secondaryText,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Start,
                )
                // isNullOrBlank skips the card for null, empty or whitespace-only notes, so a
                // value like "  " shows only the message above.
                if (!releaseNotes.isNullOrBlank()) {
                    Card(
                        shape = KwysvaShapes.sm,
                        colors = CardDefaults.cardColors(containerColor = colors.secondaryBackground),
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier.fillMaxWidth().padding(12.dp),
                        ) {
                            Text(
                                strings.whatsNew,
                                style = MaterialTheme.typography.labelLarge,
                                color = colors.primaryText,
                                fontWeight = FontWeight.Bold,
                            )
                            // releaseNotes is smart-cast to non-null here because the enclosing
                            // check already ruled out null.
                            Text(
                                releaseNotes,
                                style = MaterialTheme.typography.bodySmall,
                                color = colors.secondaryText,
                            )
                        }
                    }
                }
            }
        },
        icon = {
            Icon(
                if (isHard) PhosphorIcons.Regular.WarningCircle else PhosphorIcons.Regular.Info,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = if (isHard) colors.error else colors.accent,
            )
        },
        confirmButton = {
            val openStore = remember(uriHandler, storeUrl, onUpdate) {
                {
                    // The surrounding remember is keyed on uriHandler, storeUrl and onUpdate, so
                    // the click lambda keeps its identity across recompositions but is rebuilt
                    // when any of those change.
                    try {
                        uriHandler.openUri(storeUrl)
                    } catch (e: Exception) {
                        // A failure to open the store is only printed to standard output, so the
                        // click does not crash and no error reaches the user or the caller.
                        println("Failed to open store URL: ${e.message}")
                    }
                    // Runs after the open attempt whether it succeeded or threw, so onUpdate
                    // cannot tell the two apart.
                    onUpdate()
                }
            }

            Button(
                onClick = openStore,
                shape = KwysvaShapes.md,
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (isHard) colors.error else colors.actionButtonBackground,
                    contentColor = if (isHard) colors.cardBackground else colors.actionButtonContent,
                ),
            ) {
                Text(strings.updateDialogUpdateButton, fontWeight = FontWeight.Medium)
            }
        },
        dismissButton = if (isHard) null else ({
            // Exists only for optional updates; it calls the same onDismiss as a back press or
            // outside tap, so every dismissal path reaches one callback.
            TextButton(
                onClick = onDismiss,
                shape = KwysvaShapes.md,
                colors = ButtonDefaults.textButtonColors(contentColor = colors.secondaryText),
            ) {
                Text(strings.later)
            }
        }),
        shape = KwysvaShapes.card,
        containerColor = colors.cardBackground,
    )
}
