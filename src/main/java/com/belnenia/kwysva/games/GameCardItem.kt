/*
 * Pairs a target screen and icon with title and stats-label text computed on demand from
 * StringResources.
 */
package com.belnenia.kwysva.games

import androidx.compose.ui.graphics.vector.ImageVector
import resources.StringResources
import unnamed.KwysvaScreen

data class GameCardItem(
    val screen: KwysvaScreen,
    val title: (StringResources) -> String,
    val statsLabel: (StringResources) -> String,
    val icon: ImageVector,
)
