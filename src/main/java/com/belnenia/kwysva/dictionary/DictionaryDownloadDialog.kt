/*
 * Shows a modal dialog for a dictionary download, driven entirely by the DownloadProgress the
 * caller passes in. The single status value selects one of five presentations: downloading,
 * paused, failed, completed, or, for any other status, an offer to start. That same choice is
 * repeated independently in the title, body, confirm button and dismiss button, so a new status
 * has to be handled in each of those places. The dialog keeps no download state of its own. Every
 * user action goes out through onDownload, onCancel or onRetry, and nothing changes on screen
 * until the caller recomposes it with fresh progress. The private byte formatter at the end
 * produces the size figures shown while a download runs.
 */
package com.belnenia.kwysva.dictionary

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.belnenia.kwysva.model.DownloadProgress
import com.belnenia.kwysva.model.DownloadStatus
import com.belnenia.kwysva.utils.formatString

import resources.KwysvaShapes
import resources.localKwysvaColors
import resources.localStringResources

/**
 * Resuming a paused download reuses onDownload rather than a separate callback, so the caller must
 * tell a fresh start from a resume by the status it currently holds.
 */
@Composable
fun DictionaryDownloadDialog(
    downloadProgress: DownloadProgress,
    onDownload: () -> Unit,
    onCancel: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Colours and strings are read from composition locals, so the theme and language in effect
    // where the dialog is composed decide how it looks and reads.
    val colors = localKwysvaColors.current
    val strings = localStringResources.current

    // Scale animation, not applied to the layout
    val scale by animateFloatAsState(
        targetValue = 1f,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy,
            stiffness = Spring.StiffnessLow
        )
    )

    // Pulsing animation for downloading state
    val pulseAlpha by rememberInfiniteTransition().animateFloat(
        initialValue = 0.7f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000),
            repeatMode = RepeatMode.Reverse
        )
    )

    // At most one of these flags can be true, since each compares the same status. When none is,
    // every when below falls to its else branch, the offer to start a download.
    val isDownloading = downloadProgress.status == DownloadStatus.DOWNLOADING
    val isFailed = downloadProgress.status == DownloadStatus.FAILED
    val isPaused = downloadProgress.status == DownloadStatus.PAUSED
    val isCompleted = downloadProgress.status == DownloadStatus.COMPLETED

    val backgroundColor = colors.cardBackground
    val cardShape = KwysvaShapes.card

    // While downloading, outside taps and Back are ignored, so that state can only end through a
    // status change from the caller. In every other state they act like pressing Cancel.
    AlertDialog(
        onDismissRequest = { if (!isDownloading) onCancel() },
        modifier = modifier,
        shape = cardShape,
        containerColor = backgroundColor,

        title = {
            Text(
                text = when {
                    // Because the flags are exclusive, the order of these cases does not change
                    // the result. The completed, failed and paused titles get a symbol prefix, and
                    // the fallback title is turned into a question by appending a question mark.
                    isCompleted -> "✓ ${strings.downloadComplete}"
                    isFailed -> "⚠ ${strings.downloadFailed}"
                    isPaused -> "⏸ ${strings.downloadPaused}"
                    isDownloading -> strings.downloadingDictionary
                    else -> "${strings.downloadDictionary}?"
                },
                style = MaterialTheme.typography.headlineSmall,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
                fontWeight = FontWeight.SemiBold
            )
        },

        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The body repeats the title's branch choice. Each state shows one explanatory
                // message, and only paused, downloading and the fallback add further detail
                // beneath it.
                when {
                    isCompleted -> {
                        Text(
                            text = strings.dictionaryDownloadedMessage,
                            style = MaterialTheme.typography.bodyMedium,
                            textAlign = TextAlign.Center,
                            color = colors.primaryText
                        )
                    }

                    isFailed -> {
                        Text(
                            text = strings.dictionaryDownloadErrorMessage,
                            style = MaterialTheme.typography.bodyMedium,
                            textAlign = TextAlign.Center,
                            color = colors.error
                        )
                    }

                    isPaused -> {
                        Text(
                            text = strings.dictionaryDownloadPausedMessage,
                            style = MaterialTheme.typography.bodyMedium,
                            textAlign = TextAlign.Center,
                            color = colors.secondaryText
                        )

                        // The percentage line is skipped at 0%, so a download paused before any
                        // progress shows only the paused message.
                        if (downloadProgress.percentComplete > 0) {
                            Text(
                                text = formatString(
                                    strings.dictionaryDownloadPercentComplete,
                                    downloadProgress.percentComplete
                                ),
                                style = MaterialTheme.typography.bodySmall,
                                textAlign = TextAlign.Center,
                                color = colors.secondaryText
                            )
                        }
                    }

                    // The bar maps percentComplete from 0–100 to 0–1, so 45 becomes 0.45. Its fill
                    // alpha follows pulseAlpha, which swings between 0.7 and 1 over 1000 ms in
                    // each direction, giving a steady pulse.
                    isDownloading -> {
                        Text(
                            text = strings.dictionaryDownloadInProgressMessage,
                            style = MaterialTheme.typography.bodyMedium,
                            textAlign = TextAlign.Center,
                            color = colors.primaryText
                        )

                        // This spacer sits between two 16 dp gaps from the column's spacedBy, so
                        // message and bar end up 40 dp apart (16 + 8 + 16).
                        Spacer(modifier = Modifier.height(8.dp))

                        // Progress section with custom styling
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Progress bar
                            LinearProgressIndicator(
                                progress = { downloadProgress.percentComplete / 100f },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(8.dp),
                                color = colors.progressFill.copy(alpha = pulseAlpha),
                                trackColor = colors.progressTrack
                            )

                            // With percentComplete 45, 12,582,912 bytes downloaded and 28,311,552
                            // total, the line below reads "45% • 12 MB / 27 MB". The percentage is
                            // shown as supplied, not derived from the byte counts.
                            Spacer(modifier = Modifier.height(8.dp))

                            // Progress text
                            Text(
                                text = "${downloadProgress.percentComplete}% • ${formatBytes(downloadProgress.bytesDownloaded)} / ${formatBytes(downloadProgress.totalBytes)}",
                                style = MaterialTheme.typography.bodySmall,
                                textAlign = TextAlign.Center,
                                color = colors.secondaryText
                            )
                        }
                    }

                    else -> {
                        // The fallback body pairs a description with a size card. The size shown
                        // comes from a fixed string resource, not from totalBytes, so it appears
                        // before any progress is known.
                        Text(
                            text = strings.dictionaryDownloadDescription,
                            style = MaterialTheme.typography.bodyMedium,
                            textAlign = TextAlign.Center,
                            color = colors.primaryText
                        )

                        // As in the downloading branch, this spacer plus the column spacing puts
                        // 40 dp between the description and the card.
                        Spacer(modifier = Modifier.height(8.dp))

                        // Dictionary size info
                        Card(
                            modifier = Modifier.fillMaxWidth(),
                            colors = CardDefaults.cardColors(
                                containerColor = colors.secondaryBackground
                            )
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(12.dp),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = "📦",
                                    style = MaterialTheme.typography.titleMedium
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(
                                    text = strings.dictionaryDownloadFileSize,
                                    style = MaterialTheme.typography.bodyMedium,
                                    fontWeight = FontWeight.Medium,
                                    color = colors.secondaryText
                                )
                            }
                        }
                    }
                }
            }
        },

        confirmButton = {
            when {
                // Completed shows only this button, which closes the dialog through onCancel. The
                // dismiss slot renders nothing in this state.
                isCompleted -> {
                    Button(
                        onClick = onCancel,
                        shape = KwysvaShapes.md,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colors.success,
                            contentColor = colors.primaryText
                        )
                    ) {
                        Text(strings.gotIt)
                    }
                }

                // Failed offers Retry through onRetry, with Cancel beside it from the dismiss
                // slot.
                isFailed -> {
                    Button(
                        onClick = onRetry,
                        shape = KwysvaShapes.md,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colors.actionButtonBackground,
                            contentColor = colors.actionButtonContent
                        )
                    ) {
                        Text(strings.retry)
                    }
                }

                // Paused continues through onDownload, the same callback the initial Download
                // button uses.
                isPaused -> {
                    Button(
                        onClick = onDownload,
                        shape = KwysvaShapes.md,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colors.actionButtonBackground,
                            contentColor = colors.actionButtonContent
                        )
                    ) {
                        Text(strings.resume)
                    }
                }

                // The dismiss slot is also empty here and onDismissRequest is blocked, so the user
                // has no way to close the dialog while a download runs.
                isDownloading -> {
                    // No action button while downloading
                }

                else -> {
                    Button(
                        onClick = onDownload,
                        shape = KwysvaShapes.md,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colors.actionButtonBackground,
                            contentColor = colors.actionButtonContent
                        )
                    ) {
                        Text(strings.download)
                    }
                }
            }
        },

        dismissButton = {
            if (!isCompleted && !isDownloading) {
                // Cancel appears only in the failed, paused and fallback states, and it calls the
                // same onCancel that outside taps use there.
                TextButton(
                    onClick = onCancel,
                    shape = KwysvaShapes.md,
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = colors.secondaryText
                    )
                ) {
                    Text(strings.cancel)
                }
            }
        }
    )
}

/**
 * Formats byte count into human-readable string
 */
private fun formatBytes(bytes: Long): String {
    // Units are binary, so 1 MB is 1,048,576 bytes, and integer division truncates. For example,
    // 1,572,864 bytes shows as "1 MB", 1,536 as "1 KB", and 1,023 as "1023 B". A negative count
    // falls through to the byte branch and is printed as it is.
    return when {
        bytes >= 1024 * 1024 -> "${bytes / (1024 * 1024)} MB"
        bytes >= 1024 -> "${bytes / 1024} KB"
        else -> "$bytes B"
    }
}
