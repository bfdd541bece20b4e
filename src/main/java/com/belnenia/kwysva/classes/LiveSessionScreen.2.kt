/*
 * Builds the lobby shown before a live session starts. WaitingLobbyContent reads theme colours and
 * strings from composition locals once, then passes them into two scoped helpers: one fills the
 * status card and the other fills the leave button. Everything stacks in a single centred column.
 * Its only output is the onLeave callback. The session data only controls what text appears: the
 * title, a description when it is not blank, and a participant line when the count is above zero.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Clock
import com.adamglin.phosphoricons.regular.Play
import com.adamglin.phosphoricons.regular.X
import com.belnenia.kwysva.model.LiveSessionSummaryData
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

/**
 * Lobby shown before the session starts: title, optional description, status card, spinner and a
 * leave button, all centred. Leaving goes only through onLeave.
 */
@Composable
internal fun WaitingLobbyContent(
    session: LiveSessionSummaryData,
    onLeave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Theme colours and strings are read once here and passed down, so the helpers take them as
    // parameters.
    val themeColors = LocalKwysvaColors.current
    // Reading .current subscribes this composable to both locals, so a provider higher up that
    // swaps the theme or the strings recomposes the lobby with the new values.
    val strings = LocalStringResources.current

    // With fillMaxSize and Arrangement.Center, the stack sits in the vertical middle, however tall
    // it is. The l padding keeps every child away from the screen edges.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(KwysvaSpacing.l),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // An 80 dp circle with the accent at 15% alpha frames the 40 dp icon, giving 20 dp of tint
        // on each side.
        Box(
            modifier = Modifier
                .size(80.dp)
                .background(
                    color = themeColors.accent.copy(alpha = 0.15f),
                    shape = CircleShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Decorative only, so it has no content description; the title below carries the
            // meaning.
            Icon(
                imageVector = PhosphorIcons.Regular.Play,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = themeColors.accent,
            )
        }

        // This xl gap separates the icon badge from the title. A matching xl gap follows the title
        // or description before the card.
        Spacer(modifier = Modifier.height(KwysvaSpacing.xl))

        // The title always renders. It is centred and bold so that long titles wrap symmetrically
        // under the icon.
        Text(
            text = session.title,
            color = themeColors.primaryText,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall,
        )

        // A null or blank description drops both the spacer and the text, keeping the gap between
        // title and card at one xl spacer.
        session.description?.takeIf { it.isNotBlank() }?.let { desc ->
            Spacer(modifier = Modifier.height(KwysvaSpacing.s))
            // The secondary colour and the smaller bodyMedium style put the description below the
            // title in visual weight.
            Text(
                text = desc,
                color = themeColors.secondaryText,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        // This spacer always renders, so the card keeps the same distance from whichever text ends
        // up last above it.
        Spacer(modifier = Modifier.height(KwysvaSpacing.xl))

        // The card has no width modifier of its own. Because its inner column uses fillMaxWidth,
        // it stretches to the full width of the padded lobby column.
        Card(
            shape = KwysvaShapes.card,
            colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        ) {
            // This is called with the Card's ColumnScope as receiver. It uses the colours and
            // strings passed in here rather than reading the locals again.
            waitingLobbyCardContent(themeColors, strings, session)
        }

        // An l gap (smaller than the xl gaps above) keeps the spinner visually tied to the card.
        Spacer(modifier = Modifier.height(KwysvaSpacing.l))

        // No progress value is given, so the indicator is indeterminate and keeps spinning for as
        // long as the lobby is composed.
        CircularProgressIndicator(
            modifier = Modifier.size(32.dp),
            color = themeColors.accent,
            strokeWidth = 3.dp,
        )
        // A small s gap pairs the waiting text with the spinner above it.
        Spacer(modifier = Modifier.height(KwysvaSpacing.s))
        // This line has no textAlign, unlike the description. A single-line string centres through
        // the column alignment, but wrapped lines would be start-aligned.
        Text(
            text = strings.liveSessionWaitingForTeacher,
            color = themeColors.secondaryText,
            style = MaterialTheme.typography.bodyMedium,
        )

        // The largest gap, xxl, sets the leave action apart from the status content.
        Spacer(modifier = Modifier.height(KwysvaSpacing.xxl))

        // onLeave is passed straight through as onClick. Every tap calls it, and nothing here
        // disables the button or asks for confirmation.
        OutlinedButton(
            onClick = onLeave,
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = themeColors.secondaryText,
            ),
        ) {
            // The helper is declared on RowScope because the OutlinedButton content lambda
            // supplies a RowScope receiver.
            waitingLobbyButtonContent(strings)
        }
    }
}

/**
 * Declared on ColumnScope to match the Card's content lambda; the inner Column adds its own
 * padding and centring.
 */
@Composable
private fun ColumnScope.waitingLobbyCardContent(
    themeColors: KwysvaColorScheme,
    strings: StringResources,
    session: LiveSessionSummaryData,
) {
    // fillMaxWidth makes this column, and so the card, take all the available width. The l padding
    // insets the icon and text from the card border.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(KwysvaSpacing.l),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 28 dp clock is decorative, which is why it has a null content description; the
        // waiting text below states the same thing.
        Icon(
            imageVector = PhosphorIcons.Regular.Clock,
            contentDescription = null,
            tint = themeColors.accent,
            modifier = Modifier.size(28.dp),
        )
        // An s gap separates the clock icon from the waiting text.
        Spacer(modifier = Modifier.height(KwysvaSpacing.s))
        // The same waiting string as the lobby line under the spinner, centred here so it wraps
        // evenly inside the card.
        Text(
            text = strings.liveSessionWaitingForTeacher,
            color = themeColors.secondaryText,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        // Copying the property into a local lets the null check below smart-cast count to a
        // non-null Int for the comparison and the string call. For example, 3 passes and is handed
        // to liveSessionParticipantsJoined(3).
        val count = session.participantCount
        // The participant line and its spacer appear only for a positive count, so a null or zero
        // count leaves no empty gap under the waiting text.
        if (count != null && count > 0) {
            // The xs gap is deliberately tighter than the s gap above, so the count reads as part
            // of the waiting message.
            Spacer(modifier = Modifier.height(KwysvaSpacing.xs))
            // bodySmall ranks the count below the waiting text. Centring matches it to the text
            // above.
            Text(
                text = strings.liveSessionParticipantsJoined(count),
                color = themeColors.secondaryText,
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Declared on RowScope so it can be called from the button's content lambda, which lays out the
 * icon and label side by side.
 */
@Composable
private fun RowScope.waitingLobbyButtonContent(strings: StringResources) {
    // No content description, since the label beside it already names the action.
    Icon(
        imageVector = PhosphorIcons.Regular.X,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
    )
    // An xs gap separates the 18 dp icon from the label inside the button.
    Spacer(modifier = Modifier.width(KwysvaSpacing.xs))
    // No colour is set here, so the label takes the secondaryText content colour configured on the
    // OutlinedButton.
    Text(strings.liveSessionLeaveRoom)
}
