/*
 * Supplies two content pieces for the question view: the text inside the question card and the
 * inside of the submit button. Both receive colours and strings from the caller rather than
 * reading composition locals. The button content depends only on isSubmitting. False shows the
 * submit label alone; true shows a spinner, a gap and the in-progress label.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.LiveSessionQuestionData
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.StringResources

// Content of the question card shown by QuestionContent
@Composable
internal fun ColumnScope.QuestionCardContent(
    question: LiveSessionQuestionData,
    themeColors: KwysvaColorScheme
) {
    // Question text
    Text(
        text = question.questionText,
        style = MaterialTheme.typography.headlineSmall,
        color = themeColors.primaryText,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(KwysvaSpacing.xl)
    )
}

// Content of the submit button shown by QuestionContent
@Composable
internal fun SubmitButtonContent(isSubmitting: Boolean, themeColors: KwysvaColorScheme, strings: StringResources) {
    // While submitting, a 20dp spinner is drawn before the label; the label itself is shown in
    // both states.
    if (isSubmitting) {
        // At 20 dp with a 2 dp stroke, the spinner fits beside the titleMedium label without
        // making the button taller. It uses primaryText rather than the button's content colour.
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = themeColors.primaryText,
            strokeWidth = 2.dp
        )
        // The spacer sits inside this branch so the idle label has no leading gap; it only
        // separates the spinner from the text.
        Spacer(modifier = Modifier.width(KwysvaSpacing.s))
    }
    // The in-progress label reuses strings.dailyChallengeSubmitting rather than a live-session
    // string.
    val submitText = if (isSubmitting) strings.dailyChallengeSubmitting
    else strings.liveSessionSubmitAnswer
    // For example, with isSubmitting false this shows only liveSessionSubmitAnswer. The s vertical
    // padding adds height on top of the Button's own padding.
    Text(
        text = submitText,
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(vertical = KwysvaSpacing.s)
    )
}
