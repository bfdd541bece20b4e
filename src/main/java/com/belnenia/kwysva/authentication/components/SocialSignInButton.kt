package com.belnenia.kwysva.authentication.components

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import resources.KwysvaShapes

/**
 * A social sign-in button component with icon, text, and loading states.
 * Applies the colors, icon and border from the given configuration.
 * 
 * @param config Configuration for the social sign-in button
 * @param onClick Callback invoked when button is clicked
 * @param modifier Modifier for the button
 * @param enabled Whether the button is enabled for interaction
 * @param isLoading Whether to show loading state
 * @param fullWidth Whether the button should fill the maximum width
 */
@Composable
fun SocialSignInButton(
    config: SocialSignInConfig,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    fullWidth: Boolean = true
) {
    // Animation states
    val scaleAnim = remember { Animatable(1f) }
    // This scope is tied to the composition, so an animation still running when the button leaves
    // the screen is cancelled.
    val coroutineScope = rememberCoroutineScope()
    
    // Create memoized click handler with animations
    val handleClick = remember(coroutineScope, scaleAnim, onClick) {
        {
            // Launched without waiting, so onClick runs at once rather than after the press
            // animation, and quick repeat clicks start overlapping animations on the same
            // Animatable.
            coroutineScope.launch {
                pressAnimation(scaleAnim)
            }
            onClick()
        }
    }
    
    // Create memoized clickable handler
    val clickHandler = remember(isLoading, enabled, handleClick) {
        {
            // Mirrors isEnabled so a click arriving while loading or disabled never reaches
            // onClick or starts the animation.
            if (!isLoading && enabled) {
                handleClick()
            }
        }
    }
    
    // Layout modifiers
    val layoutModifier = modifier
        .then(if (fullWidth) Modifier.fillMaxWidth() else Modifier)
        .height(56.dp)
    
    // Final modifier with animation
    val finalModifier = layoutModifier.scale(scaleAnim.value)
    
    // Enabled state
    val isEnabled = enabled && !isLoading
    
    // Button colors
    val buttonColors = ButtonDefaults.outlinedButtonColors(
        containerColor = config.backgroundColor,
        contentColor = config.contentColor,
        disabledContainerColor = config.backgroundColor.copy(alpha = 0.5f),
        disabledContentColor = config.contentColor.copy(alpha = 0.5f)
    )
    
    // Border stroke
    val borderStroke = config.borderColor?.let { BorderStroke(1.dp, it) }
    
    // Scale is applied after the size modifiers, so it only changes how the button is drawn, not
    // the space it takes. Reading scaleAnim.value here recomposes the button on every animation
    // frame.
    OutlinedButton(
        onClick = clickHandler,
        modifier = finalModifier,
        enabled = isEnabled,
        shape = KwysvaShapes.md,
        colors = buttonColors,
        border = borderStroke,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp)
    ) {
        // The button content is a Row, so two equal-weight spacers center the spinner. The 24dp
        // spinner fits the 32dp left inside 56dp after 12dp vertical padding on each side.
        if (isLoading) {
            // Loading state with centered spinner
            Spacer(modifier = Modifier.weight(1f))
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = config.contentColor,
                strokeWidth = 2.dp
            )
            Spacer(modifier = Modifier.weight(1f))
        } else {
            // Normal state with icon and text
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The label is built from the provider name, so screen readers hear the provider
                // even though the text is not read from the image.
                Icon(
                    imageVector = config.icon,
                    contentDescription = "${config.provider.name} icon",
                    modifier = Modifier.size(20.dp),
                    tint = config.contentColor
                )
            }
            
            Spacer(modifier = Modifier.width(12.dp))
            
            Text(
                text = config.displayText,
                color = config.contentColor,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

/**
 * Compact version of social sign-in button with icon only (for space-constrained layouts).
 * 
 * @param config Configuration for the social sign-in button
 * @param onClick Callback invoked when button is clicked
 * @param modifier Modifier for the button
 * @param enabled Whether the button is enabled for interaction
 * @param isLoading Whether to show loading state
 */
@Composable
fun SocialSignInButtonCompact(
    config: SocialSignInConfig,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false
) {
    // Animation states
    val scaleAnim = remember { Animatable(1f) }
    // Same scope lifetime as in the full-width button, so a running animation is cancelled when
    // the button leaves composition.
    val coroutineScope = rememberCoroutineScope()
    
    // Create memoized click handler with animations
    val handleClick = remember(coroutineScope, scaleAnim, onClick) {
        {
            coroutineScope.launch {
                compactPressAnimation(scaleAnim)
            }
            onClick()
        }
    }
    
    // Create memoized clickable handler
    val clickHandler = remember(isLoading, enabled, handleClick) {
        {
            if (!isLoading && enabled) {
                handleClick()
            }
        }
    }
    
    // Layout modifiers
    val layoutModifier = modifier.size(56.dp)
    
    // Final modifier with animation
    val finalModifier = layoutModifier.scale(scaleAnim.value)
    
    // Enabled state
    val isEnabled = enabled && !isLoading
    
    // Button colors
    val buttonColors = ButtonDefaults.outlinedButtonColors(
        containerColor = config.backgroundColor,
        contentColor = config.contentColor,
        disabledContainerColor = config.backgroundColor.copy(alpha = 0.5f),
        disabledContentColor = config.contentColor.copy(alpha = 0.5f)
    )
    
    // Border stroke
    val borderStroke = config.borderColor?.let { BorderStroke(1.dp, it) }
    
    // Zero padding is needed because the default 24dp horizontal padding would leave only 8dp of
    // the 56dp width for the 24dp icon.
    OutlinedButton(
        onClick = clickHandler,
        modifier = finalModifier,
        enabled = isEnabled,
        shape = KwysvaShapes.md,
        colors = buttonColors,
        border = borderStroke,
        contentPadding = PaddingValues(0.dp)
    ) {
        if (isLoading) {
            // At 20dp the spinner stays inside the 24dp area the icon uses, so the button keeps
            // its size when switching states.
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = config.contentColor,
                strokeWidth = 2.dp
            )
        } else {
            Icon(
                imageVector = config.icon,
                contentDescription = "${config.provider.name} icon",
                modifier = Modifier.size(24.dp),
                tint = config.contentColor
            )
        }
    }
}
