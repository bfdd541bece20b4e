package com.belnenia.kwysva.games

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import model.game.DailyChallengeRoundResult
import resources.KwysvaColorScheme

// Draws the game-type icon of a previous round, tinted with the tile content color.
@Composable
private fun PreviousRoundIcon(result: DailyChallengeRoundResult, themeColors: KwysvaColorScheme) {
    // A null contentDescription leaves the icon out of accessibility announcements. Padding before
    // size makes the footprint 8 + 24 + 8 = 40dp square.
    Icon(
        imageVector = gameTypeIcon(result.gameType),
        contentDescription = null,
        modifier = Modifier.padding(8.dp).size(24.dp),
        tint = themeColors.tileContent,
    )
}
