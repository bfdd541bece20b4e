package com.belnenia.kwysva.games.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Lightbulb
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Offers a hint that costs [xpCost] percent of the game's XP. Until the hint is known the button
 * is shown; once [hint] is set it is shown in its place.
 */
@Composable
fun HintButton(
    xpCost: Int,
    hint: String?,
    onUseHint: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    Column(modifier = modifier) {
        AnimatedVisibility(visible = hint == null) {
            OutlinedButton(
                onClick = onUseHint,
                enabled = enabled,
                modifier = Modifier.fillMaxWidth(),
                shape = KwysvaShapes.md,
            ) {
                Icon(
                    imageVector = PhosphorIcons.Regular.Lightbulb,
                    contentDescription = null,
                    tint = colors.warning,
                    modifier = Modifier.size(18.dp),
                )
                Text(
                    text = strings.hintButtonLabel(xpCost),
                    modifier = Modifier.padding(start = KwysvaSpacing.s),
                    color = colors.primaryText,
                )
            }
        }
        AnimatedVisibility(visible = hint != null) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = KwysvaShapes.md,
                colors = CardDefaults.cardColors(containerColor = colors.warning.copy(alpha = 0.12f)),
            ) {
                Row(
                    modifier = Modifier.padding(KwysvaSpacing.m),
                    horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = PhosphorIcons.Regular.Lightbulb,
                        contentDescription = strings.hintLabel,
                        tint = colors.warning,
                        modifier = Modifier.size(20.dp),
                    )
                    Text(
                        text = hint.orEmpty(),
                        style = MaterialTheme.typography.bodyMedium,
                        color = colors.primaryText,
                    )
                }
            }
        }
    }
}
