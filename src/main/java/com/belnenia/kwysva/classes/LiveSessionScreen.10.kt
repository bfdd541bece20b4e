/*
 * Builds pieces of a finished live session view in Compose. The card composable stacks a trophy
 * badge, a completion heading from StringResources and the session's own title in one centred
 * column. Its colours come from the passed KwysvaColorScheme, so the card follows whichever scheme
 * the caller holds. Two small helpers read and write a MutableState<Boolean>, and a bold text
 * composable supplies a label meant to sit inside a Row, such as a button's content.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Trophy
import com.belnenia.kwysva.model.LiveSessionSummaryData
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.StringResources

/**
 * Declared on LazyItemScope, so it can only be called from inside a lazy list item block; the
 * receiver is not otherwise used here.
 */
@Composable
private fun LazyItemScope.completedSessionItem(
    themeColors: KwysvaColorScheme,
    strings: StringResources,
    session: LiveSessionSummaryData
) {
    Card(
        colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground),
        shape = KwysvaShapes.card,
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        // Padding follows fillMaxWidth, so the content is inset within the full card width instead
        // of the column shrinking first.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.xl),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A 64 dp circle behind a 32 dp icon leaves a 16 dp ring on each side, tinted with the
            // accent at 15 percent alpha.
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .background(
                        themeColors.accent.copy(alpha = 0.15f),
                        CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = PhosphorIcons.Regular.Trophy,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = themeColors.accent
                )
            }
            Text(
                text = strings.liveSessionSessionComplete,
                color = themeColors.primaryText,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold
            )
            // Centred text alignment matters once a long title wraps, because the column's
            // horizontal alignment only centres the text block as a whole.
            Text(
                text = session.title,
                color = themeColors.secondaryText,
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Reading value inside a composition subscribes it, so a later write through setVisibleValue
 * triggers recomposition of that reader.
 */
private fun visibleValue(visible: MutableState<Boolean>): Boolean = visible.value
private fun setVisibleValue(visible: MutableState<Boolean>, value: Boolean) {
    visible.value = value
}

@Composable
private fun androidx.compose.foundation.layout.RowScope.completedSessionButtonLabel(strings: StringResources) {
    // Vertical padding adds height to the label, while zero horizontal padding leaves side spacing
    // to the enclosing container.
    Text(
        text = strings.dailyChallengeDone,
        modifier = Modifier.padding(horizontal = 0.dp, vertical = KwysvaSpacing.s),
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold
    )
}
