/*
 * Shows a multiple-choice answer list, remembers which option the learner tapped, and passes the
 * option's text to the caller along with whether it matches the correct answer, ignoring case.
 * Each button records where it sits in a bounds map keyed by option text. Once feedback arrives,
 * an effect reads that map and scrolls the chosen and correct options into view. Each option's
 * result colouring comes from the feedback type, the shown selection and the correct answer.
 */
package com.belnenia.kwysva.learning.response

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.toSize
import com.belnenia.kwysva.components.AnswerOptionButton
import com.belnenia.kwysva.components.AnswerOptionResult
import com.belnenia.kwysva.model.QuestionOption
import com.belnenia.kwysva.presentation.AnswerFeedback
import com.belnenia.kwysva.util.LocalFeedbackBarInset
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import kotlin.math.max
import kotlin.math.min

@Composable
fun McqResponseView(
    options: List<QuestionOption>,
    correctAnswer: String?,
    hasCornishOptions: Boolean,
    onOptionSelectedAndEvaluated: (String, Boolean) -> Unit,
    isSubmittingAnswer: Boolean,
    answerFeedback: AnswerFeedback?,
    onPlayAudio: ((String) -> Unit)? = null,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    var currentSelectedOptionText by remember { mutableStateOf<String?>(null) }
    // A tap made here takes priority; without one, the answer stored in the feedback is
    // highlighted instead.
    val selectedOptionToDisplay = currentSelectedOptionText ?: answerFeedback?.submittedAnswer
    // This is null when correctAnswer is null or no option text matches it.
    val correctOptionText = options.firstOrNull {
        it.text.equals(
            correctAnswer,
            ignoreCase = true
        )
    }?.text
    // The map is reset whenever the options list changes, so bounds from an earlier question are
    // not reused. Options with the same text share one entry, and the last one placed overwrites
    // the others.
    val optionBounds = remember(options) { mutableStateMapOf<String, Rect>() }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val feedbackBarInset = LocalFeedbackBarInset.current

    // After feedback appears, scroll the chosen and correct options into view.
    LaunchedEffect(answerFeedback, feedbackBarInset) {
        // There is nothing to scroll to before feedback exists. A change in the feedback bar inset
        // restarts the effect.
        if (answerFeedback == null) return@LaunchedEffect
        // The rects are positions within the Column, which is the layout the requester is attached
        // to.
        val selectedRect = selectedOptionToDisplay?.let { optionBounds[it] }
        val correctRect = correctOptionText?.let { optionBounds[it] }
        // This joins both rects into their bounding box, for example (0,200,300,260) and
        // (0,0,300,60) give (0,0,300,260). It is null when neither rect is known.
        val targetRect = listOfNotNull(selectedRect, correctRect).reduceOrNull { a, b ->
            Rect(
                left = min(a.left, b.left),
                top = min(a.top, b.top),
                right = max(a.right, b.right),
                bottom = max(a.bottom, b.bottom)
            )
        }
        targetRect?.let { bringIntoViewRequester.bringIntoView(it) }
        // This runs after the request for the joined rect, so the correct option gets the final
        // scroll.
        correctRect?.let { bringIntoViewRequester.bringIntoView(it) }
    }

    // With no options, no bounds are recorded, so the effect finds nothing to scroll to.
    if (options.isEmpty()) {
        Text(
            strings.noOptionsAvailable,
            color = colors.error,
            style = MaterialTheme.typography.bodyMedium
        )
    } else {
        Column(
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            modifier = Modifier
                .fillMaxWidth()
                .bringIntoViewRequester(bringIntoViewRequester)
        ) {
            options.forEach { optionItem ->
                val isSelectedForDisplay = selectedOptionToDisplay == optionItem.text
                val isThisOptionTheCorrectAnswer =
                    optionItem.text.equals(correctAnswer, ignoreCase = true)
                // On a correct answer only the chosen option is marked. On a wrong one, the chosen
                // option is marked incorrect and the matching option is marked correct.
                val result = when {
                    answerFeedback == null -> AnswerOptionResult.NONE
                    answerFeedback is AnswerFeedback.Correct && isSelectedForDisplay -> AnswerOptionResult.CORRECT
                    answerFeedback is AnswerFeedback.Incorrect && isSelectedForDisplay -> AnswerOptionResult.INCORRECT
                    answerFeedback is AnswerFeedback.Incorrect && isThisOptionTheCorrectAnswer -> AnswerOptionResult.CORRECT
                    else -> AnswerOptionResult.NONE
                }
                // Buttons are disabled while a submission runs and after feedback arrives. Only
                // the selected button shows a loading state.
                AnswerOptionButton(
                    text = optionItem.text,
                    onClick = {
                        if (hasCornishOptions) {
                            // Audio plays only for Cornish options that have a non-blank URL, and
                            // only when a callback was given.
                            optionItem.audioUrl?.takeIf { it.isNotBlank() }?.let { onPlayAudio?.invoke(it) }
                        }
                        currentSelectedOptionText = optionItem.text
                        onOptionSelectedAndEvaluated(optionItem.text, isThisOptionTheCorrectAnswer)
                    },
                    enabled = answerFeedback == null && !isSubmittingAnswer,
                    isSelected = isSelectedForDisplay,
                    isLoading = isSubmittingAnswer && isSelectedForDisplay,
                    answerResult = result,
                    modifier = Modifier.onPlaced { coords ->
                        optionBounds[optionItem.text] = Rect(
                            offset = coords.positionInParent(),
                            size = coords.size.toSize()
                        )
                    }
                )
            }
        }
    }
}
