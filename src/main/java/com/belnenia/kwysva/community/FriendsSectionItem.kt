/*
 * Draws one friend from a list as a narrow tappable cell, with the avatar above the name, for a
 * lazy list row. Each call reads the friend at the given index from the stored list, so callers
 * must pass an index inside items. Tapping any cell runs onViewAll.
 */
package com.belnenia.kwysva.community

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.belnenia.kwysva.components.UserAvatar
import com.belnenia.kwysva.model.FriendRelationship

import resources.KwysvaColorScheme
import resources.KwysvaShapes

class FriendsSectionItem(
    private val items: List<FriendRelationship>,
    private val onViewAll: () -> Unit,
    private val themeColors: KwysvaColorScheme
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside 0 until items.size throws here.
        val friend = items[index]
        // The fixed 56dp width keeps every cell the same size. Clip comes before clickable so the
        // tap area takes the rounded shape, and padding comes after so all 56dp stay tappable.
        Column(
            modifier = Modifier
                .width(56.dp)
                .clip(KwysvaShapes.md)
                .clickable(onClick = onViewAll)
                .padding(4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Sets the background to the card content colour at 15% alpha.
            UserAvatar(
                profilePictureUrl = friend.profilePictureUrl,
                emoji = friend.avatarEmoji,
                displayName = friend.friendName,
                size = 44.dp,
                backgroundColor = themeColors.cardContentColor.copy(alpha = 0.15f)
            )
            Spacer(modifier = Modifier.height(4.dp))
            // Cuts long names to one line with an ellipsis so they fit the 56dp cell.
            Text(
                text = friend.friendName,
                style = MaterialTheme.typography.labelSmall,
                color = themeColors.cardContentColor.copy(alpha = 0.7f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
