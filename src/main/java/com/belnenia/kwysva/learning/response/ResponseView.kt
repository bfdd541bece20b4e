/*
 * Picks the answer-input composable for a question from its AnswerFormat and forwards the
 * parameters that format uses. Every input view gets the same onSubmitEvaluated callback and
 * isSubmittingAnswer flag, so the caller handles submissions the same way whatever the format.
 * Null options and word-tile lists are replaced with empty lists before being passed down. The
 * matching view receives correctAnswer under the name correctAnswerJson, next to the Cornish
 * stimulus JSON. NO_INPUT_REQUIRED draws no controls.
 */
package com.belnenia.kwysva.learning.response

import androidx.compose.runtime.Composable
import com.belnenia.kwysva.model.AnswerFormat
import com.belnenia.kwysva.model.QuestionOption
import com.belnenia.kwysva.presentation.AnswerFeedback
import resources.LocalStringResources

@Composable
fun ResponseView(
    answerFormat: AnswerFormat,
    correctAnswer: String?,
    learnableItemId: String,
    options: List<QuestionOption>?,
    wordTiles: List<String>?,
    stimulusCornishJson: String?,
    hasCornishOptions: Boolean,
    placeholderText: String,
    onSubmitEvaluated: (String, Boolean) -> Unit,
    isSubmittingAnswer: Boolean,
    answerFeedback: AnswerFeedback?,
    onPlayAudio: ((String) -> Unit)? = null,
    answerIsEnglish: Boolean = false,
    modelAudioUrl: String? = null
) {
    val strings = LocalStringResources.current
    // Each current AnswerFormat constant has a branch, so adding a constant means adding its
    // branch here.
    when (answerFormat) {
        // A null options list is passed as empty, so the choice view never receives null.
        AnswerFormat.SINGLE_CHOICE_OPTION -> McqResponseView(
            options = options ?: emptyList(),
            correctAnswer = correctAnswer,
            hasCornishOptions = hasCornishOptions,
            onOptionSelectedAndEvaluated = onSubmitEvaluated,
            isSubmittingAnswer = isSubmittingAnswer,
            answerFeedback = answerFeedback,
            onPlayAudio = onPlayAudio
        )
        // answerIsEnglish reaches only the text-input view.
        AnswerFormat.TEXT_INPUT -> TextInputResponseView(
            correctAnswer = correctAnswer,
            placeholderText = placeholderText,
            learnableItemId = learnableItemId,
            onSubmitEvaluated = onSubmitEvaluated,
            isSubmittingAnswer = isSubmittingAnswer,
            answerFeedback = answerFeedback,
            answerIsEnglish = answerIsEnglish
        )
        AnswerFormat.WORD_TILE_CONSTRUCTION -> WordTileResponseView(
            wordTiles = wordTiles ?: emptyList(),
            correctAnswer = correctAnswer,
            learnableItemId = learnableItemId,
            onSubmitEvaluated = onSubmitEvaluated,
            isSubmittingAnswer = isSubmittingAnswer,
            answerFeedback = answerFeedback
        )
        // Only the speech view receives modelAudioUrl, and it is the one view not given
        // answerFeedback.
        AnswerFormat.SPEECH_INPUT -> SpeechResponseView(
            correctAnswer = correctAnswer,
            learnableItemId = learnableItemId,
            onSubmitEvaluated = onSubmitEvaluated,
            isSubmittingAnswer = isSubmittingAnswer,
            modelAudioUrl = modelAudioUrl,
            onPlayAudio = onPlayAudio
        )
        AnswerFormat.MATCHING_PAIRS -> MatchingPairsResponseView(
            stimulusCornishJson = stimulusCornishJson,
            options = options ?: emptyList(),
            correctAnswerJson = correctAnswer,
            onSubmitEvaluated = onSubmitEvaluated,
            isSubmittingAnswer = isSubmittingAnswer,
            onPlayAudio = onPlayAudio,
            answerFeedback = answerFeedback
        )
        // NO_INPUT_REQUIRED intentionally renders no input controls.
        AnswerFormat.NO_INPUT_REQUIRED -> Unit
    }
}
