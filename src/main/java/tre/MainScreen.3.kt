/*
 * Lays out the main screen content in a full-size BoxWithConstraints and supplies small building
 * blocks for the app bar and tab navigation. The avatar's async image shows the same profile
 * fallback while loading and after an error, so the avatar slot looks the same in both states. The
 * badge, back arrow and streak-info helpers each wrap a single read, write or composable call. A
 * MutableState flag controls whether streak info is shown, and the read and write helpers are how
 * that flag is accessed. The last helper fills a NavOptionsBuilder with the tab-switch options and
 * is meant to run inside a navigate call's builder block.
 */
package tre

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.rememberNavController

import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.ArrowLeft
import com.adamglin.phosphoricons.regular.User

import resources.KwysvaColorScheme
import resources.StringResources
import unnamed.KwysvaViewModel

// MainScreen: main app screen, laid out inside a full-size BoxWithConstraints.
@Composable
fun MainScreen(
    navController: NavHostController = rememberNavController(),
    viewModel: KwysvaViewModel
) {
    // fillMaxSize makes the constraints match the space the parent gives this screen, so the
    // content sees the full window area.
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Passes the constraints scope so the content can size itself from the available width and
        // height.
        mainScreenBoxContent(viewModel, navController, this)
    }
}

/**
 * Fills the loading slot of a subcompose async image, so the fallback shows until the picture
 * arrives.
 */
@Composable
private fun kwisvaAppBarLoadingIcon(
    themeColors: KwysvaColorScheme,
    scope: SubcomposeAsyncImageScope,
    state: AsyncImagePainter.State.Loading,
    ) {
    // Loading and error both show the same placeholder, so the avatar slot stays a 32dp circle
    // whatever the image state.
    ProfileIconFallback(themeColors)
}

/**
 * Error-slot counterpart of the loading slot, so a failed load shows the fallback instead of a
 * picture.
 */
@Composable
private fun kwisvaAppBarErrorIcon(
    themeColors: KwysvaColorScheme,
    scope: SubcomposeAsyncImageScope,
    state: AsyncImagePainter.State.Error,
    ) {
    ProfileIconFallback(themeColors)
}

/**
 * Shows the count as plain decimal digits with no cap: 3 shows "3" and 120 shows "120".
 */
@Composable
private fun kwisvaAppBarBadgeText(profileBadge: Int, scope: RowScope) {
    Text(profileBadge.toString())
}

/**
 * The localized back string doubles as the accessibility description, and the arrow follows the
 * theme's primary text color.
 */
@Composable
private fun kwisvaAppBarBackIcon(strings: StringResources, themeColors: KwysvaColorScheme) {
    Icon(
        imageVector = PhosphorIcons.Regular.ArrowLeft,
        contentDescription = strings.back,
        tint = themeColors.primaryText
    )
}

/**
 * Reading the flag during composition subscribes the caller, so it recomposes when the value
 * changes.
 */
private fun kwisvaAppBarReadStreakInfo(showStreakInfo: MutableState<Boolean>): Boolean =
    showStreakInfo.value

/**
 * The write path for the same flag that the read helper above returns.
 */
private fun kwisvaAppBarWriteStreakInfo(
    showStreakInfo: MutableState<Boolean>,
    value: Boolean,
) {
    // Writing the state triggers recomposition of every composable that reads it.
    showStreakInfo.value = value
}

/**
 * Changes only the builder it is given. Pass the builder from a navigate call so these options
 * apply to that navigation.
 */
private fun mainScreenNavigateOptions(navController: NavHostController, builder: NavOptionsBuilder) {
    // Pop back to the graph's start destination so repeated tab switches never pile up entries,
    // saving the popped entries' state so it can be restored later.
    builder.popUpTo(navController.graph.findStartDestination().id) {
        saveState = true
    }
    // Reselecting the destination already on top reuses it instead of pushing a second copy.
    builder.launchSingleTop = true
    // Brings back state saved by an earlier popUpTo with saveState for this destination.
    builder.restoreState = true
}
