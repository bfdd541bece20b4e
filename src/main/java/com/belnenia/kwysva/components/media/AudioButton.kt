/*
 * Draws a round audio control whose icon follows a three-state AudioButtonState: a speaker, a
 * spinner or a stop square. AudioButton does all the drawing. The compact variant only fixes the
 * button and icon sizes; the prominent one also adds a visible label that follows the state. The
 * button holds no playback state itself: the caller passes the state in and decides what each tap
 * does.
 */
package com.belnenia.kwysva.components.media

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Stop
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.SpeakerHigh
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Round play button for a clip. IDLE shows a speaker, LOADING a spinner, PLAYING a stop square;
 * what a tap does in each state is up to [onClick]. With [showLabel] the [labelText] sits below.
 * The accessibility label is [contentDescription], or the tap hint for the current state.
 */
@Composable
fun AudioButton(
    state: AudioButtonState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: Dp = 40.dp,
    iconSize: Dp = 20.dp,
    contentDescription: String? = null,
    showLabel: Boolean = false,
    labelText: String? = null,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // A description given by the caller wins. Otherwise the spoken label tracks the state, so a
    // screen reader hears the playing text while audio plays. The prominent variant's visible IDLE
    // label uses a different string from this IDLE hint.
    val description = contentDescription ?: when (state) {
        AudioButtonState.IDLE -> strings.tapToHearPronunciation
        AudioButtonState.LOADING -> strings.loadingAudioEllipsis
        AudioButtonState.PLAYING -> strings.playingEllipsis
    }
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
    ) {
        // The background alpha drops from 0.15 to 0.07 when disabled, and the disabled icon uses
        // the accent colour at 0.4, so a disabled button looks faded rather than recoloured. clip
        // comes before background so the tint stays round.
        IconButton(
            onClick = onClick,
            enabled = enabled,
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
                .background(colors.accent.copy(alpha = if (enabled) 0.15f else 0.07f))
                .semantics { this.contentDescription = description },
            colors = IconButtonDefaults.iconButtonColors(
                contentColor = colors.accent,
                disabledContentColor = colors.accent.copy(alpha = 0.4f),
            ),
        ) {
            Box(contentAlignment = Alignment.Center) {
                when (state) {
                    // The icons carry no description of their own; the semantics label on the
                    // button speaks for all three states.
                    AudioButtonState.IDLE -> Icon(
                        imageVector = PhosphorIcons.Regular.SpeakerHigh,
                        contentDescription = null,
                        modifier = Modifier.size(iconSize),
                    )
                    // The spinner takes the icon's size, so the button keeps the same layout when
                    // it switches between states.
                    AudioButtonState.LOADING -> CircularProgressIndicator(
                        modifier = Modifier.size(iconSize),
                        color = colors.accent,
                        strokeWidth = 2.dp,
                    )
                    AudioButtonState.PLAYING -> Icon(
                        imageVector = Icons.Filled.Stop,
                        contentDescription = null,
                        modifier = Modifier.size(iconSize),
                    )
                }
            }
        }
        // The label needs both the flag and a non-null text; either one alone shows nothing.
        if (showLabel && labelText != null) {
            Text(
                text = labelText,
                style = MaterialTheme.typography.labelMedium,
                color = colors.secondaryText,
            )
        }
    }
}

/** Small audio button for inline use next to a word or phrase. */
@Composable
fun AudioButtonCompact(
    state: AudioButtonState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Passes the same sizes as AudioButton's defaults and no label, so the result matches a plain
    // AudioButton. Fixing the sizes here keeps this variant unchanged if those defaults change.
    AudioButton(
        state = state,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        size = 40.dp,
        iconSize = 20.dp,
    )
}

/** Large audio button with its state label, for the main pronunciation of an item. */
@Composable
fun AudioButtonProminent(
    state: AudioButtonState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val strings = LocalStringResources.current
    // Uses 64 dp with a 32 dp icon, twice the compact size, plus a visible label that changes with
    // the state. No contentDescription is passed, so the spoken label is AudioButton's state hint.
    AudioButton(
        state = state,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        size = 64.dp,
        iconSize = 32.dp,
        showLabel = true,
        labelText = when (state) {
            AudioButtonState.IDLE -> strings.hearPronunciation
            AudioButtonState.LOADING -> strings.loadingAudioEllipsis
            AudioButtonState.PLAYING -> strings.playingEllipsis
        },
    )
}
