/*
 * Stores lambdas that render the streak info dialog with fixed counts and a no-op dismiss.
 */
package com.belnenia.kwysva.qa.screens

import androidx.compose.runtime.Composable
import com.belnenia.kwysva.streak.StreakInfoDialog

internal val streakInfoDialogFixture: @Composable () -> Unit = {
    StreakInfoDialog(studiedDaysThisWeek = 12, totalStudyDays = 40, onDismiss = {})
}

/**
 * Same dialog with both counts at zero.
 */
internal val emptyStreakInfoDialogFixture: @Composable () -> Unit = {
    StreakInfoDialog(studiedDaysThisWeek = 0, totalStudyDays = 0, onDismiss = {})
}
