/*
 * Renders a single-line answer field with a check button, and hands each submission to
 * onSubmitEvaluated along with whether the typed text matched correctAnswer. Each change to the
 * text restarts an effect that submits automatically after a short pause if the text already
 * matches. The button submits any non-blank text, matching or not. Both controls are disabled once
 * answerFeedback is set or a submission is in flight, and the field's disabled colors then show
 * the kind of feedback.
 */
package com.belnenia.kwysva.learning.response

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belnenia.kwysva.presentation.AnswerFeedback
import com.belnenia.kwysva.util.localReduceAnimations
import kotlinx.coroutines.delay
import resources.KwysvaSpacing
import resources.localKwysvaColors
import resources.localStringResources

/**
 * Text input for typing an answer, which is evaluated and submitted.
 */
@Composable
fun TextInputResponseView(
    correctAnswer: String?,
    placeholderText: String,
    learnableItemId: String,
    onSubmitEvaluated: (String, Boolean) -> Unit,
    isSubmittingAnswer: Boolean,
    answerFeedback: AnswerFeedback?,
    answerIsEnglish: Boolean = false
) {
    val colors = localKwysvaColors.current
    val strings = localStringResources.current
    val reduceAnimations = localReduceAnimations.current

    // Keyed on learnableItemId, so moving to a new item resets the text to empty and clears the
    // error flag. isFocused below is not keyed, so it carries over between items.
    var userAnswer by remember(learnableItemId) { mutableStateOf("") }
    var showError by remember(learnableItemId) { mutableStateOf(false) }
    var isFocused by remember { mutableStateOf(false) }

    // Latest values, read from inside the effect
    val currentFeedback = rememberUpdatedState(answerFeedback)
    // Wrapping these in rememberUpdatedState lets the effect read the newest feedback and
    // submitting values without restarting. The effect itself restarts only when userAnswer
    // changes.
    val currentIsSubmitting = rememberUpdatedState(isSubmittingAnswer)

    // Auto-submit when correct answer is detected
    LaunchedEffect(userAnswer) {
        // Nothing is auto-submitted when there is no answer to compare against, the text is blank,
        // feedback is already showing, or a submission is already running.
        if (correctAnswer == null || userAnswer.isBlank() ||
            currentFeedback.value != null || currentIsSubmitting.value) {
            return@LaunchedEffect
        }

        // The same choice of matcher is made again in the button handler, so both paths judge an
        // answer the same way.
        val evaluate = if (answerIsEnglish) String::matchesEnglishAnswer else String::matchesAnswer
        val isCorrect = evaluate(userAnswer, correctAnswer)

        if (isCorrect) {
            // Because the effect is keyed on userAnswer, a keystroke within these 300 ms cancels
            // this coroutine. For example, if "cat" matches but the user types "cats" 100 ms
            // later, the pending "cat" submission is dropped and "cats" is evaluated afresh.
            delay(300)
            // The state is checked again after the pause because the button may have submitted, or
            // feedback may have arrived, while waiting. This keeps the same answer from being sent
            // twice.
            if (currentFeedback.value == null && !currentIsSubmitting.value) {
                onSubmitEvaluated(userAnswer, true)
            }
        }
    }

    // Scale effect when focused
    val textFieldScale by animateFloatAsState(
        targetValue = if (isFocused) 1.02f else 1.0f,
        animationSpec = if (reduceAnimations) snap() else spring(dampingRatio = 0.5f, stiffness = 200f)
    )

    // With reduced animations, snap() makes the shadow jump straight between 4 dp and 8 dp instead
    // of springing.
    val textFieldElevation by animateDpAsState(
        targetValue = if (isFocused) 8.dp else 4.dp,
        animationSpec = if (reduceAnimations) snap() else spring(dampingRatio = 0.5f, stiffness = 200f)
    )

    // The first edit after a blank-submit attempt clears showError, which fades out the message
    // below.
    OutlinedTextField(
        value = userAnswer,
        onValueChange = {
            userAnswer = it
            if (showError) showError = false
        },
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged { isFocused = it.isFocused }
            .scale(textFieldScale)
            .shadow(
                elevation = textFieldElevation,
                shape = RoundedCornerShape(KwysvaSpacing.m),
                clip = false
            ),
        placeholder = {
            Text(
                text = placeholderText,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge.copy(fontSize = 20.sp),
                color = colors.tertiaryText
            )
        },
        textStyle = MaterialTheme.typography.bodyLarge.copy(
            fontSize = 20.sp,
            textAlign = TextAlign.Center
        ),
        isError = showError,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            autoCorrectEnabled = false
        ),
        singleLine = true,
        shape = RoundedCornerShape(KwysvaSpacing.m),
        colors = OutlinedTextFieldDefaults.colors(
            // Text colors
            focusedTextColor = colors.primaryText,
            unfocusedTextColor = colors.primaryText,
            disabledTextColor = colors.primaryText,
            errorTextColor = colors.primaryText,

            // Container colors for different states
            focusedContainerColor = colors.secondaryBackground.copy(alpha = 0.6f),
            unfocusedContainerColor = colors.secondaryBackground.copy(alpha = 0.3f),
            disabledContainerColor = when (answerFeedback) {
                is AnswerFeedback.Correct -> colors.success.copy(alpha = 0.1f)
                is AnswerFeedback.Incorrect -> colors.error.copy(alpha = 0.1f)
                // Disabled colors appear only while enabled is false. This null branch covers the
                // window where a submission is running but no feedback has arrived yet.
                null -> colors.secondaryBackground.copy(alpha = 0.2f)
            },
            errorContainerColor = colors.error.copy(alpha = 0.1f),

            // Cursor colors
            cursorColor = colors.progressFill,
            errorCursorColor = colors.error,

            // Border colors for different states
            focusedBorderColor = colors.progressFill,
            unfocusedBorderColor = colors.progressTrack.copy(alpha = 0.5f),
            disabledBorderColor = when (answerFeedback) {
                is AnswerFeedback.Correct -> colors.success
                is AnswerFeedback.Incorrect -> colors.error
                // The border follows the same feedback mapping as the container, with
                // full-strength success or error colors instead of 10% tints.
                null -> colors.progressTrack.copy(alpha = 0.3f)
            },
            errorBorderColor = colors.error
        ),
        enabled = answerFeedback == null && !isSubmittingAnswer,
        readOnly = false
    )

    // Error message
    val errorAlpha by animateFloatAsState(
        targetValue = if (showError) 1.0f else 0.0f,
        animationSpec = if (reduceAnimations) snap() else tween(150)
    )

    // The message is always laid out and only its alpha changes, so its space is reserved and the
    // button below does not shift when the error appears.
    Text(
        text = strings.pleaseEnterAnswer,
        modifier = Modifier
            .padding(top = KwysvaSpacing.xs)
            .alpha(errorAlpha),
        color = colors.error,
        style = MaterialTheme.typography.bodyMedium
    )

    // Check Answer Button
    Button(
        onClick = {
            if (userAnswer.isBlank()) {
                showError = true
            } else {
                val evaluate = if (answerIsEnglish) String::matchesEnglishAnswer else String::matchesAnswer
                // A null correctAnswer yields false here, so the answer is still submitted as
                // incorrect. The auto-submit effect skips this case entirely.
                val isCorrect = correctAnswer?.let { evaluate(userAnswer, it) } ?: false
                // Unlike the auto-submit path, there is no delay and no re-check of feedback here.
                // Repeat presses are prevented only by the button's enabled condition.
                onSubmitEvaluated(userAnswer, isCorrect)
            }
        },
        modifier = Modifier
            .padding(top = KwysvaSpacing.xl)
            .fillMaxWidth(),
        enabled = answerFeedback == null && !isSubmittingAnswer && userAnswer.isNotBlank(),
        shape = RoundedCornerShape(KwysvaSpacing.m),
        colors = ButtonDefaults.buttonColors(
            containerColor = colors.actionButtonBackground,
            contentColor = colors.actionButtonContent,
            disabledContainerColor = colors.tertiaryText,
            disabledContentColor = colors.secondaryText
        )
    ) {
        // While submitting, a spinner replaces the label. The button is disabled during this time,
        // so it cannot be pressed again.
        if (isSubmittingAnswer) {
            CircularProgressIndicator(
                modifier = Modifier.size(KwysvaSpacing.l),
                color = colors.primaryBackground,
                strokeWidth = 2.dp
            )
        } else {
            // The label's vertical padding gives the button about the same height as when it shows
            // the spinner.
            Text(
                text = strings.checkAnswer,
                modifier = Modifier.padding(vertical = KwysvaSpacing.xs),
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
