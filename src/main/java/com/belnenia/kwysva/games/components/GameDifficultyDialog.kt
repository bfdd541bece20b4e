package com.belnenia.kwysva.games.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import model.game.MiniGameDifficulty
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/** Asks which difficulty to play [gameName] at; a choice runs [onDifficultySelected]. */
@Composable
fun GameDifficultyDialog(
    gameName: String,
    onDismiss: () -> Unit,
    onDifficultySelected: (MiniGameDifficulty) -> Unit,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Column {
                Text(gameName, fontWeight = FontWeight.Bold)
                Text(
                    text = strings.selectDifficulty,
                    style = MaterialTheme.typography.bodyMedium,
                    color = colors.secondaryText,
                )
            }
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
                MiniGameDifficulty.entries.forEach { difficulty ->
                    val (label, description) = when (difficulty) {
                        MiniGameDifficulty.EASY -> strings.easy to strings.easyDescription
                        MiniGameDifficulty.MEDIUM -> strings.medium to strings.mediumDescription
                        MiniGameDifficulty.HARD -> strings.hard to strings.hardDescription
                    }
                    Card(
                        onClick = { onDifficultySelected(difficulty) },
                        modifier = Modifier.fillMaxWidth(),
                        shape = KwysvaShapes.md,
                        colors = CardDefaults.cardColors(containerColor = colors.secondaryBackground),
                    ) {
                        Column(Modifier.padding(KwysvaSpacing.m)) {
                            Text(
                                text = label,
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.SemiBold,
                                color = colors.primaryText,
                            )
                            Text(
                                text = description,
                                style = MaterialTheme.typography.bodySmall,
                                color = colors.secondaryText,
                            )
                        }
                    }
                }
            }
        },
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(strings.cancel, color = colors.primaryText)
            }
        },
        shape = KwysvaShapes.card,
        containerColor = colors.cardBackground,
    )
}
