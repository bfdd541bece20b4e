/*
 * Draws a single-line search field whose text belongs to the caller: each keystroke is reported
 * through onQueryChange, and the field only shows it once the caller passes it back as query. The
 * keyboard's Search key calls onSubmit, and taps on the private LanguagePill go to
 * onToggleLanguage. The pill's label changes only when the caller changes language. All colors
 * come from LocalKwysvaColors as read during composition.
 */
package com.belnenia.kwysva.tools.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.MagnifyingGlass

import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors

/**
 * Search field for the Tools list, with a language pill on the right that shows the current
 * language ("kw" shows [cornishLabel], anything else [englishLabel]) and toggles it when tapped.
 */
@Composable
fun ToolsSearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    language: String,
    onToggleLanguage: () -> Unit,
    onSubmit: () -> Unit,
    hint: String,
    cornishLabel: String,
    englishLabel: String,
    modifier: Modifier = Modifier,
) {
    // Every themed color below comes from this one read, so the field and its placeholder and icon
    // recompose together when the provided colors change.
    val colors = LocalKwysvaColors.current

    // The unfocused border uses cardBackground, the same color as the container, so the outline is
    // invisible until focus, when it turns progressGradientStart to match the cursor.
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = modifier.fillMaxWidth(),
        singleLine = true,
        shape = KwysvaShapes.card,
        textStyle = MaterialTheme.typography.bodyLarge,
        placeholder = {
            Text(
                text = hint,
                color = colors.secondaryText,
                style = MaterialTheme.typography.bodyLarge,
            )
        },
        leadingIcon = {
            Icon(
                imageVector = PhosphorIcons.Regular.MagnifyingGlass,
                contentDescription = null,
                tint = colors.secondaryText,
            )
        },
        trailingIcon = {
            LanguagePill(
                label = if (language == "kw") cornishLabel else englishLabel,
                onClick = onToggleLanguage,
            )
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSubmit() }),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = colors.primaryText,
            unfocusedTextColor = colors.primaryText,
            focusedContainerColor = colors.cardBackground,
            unfocusedContainerColor = colors.cardBackground,
            cursorColor = colors.progressGradientStart,
            focusedBorderColor = colors.progressGradientStart,
            unfocusedBorderColor = colors.cardBackground,
        ),
    )
}

/**
 * Stateless: the label text and the click action both come from ToolsSearchBar, so tapping it
 * changes nothing on its own.
 */
@Composable
private fun LanguagePill(label: String, onClick: () -> Unit) {
    val colors = LocalKwysvaColors.current
    // remember keeps one interaction source across recompositions, so press and ripple state
    // survive while the parent field recomposes on each keystroke.
    val interactionSource = remember { MutableInteractionSource() }

    // RoundedCornerShape(50) rounds by 50 percent of the size, giving fully round ends at any
    // label width; the fill is the accent at 0.16 alpha behind full-strength accent text.
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(50),
        color = colors.progressGradientStart.copy(alpha = 0.16f),
        modifier = Modifier.padding(end = KwysvaSpacing.s),
        interactionSource = interactionSource,
    ) {
        // The padding sits inside the clickable Surface, so the tap area covers the whole pill and
        // not just the label text.
        Box(
            modifier = Modifier.padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.xs),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = label,
                style = MaterialTheme.typography.labelLarge,
                color = colors.progressGradientStart,
            )
        }
    }
}
