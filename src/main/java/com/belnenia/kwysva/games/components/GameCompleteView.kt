package com.belnenia.kwysva.games.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.components.Mascot
import com.belnenia.kwysva.components.MascotImage
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalStringResources

/** One figure on the results view, e.g. "Accuracy 80%", with its value drawn in [color]. */
data class GameCompleteStat(
    val label: String,
    val value: String,
    val color: Color,
)

/** One button on the results view; the [primary] one is filled, the others outlined. */
data class GameCompleteAction(
    val label: String,
    val onClick: () -> Unit,
    val primary: Boolean = false,
)

/** Accuracy, as a 0–1 fraction, from which a result counts as excellent, great or good. */
private const val EXCELLENT_ACCURACY = 0.9f
private const val GREAT_ACCURACY = 0.7f
private const val GOOD_ACCURACY = 0.5f

/**
 * The mascot for a result by accuracy (0–1), with the same bands as the lesson results:
 * 90% and up champion, 70% proud, 50% celebrating, below that try again.
 */
fun mascotForAccuracy(accuracy: Float): Mascot = when {
    accuracy >= EXCELLENT_ACCURACY -> Mascot.CHAMPION
    accuracy >= GREAT_ACCURACY -> Mascot.PROUD
    accuracy >= GOOD_ACCURACY -> Mascot.CELEBRATING
    else -> Mascot.TRY_AGAIN
}

/** The mascot for a game that is won or lost. */
fun mascotForWinLoss(won: Boolean): Mascot = if (won) Mascot.CELEBRATING else Mascot.TRY_AGAIN

/** The results title for an accuracy (0–1), in the bands of [mascotForAccuracy]. */
@Composable
fun titleForAccuracy(accuracy: Float): String {
    val strings = LocalStringResources.current
    return when {
        accuracy >= EXCELLENT_ACCURACY -> strings.gameCompleteExcellent
        accuracy >= GREAT_ACCURACY -> strings.gameCompleteGreatJob
        accuracy >= GOOD_ACCURACY -> strings.gameCompleteGoodWork
        else -> strings.gameCompleteKeepPracticing
    }
}

/** The usual pair of results actions: play again (primary), then continue. */
@Composable
fun playAgainAndContinue(onPlayAgain: () -> Unit, onContinue: () -> Unit): List<GameCompleteAction> {
    val strings = LocalStringResources.current
    return listOf(
        GameCompleteAction(strings.playAgain, onPlayAgain, primary = true),
        GameCompleteAction(strings.continueAction, onContinue),
    )
}

/**
 * Shared results view of the mini-games: mascot, title and subtitle, a new-high-score badge,
 * the primary stats, the secondary stats (score, XP … once the server has answered), any
 * [extraContent] (e.g. a "submitting" row), then the [actions] as full-width buttons.
 */
@Composable
fun GameCompleteView(
    mascot: Mascot,
    title: String,
    primaryStats: List<GameCompleteStat>,
    themeColors: KwysvaColorScheme,
    actions: List<GameCompleteAction>,
    subtitle: String? = null,
    secondaryStats: List<GameCompleteStat> = emptyList(),
    isNewHighScore: Boolean = false,
    newHighScoreLabel: String? = null,
    extraContent: (@Composable () -> Unit)? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColors.primaryBackground)
            .verticalScroll(rememberScrollState())
            .padding(KwysvaSpacing.l),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
    ) {
        Column(
            modifier = Modifier.widthIn(max = 480.dp).fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        ) {
            MascotImage(mascot = mascot, modifier = Modifier.size(120.dp))
            Text(
                text = title,
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeight.Bold,
                color = themeColors.primaryText,
                textAlign = TextAlign.Center,
            )
            subtitle?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.bodyLarge,
                    color = themeColors.secondaryText,
                    textAlign = TextAlign.Center,
                )
            }
            if (isNewHighScore && newHighScoreLabel != null) {
                Surface(
                    shape = KwysvaShapes.chip,
                    color = themeColors.warning.copy(alpha = 0.18f),
                ) {
                    Text(
                        text = newHighScoreLabel,
                        modifier = Modifier.padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.xs),
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.Bold,
                        color = themeColors.warning,
                    )
                }
            }
            if (primaryStats.isNotEmpty()) StatRow(primaryStats, themeColors)
            if (secondaryStats.isNotEmpty()) StatRow(secondaryStats, themeColors)
            extraContent?.invoke()
            if (actions.isNotEmpty()) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(top = KwysvaSpacing.s),
                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                ) {
                    actions.forEach { action -> ActionButton(action, themeColors) }
                }
            }
        }
    }
}

@Composable
private fun StatRow(stats: List<GameCompleteStat>, themeColors: KwysvaColorScheme) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
    ) {
        stats.forEach { stat ->
            Card(
                modifier = Modifier.weight(1f),
                shape = KwysvaShapes.card,
                colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground),
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.s),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stat.value,
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                        color = stat.color,
                    )
                    Text(
                        text = stat.label,
                        style = MaterialTheme.typography.labelMedium,
                        color = themeColors.secondaryText,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

@Composable
private fun ActionButton(action: GameCompleteAction, themeColors: KwysvaColorScheme) {
    val modifier = Modifier.fillMaxWidth().height(52.dp)
    if (action.primary) {
        Button(
            onClick = action.onClick,
            modifier = modifier,
            shape = KwysvaShapes.md,
            colors = ButtonDefaults.buttonColors(
                containerColor = themeColors.actionButtonBackground,
                contentColor = themeColors.actionButtonContent,
            ),
        ) {
            Text(action.label, fontWeight = FontWeight.Bold)
        }
    } else {
        OutlinedButton(
            onClick = action.onClick,
            modifier = modifier,
            shape = KwysvaShapes.md,
        ) {
            Text(action.label, color = themeColors.primaryText)
        }
    }
}
