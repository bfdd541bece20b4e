/*
 * Small drawing helpers that take the theme colours and strings as arguments instead of reading
 * composition locals. They cover a participant row with an icon, the icon-and-label content for a
 * leave action, the clock-and-seconds body of the top bar's timer badge, and a plain function that
 * reads an animated State. The timer body draws no background of its own; the caller's Surface
 * supplies the badge tint, and this code only colours the icon and text to match.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.regular.ArrowLeft
import com.adamglin.phosphoricons.regular.Clock
import com.adamglin.phosphoricons.regular.UsersThree
import com.belnenia.kwysva.model.LiveSessionSummaryData
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.StringResources

// Pieces that draw the waiting lobby participant line, the leave button content, and the
// timer and progress parts of the session top bar.

@Composable
private fun ColumnScope.waitingLobbyParticipantsRow(
    themeColors: KwysvaColorScheme,
    strings: StringResources,
    session: LiveSessionSummaryData,
) {
    // The xl horizontal and l vertical padding, with m gaps, give the row space inside whatever
    // container holds it.
    Row(
        modifier = Modifier.Companion
            .padding(
                horizontal = KwysvaSpacing.xl,
                vertical = KwysvaSpacing.l,
            ),
        verticalAlignment = Alignment.Companion.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
    ) {
        // The icons are decorative, so screen readers skip them and read the adjacent text
        // instead.
        Icon(
            imageVector = PhosphorIcons.Regular.UsersThree,
            contentDescription = null,
            modifier = Modifier.Companion.size(24.dp),
            tint = themeColors.accent,
        )
        // The participant count fills the template's placeholder through formatString. The
        // titleMedium style and primary colour make this line the most prominent on the row.
        Text(
            text = strings.liveSessionParticipantsWaiting.formatString(
                session.participantCount,
            ),
            style = MaterialTheme.typography.titleMedium,
            color = themeColors.primaryText,
        )
    }
}

/**
 * The RowScope receiver means this can only be called inside a Row-based content lambda.
 */
@Composable
private fun RowScope.waitingLobbyLeaveContent(strings: StringResources) {
    // No tint or color is set here, so the icon and text take the enclosing content color, such as
    // a button's.
    Icon(
        imageVector = PhosphorIcons.Regular.ArrowLeft,
        contentDescription = null,
        modifier = Modifier.Companion.size(18.dp),
    )
    // An s gap separates the 18 dp arrow from the label.
    Spacer(Modifier.Companion.width(KwysvaSpacing.s))
    // leaveSession supplies the label. The text inherits the surrounding content colour, like the
    // icon.
    Text(
        text = strings.leaveSession,
    )
}

/**
 * Draws the inside of the timer badge, a clock icon followed by the remaining seconds. The caller
 * decides urgency and supplies the tinted Surface around this row.
 */
@Composable
internal fun sessionTopBarTimer(
    isUrgent: Boolean,
    themeColors: KwysvaColorScheme,
    timeRemaining: Int,
) {
    // The Surface wrapping this row adds no padding, so this m horizontal and xs vertical padding
    // is the badge's inner margin.
    Row(
        modifier = Modifier.Companion
            .padding(
                horizontal = KwysvaSpacing.m,
                vertical = KwysvaSpacing.xs,
            ),
        verticalAlignment = Alignment.Companion.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
    ) {
        // Icon and text both use the error color when isUrgent and the accent color otherwise.
        val timerColor = if (isUrgent) themeColors.error else themeColors.accent
        // The 16 dp clock is decorative. The seconds text beside it carries the value.
        Icon(
            imageVector = PhosphorIcons.Regular.Clock,
            contentDescription = null,
            modifier = Modifier.Companion.size(16.dp),
            tint = timerColor,
        )
        // No clamping or formatting: 12 shows as "12s" and a negative value shows as is.
        Text(
            text = "${timeRemaining}s",
            style = MaterialTheme.typography.labelLarge,
            color = if (isUrgent) themeColors.error else themeColors.accent,
            fontWeight = FontWeight.Companion.Bold,
        )
    }
}

/**
 * Reads the State where this is called, so that composition scope is the one that re-reads as the
 * animation moves.
 */
private fun sessionTopBarProgress(animatedProgress: State<Float>): Float {
    // Because the function is not composable, reading value here is tracked by whichever
    // composition or snapshot scope makes the call.
    return animatedProgress.value
}
