/*
 * Renders an achievements screen from a GameAchievementUiState. The header shows an unlocked count
 * and a progress bar. Below it the body shows one of four things: a spinner, an error with retry,
 * an empty message, or an adaptive grid of achievement cards. An animated celebration overlay is
 * drawn over everything while a celebrated achievement is set. GameAchievementsScreen collects the
 * view model's state, starts the first load and hands stable callbacks to the stateless
 * GameAchievementsContent, which can also be driven by a hand-built state. Every composable reads
 * its colors and strings from the localKwysvaColors and localStringResources composition locals.
 */
package com.belnenia.kwysva.games

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.components.Mascot
import com.belnenia.kwysva.components.MascotImage
import com.belnenia.kwysva.presentation.GameAchievementUiState
import com.belnenia.kwysva.presentation.GameAchievementViewModel
import model.game.GameAchievement
import resources.KwysvaShapes
import resources.localKwysvaColors
import resources.localStringResources

/**
 * Stateful entry point. It only wires the view model to GameAchievementsContent: state flows down
 * as uiState, and user actions flow back up through onRetry and onDismissCelebration.
 */
@Composable
fun GameAchievementsScreen(
    viewModel: GameAchievementViewModel,
    modifier: Modifier = Modifier
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so a
    // backgrounded screen does not keep consuming state updates.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on Unit, so this runs each time the screen enters composition. The isInitialized check
    // skips the load when the view model already holds loaded state, for example after navigating
    // back. uiState here is the value read when the effect launches.
    LaunchedEffect(Unit) {
        if (!uiState.isInitialized) viewModel.loadAchievements()
    }
    // remember keyed on viewModel keeps these lambdas the same instances across recompositions, so
    // children taking them can skip; a different view model instance rebuilds them.
    val onRetry = remember(viewModel) { { viewModel.retry() } }
    val onDismissCelebration = remember(viewModel) { { viewModel.dismissCelebration() } }

    GameAchievementsContent(uiState, onRetry, onDismissCelebration, modifier)
}

/**
 * Stateless rendering of a whole GameAchievementUiState. It decides the body purely from the
 * state's flags, so it has no side effects and no view model dependency.
 */
@Composable
fun GameAchievementsContent(
    uiState: GameAchievementUiState,
    onRetry: () -> Unit,
    onDismissCelebration: () -> Unit,
    modifier: Modifier = Modifier
) {
    val themeColors = localKwysvaColors.current
    val strings = localStringResources.current

    // The outer Box fills the width and centres its child; the inner Box caps content at 1200dp.
    // On a 1600dp-wide window the content is 1200dp wide and centred, while narrower windows use
    // the full width.
    Box(modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally)) {
        Box(modifier = Modifier.widthIn(max = 1200.dp).fillMaxWidth()) {
            // The caller's modifier lands on this Column, inside the width cap, rather than on the
            // outer Boxes.
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
            ) {
                Spacer(modifier = Modifier.height(8.dp))

                AchievementHeader(
                    unlockedCount = uiState.unlockedCount,
                    totalCount = uiState.totalCount,
                )

                Spacer(modifier = Modifier.height(24.dp))

                // Read once into a local so the null check below smart-casts it to non-null for
                // ErrorDisplay.
                val error = uiState.error

                // Branch order sets precedence: loading beats error, error beats empty, and empty
                // beats the grid. If the state is not initialized, not loading, error-free and has
                // no achievements, no branch matches and the body stays blank under the header.
                if (uiState.isLoading) {
                    // Each branch uses weight(1f) so the body takes exactly the height left below
                    // the header and spacers.
                    Box(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(48.dp),
                            color = themeColors.progressFill
                        )
                    }
                } else if (error != null) {
                    ErrorDisplay(
                        error = error,
                        onRetry = onRetry,
                        modifier = Modifier.weight(1f)
                    )
                } else if (uiState.isInitialized && uiState.achievements.isEmpty()) {
                    Box(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = strings.noAchievementsYet,
                            color = themeColors.secondaryText,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    }
                } else if (uiState.achievements.isNotEmpty()) {
                    // Adaptive columns fit as many 160dp-minimum cells as the width allows,
                    // counting the 12dp gaps. At the 1200dp cap minus 32dp padding, (1168 + 12) /
                    // (160 + 12) gives 6 columns; a 360dp screen leaves 328dp, which gives 1
                    // column.
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(minSize = 160.dp),
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        items(uiState.achievements) { achievement ->
                            AchievementCard(achievement = achievement)
                        }
                        // An extra grid item after the last card, giving some trailing space at
                        // the end of the scroll.
                        item {
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                    }
                }
            }
        }
    }

    // Celebration popup
    val celebration = uiState.currentCelebration
    // Both conditions must hold for the overlay to show. It is emitted as a sibling after the main
    // Box, so it covers the content only when the caller's parent stacks its children, as a Box
    // does.
    if (uiState.isCelebrating && celebration != null) {
        CelebrationOverlay(
            achievement = celebration,
            onDismiss = onDismissCelebration,
        )
    }
}

// --- Header ---

@Composable
private fun AchievementHeader(
    unlockedCount: Int,
    totalCount: Int,
) {
    // Shows "unlocked / total" as text and, when there is anything to count, a bar filled by the
    // same ratio.
    val themeColors = localKwysvaColors.current
    val strings = localStringResources.current

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "$unlockedCount / $totalCount",
            color = themeColors.primaryText,
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = strings.achievementsUnlocked,
            color = themeColors.secondaryText,
            style = MaterialTheme.typography.bodyMedium,
        )

        // With totalCount 0 the spacer and bar are omitted entirely, leaving just the count text
        // and label.
        if (totalCount > 0) {
            Spacer(modifier = Modifier.height(12.dp))
            // Example: 3 unlocked of 12 gives 0.25, filling a quarter of the bar, which itself
            // spans 60% of the header width.
            val progressFraction = if (totalCount > 0) unlockedCount.toFloat() / totalCount else 0f
            LinearProgressIndicator(
                progress = { progressFraction },
                modifier = Modifier
                    .fillMaxWidth(0.6f)
                    .height(8.dp)
                    .clip(KwysvaShapes.xs),
                color = themeColors.success,
                trackColor = themeColors.progressTrack,
            )
        }
    }
}

// --- Achievement Card ---

@Composable
private fun AchievementCard(
    achievement: GameAchievement,
) {
    // One grid cell for an achievement. The locked and unlocked states differ in opacity, icon,
    // icon background and footer (a status label versus a progress bar).
    val themeColors = localKwysvaColors.current
    val strings = localStringResources.current
    // Unlock status comes only from unlockedAt being set. progress and target decide nothing here,
    // so an achievement with progress equal to target but no unlockedAt still renders locked.
    val isUnlocked = achievement.unlockedAt != null

    // The alpha modifier dims the whole card, text and icon included, when the achievement is
    // locked.
    val cardAlpha = if (isUnlocked) 1.0f else 0.6f

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(cardAlpha),
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(
            containerColor = themeColors.cardBackground
        ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Icon
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape)
                    .background(
                        if (isUnlocked) themeColors.success.copy(alpha = 0.2f)
                        else themeColors.secondaryBackground
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = if (isUnlocked) achievement.iconEmoji else "\uD83D\uDD12",
                    style = MaterialTheme.typography.headlineSmall,
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            // Name
            Text(
                text = achievement.name,
                color = themeColors.primaryText,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall,
            )

            Spacer(modifier = Modifier.height(4.dp))

            // Description
            Text(
                text = achievement.description,
                color = themeColors.secondaryText,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Progress or Unlocked status
            if (isUnlocked) {
                Text(
                    text = strings.unlocked,
                    color = themeColors.success,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall,
                )
            } else {
                // The target > 0 guard maps a zero target to an empty bar instead of dividing by
                // zero. Example: progress 7 with target 10 gives 0.7.
                val progressFraction = if (achievement.target > 0) achievement.progress.toFloat() / achievement.target
                else 0f
                LinearProgressIndicator(
                    progress = { progressFraction },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(6.dp)
                        .clip(KwysvaShapes.xs),
                    color = themeColors.progressFill,
                    trackColor = themeColors.progressTrack,
                )
                Spacer(modifier = Modifier.height(4.dp))
                // Shows the raw counts even when target is 0, so the text then reads "0 / 0" next
                // to an empty bar.
                Text(
                    text = "${achievement.progress} / ${achievement.target}",
                    color = themeColors.secondaryText,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

// --- Celebration Overlay ---

@Composable
private fun CelebrationOverlay(
    achievement: GameAchievement,
    onDismiss: () -> Unit,
) {
    // Full-screen popup for one achievement. It fades and scales in, and any tap on it calls
    // onDismiss; it leaves only when the caller stops composing it.
    val themeColors = localKwysvaColors.current
    val strings = localStringResources.current
    // Starts at half size and fully transparent. It is not keyed on the achievement, so values
    // persist while the overlay stays composed; if achievement.id changes, the effects relaunch
    // from the current values, which may already be 1f.
    val scale = remember { Animatable(0.5f) }
    val alpha = remember { Animatable(0f) }

    // Fade and scale run in two separate effects because animateTo suspends until it finishes.
    // Inside one coroutine they would play one after the other instead of together.
    LaunchedEffect(achievement.id) {
        alpha.animateTo(1f, animationSpec = tween(300))
    }
    LaunchedEffect(achievement.id) {
        // A medium-bouncy, low-stiffness spring overshoots past full size before settling at 1f,
        // which gives the popup its bounce.
        scale.animateTo(1f, animationSpec = spring(Spring.DampingRatioMediumBouncy, Spring.StiffnessLow))
    }

    // The scrim's opacity follows the fade: 0.85 × alpha, so it is 0.425 halfway through and 0.85
    // at the end. Its clickable dismisses on any tap and keeps taps from reaching the grid
    // underneath.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColors.primaryBackground.copy(alpha = 0.85f * alpha.value))
            .clickable { onDismiss() },
        contentAlignment = Alignment.Center,
    ) {
        // widthIn comes before padding, so the card's outer box is at most 320dp and the visible
        // card at most 256dp. graphicsLayer scales and fades the card around its centre without
        // changing its layout size. Tapping the card also dismisses.
        Card(
            modifier = Modifier
                .widthIn(max = 320.dp)
                .padding(32.dp)
                .graphicsLayer(
                    scaleX = scale.value,
                    scaleY = scale.value,
                    alpha = alpha.value,
                )
                .clickable { onDismiss() },
            shape = KwysvaShapes.card,
            colors = CardDefaults.cardColors(
                containerColor = themeColors.cardBackground,
            ),
            elevation = CardDefaults.cardElevation(8.dp),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Surprised mascot
                MascotImage(
                    mascot = Mascot.SURPRISED,
                    modifier = Modifier.size(96.dp),
                )

                Spacer(modifier = Modifier.height(12.dp))

                // Large icon badge
                Box(
                    modifier = Modifier
                        .size(56.dp)
                        .clip(CircleShape)
                        .background(themeColors.success.copy(alpha = 0.2f)),
                    contentAlignment = Alignment.Center,
                ) {
                    // A fixed 28sp size is used here, not a typography style.
                    Text(
                        text = achievement.iconEmoji,
                        fontSize = 28.sp,
                    )
                }

                Spacer(modifier = Modifier.height(20.dp))

                // Unlocked text
                Text(
                    text = strings.gameAchievementsUnlockedBanner,
                    color = themeColors.success,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )

                Spacer(modifier = Modifier.height(8.dp))

                // Achievement name
                Text(
                    text = achievement.name,
                    color = themeColors.primaryText,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall,
                )

                Spacer(modifier = Modifier.height(8.dp))

                // Description
                Text(
                    text = achievement.description,
                    color = themeColors.secondaryText,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )

                // The hint below describes the dismiss behaviour: the scrim and the card both call
                // onDismiss on tap.
                Spacer(modifier = Modifier.height(24.dp))

                // Tap to dismiss hint
                Text(
                    text = strings.tapToContinue,
                    color = themeColors.tertiaryText,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}
