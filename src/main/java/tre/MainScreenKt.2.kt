/*
 * Composable pieces of the main screen plus small helpers that read or write Compose state
 * holders. The tab-bar part fades a bottom bar in only on compact widths outside fullscreen mode.
 * The content part paints the theme background, shows a spinner while `state.value.loading` is
 * true and fades the main content in once it turns false. The helpers at the end unwrap
 * `State`/`MutableState` values so callers can read or set them through plain function calls.
 */
package tre

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.belnenia.kwysva.authentication.AuthenticationState
import com.belnenia.kwysva.model.DailyGoalData
import com.belnenia.kwysva.model.StreakData
import com.belnenia.kwysva.model.VersionCheckResponse
import com.belnenia.kwysva.navigation.NavSection
import com.belnenia.kwysva.notifications.NotificationInboxViewModel
import com.belnenia.kwysva.util.WindowWidthSizeClass
import model.game.KwysvaState
import resources.KwysvaColorScheme
import unnamed.KwysvaViewModel

/**
 * Because this is a `RowScope` extension, it can only be called inside a Row, and the
 * `AnimatedVisibility` call below resolves to the Row overload; the explicit fades replace that
 * overload's default horizontal expand and shrink.
 */
@Composable
private fun RowScope.mainScreenLambda30_2(
    isFullscreenMode: Boolean,
    windowWidthSizeClass: WindowWidthSizeClass,
    themeColors: KwysvaColorScheme,
    bottomNavItems: List<NavSection>,
    currentSection: NavSection,
    onTabTap: (NavSection) -> Unit,
) {
    // Bottom tab bar only on compact widths outside fullscreen mode
    AnimatedVisibility(
        visible = !isFullscreenMode && windowWidthSizeClass == WindowWidthSizeClass.COMPACT,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // `this` is the `AnimatedVisibilityScope`, handed on together with the theme, items,
        // current section and tap callback.
        mainScreenLambda30_2_0(themeColors, bottomNavItems, currentSection, onTabTap, this)
    }
}

/**
 * Draws the body inside the scaffold's `innerPadding`, switching between a spinner and the content
 * on the same `loading` flag.
 */
@Composable
private fun mainScreenLambda30_3(
    viewModel: KwysvaViewModel,
    themeColors: KwysvaColorScheme,
    state: State<KwysvaState>,
    navController: NavHostController,
    notificationInboxViewModel: NotificationInboxViewModel,
    pendingFriendRequestCount: State<Int>,
    uncelebratedAchievementCount: State<Int>,
    notificationInboxState: State<*>,
    innerPadding: PaddingValues,
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // The outer Box carries the background, so the spinner and the fading content both sit on
    // `primaryBackground`.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColors.primaryBackground),
    ) {
        // Loading indicator, shown while the state is loading
        if (state.value.loading) {
            // The spinner is added and removed without animation. When `loading` goes true→false,
            // it vanishes at once while the content fades in. When `loading` goes false→true, it
            // appears over the content while that content fades out.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // The indicator is 60dp wide with a 5dp stroke, leaving a 50dp inner ring.
                CircularProgressIndicator(
                    modifier = Modifier.size(60.dp),
                    color = themeColors.progressFill,
                    strokeWidth = 5.dp,
                )
            }
        }

        // Content fades in once loading is done
        AnimatedVisibility(
            visible = !state.value.loading,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // Receives this `AnimatedVisibilityScope` as its last argument.
            mainScreenLambda30_3_1_1(navController, viewModel, innerPadding, notificationInboxViewModel, pendingFriendRequestCount, uncelebratedAchievementCount, notificationInboxState, this)
        }
    }
}

/**
 * Reading `.value` during composition registers a read, so a calling composable recomposes when
 * the holder changes.
 */
private fun kwysvaState(state: State<KwysvaState>): KwysvaState {
    return state.value
}

private fun dailyGoalData(dailyGoalData: State<DailyGoalData>): DailyGoalData {
    return dailyGoalData.value
}

private fun streakData(streakData: State<StreakData>): StreakData {
    return streakData.value
}

private fun authenticationState(authState: State<AuthenticationState>): AuthenticationState {
    return authState.value
}

internal fun uncelebratedMilestones(uncelebratedMilestones: State<List<Int>>): List<Int> {
    return uncelebratedMilestones.value
}

private fun versionCheckResult(versionCheckResult: State<VersionCheckResponse?>): VersionCheckResponse? {
    return versionCheckResult.value
}

/**
 * Returns the current flag. Its setter below writes through the same holder, so readers see the
 * change on their next recomposition.
 */
private fun hasDismissedUpdateDialog(hasDismissedUpdateDialog: MutableState<Boolean>): Boolean {
    return hasDismissedUpdateDialog.value
}

private fun setHasDismissedUpdateDialog(hasDismissedUpdateDialog: MutableState<Boolean>, value: Boolean) {
    hasDismissedUpdateDialog.value = value
}

/**
 * A null value is a valid state here, and it passes straight through to the caller.
 */
internal fun currentCelebrationMilestone(currentCelebrationMilestone: MutableState<Int?>): Int? {
    return currentCelebrationMilestone.value
}

/**
 * Setting null is allowed and is stored as is.
 */
internal fun setCurrentCelebrationMilestone(currentCelebrationMilestone: MutableState<Int?>, integer: Int?) {
    currentCelebrationMilestone.value = integer
}
