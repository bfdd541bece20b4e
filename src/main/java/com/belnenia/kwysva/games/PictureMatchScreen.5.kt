/*
 * Lays out the Picture Match question and its footer inside the caller's Column. The body shows a
 * question counter, the picture, an instruction, either a typed field or choice boxes, and the
 * hint, skip and submit row. The footer shows an animated feedback card and, after a wrong answer,
 * a continue button. One mode flag picks both the instruction and the input, so the two always
 * agree. Everything shown comes from PictureMatchUiState, and actions go out through the
 * callbacks.
 */
package com.belnenia.kwysva.games

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.belnenia.kwysva.presentation.PictureMatchUiState
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.localStringResources

/**
 * The ColumnScope receiver means this must be called inside a Column, and its children stack
 * vertically there in the order written.
 */
@Composable
internal fun ColumnScope.PictureMatchQuestionBody(
    animatedIndex: Int,
    uiState: PictureMatchUiState,
    themeColors: KwysvaColorScheme,
    onTypedAnswerChange: (String) -> Unit,
    onSelectOption: (String) -> Unit,
    onSubmit: () -> Unit,
    onHint: () -> Unit,
    onSkip: () -> Unit,
) {
    // The counter's template and instructions come from the current string resources.
    val strings = localStringResources.current
    // The index is shown one-based: animatedIndex 0 with 10 total questions reads as question 1 of
    // 10.
    Text(
        text = formatString(
            strings.pictureMatchGameQuestionOf,
            *arrayOf(
                animatedIndex + 1,
                uiState.totalQuestions
            )
        ),
        style = MaterialTheme.typography.labelMedium,
        color = themeColors.secondaryText
    )

    // Fixed spacers between the sections keep the layout the same height whether or not parts are
    // present.
    Spacer(modifier = Modifier.height(KwysvaSpacing.M))

    // When there is no current question the image is skipped, while the surrounding spacers keep
    // the vertical spacing.
    uiState.currentQuestion?.let { question ->
        ImageCard(question.imageUrl, themeColors)
    }

    Spacer(modifier = Modifier.height(KwysvaSpacing.XL))

    // The typed-word instruction goes with the text field, and the select-word instruction goes
    // with the choice boxes.
    val instructionText =
        if (uiState.isFreeTextMode) strings.pictureMatchGameTypeWordInstruction
        else strings.pictureMatchGameSelectWordInstruction
    Text(
        text = instructionText,
        style = MaterialTheme.typography.bodyLarge,
        color = themeColors.primaryText,
        textAlign = TextAlign.Center
    )

    Spacer(modifier = Modifier.height(KwysvaSpacing.L))

    // In free-text mode the options are ignored, even if the question has some.
    if (uiState.isFreeTextMode) {
        FreeTextInput(
            value = uiState.typedAnswer,
            onValueChange = onTypedAnswerChange,
            isAnswerSubmitted = uiState.isAnswerSubmitted,
            isCorrect = uiState.isCorrect,
            themeColors = themeColors
        )
    } else {
        // With no current question or null options, no choices are drawn, but the action buttons
        // below still are.
        uiState.currentQuestion?.options?.let { options ->
            val correctWord =
                if (uiState.isAnswerSubmitted) uiState.currentQuestion?.correctWord else null
            // correctWord is null until submission, so no box turns green before the player
            // answers.
            MultipleChoiceOptions(
                options = options,
                selectedOption = uiState.selectedOption,
                isAnswerSubmitted = uiState.isAnswerSubmitted,
                correctAnswer = correctWord,
                onOptionSelected = onSelectOption,
                themeColors = themeColors
            )
        }
    }

    Spacer(modifier = Modifier.height(KwysvaSpacing.L))

    // canSubmit comes straight from state, and the row keeps it separate from the submitted flag.
    ActionButtonsRow(
        canSubmit = uiState.canSubmit,
        isAnswerSubmitted = uiState.isAnswerSubmitted,
        hintUsed = uiState.hintUsed,
        onHint = onHint,
        onSkip = onSkip,
        onSubmit = onSubmit,
        themeColors = themeColors
    )
}

/**
 * Drawn below the question body in the same Column, with its children again stacked vertically.
 */
@Composable
internal fun ColumnScope.PictureMatchFeedbackFooter(
    uiState: PictureMatchUiState,
    onContinue: () -> Unit,
    themeColors: KwysvaColorScheme,
) {
    // The card slides up from its own height below while fading in over 300 ms, and it leaves the
    // same way in 200 ms.
    AnimatedVisibility(
        visible = uiState.submissionFeedback != null,
        enter = slideInVertically(
            animationSpec = tween(300),
            initialOffsetY = { fullHeight -> fullHeight }
        ) + fadeIn(
            animationSpec = tween(300)
        ),
        exit = slideOutVertically(
            animationSpec = tween(200),
            targetOffsetY = { fullHeight -> fullHeight }
        ) + fadeOut(
            animationSpec = tween(200)
        )
    ) {
        // Passes this AnimatedVisibilityScope on to the feedback section.
        feedbackSection(uiState, themeColors, this)
    }


    // The continue button depends only on isAwaitingContinue, not on whether feedback is visible.
    if (uiState.isAwaitingContinue) {
        // The gap above the button exists only while the button is shown.
        Spacer(modifier = Modifier.height(KwysvaSpacing.M))
        // Shown only while a wrong answer is waiting. A right answer never shows it, and neither
        // does a finished game.
        WrongAnswerContinueButton(onContinue = onContinue)
    }
}
