/*
 * Draws the class detail screen's tab strip and a shared empty-state card. ClassTabBar builds an
 * ordered list of tab and label pairs, adding the leaderboard and duel tabs only when their flags
 * are set, and lays them out in a FlowRow that wraps onto extra lines instead of scrolling. The
 * caller owns the selection: it passes the current tab in and receives taps through onTabSelected.
 * EmptyTabContent shows a faded icon above a centred message inside a card.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import resources.KwysvaSpacing
import resources.KwysvaTheme

// ── Tab Bar ───────────────────────────────────────────────────────────────

@Composable
private fun ClassTabBar(
    selectedTab: ClassDetailTab,
    onTabSelected: (ClassDetailTab) -> Unit,
    leaderboardEnabled: Boolean,
    challengesEnabled: Boolean
) {
    val themeColors = KwysvaTheme.colors
    
    // Keyed on both flags, the list is rebuilt only when a flag changes. For example, with the
    // leaderboard off and challenges on, it holds 10 tabs, and Duels sits between Players and
    // Tour.
    val tabs = remember(leaderboardEnabled, challengesEnabled) {
        buildList {
            add(ClassDetailTab.QUESTS to "Quests")
            add(ClassDetailTab.SHOP to "Shop")
            add(ClassDetailTab.INVENTORY to "Inventory")
            add(ClassDetailTab.COLLECTION to "Collection")
            add(ClassDetailTab.PETS to "🐾 Pets")
            add(ClassDetailTab.ECONOMY to "Economy")
            add(ClassDetailTab.PLAYERS to "Players")
            if (leaderboardEnabled) {
                add(ClassDetailTab.LEADERBOARD to "🏆 Board")
            }
            if (challengesEnabled) {
                add(ClassDetailTab.CHALLENGES to "⚔️ Duels")
            }
            // Tour and Overview are added after the optional tabs, so they always close the list
            // whichever flags are set.
            add(ClassDetailTab.PRODUCT_TOUR to "🚀 Tour")
            add(ClassDetailTab.OVERVIEW to "Overview")
        }
    }

    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(themeColors.subtleOverlay)
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Each tab's highlight and bold weight come from comparing it with selectedTab. The
        // highlight therefore moves only when the caller passes a new value back in. With softWrap
        // off and IntrinsicSize.Max width, a long label widens its tab instead of wrapping.
        tabs.forEach { (tab, label) ->
            Tab(
                selected = selectedTab == tab,
                onClick = { onTabSelected(tab) },
                modifier = Modifier.width(IntrinsicSize.Max),
                text = {
                    Text(
                        label,
                        fontWeight = if (selectedTab == tab) FontWeight.Bold else FontWeight.Normal,
                        softWrap = false,
                        maxLines = 1
                    )
                },
                selectedContentColor = themeColors.accent,
                unselectedContentColor = themeColors.secondaryText
            )
        }
    }
}

// ── Shared Components ─────────────────────────────────────────────────────

@Composable
fun EmptyTabContent(
    icon: ImageVector,
    message: String
) {
    val themeColors = KwysvaTheme.colors
    Card {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.xl),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon has a null contentDescription because the message text carries the meaning.
            // At alpha 0.5 it is drawn fainter than the text, which uses 0.7.
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = themeColors.cardContentColor.copy(alpha = 0.5f)
            )
            // This gap separates the icon from the message.
            Spacer(Modifier.height(KwysvaSpacing.m))
            Text(
                message,
                style = MaterialTheme.typography.bodyLarge,
                color = themeColors.cardContentColor.copy(alpha = 0.7f),
                textAlign = TextAlign.Center
            )
        }
    }
}
