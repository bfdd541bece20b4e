/*
 * Lets the learner answer by arranging word tiles into a sentence, then hands the result to
 * onSubmitEvaluated. The local state is placed, the ordered list of tile indexes now in the
 * sentence, plus showError. The sentence card draws tiles from placed, and the pool below shows
 * only indexes not in placed, so every tile appears in exactly one place. Check joins placed into
 * a space-separated sentence, grades it against correctAnswer and passes up both the sentence and
 * the verdict. Once a submission is running or answerFeedback exists, every button is disabled, so
 * the sentence cannot change under the result.
 */
package com.belnenia.kwysva.learning.response

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.presentation.AnswerFeedback
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Builds the answer sentence from word tiles: tapping a tile below moves it into the sentence,
 * tapping a word in the sentence puts it back. Check compares the sentence with [correctAnswer]
 * the way typed answers are compared.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun WordTileResponseView(
    wordTiles: List<String>,
    correctAnswer: String?,
    learnableItemId: String,
    onSubmitEvaluated: (String, Boolean) -> Unit,
    isSubmittingAnswer: Boolean,
    answerFeedback: AnswerFeedback?,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    // An empty tile list replaces the whole view with an error message, so there is no pool and no
    // Check button.
    if (wordTiles.isEmpty()) {
        Text(
            text = strings.errorNoWordTiles,
            color = colors.error,
            style = MaterialTheme.typography.bodyMedium,
        )
        return
    }

    // Indexes into wordTiles, so a word that appears twice is two separate tiles.
    var placed by remember(learnableItemId, wordTiles) { mutableStateOf(listOf<Int>()) }
    // Keyed only on the item, so the empty-sentence hint clears on a new question but survives a
    // new tile list for the same item.
    var showError by remember(learnableItemId) { mutableStateOf(false) }
    // True while the answer is in flight or after feedback is shown; every button below is enabled
    // by !locked.
    val locked = answerFeedback != null || isSubmittingAnswer
    // Words follow placement order, not tile order: wordTiles ["x", "y", "x"] with placed [2, 1]
    // gives "x y". The result is empty when nothing is placed.
    val sentence = placed.joinToString(" ") { wordTiles[it] }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
    ) {
        Text(
            text = strings.tapWordsToConstruct,
            style = MaterialTheme.typography.bodyMedium,
            color = colors.secondaryText,
        )
        // The 72dp minimum keeps the sentence card from collapsing before any tile is placed.
        Card(
            modifier = Modifier.fillMaxWidth().heightIn(min = 72.dp),
            shape = RoundedCornerShape(KwysvaSpacing.m),
            colors = CardDefaults.cardColors(
                containerColor = when (answerFeedback) {
                    is AnswerFeedback.Correct -> colors.success.copy(alpha = 0.12f)
                    is AnswerFeedback.Incorrect -> colors.error.copy(alpha = 0.12f)
                    // The card stays neutral until feedback exists; Correct and Incorrect tint it
                    // with the success or error colour at 12% opacity.
                    null -> colors.secondaryBackground.copy(alpha = 0.4f)
                },
            ),
        ) {
            Column(Modifier.padding(KwysvaSpacing.m)) {
                Text(
                    text = strings.yourSentence,
                    style = MaterialTheme.typography.labelMedium,
                    color = colors.tertiaryText,
                )
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
                ) {
                    // Removal is by position in placed: with placed [2, 0], tapping position 0
                    // leaves [0], and tile 2 shows up in the pool again.
                    placed.forEachIndexed { position, tile ->
                        Button(
                            onClick = { placed = placed.filterIndexed { i, _ -> i != position } },
                            enabled = !locked,
                            shape = RoundedCornerShape(KwysvaSpacing.s),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = colors.actionButtonBackground,
                                contentColor = colors.actionButtonContent,
                                disabledContainerColor = colors.actionButtonBackground.copy(alpha = 0.6f),
                                disabledContentColor = colors.actionButtonContent,
                            ),
                        ) {
                            Text(wordTiles[tile])
                        }
                    }
                }
            }
        }

        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s, Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The pool keeps the original tile order and skips placed indexes, which makes a
            // tapped tile seem to move up into the sentence.
            wordTiles.forEachIndexed { index, word ->
                if (index !in placed) {
                    // Appending puts the tile at the end of the sentence and hides the
                    // empty-sentence hint.
                    OutlinedButton(
                        onClick = {
                            placed = placed + index
                            showError = false
                        },
                        enabled = !locked,
                        shape = RoundedCornerShape(KwysvaSpacing.s),
                    ) {
                        Text(word, color = colors.primaryText)
                    }
                }
            }
        }

        if (showError) {
            Text(
                text = strings.constructSentenceFirst,
                color = colors.error,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        Button(
            onClick = {
                if (placed.isEmpty()) {
                    // With nothing placed, nothing is submitted; placing any tile hides the hint
                    // again.
                    showError = true
                } else {
                    // With no correctAnswer the sentence is still submitted, counted as incorrect.
                    val isCorrect = correctAnswer?.let { sentence.matchesAnswer(it) } ?: false
                    onSubmitEvaluated(sentence, isCorrect)
                }
            },
            modifier = Modifier.fillMaxWidth().padding(top = KwysvaSpacing.s),
            enabled = !locked,
            shape = RoundedCornerShape(KwysvaSpacing.m),
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.actionButtonBackground,
                contentColor = colors.actionButtonContent,
                disabledContainerColor = colors.tertiaryText,
                disabledContentColor = colors.secondaryText,
            ),
        ) {
            // The spinner replaces the label while submitting; locked has already disabled the
            // button, so it cannot be tapped then.
            if (isSubmittingAnswer) {
                CircularProgressIndicator(
                    modifier = Modifier.size(KwysvaSpacing.l),
                    color = colors.primaryBackground,
                    strokeWidth = 2.dp,
                )
            } else {
                Text(
                    text = strings.checkAnswer,
                    modifier = Modifier.padding(vertical = KwysvaSpacing.xs),
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
