/*
 * Renders a matching-pairs question: learners tap an English option and a Cornish item, in either
 * order, to pair them, and the answer key decides each attempt. MatchingPairsResponseView parses
 * the stimulus and answer key from JSON and keeps selection, per-pair and flash state in Compose
 * state. It hands each tapped pair to attemptMatch, which updates that state, calls triggerFlash
 * for a timed colour flash, and submits a JSON answer through onSubmitEvaluated once every pair is
 * matched or the question is failed. After failure or incorrect feedback, the columns are replaced
 * by RevealedPairRow rows, each classified by revealResult.
 */
package com.belnenia.kwysva.learning.response

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Check
import com.adamglin.phosphoricons.regular.X
import com.belnenia.kwysva.audio.AudioPlayerService
import com.belnenia.kwysva.model.QuestionOption
import com.belnenia.kwysva.presentation.AnswerFeedback
import com.belnenia.kwysva.util.LocalReduceAnimations
import com.belnenia.kwysva.utils.formatString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Entry point for the question. stimulusCornishJson is a JSON list of Cornish items, options are
 * the English items, and correctAnswerJson is a JSON object from Cornish ID to English ID.
 * isSubmittingAnswer and answerFeedback come from the caller and only block or end interaction;
 * the view keeps its own progress in remembered state. onPlayAudio, when given, replaces the local
 * fallback player for Cornish audio.
 */
@Composable
fun MatchingPairsResponseView(
    stimulusCornishJson: String?,
    options: List<QuestionOption>,
    correctAnswerJson: String?,
    onSubmitEvaluated: (selectedAnswer: String, isCorrect: Boolean) -> Unit,
    isSubmittingAnswer: Boolean,
    onPlayAudio: ((String) -> Unit)? = null,
    answerFeedback: AnswerFeedback? = null,
) {
    val strings = LocalStringResources.current
    val themeColors = LocalKwysvaColors.current
    val reduceAnimations = LocalReduceAnimations.current
    // Scope tied to this composition; triggerFlash launches its flash-reset timers here, so
    // pending resets are cancelled if the view leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val hapticFeedback = LocalHapticFeedback.current

    // Fallback audio player when no external callback is provided
    val fallbackAudioPlayer = remember(onPlayAudio) {
        // A player is built only when the caller gives no audio callback, and is rebuilt or
        // dropped whenever onPlayAudio changes.
        if (onPlayAudio == null) AudioPlayerService() else null
    }
    // Keyed on the player instance, so the old player is released when it is replaced and the
    // current one when the view leaves composition; a null player skips release.
    DisposableEffect(fallbackAudioPlayer) {
        onDispose { fallbackAudioPlayer?.release() }
    }

    // Parse stimulus (Cornish items) from JSON
    var leftItemsError by remember { mutableStateOf<String?>(null) }
    var correctMappingsError by remember { mutableStateOf<String?>(null) }

    // Recomputed only when the JSON or the string resources change. Each failure path writes a
    // message into leftItemsError and yields an empty list, so the render checks below stop on the
    // error before they look at the empty list.
    val leftItems = remember(stimulusCornishJson, strings) {
        leftItemsError = null
        try {
            // Null and whitespace-only JSON count as missing data rather than malformed data.
            if (stimulusCornishJson.isNullOrBlank()) {
                leftItemsError = strings.matchingPairsQuestionDataMissing
                emptyList()
            } else {
                try {
                    Json.decodeFromString<List<MatchingPairItem>>(stimulusCornishJson)
                } catch (e: Exception) {
                    leftItemsError = strings.matchingPairsMalformedQuestionData
                    emptyList()
                }
            }
        } catch (e: Exception) {
            // Catches anything thrown outside the inner decode, with its own generic message.
            leftItemsError = strings.matchingPairsErrorLoadingQuestionData
            emptyList()
        }
    }

    // Build lookup for Cornish items by id (for audio and text access)
    val cornishItemsById = remember(leftItems) {
        // Lets taps, audio and the reveal rows resolve a Cornish ID to its item; if two items
        // share an ID, the later one wins.
        leftItems.associateBy { it.id }
    }

    // Parse correct answer mappings (Cornish ID -> English ID)
    val correctMappings = remember(correctAnswerJson, strings) {
        // Cleared first so that a message from a previous key does not outlive a new answer key
        // that parses cleanly.
        correctMappingsError = null
        try {
            if (correctAnswerJson.isNullOrBlank()) {
                correctMappingsError = strings.matchingPairsAnswerKeyMissing
                emptyMap()
            } else {
                try {
                    val decoded = Json.decodeFromString<Map<String, String>>(correctAnswerJson)
                    // An empty object still parses, but the error is set, so rendering stops at
                    // the answer-key check instead of showing a question where no pair could ever
                    // be judged correct.
                    if (decoded.isEmpty()) {
                        correctMappingsError = strings.matchingPairsAnswerKeyEmpty
                    }
                    decoded
                } catch (e: Exception) {
                    correctMappingsError = strings.matchingPairsMalformedAnswerKey
                    emptyMap()
                }
            }
        } catch (e: Exception) {
            correctMappingsError = strings.matchingPairsErrorLoadingAnswerKey
            emptyMap()
        }
    }

    // Shuffled English items for the left column
    val shuffledEnglishItems = remember(options) {
        // The shuffle runs again only when options changes by equality, so the recomposition after
        // each tap keeps the same order.
        options.shuffled()
    }

    // Shuffled Cornish items for the right column
    val shuffledCornishItems = remember(leftItems) {
        // Shuffled independently of the English column, so two cards in the same row are not a
        // pair by position.
        leftItems.shuffled()
    }

    // Selection + match state
    val selectedLeft = remember { mutableStateOf<MatchingSelection?>(null) }
    // Keyed by English ID. Each update builds a new map and assigns it, which is what makes the
    // write visible to Compose. An entry appears on an item's first match attempt, whether right
    // or wrong.
    val pairStates = remember { mutableStateOf<Map<String, PairState>>(emptyMap()) }

    // Question-level failure
    val questionFailed = remember { mutableStateOf(false) }

    // Flash state: item ID -> flash color (null = no flash)
    val flashLeftStates = remember { mutableStateOf<Map<String, Color?>>(emptyMap()) }
    // A cleared flash leaves its key mapped to null rather than removing it; lookups treat both
    // cases the same.
    val flashRightStates = remember { mutableStateOf<Map<String, Color?>>(emptyMap()) }

    // Derive matched English item IDs (English items that have a correct pair)
    val matchedEnglishIds = pairStates.value.values
        .filter { it.isCorrect == true }
        .map { it.leftItemId }
        .toSet()

    // Matched Cornish IDs (derived from English matches via the correct mapping)
    val matchedCornishIds = pairStates.value.values
        .filter { it.isCorrect == true }
        .flatMap { state -> correctMappings.entries.filter { it.value == state.leftItemId }.map { it.key } }
        .toSet()

    // The matched-ID sets above are rebuilt from pairStates on every recomposition. A correct
    // match disables every Cornish item whose answer-key value is that English ID, so if two
    // Cornish IDs map to one English ID, both grey out after one of them is matched.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(KwysvaSpacing.L),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.L),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Show parsing error if present
        if (leftItemsError != null) {
            // Parse errors on the stimulus take priority over every later check.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(KwysvaSpacing.M),
            ) {
                Text(
                    text = strings.matchingPairsErrorWithDetail.formatString(leftItemsError),
                    modifier = Modifier.padding(KwysvaSpacing.L),
                    color = themeColors.error,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                )
            }
            // Column is inline, so this return leaves MatchingPairsResponseView itself, skipping
            // the remaining checks and the trailing spacer.
            return
        }

        // Validate data
        if (leftItems.isEmpty() || options.isEmpty()) {
            // Catches data that parsed without error but gives nothing to match, such as a
            // stimulus of [] or an empty options list.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(KwysvaSpacing.M),
            ) {
                Text(
                    text = strings.matchingPairsQuestionDataIncomplete,
                    modifier = Modifier.padding(KwysvaSpacing.L),
                    color = themeColors.error,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                )
            }
            return
        }

        // Correct mappings parsing error
        if (correctMappingsError != null) {
            // Answer-key problems are reported only once both columns have data, so a broken
            // stimulus hides a broken key.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(KwysvaSpacing.M),
            ) {
                Text(
                    text = strings.matchingPairsErrorWithDetail.formatString(correctMappingsError),
                    modifier = Modifier.padding(KwysvaSpacing.L),
                    color = themeColors.error,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                )
            }
            return
        }

        // Reveal mode runs either after a local failure or when the caller reports incorrect
        // feedback. Correct feedback keeps the columns, now all disabled.
        if (questionFailed.value || answerFeedback is AnswerFeedback.Incorrect) {
            // Reveal all correct pairings. Without local pair state the learner's
            // answer is taken from the submitted answer instead.
            Text(
                text = strings.correctAnswer,
                style = MaterialTheme.typography.titleMedium,
                color = themeColors.primaryText,
            )
            // Local pair state is preferred because it reflects this session's taps. When it is
            // empty, as when the view starts with feedback already set, the learner's pairs come
            // from the submitted JSON instead.
            val submittedPairs = pairStates.value.mapValues { it.value.matchedRightText }
                .ifEmpty { parseSubmittedPairs(answerFeedback?.submittedAnswer) }
            Column(
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.S),
                horizontalAlignment = Alignment.Start,
            ) {
                // Rows are ordered by their reveal result
                val orderedEnglishItems = options.sortedBy { englishItem ->
                    revealOrder(submittedPairs, englishItem.id)
                }
                // sortedBy is stable, so items with the same result keep their options order, not
                // the shuffled order of the columns.
                for (englishItem in orderedEnglishItems) {
                    // Reverse lookup in the answer key: each Cornish ID mapped to this English
                    // item gets its own row, and an English item that no key value points to gets
                    // none.
                    val correctCornishEntries = correctMappings.entries
                        .filter { it.value == englishItem.id }
                    for (entry in correctCornishEntries) {
                        // Answer-key IDs with no matching stimulus item are skipped instead of
                        // failing the whole list.
                        val cornishItem = cornishItemsById[entry.key] ?: continue
                        // All rows for one English item share one result, since revealResult looks
                        // only at the English ID.
                        RevealedPairRow(
                            text = "${englishItem.text} — ${cornishItem.text}",
                            result = revealResult(submittedPairs, englishItem.id),
                        )
                    }
                }
            }
        } else {
            // Two-column layout: English items on the left, Cornish items on the right
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.S),
                horizontalAlignment = Alignment.Start,
            ) {
                // One row per index of the longer column. For 4 English and 3 Cornish items this
                // gives 4 rows, the last with a spacer in place of a Cornish card.
                repeat(maxOf(shuffledEnglishItems.size, shuffledCornishItems.size)) { index ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.S),
                        verticalAlignment = Alignment.Top,
                    ) {
                        if (index < shuffledEnglishItems.size) {
                            val englishItem = shuffledEnglishItems[index]
                            val isMatched = matchedEnglishIds.contains(englishItem.id)
                            val flashColor = flashLeftStates.value[englishItem.id]
                            // A tap on a left card is ignored when the question has failed, an
                            // answer is submitting or answered, or the item is already matched.
                            // Otherwise it deselects the card if it is the current selection,
                            // completes a pair if a Cornish card is selected, or else becomes the
                            // selection, replacing any English card chosen before.
                            MatchingItemCard(
                                text = englishItem.text,
                                isSelected = selectedLeft.value?.let { it.side == MatchingSide.LEFT && it.id == englishItem.id } == true && answerFeedback == null,
                                flashColor = flashColor,
                                isDisabled = isMatched || questionFailed.value || answerFeedback != null,
                                isMatched = isMatched,
                                onClick = {
                                    if (questionFailed.value) return@MatchingItemCard
                                    if (isSubmittingAnswer || answerFeedback != null) return@MatchingItemCard
                                    if (matchedEnglishIds.contains(englishItem.id)) return@MatchingItemCard

                                    hapticFeedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)

                                    val currentSelection = selectedLeft.value
                                    if (currentSelection?.side == MatchingSide.LEFT && currentSelection.id == englishItem.id) {
                                        // Deselect left item
                                        selectedLeft.value = null
                                    } else if (currentSelection != null && currentSelection.side == MatchingSide.RIGHT) {
                                        // Both selected — attempt match
                                        val cornishItem = cornishItemsById[currentSelection.id] ?: return@MatchingItemCard
                                        // The English ID comes from this card and the Cornish ID
                                        // from the earlier selection. If that ID is not in the
                                        // lookup, the tap ends without a match attempt.
                                        attemptMatch(
                                            englishItemId = englishItem.id,
                                            cornishItemId = cornishItem.id,
                                            cornishText = cornishItem.text,
                                            correctMappings = correctMappings,
                                            pairStates = pairStates,
                                            selectedLeft = selectedLeft,
                                            questionFailed = questionFailed,
                                            flashLeftStates = flashLeftStates,
                                            flashRightStates = flashRightStates,
                                            themeColors = themeColors,
                                            hapticFeedback = hapticFeedback,
                                            coroutineScope = coroutineScope,
                                            options = options,
                                            onSubmitEvaluated = onSubmitEvaluated,
                                        )
                                    } else {
                                        // Select this left item
                                        selectedLeft.value = MatchingSelection(englishItem.id, MatchingSide.LEFT)
                                    }
                                },
                                themeColors = themeColors,
                                reduceAnimations = reduceAnimations,
                                modifier = Modifier.weight(1f),
                            )
                        } else {
                            // The spacer takes the same weight as a card, so the Cornish column
                            // keeps its width when the English column runs out.
                            Spacer(Modifier.weight(1f))
                        }

                        if (index < shuffledCornishItems.size) {
                            val cornishItem = shuffledCornishItems[index]
                            // Greyed out through the reverse answer-key lookup above, not by
                            // remembering which card was tapped.
                            val isMatched = matchedCornishIds.contains(cornishItem.id)
                            val flashColor = flashRightStates.value[cornishItem.id]
                            // Same selection rules as the left card with the sides swapped, but
                            // every accepted tap first plays the item's audio, including a tap
                            // that only deselects it.
                            MatchingItemCard(
                                text = cornishItem.text,
                                isSelected = selectedLeft.value?.let { it.side == MatchingSide.RIGHT && it.id == cornishItem.id } == true && answerFeedback == null,
                                flashColor = flashColor,
                                isDisabled = isMatched || questionFailed.value || answerFeedback != null,
                                isMatched = isMatched,
                                onClick = {
                                    if (questionFailed.value) return@MatchingItemCard
                                    if (isSubmittingAnswer || answerFeedback != null) return@MatchingItemCard
                                    if (matchedCornishIds.contains(cornishItem.id)) return@MatchingItemCard

                                    hapticFeedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)

                                    // Play audio when Cornish item is tapped
                                    playCornishAudio(
                                        cornishItemId = cornishItem.id,
                                        cornishItemsById = cornishItemsById,
                                        fallbackAudioPlayer = fallbackAudioPlayer,
                                        onPlayAudio = onPlayAudio,
                                    )

                                    val currentSelection = selectedLeft.value
                                    if (currentSelection?.side == MatchingSide.RIGHT && currentSelection.id == cornishItem.id) {
                                        // Deselect
                                        selectedLeft.value = null
                                    } else if (currentSelection != null && currentSelection.side == MatchingSide.LEFT) {
                                        // Both selected — attempt match
                                        attemptMatch(
                                            englishItemId = currentSelection.id,
                                            cornishItemId = cornishItem.id,
                                            cornishText = cornishItem.text,
                                            correctMappings = correctMappings,
                                            pairStates = pairStates,
                                            selectedLeft = selectedLeft,
                                            questionFailed = questionFailed,
                                            flashLeftStates = flashLeftStates,
                                            flashRightStates = flashRightStates,
                                            themeColors = themeColors,
                                            hapticFeedback = hapticFeedback,
                                            coroutineScope = coroutineScope,
                                            options = options,
                                            onSubmitEvaluated = onSubmitEvaluated,
                                        )
                                    } else {
                                        // Select this Cornish item (right column first)
                                        selectedLeft.value = MatchingSelection(cornishItem.id, MatchingSide.RIGHT)
                                    }
                                },
                                themeColors = themeColors,
                                reduceAnimations = reduceAnimations,
                                modifier = Modifier.weight(1f),
                            )
                        } else {
                            Spacer(Modifier.weight(1f))
                        }
                    }
                }
            }
        }

        // Reached only when none of the error branches returned early.
        Spacer(modifier = Modifier.height(KwysvaSpacing.L))
    }
}

/**
 * Draws one tappable item. The flash colour takes priority over selection for both background and
 * border colour. A matched card fades as a whole, and a disabled card fades its text and turns off
 * clicks.
 */
@Composable
private fun MatchingItemCard(
    text: String,
    isSelected: Boolean,
    flashColor: Color?,
    isDisabled: Boolean,
    isMatched: Boolean,
    onClick: () -> Unit,
    themeColors: KwysvaColorScheme,
    reduceAnimations: Boolean,
    modifier: Modifier = Modifier,
) {
    // Animates from 0 to 0.4 when a flash starts and back to 0 when it is cleared; with reduced
    // animations the change is immediate.
    val flashAlpha by animateFloatAsState(
        targetValue = if (flashColor != null) 0.4f else 0f,
        animationSpec = if (reduceAnimations) snap() else tween(300),
    )

    // While a card is flashing, the target is the flash colour at the current flashAlpha, so the
    // target itself changes as flashAlpha rises toward 0.4. When the flash clears, the target
    // returns to the selected tint or the card colour.
    val backgroundColor by animateColorAsState(
        targetValue = when {
            flashColor != null -> flashColor.copy(alpha = flashAlpha)
            isSelected -> themeColors.progressFill.copy(alpha = 0.2f)
            else -> themeColors.cardBackground
        },
        animationSpec = if (reduceAnimations) snap() else tween(200),
    )

    // Border colour prefers the flash colour. Width is 2 dp in either case, and a plain card gets
    // no border at all because the border modifier below is skipped at 0 dp.
    val borderColor = when {
        flashColor != null -> flashColor
        isSelected -> themeColors.progressFill
        else -> Color.Transparent
    }

    val borderWidth = when {
        isSelected -> 2.dp
        flashColor != null -> 2.dp
        else -> 0.dp
    }

    // alpha applies to the whole card, border included. A matched card is also disabled, so its
    // text ends up at about 0.4 × 0.4 = 0.16 of full opacity.
    Card(
        modifier = modifier
            .alpha(if (isMatched) 0.4f else 1f)
            .then(
                if (borderWidth > 0.dp) {
                    Modifier.border(borderWidth, borderColor, RoundedCornerShape(KwysvaSpacing.M))
                } else {
                    Modifier
                }
            )
            .clickable(
                enabled = !isDisabled,
                onClick = { onClick() },
            ),
        shape = RoundedCornerShape(KwysvaSpacing.M),
        colors = CardDefaults.cardColors(containerColor = backgroundColor),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.L),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = text,
                style = MaterialTheme.typography.bodyLarge,
                color = if (isDisabled) {
                    themeColors.cardContentColor.copy(alpha = 0.4f)
                } else {
                    themeColors.cardContentColor
                },
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * Shows one correct pairing in reveal mode, marked by its result: a cross and error styling for
 * MISSED, a check for MATCHED, and only a blank icon slot for NOT_REACHED.
 */
@Composable
private fun RevealedPairRow(
    text: String,
    result: RevealedPairResult,
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Only MISSED is styled as wrong. NOT_REACHED shares the success tint with MATCHED and differs
    // only by its missing icon and state description.
    val isIncorrect = result == RevealedPairResult.MISSED
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) {
                // The merged card reports its result to accessibility services as a state
                // description; NOT_REACHED adds none.
                when (result) {
                    RevealedPairResult.MISSED -> stateDescription = strings.incorrect
                    RevealedPairResult.MATCHED -> stateDescription = strings.correct
                    RevealedPairResult.NOT_REACHED -> Unit
                }
            },
        shape = RoundedCornerShape(KwysvaSpacing.M),
        colors = CardDefaults.cardColors(
            // Missed pairs use the error colour, all others the success colour
            containerColor = if (isIncorrect) {
                themeColors.error.copy(alpha = 0.12f)
            } else {
                themeColors.success.copy(alpha = 0.15f)
            },
        ),
        border = if (isIncorrect) BorderStroke(2.dp, themeColors.error) else null,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = KwysvaSpacing.L, vertical = KwysvaSpacing.M),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.S),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            when (result) {
                // Icons carry no content description because the card's state description already
                // gives the result.
                RevealedPairResult.MISSED -> Icon(
                    imageVector = PhosphorIcons.Regular.X,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = themeColors.error,
                )
                RevealedPairResult.MATCHED -> Icon(
                    imageVector = PhosphorIcons.Regular.Check,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = themeColors.success,
                )
                // Same 20 dp as the icons, so pair text lines up across all rows.
                RevealedPairResult.NOT_REACHED -> Spacer(modifier = Modifier.size(20.dp))
            }
            Text(
                text = text,
                style = MaterialTheme.typography.bodyLarge,
                color = themeColors.primaryText,
            )
        }
    }
}

/**
 * Marks both tapped items with one flash colour and a haptic pulse, then clears both after a
 * delay. The maps are the ones the view reads to give each card its flash colour.
 */
private fun triggerFlash(
    leftItemId: String,
    rightItemId: String,
    flashColor: Color,
    isCorrect: Boolean,
    flashLeftStates: MutableState<Map<String, Color?>>,
    flashRightStates: MutableState<Map<String, Color?>>,
    hapticFeedback: HapticFeedback,
    coroutineScope: CoroutineScope,
) {
    // A correct match uses TextHandleMove, the same type as a plain tap, and a wrong one uses
    // LongPress, so wrong matches feel different.
    hapticFeedback.performHapticFeedback(
        if (isCorrect) HapticFeedbackType.TextHandleMove else HapticFeedbackType.LongPress
    )

    flashLeftStates.value = flashLeftStates.value + (leftItemId to flashColor)
    flashRightStates.value = flashRightStates.value + (rightItemId to flashColor)

    // After 500 ms both entries are set back to null, which lets the card animations fade back to
    // their normal colours.
    coroutineScope.launch {
        delay(500L)
        flashLeftStates.value = flashLeftStates.value + (leftItemId to null)
        flashRightStates.value = flashRightStates.value + (rightItemId to null)
    }
}

/**
 * Judges one English–Cornish pair against the answer key and updates the shared state. A correct
 * pair is recorded with its Cornish text and may end the question as correct. A wrong pair adds
 * one attempt to the English item, and a second wrong attempt on the same English item ends the
 * question as failed. Every path clears the selection except the early return for an already
 * matched item.
 */
private fun attemptMatch(
    englishItemId: String,
    cornishItemId: String,
    cornishText: String,
    correctMappings: Map<String, String>,
    pairStates: MutableState<Map<String, PairState>>,
    selectedLeft: MutableState<MatchingSelection?>,
    questionFailed: MutableState<Boolean>,
    flashLeftStates: MutableState<Map<String, Color?>>,
    flashRightStates: MutableState<Map<String, Color?>>,
    themeColors: KwysvaColorScheme,
    hapticFeedback: HapticFeedback,
    coroutineScope: CoroutineScope,
    options: List<QuestionOption>,
    onSubmitEvaluated: (selectedAnswer: String, isCorrect: Boolean) -> Unit,
) {
    // The first attempt for an English item starts from a fresh PairState.
    val currentPairState = pairStates.value[englishItemId] ?: PairState(englishItemId)

    // Already matched — ignore
    if (currentPairState.isCorrect == true) return

    // The key maps Cornish ID to English ID, so the check looks up the Cornish side; a Cornish ID
    // absent from the key never matches.
    val isCorrect = correctMappings[cornishItemId] == englishItemId

    if (isCorrect) {
        // Flash green on both items
        triggerFlash(englishItemId, cornishItemId, themeColors.success, true, flashLeftStates, flashRightStates, hapticFeedback, coroutineScope)

        val newPairState = currentPairState.copy(
            matchedRightText = cornishText,
            isCorrect = true,
        )
        // Recording the pair makes both cards count as matched on the next recomposition, which
        // disables them.
        pairStates.value = pairStates.value + (englishItemId to newPairState)
        selectedLeft.value = null

        // Check if all pairs are matched -> submit
        val updatedStates = pairStates.value + (englishItemId to newPairState)
        // Completion is measured against every English option, not the Cornish list. With options
        // A and B, matching A and then B submits {"A": textA, "B": textB} with isCorrect true.
        val allEnglishIds = options.map { it.id }.toSet()
        val allMatched = allEnglishIds.all { id ->
            updatedStates[id]?.isCorrect == true
        }
        if (allMatched) {
            // Submit: map of English ID -> matched Cornish text
            val answerMap = updatedStates.mapValues { it.value.matchedRightText }
            // Serialised as a JSON object from English ID to matched Cornish text, the form
            // parseSubmittedPairs reads back.
            val jsonAnswer = Json.encodeToString(answerMap)
            onSubmitEvaluated(jsonAnswer, true)
        }
    } else {
        // Wrong match - flash red on both items
        triggerFlash(englishItemId, cornishItemId, themeColors.error, false, flashLeftStates, flashRightStates, hapticFeedback, coroutineScope)

        // Attempts are counted per English item, not per question. One wrong try on A and one on B
        // leaves both at 1 and play continues, while a second wrong try on A reaches 2 and fails
        // the question.
        val newAttempts = currentPairState.attempts + 1

        // 2+ failed attempts -> question failed
        if (newAttempts >= 2) {
            // Setting questionFailed disables every card and switches the view to reveal mode on
            // the next recomposition.
            selectedLeft.value = null
            questionFailed.value = true
            // Mark this pair as failed
            pairStates.value = pairStates.value + (englishItemId to currentPairState.copy(attempts = newAttempts, isCorrect = false))
            // Submit the partial map we have: matched pairs keep their Cornish text,
            // unmatched pairs get null
            val answerMap = pairStates.value.mapValues { it.value.matchedRightText }
            // Only English items with an entry appear. Untouched items are absent and later show
            // as NOT_REACHED, while items whose entry has no matched text show as MISSED.
            val jsonAnswer = Json.encodeToString(answerMap)
            onSubmitEvaluated(jsonAnswer, false)
        } else {
            // Below the limit the attempt is recorded and the selection cleared, so the learner
            // must pick both cards again.
            pairStates.value = pairStates.value + (englishItemId to currentPairState.copy(attempts = newAttempts))
            selectedLeft.value = null
        }
    }
}

// Classify a revealed pair by the learner's answer: an item missing from the
// answer was never reached, a null value is a missed pair, anything else a match.
private fun revealResult(
    answerMap: Map<String, String?>,
    englishItemId: String,
): RevealedPairResult = when {
    // With {"A": "x", "B": null}, A is MATCHED, B is MISSED and any other ID is NOT_REACHED.
    englishItemId !in answerMap -> RevealedPairResult.NOT_REACHED
    answerMap[englishItemId] == null -> RevealedPairResult.MISSED
    else -> RevealedPairResult.MATCHED
}

// Sort key for revealed pairs, taken from the order of RevealedPairResult.
private fun revealOrder(
    answerMap: Map<String, String?>,
    englishItemId: String,
): Int = revealResult(answerMap, englishItemId).ordinal

// Parse a JSON {englishId: cornishText|null} map. A missing or unparseable
// answer yields an empty map.
private fun parseSubmittedPairs(submittedAnswer: String?): Map<String, String?> {
    // With no answer, every revealed row becomes NOT_REACHED.
    if (submittedAnswer == null) return emptyMap()
    return try {
        // The nullable value type lets null entries from the failure path decode instead of
        // failing the parse.
        Json.decodeFromString<Map<String, String?>>(submittedAnswer)
    } catch (e: Throwable) {
        emptyMap()
    }
}

/**
 * Plays the audio attached to a Cornish item, if it has any, preferring the caller's callback over
 * the local fallback player.
 */
private fun playCornishAudio(
    cornishItemId: String,
    cornishItemsById: Map<String, MatchingPairItem>,
    onPlayAudio: ((String) -> Unit)?,
    fallbackAudioPlayer: AudioPlayerService?,
) {
    val cornishItem = cornishItemsById[cornishItemId] ?: return
    // Items without audio, or with a blank URL, play nothing.
    val audioUrl = cornishItem.audioUrl ?: return
    if (audioUrl.isBlank()) return

    if (onPlayAudio != null) {
        onPlayAudio(audioUrl)
    } else {
        try {
            // The fallback player is told to stop before the new URL is played, and the empty
            // completion callback means this code does nothing when playback ends.
            fallbackAudioPlayer?.stop()
            fallbackAudioPlayer?.play(audioUrl) {}
        } catch (e: Exception) {
            // Playback failures are ignored
        }
    }
}
