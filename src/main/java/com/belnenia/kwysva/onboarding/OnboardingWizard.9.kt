/*
 * Private composables that draw pieces of the onboarding wizard: labels for the back and next
 * controls, and the body of a daily-goal chip that shows a minute count over a caption. Each takes
 * its text from the passed StringResources. The labels are RowScope extensions, so they can only
 * be called inside a Row content lambda.
 */
package com.belnenia.kwysva.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.StringResources

@Composable
private fun RowScope.BackLabel(strings: StringResources) {
    Text(strings.back, style = MaterialTheme.typography.labelLarge)
}

@Composable
private fun RowScope.NextLabel(strings: StringResources) {
    // Same label style as BackLabel, but the explicit fontWeight overrides the weight from the
    // typography style.
    Text(strings.next, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
}

@Composable
private fun ColumnScope.DailyGoalChipContent(
    minutes: Int,
    themeColors: KwysvaColorScheme,
    strings: StringResources,
) {
    // Fills the space the parent gives it and centres both texts on both axes, so the pair stays
    // in the middle at any chip size.
    Column(
        modifier = Modifier.fillMaxSize().padding(KwysvaSpacing.L),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The Int is shown through toString with no locale formatting, so 15 shows as "15" and the
        // unit word comes only from the caption below.
        Text(
            text = minutes.toString(),
            style = MaterialTheme.typography.displayMedium,
            color = themeColors.primaryText,
            fontWeight = FontWeight.Bold,
        )
        Text(
            strings.onboardingMinutes,
            style = MaterialTheme.typography.bodyMedium,
            color = themeColors.secondaryText,
        )
    }
}
