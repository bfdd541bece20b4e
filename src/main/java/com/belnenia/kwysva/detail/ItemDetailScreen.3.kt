/*
 * Builds the scrolling body of the item detail and its image card. ItemContent stacks up to seven
 * sections in a fixed order and skips the image, notes, audio and context sections when their data
 * is absent. It passes the caller's playback flags, word-dropdown state and callbacks down
 * unchanged and holds only the scroll position. ImageSection loads the picture with Kamel into a
 * square card. It keeps one remembered flag per URL that switches the card to a placeholder once a
 * load fails.
 */
package com.belnenia.kwysva.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belnenia.kwysva.model.ItemDetailData
import com.belnenia.kwysva.model.ItemProgressInfo
import com.belnenia.kwysva.model.WordDictionaryEntryData
import io.kamel.image.KamelImage
import io.kamel.image.asyncPainterResource
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Main content of item detail.
 */
@Composable
internal fun ItemContent(
    item: ItemDetailData,
    progress: ItemProgressInfo?,
    currentlyPlayingAudioUrl: String?,
    isAudioLoading: Boolean,
    audioPlaybackFailed: Boolean,
    selectedWordKey: String?,
    dropdownTranslations: List<String>,
    dropdownEntries: List<WordDictionaryEntryData>,
    onNavigateToDictionary: ((String) -> Unit)?,
    onPlayAudio: (String) -> Unit,
    onStopAudio: () -> Unit,
    onWordClicked: (String, String, List<String>, Int) -> Unit,
    onDismissDropdown: () -> Unit,
    onStartLearningSession: ((itemId: String, direction: String) -> Unit)?,
    modifier: Modifier = Modifier
) {
    val themeColors = LocalKwysvaColors.current
    // rememberScrollState keeps the offset across recompositions and, because it is saveable,
    // across configuration changes too.
    val scrollState = rememberScrollState()

    // verticalScroll comes before padding, so the padding scrolls with the content. spacedBy only
    // adds gaps between sections that are actually emitted, so absent optional sections leave no
    // empty gap.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(KwysvaSpacing.m),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.l),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 1. IMAGE SECTION (if present)
        item.imageUrl?.let { imageUrl ->
            ImageSection(imageUrl = imageUrl, itemName = item.cornishText)
        }

        // 2. MAIN TEXT CARD
        MainTextCard(
            item = item,
            selectedWordKey = selectedWordKey,
            dropdownTranslations = dropdownTranslations,
            dropdownEntries = dropdownEntries,
            onNavigateToDictionary = onNavigateToDictionary,
            onWordClicked = onWordClicked,
            onDismissDropdown = onDismissDropdown
        )

        // 3. NOTES SECTION (if present)
        item.notes?.let { notes ->
            if (notes.isNotBlank()) {
                // Notes made only of whitespace are skipped as well as null notes.
                NotesSection(notes)
            }
        }

        // 4. AUDIO SECTION (if audio URLs present)
        if (item.audioUrls.isNotEmpty()) {
            // Shown only when there is at least one URL. Playback state comes from the caller and
            // is not held here.
            AudioSection(
                audioUrls = item.audioUrls,
                currentlyPlayingAudioUrl = currentlyPlayingAudioUrl,
                isAudioLoading = isAudioLoading,
                audioPlaybackFailed = audioPlaybackFailed,
                onPlayAudio = onPlayAudio,
                onStopAudio = onStopAudio
            )
        }

        // 5. SRS PROGRESS SECTION
        SrsProgressSection(progress = progress)

        // 6. CONTEXT (if lesson/course present)
        if (item.lessonName != null || item.courseName != null) {
            // Shown when either name is present, so one of the two arguments may still be null.
            ContextSection(
                lessonName = item.lessonName,
                courseName = item.courseName
            )
        }

        // 7. ACTION BUTTONS
        ActionButtonsRow(item = item, onStartLearningSession = onStartLearningSession)

        // The spacer is itself a column child, so spacedBy adds an l gap before it. The bottom
        // therefore gets gap l plus spacer l plus padding m below the action row.
        Spacer(modifier = Modifier.height(KwysvaSpacing.l))
    }
}

/**
 * Image section with card container.
 */
@Composable
private fun ImageSection(
    imageUrl: String,
    itemName: String
) {
    val themeColors = LocalKwysvaColors.current
    // strings is used only for the imageLoadError label, which both failure layouts show.
    val strings = LocalStringResources.current

    // aspectRatio(1f) after fillMaxWidth makes the card square at full width. Loading, failure and
    // loaded states all take the same space, so the sections below do not move.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f),
        shape = KwysvaShapes.lg,
        colors = CardDefaults.cardColors(
            containerColor = themeColors.cardBackground
        )
    ) {
        // Keyed on imageUrl, so a new URL clears an earlier failure and gets a fresh load attempt.
        // For one URL the flag only ever goes from false to true.
        var hasError by remember(imageUrl) { mutableStateOf(false) }

        // After a failure, KamelImage leaves composition, so the same URL is not requested again
        // until the key changes.
        if (hasError) {
            // This branch runs on compositions after onFailure has set hasError. It shows a 64sp
            // symbol, an m gap and the imageLoadError label, centered on surfaceVariant inside xl
            // padding.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(themeColors.surfaceVariant)
                    .padding(KwysvaSpacing.xl),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "ðŸ–¼ï¸",
                    fontSize = 64.sp
                )
                Spacer(modifier = Modifier.size(KwysvaSpacing.m))
                Text(
                    text = strings.imageLoadError,
                    style = MaterialTheme.typography.bodyLarge,
                    color = themeColors.textSecondary
                )
            }
        } else {
            // onFailure draws the same placeholder as the error branch above and also sets
            // hasError. The switch to that branch therefore looks the same on screen.
            KamelImage(
                resource = asyncPainterResource(imageUrl),
                contentDescription = itemName,
                modifier = Modifier.fillMaxSize(),
                onLoading = {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(themeColors.surfaceVariant),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // While loading, the square shows a surfaceVariant fill with a 48dp
                        // spinner in the theme accent color, centered.
                        CircularProgressIndicator(
                            modifier = Modifier.size(48.dp),
                            color = themeColors.accent
                        )
                    }
                },
                onFailure = {
                    hasError = true
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(themeColors.surfaceVariant)
                            .padding(KwysvaSpacing.xl),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // This layout must stay the same as the hasError branch. If one changes
                        // without the other, the card visibly changes on the recomposition that
                        // follows a failure.
                        Text(
                            text = "ðŸ–¼ï¸",
                            fontSize = 64.sp
                        )
                        Spacer(modifier = Modifier.size(KwysvaSpacing.m))
                        Text(
                            text = strings.imageLoadError,
                            style = MaterialTheme.typography.bodyLarge,
                            color = themeColors.textSecondary
                        )
                    }
                }
            )
        }
    }
}
