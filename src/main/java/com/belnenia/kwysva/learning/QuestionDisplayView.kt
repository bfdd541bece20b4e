/*
 * Renders one learning question in Compose and picks one of three layouts from the question's
 * stimulus type and answer format. Introduction questions go to IntroductionView. Matching-pairs
 * questions get a scrolling column with no stimulus, wrapped in a Box that overlays MoreBelowHint
 * while more content lies below. All other formats show prompt, notes, StimulusView and
 * ResponseView in one scrolling column. Every path reports back through onAnswerSubmit as
 * (isCorrect, answer), and the caller owns feedback, the submission flag and the dropdown
 * selection.
 */
package com.belnenia.kwysva.learning

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.CaretDown
import com.belnenia.kwysva.components.media.AudioButtonState
import com.belnenia.kwysva.learning.response.ResponseView
import com.belnenia.kwysva.learning.stimulus.AutoPlayAudioEffect
import com.belnenia.kwysva.learning.stimulus.StimulusView
import com.belnenia.kwysva.learning.stimulus.audioTextReveal
import com.belnenia.kwysva.model.AnswerFormat
import com.belnenia.kwysva.model.Question
import com.belnenia.kwysva.model.StimulusType
import com.belnenia.kwysva.model.WordDictionaryEntryData
import com.belnenia.kwysva.presentation.AnswerFeedback
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Applied through testTag on MoreBelowHint, so UI tests can check whether the hint is shown.
 */
const val MORE_BELOW_HINT_TAG = "more-below-hint"

/**
 * The default onSkip calls onAnswerSubmit(false, ""), so unless the caller overrides it, a skip is
 * reported as a wrong answer with empty text. ResponseView reports (answer, isCorrect), and the
 * lambdas below swap the pair into onAnswerSubmit's (isCorrect, answer) order.
 */
@Composable
fun QuestionDisplayView(
    question: Question,
    onAnswerSubmit: (isCorrect: Boolean, answer: String?) -> Unit,
    onWordClicked: (word: String, word_cornish: String, words_english: List<String>, learnable_item_id: Int) -> Unit,
    onPlayAudio: (url: String) -> Unit,
    isSubmittingAnswer: Boolean,
    answerFeedback: AnswerFeedback? = null,
    audioState: AudioButtonState = AudioButtonState.IDLE,
    onSkip: () -> Unit = { onAnswerSubmit(false, "") },
    selectedWordKey: String? = null,
    dropdownTranslations: List<String> = emptyList(),
    dropdownEntries: List<WordDictionaryEntryData> = emptyList(),
    onNavigateToDictionary: ((String) -> Unit)? = null,
    onDismissDropdown: () -> Unit = {},
    enableAudioAutoPlay: Boolean = true,
    modifier: Modifier = Modifier
) {
    // INTRODUCTION questions use their own layout — no response view, skip, or header.
    if (question.stimulusType == StimulusType.INTRODUCTION) {
        // The continue action reports isCorrect = true with a null answer, so an introduction is
        // never counted wrong. Of the screen's parameters, only the word, audio and dropdown ones
        // are forwarded; answerFeedback, audioState, onSkip and the auto-play flag are not.
        IntroductionView(
            question = question,
            onContinue = { onAnswerSubmit(true, null) },
            onWordClicked = onWordClicked,
            onPlayAudio = onPlayAudio,
            selectedWordKey = selectedWordKey,
            dropdownTranslations = dropdownTranslations,
            dropdownEntries = dropdownEntries,
            onNavigateToDictionary = onNavigateToDictionary,
            onDismissDropdown = onDismissDropdown,
            modifier = modifier
        )
        // Returning here keeps AutoPlayAudioEffect and both other layouts from running for
        // introductions.
        return
    }

    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    val answerIsEnglish = question.expectsEnglishAnswer()
    // True only for single-choice questions whose stimulus is not Cornish text; for example,
    // SINGLE_CHOICE_OPTION with TEXT_CORNISH gives false, and with any other stimulus type gives
    // true.
    val hasCornishOptions = question.answerFormat == AnswerFormat.SINGLE_CHOICE_OPTION &&
        question.stimulusType != StimulusType.TEXT_CORNISH
    // Only WORD_TILE_CONSTRUCTION gets a header string; every other format passes null to
    // StimulusView.
    val englishHeaderText = when (question.answerFormat) {
        AnswerFormat.WORD_TILE_CONSTRUCTION -> strings.formCornishSentenceFor
        else -> null
    }
    // This when is used as a value, so it must stay exhaustive over AnswerPlaceholder. NONE maps
    // to an empty string rather than null.
    val placeholderText = when (question.answerPlaceholder()) {
        AnswerPlaceholder.WHAT_YOU_HEAR -> strings.typeWhatYouHear
        AnswerPlaceholder.ENGLISH -> strings.enterEnglishTranslation
        AnswerPlaceholder.CORNISH -> strings.enterCornishTranslation
        AnswerPlaceholder.NONE -> ""
    }

    // This is called before the matching-pairs branch, so both the matching and the standard
    // layouts get auto-play. The enabled flag lets the caller turn it off.
    AutoPlayAudioEffect(
        stimulusType = question.stimulusType,
        audioUrlCornish = question.audioUrlCornish,
        learnableItemId = question.learnableItemId,
        onPlayAudio = onPlayAudio,
        enabled = enableAudioAutoPlay,
    )

    // The answered flag is remembered with the question as its key, so it resets to false whenever
    // a different question is passed in.
    if (question.answerFormat == AnswerFormat.MATCHING_PAIRS) {
        // Matching layout: own outer Box overlays the caret hint outside the scrolling column.
        var answered by remember(question) { mutableStateOf(false) }
        val scrollState = rememberScrollState()
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.L)
            ) {
                // Same prompt header as the standard layout; the two copies need to be changed
                // together.
                question.localizedPrompt(strings)?.let { prompt ->
                    Text(
                        text = prompt,
                        style = MaterialTheme.typography.bodyMedium,
                        color = colors.secondaryText,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(bottom = KwysvaSpacing.M)
                    )
                }
                NotesInfoButton(notes = question.notes)
                // Before forwarding the result, onSubmitEvaluated sets answered, which hides the
                // skip button at once, even before the caller sets answerFeedback or
                // isSubmittingAnswer.
                ResponseView(
                    answerFormat = question.answerFormat,
                    correctAnswer = question.correctAnswer,
                    learnableItemId = question.learnableItemId,
                    options = question.options,
                    wordTiles = question.wordTiles,
                    stimulusCornishJson = question.stimulusCornish,
                    hasCornishOptions = hasCornishOptions,
                    placeholderText = placeholderText,
                    onSubmitEvaluated = { answer, isCorrect -> answered = true; onAnswerSubmit(isCorrect, answer) },
                    isSubmittingAnswer = isSubmittingAnswer,
                    answerFeedback = answerFeedback,
                    onPlayAudio = onPlayAudio,
                    answerIsEnglish = answerIsEnglish,
                    modelAudioUrl = question.audioUrlCornish,
                )

                // Skip button.
                // Uses a fixed-height Box so the layout never shifts when skip fades out.
                // Faded out after the user has answered, received feedback, or while submitting.
                val skipVisible = !answered && answerFeedback == null && !isSubmittingAnswer
                // Skip stays hidden here if the learner has answered, feedback exists, or a
                // submission is in flight. Otherwise the caller's state alone would leave it
                // visible between a match result and the arrival of feedback.
                Box(
                    modifier = Modifier.height(48.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Setting answered before onSkip disables the button on the next
                    // recomposition, so a second tap cannot skip twice.
                    TextButton(
                        onClick = { answered = true; onSkip() },
                        enabled = skipVisible,
                        modifier = Modifier.alpha(if (skipVisible) 1f else 0f)
                    ) {
                        Text(
                            text = strings.skip,
                            color = colors.secondaryText,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                }

                Spacer(Modifier.height(KwysvaSpacing.Xxl))
            }
            // Reading canScrollForward during composition makes this recompose when it changes.
            // For example, a long list of pairs on a short screen shows the hint, and scrolling to
            // the end removes it.
            if (scrollState.canScrollForward) {
                // Aligning inside the outer Box draws the hint over the column's bottom edge, so
                // it stays fixed while the content scrolls beneath it.
                MoreBelowHint(Modifier.align(Alignment.BottomCenter))
            }
        }
        return
    }

    val scrollState = rememberScrollState()
    // Standard layout for every format except introduction and matching pairs. In the StimulusView
    // word callback, a null word becomes an empty string before it reaches onWordClicked.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.L)
    ) {
        // Prompt header, when the question has one
        question.localizedPrompt(strings)?.let { prompt ->
            Text(
                text = prompt,
                style = MaterialTheme.typography.bodyMedium,
                color = colors.secondaryText,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(bottom = KwysvaSpacing.M)
            )
        }

        // Notes info button
        NotesInfoButton(notes = question.notes)

        // Stimulus display
        StimulusView(
            stimulusType = question.stimulusType,
            stimulusCornish = question.stimulusCornish,
            stimulusEnglish = question.stimulusEnglish,
            audioUrlCornish = question.audioUrlCornish,
            links = question.links,
            onWordClicked = { phrase, word, entryIds, wordIndex -> onWordClicked(phrase, word.orEmpty(), entryIds, wordIndex) },
            onPlayAudio = onPlayAudio,
            isSubmittingAnswer = isSubmittingAnswer,
            audioState = audioState,
            selectedWordKey = selectedWordKey,
            dropdownTranslations = dropdownTranslations,
            dropdownEntries = dropdownEntries,
            onNavigateToDictionary = onNavigateToDictionary,
            onDismissDropdown = onDismissDropdown,
            englishHeaderText = englishHeaderText,
            imageUrl = question.imageUrl,
            audioStimulusReveal = audioTextReveal(question.questionType, question.answerFormat, answerFeedback != null),
            number = question.number,
            gender = question.gender,
            subject = question.subject,
            tense = question.tense,
            showMetadata = question.showMetadata,
        )

        // Extra spacing before the response, except for speech input.
        if (question.answerFormat != AnswerFormat.SPEECH_INPUT) {
            // This is added on top of the column's spacedBy gap, so the response sits further
            // below the stimulus. Speech input skips it and keeps only the normal gap.
            Spacer(Modifier.height(KwysvaSpacing.L))
        }

        // Response input used by all non-MATCHING_PAIRS formats
        ResponseView(
            answerFormat = question.answerFormat,
            correctAnswer = question.correctAnswer,
            learnableItemId = question.learnableItemId,
            options = question.options,
            wordTiles = question.wordTiles,
            stimulusCornishJson = question.stimulusCornish,
            hasCornishOptions = hasCornishOptions,
            placeholderText = placeholderText,
            onSubmitEvaluated = { answer, isCorrect -> onAnswerSubmit(isCorrect, answer) },
            isSubmittingAnswer = isSubmittingAnswer,
            answerFeedback = answerFeedback,
            onPlayAudio = onPlayAudio,
            answerIsEnglish = answerIsEnglish,
            modelAudioUrl = question.audioUrlCornish,
        )

        // Skip button.
        // Uses a fixed-height Box so the layout never shifts when skip fades out.
        // Faded out after feedback is received or while submitting.
        val skipVisible = answerFeedback == null && !isSubmittingAnswer
        // Unlike the matching layout, there is no local answered flag here. After a submission the
        // button stays visible until the caller sets isSubmittingAnswer or answerFeedback.
        Box(
            modifier = Modifier.height(48.dp),
            contentAlignment = Alignment.Center
        ) {
            // onSkip is passed through unchanged; with the default it becomes an incorrect empty
            // submission.
            TextButton(
                onClick = onSkip,
                enabled = skipVisible,
                modifier = Modifier.alpha(if (skipVisible) 1f else 0f)
            ) {
                Text(
                    text = strings.skip,
                    color = colors.secondaryText,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }

        // Bottom padding so the skip button is not flush against the screen edge when the column
        // is scrolled to its end.
        Spacer(Modifier.height(KwysvaSpacing.Xxl))
    }
}

// A downward-pointing caret hint that a scrolling column has more content below.
// It fades from transparent to the background `primaryBackground`.
@Composable
private fun MoreBelowHint(modifier: Modifier = Modifier) {
    val colors = LocalKwysvaColors.current
    // The 48dp strip is painted with a vertical gradient ending in primaryBackground, so the
    // content under it fades into the page instead of being cut off sharply. The test tag makes
    // the hint findable in UI tests.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(Brush.verticalGradient(listOf(Color.Transparent, colors.primaryBackground)))
            .testTag(MORE_BELOW_HINT_TAG),
        contentAlignment = Alignment.BottomCenter
    ) {
        // A null contentDescription makes accessibility services treat the caret as decorative.
        Icon(
            imageVector = PhosphorIcons.Regular.CaretDown,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = colors.secondaryText
        )
    }
}
