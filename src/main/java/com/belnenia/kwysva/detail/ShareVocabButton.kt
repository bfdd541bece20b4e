/*
 * Draws a share button and, in the same Box, a vocab card placed far off-screen so it never
 * appears but still gets drawn. Each draw pass records the card into a graphics layer. On tap, a
 * coroutine turns that layer into a bitmap, encodes it as PNG off the main thread and passes the
 * bytes to the share helper. The isSharing flag joins the click handler, the enabled state and the
 * label, so only one share runs at a time.
 */
package com.belnenia.kwysva.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.ShareNetwork
import com.belnenia.kwysva.model.ItemDetailData
import com.belnenia.kwysva.sharing.ImageBitmapEncoder
import com.belnenia.kwysva.sharing.localImageShareHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.localKwysvaColors
import resources.localStringResources

/**
 * Share button that records an off-screen vocab card into a graphics layer,
 * encodes it as PNG and hands it to the platform image share helper.
 *
 * Renders nothing when no share helper is provided.
 */
@Composable
fun ShareVocabButton(
    item: ItemDetailData,
    modifier: Modifier = Modifier,
) {
    // With no helper provided, the composable returns before it creates any state, so no card or
    // button is composed.
    val imageShareHelper = localImageShareHelper.current ?: return
    val themeColors = localKwysvaColors.current
    val strings = localStringResources.current
    val scope = rememberCoroutineScope()
    // The same layer is written by the card's draw modifier and read by the click handler, so the
    // image always reflects the card's most recent draw.
    val graphicsLayer = rememberGraphicsLayer()
    // This flag stops repeat taps while a share is running and switches the button label.
    var isSharing by remember { mutableStateOf(false) }

    Box(modifier = modifier.fillMaxWidth()) {
        // Offscreen render — positioned way off-screen so it's invisible but captured
        Layout(
            content = {
                Box(
                    modifier = Modifier
                        .drawWithContent {
                            // record captures the card's drawing into the layer. drawLayer then
                            // draws that layer at the off-screen position, so the card is still
                            // rendered there as well as captured.
                            graphicsLayer.record { this@drawWithContent.drawContent() }
                            drawLayer(graphicsLayer)
                        }
                ) {
                    ShareableVocabCard(item)
                }
            },
            measurePolicy = remember {
                // The policy is remembered so it is not rebuilt on each recomposition. The minimum
                // constraints are relaxed so the card can take its own 400dp width rather than a
                // size forced by the parent.
                MeasurePolicy { measurables, constraints ->
                    val placeable = measurables.firstOrNull()?.measure(
                        constraints.copy(minWidth = 0, minHeight = 0)
                    )
                    // Reporting a 0x0 size means the hidden card takes no room in the Box, so the
                    // button's layout is unaffected.
                    layout(0, 0) {
                        // The card is placed at -10000 px on both axes, which keeps it outside the
                        // visible area while still placed and drawn, so the recording keeps
                        // happening.
                        placeable?.place(-10000, -10000)
                    }
                }
            }
        )

        // Visible share button
        OutlinedButton(
            onClick = {
                if (!isSharing) {
                    // The flag is set before launching, so a second tap that arrives before the
                    // coroutine starts is rejected by the check above.
                    isSharing = true
                    scope.launch {
                        try {
                            // toImageBitmap is a suspend call that reads the layer's last recorded
                            // content.
                            val bitmap: ImageBitmap = graphicsLayer.toImageBitmap()
                            // PNG encoding runs on Dispatchers.Default, so the UI thread stays
                            // free while the bytes are produced.
                            val pngBytes = withContext(Dispatchers.Default) {
                                ImageBitmapEncoder.encodeToPng(bitmap)
                            }
                            // Each character outside ASCII letters and digits becomes an
                            // underscore, then the result is cut to 30 characters. For example,
                            // "an gath du" becomes "an_gath_du" and the name passed on is
                            // "kwysva-an_gath_du".
                            val safeName = item.cornishText
                                .replace(Regex("[^a-zA-Z0-9]"), "_")
                                .take(30)
                            imageShareHelper.shareImage(pngBytes, "kwysva-$safeName")
                        } catch (e: Exception) {
                            // Any exception from capture, encoding or sharing is only printed to
                            // standard output. Nothing is shown in the UI.
                            println("Share failed: ${e.message}")
                        } finally {
                            // The flag is reset in finally, so the button is re-enabled whether
                            // the share succeeded or threw.
                            isSharing = false
                        }
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isSharing,
            shape = KwysvaShapes.lg,
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = themeColors.secondaryText,
            ),
        ) {
            // The icon has no content description because the Text beside it already labels the
            // button.
            Icon(
                imageVector = PhosphorIcons.Regular.ShareNetwork,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            Spacer(modifier = Modifier.width(KwysvaSpacing.s))
            // While a share is running, the label changes to the sharing string.
            Text(
                text = if (isSharing) strings.itemDetailSharing else strings.share,
                style = MaterialTheme.typography.titleSmall,
            )
        }
    }
}

/**
 * Shareable vocab card — minimalistic card with cornish text, pos label,
 * english text, notes, and app branding watermark.
 */
@Composable
private fun ShareableVocabCard(
    item: ItemDetailData,
    modifier: Modifier = Modifier,
) {
    val themeColors = localKwysvaColors.current
    val strings = localStringResources.current

    // The fixed 400dp width makes the captured image the same width on every screen.
    Card(
        modifier = modifier.width(400.dp),
        shape = KwysvaShapes.card,
        colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.xl),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        ) {
            // Cornish term (large)
            Text(
                text = item.cornishText,
                style = MaterialTheme.typography.headlineMedium.copy(
                    fontWeight = FontWeight.Bold,
                ),
                color = themeColors.primaryText,
            )

            // Part of speech badge
            val partOfSpeech = item.partOfSpeech
            // The part-of-speech badge is drawn only when a value is present. When it is null, the
            // column goes straight to the English text.
            if (partOfSpeech != null) {
                Surface(
                    shape = KwysvaShapes.sm,
                    color = themeColors.accent.copy(alpha = 0.15f),
                ) {
                    Text(
                        text = partOfSpeech,
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                        style = MaterialTheme.typography.labelSmall.copy(
                            fontWeight = FontWeight.SemiBold,
                        ),
                        color = themeColors.accent,
                    )
                }
            }

            // English text
            Text(
                text = item.englishText,
                style = MaterialTheme.typography.bodyLarge,
                color = themeColors.primaryText,
            )

            // Notes (if any)
            val notes = item.notes
            // Notes that are null, empty or only whitespace are left out entirely.
            if (!notes.isNullOrBlank()) {
                // Notes longer than 100 characters are cut and given "...". A 150-character note
                // shows its first 100 characters plus the ellipsis (103 in total), while a note of
                // exactly 100 characters is shown unchanged.
                val display = notes.take(100) + if (notes.length > 100) "..." else ""
                Text(
                    text = display,
                    style = MaterialTheme.typography.bodySmall,
                    color = themeColors.secondaryText,
                )
            }

            // Separator
            HorizontalDivider(
                modifier = Modifier.padding(vertical = KwysvaSpacing.xs),
                color = themeColors.progressTrack.copy(alpha = 0.5f),
            )

            // App branding
            Text(
                text = strings.appName,
                style = MaterialTheme.typography.bodyMedium,
                color = themeColors.tertiaryText,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
            )
        }
    }
}
