/*
 * Renders the introduction step for one Question: an image card or a fallback mascot, then a card
 * with the prompt, Cornish stimulus, English gloss, metadata chips, audio button and notes, and
 * finally a Continue button. Audio playback, dropdown selection and navigation are driven by the
 * caller. Its state comes in through parameters, and events go back out through callbacks. Cornish
 * audio autoplays once per learnable item, tracked by a remembered guard flag. A horizontal swipe
 * past a density-based threshold calls onContinue, the same as the button.
 */
package com.belnenia.kwysva.learning

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belnenia.kwysva.components.Mascot
import com.belnenia.kwysva.components.MascotImage
import com.belnenia.kwysva.components.media.AudioButton
import com.belnenia.kwysva.components.media.AudioButtonState
import com.belnenia.kwysva.components.media.QuizImage
import com.belnenia.kwysva.learning.stimulus.buildMetadataTokens
import com.belnenia.kwysva.learning.stimulus.toMetadataLabels
import com.belnenia.kwysva.model.Question
import com.belnenia.kwysva.model.WordDictionaryEntryData
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Keeps no selection or playback state of its own. The selected word, dropdown contents and the
 * playing URL are all parameters, so the caller must recompose with new values after onWordClicked
 * or onPlayAudio for the UI to change.
 */
@Composable
fun IntroductionView(
    question: Question,
    onContinue: () -> Unit,
    onWordClicked: (
        phrase: String,
        word: String,
        ids: List<String>,
        wordIndex: Int
    ) -> Unit,
    onPlayAudio: (String) -> Unit,
    isAudioLoading: Boolean = false,
    currentlyPlayingAudioUrl: String? = null,
    selectedWordKey: String? = null,
    dropdownTranslations: List<String> = emptyList(),
    dropdownEntries: List<WordDictionaryEntryData> = emptyList(),
    onNavigateToDictionary: ((String) -> Unit)? = null,
    onDismissDropdown: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // The state is derived only from whether the currently playing URL equals this question's
    // Cornish URL. For example, if isAudioLoading is true but currentlyPlayingAudioUrl is another
    // question's clip, the result is IDLE. The same match while not loading gives PLAYING. The
    // keys make it recompute whenever any of the three inputs changes.
    val audioButtonState = remember(
        isAudioLoading, currentlyPlayingAudioUrl, question.audioUrlCornish
    ) {
        when {
            isAudioLoading && currentlyPlayingAudioUrl == question.audioUrlCornish ->
                AudioButtonState.LOADING
            currentlyPlayingAudioUrl == question.audioUrlCornish && !isAudioLoading ->
                AudioButtonState.PLAYING
            else -> AudioButtonState.IDLE
        }
    }

    // Reset autoplay guard when the question changes.
    var hasAutoPlayedAudio by remember { mutableStateOf(false) }
    // Keyed on learnableItemId alone, so a new question with the same item id keeps the guard set
    // and does not autoplay again. A changed id clears it, which changes the second effect's key
    // and lets it run.
    LaunchedEffect(question.learnableItemId) {
        hasAutoPlayedAudio = false
    }
    // Runs when the URL or the guard changes. Setting the guard to true before calling onPlayAudio
    // relaunches this effect with the new key, and that second run then does nothing. If the URL
    // changes while the item id stays the same, the guard is still true, so nothing plays.
    LaunchedEffect(question.audioUrlCornish, hasAutoPlayedAudio) {
        if (!question.audioUrlCornish.isNullOrBlank() && !hasAutoPlayedAudio) {
            hasAutoPlayedAudio = true
            onPlayAudio(question.audioUrlCornish!!)
        }
    }

    // Horizontal swipe-to-continue drag state.
    val density = LocalDensity.current
    // The threshold is fixed in dp and converted at the current density. At density 2.0, 100.dp is
    // 200px, and fading starts past half of that, at 100px.
    val swipeThresholdPx = with(density) { 100.dp.toPx() }
    // Remembered without a key, so the horizontal offset lives across question changes. After each
    // gesture it is animated back to 0.
    val offsetX = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    // Dims the content to 70% opacity once the drag passes half the threshold in either direction,
    // as a hint that releasing further on will continue. The change eases over 150 ms.
    val alpha by animateFloatAsState(
        targetValue = if (abs(offsetX.value) > swipeThresholdPx / 2) 0.7f else 1f,
        animationSpec = tween(durationMillis = 150)
    )

    Column(
        modifier = modifier
            .fillMaxWidth()
            .offset { IntOffset(offsetX.value.roundToInt(), 0) }
            .alpha(alpha)
            .pointerInput(Unit) {
                // Drag deltas build up in offsetX, and on release the absolute value is compared
                // with the threshold, so swipes in both directions count. At density 2.0, a 250px
                // drag calls onContinue and then springs back, while a 150px drag only dims and
                // springs back.
                detectHorizontalDragGestures(
                    onDragEnd = {
                        scope.launch {
                            // onContinue is called before the spring-back animation starts, so the
                            // caller can move to the next question while the offset is still
                            // returning to 0.
                            if (abs(offsetX.value) > swipeThresholdPx) {
                                onContinue()
                            }
                            offsetX.animateTo(0f)
                        }
                    },
                    onDragCancel = {
                        scope.launch { offsetX.animateTo(0f) }
                    },
                    onHorizontalDrag = { _, dragAmount ->
                        scope.launch { offsetX.snapTo(offsetX.value + dragAmount) }
                    }
                )
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With weight and fill = false, the scrolling area takes only the height it needs, up to
        // whatever is left. This keeps the Continue button below it always on screen while long
        // content scrolls.
        Column(
            modifier = Modifier
                .weight(weight = 1f, fill = false)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(KwysvaSpacing.L))

            // An image card is shown when the question has a non-blank image URL. Otherwise a
            // mascot of fixed size stands in at the same spot.
            if (!question.imageUrl.isNullOrBlank()) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(KwysvaSpacing.Xl),
                    colors = CardDefaults.cardColors(
                        containerColor = colors.cardBackground,
                        contentColor = colors.cardContentColor
                    )
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(KwysvaSpacing.L),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The non-null assertion depends on the blank check guarding this branch.
                        QuizImage(
                            imageUrl = question.imageUrl!!,
                            contentDescription = strings.introductionImageDescription
                        )
                    }
                }
            } else {
                // Fallback mascot for introductions without an image.
                MascotImage(
                    mascot = Mascot.TEACHING,
                    modifier = Modifier.size(160.dp),
                    contentDescription = strings.introductionMascotDescription
                )
            }

            Spacer(Modifier.height(KwysvaSpacing.L))

            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(KwysvaSpacing.Xl),
                colors = CardDefaults.cardColors(
                    containerColor = colors.cardBackground,
                    contentColor = colors.cardContentColor
                )
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = KwysvaSpacing.Xl, vertical = KwysvaSpacing.Xxl),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.L)
                ) {
                    // The prompt is dropped when it resolves to null or to blank text, and is
                    // shown uppercased as a small label above the stimulus.
                    val localizedPrompt = question.localizedPrompt(strings)
                        ?.takeIf { it.isNotBlank() }
                    if (localizedPrompt != null) {
                        Text(
                            text = localizedPrompt.uppercase(),
                            modifier = Modifier.fillMaxWidth(),
                            color = colors.secondaryText,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.labelSmall.copy(
                                fontWeight = FontWeight.SemiBold,
                                letterSpacing = 1.5.sp
                            )
                        )
                    }

                    // Only a null Cornish stimulus hides this block. An empty string still renders
                    // an empty hero Text.
                    question.stimulusCornish?.let { cornishText ->
                        val heroStyle = MaterialTheme.typography.headlineMedium.copy(
                            fontWeight = FontWeight.Bold
                        )
                        // Words are tappable only when the question has a non-empty links list.
                        // The phrase view receives the caller's selection and dropdown data
                        // unchanged, and it reports taps through onWordClicked with the phrase,
                        // word, ids and word index.
                        if (!question.links.isNullOrEmpty()) {
                            ClickablePhraseView(
                                phraseText = cornishText,
                                mappings = question.links!!,
                                onWordClick = { phrase, word, ids, wordIndex ->
                                    onWordClicked(phrase, word, ids, wordIndex)
                                },
                                selectedWordKey = selectedWordKey,
                                translations = dropdownTranslations,
                                dropdownEntries = dropdownEntries,
                                onNavigateToDictionary = onNavigateToDictionary,
                                onDismiss = onDismissDropdown,
                                textStyle = heroStyle
                            )
                        } else {
                            Text(
                                text = cornishText,
                                modifier = Modifier.fillMaxWidth(),
                                color = colors.cardContentColor,
                                textAlign = TextAlign.Center,
                                style = heroStyle
                            )
                        }
                    }

                    // The English gloss appears only when it is non-blank, in a lighter tint than
                    // the Cornish line.
                    question.stimulusEnglish?.takeIf { it.isNotBlank() }?.let { english ->
                        Text(
                            text = english,
                            modifier = Modifier.fillMaxWidth(),
                            color = colors.cardContentColor.copy(alpha = 0.85f),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }

                    // Both the showMetadata flag and a non-empty token list are needed. If
                    // buildMetadataTokens yields nothing, no empty row is laid out.
                    if (question.showMetadata) {
                        val tokens = buildMetadataTokens(
                            number = question.number,
                            gender = question.gender,
                            subject = question.subject,
                            tense = question.tense,
                            labels = strings.toMetadataLabels()
                        )
                        if (tokens.isNotEmpty()) {
                            FlowRow(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(
                                    KwysvaSpacing.S,
                                    Alignment.CenterHorizontally
                                ),
                                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.Xs)
                            ) {
                                // Each token becomes one pill chip, and FlowRow wraps the chips
                                // onto more lines when they overflow the card width.
                                tokens.forEach { MetadataChip(label = it) }
                            }
                        }
                    }

                    if (!question.audioUrlCornish.isNullOrBlank()) {
                        // Maps each button state to its spoken description, so accessibility
                        // services announce the loading and playing phases as well as the idle
                        // prompt.
                        val semantics = when (audioButtonState) {
                            AudioButtonState.IDLE -> strings.tapToHearPronunciation
                            AudioButtonState.LOADING -> strings.loadingAudioEllipsis
                            AudioButtonState.PLAYING -> strings.playingEllipsis
                        }
                        // The button is shown under the same non-blank URL condition as autoplay.
                        // A tap asks the caller to play the same URL again, and the caller's
                        // updated loading and playing values decide what the button shows next.
                        AudioButton(
                            state = audioButtonState,
                            onClick = { onPlayAudio(question.audioUrlCornish!!) },
                            size = 48.dp,
                            iconSize = 24.dp,
                            enabled = true,
                            contentDescription = semantics
                        )
                    }

                    // Notes appear only when non-blank. A faint divider sets them apart from the
                    // main content, and they are left-aligned and italic, unlike the centred text
                    // above.
                    question.notes?.takeIf { it.isNotBlank() }?.let { notes ->
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.S),
                            horizontalAlignment = Alignment.Start
                        ) {
                            HorizontalDivider(color = colors.cardContentColor.copy(alpha = 0.12f))
                            Text(
                                text = notes,
                                modifier = Modifier.fillMaxWidth(),
                                color = colors.cardContentColor.copy(alpha = 0.6f),
                                textAlign = TextAlign.Start,
                                style = MaterialTheme.typography.bodySmall.copy(fontStyle = FontStyle.Italic)
                            )
                        }
                    }

                }
            }
        }

        Spacer(Modifier.height(KwysvaSpacing.L))

        // Sits outside the scrolling column, so it is reachable without scrolling. It calls the
        // same onContinue as a completed swipe.
        Button(
            onClick = onContinue,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(KwysvaSpacing.M),
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.actionButtonBackground,
                contentColor = colors.actionButtonContent
            ),
            contentPadding = PaddingValues(vertical = KwysvaSpacing.L)
        ) {
            Text(
                text = strings.continueAction,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}

/**
 * Draws one metadata label as a pill: the 50 percent corner radius rounds the short sides fully,
 * and a faint tint of the card content colour forms the chip background.
 */
@Composable
private fun MetadataChip(label: String) {
    val colors = LocalKwysvaColors.current
    Text(
        text = label,
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(colors.cardContentColor.copy(alpha = 0.08f))
            .padding(horizontal = KwysvaSpacing.M, vertical = KwysvaSpacing.Xs),
        color = colors.cardContentColor.copy(alpha = 0.75f),
        style = MaterialTheme.typography.labelMedium
    )
}
