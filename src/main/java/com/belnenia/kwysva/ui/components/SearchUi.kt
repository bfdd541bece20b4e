/*
 * Provides the search screen's shared Compose pieces: a controlled search field, a
 * keyboard-dismissing modifier for scrollable content, a selectable language toggle button and a
 * part-of-speech badge. SearchBox and dismissKeyboardOnInteraction both use the private
 * rememberKeyboardDismisser, which hides the software keyboard and clears focus in one call. None
 * of these composables holds its own text or selection state; callers pass values in and receive
 * changes through callbacks. Colours come from localKwysvaColors, and text from
 * localStringResources, which must be provided higher in the tree.
 */
package com.belnenia.kwysva.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.MagnifyingGlass
import com.adamglin.phosphoricons.regular.X
import com.belnenia.kwysva.utils.partOfSpeechLabel

import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.localKwysvaColors
import resources.localStringResources

/**
 * Minimal outlined text field with a magnifier leading icon and a clear-X
 * trailing button. Auto-focuses on first composition and dismisses the IME on Search;
 * the caller owns the state.
 */
@Composable
fun SearchBox(
    query: String,
    onQueryChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
) {
    val themeColors = localKwysvaColors.current
    val strings = localStringResources.current
    // Remembered so the same requester survives recompositions; it is tied to the field through
    // the modifier at the end of the call.
    val focusRequester = remember { FocusRequester() }
    
    // Hides the keyboard and clears focus when invoked
    val dismissKeyboard = rememberKeyboardDismisser()
    
    // Keyed on Unit so focus is requested only when SearchBox enters composition, not again on
    // each query change.
    LaunchedEffect(Unit) {
        // Request focus when the box is first drawn so the user can just start typing
        // runCatching so a failed focus request is ignored
        runCatching { focusRequester.requestFocus() }
    }

    // The field shows exactly the query the caller passes back, so typing only appears once
    // onQueryChange updates the caller's state.
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        singleLine = true,
        leadingIcon = {
            Icon(
                imageVector = PhosphorIcons.Regular.MagnifyingGlass,
                contentDescription = strings.searchUiSearchIconDescription,
                tint = themeColors.secondaryText,
            )
        },
        trailingIcon = {
            if (query.isNotEmpty()) {
                // Clearing goes through the same callback as typing; once the caller stores the
                // empty string, query.isNotEmpty() is false and this button disappears.
                IconButton(onClick = { onQueryChange("") }) {
                    Icon(
                        imageVector = PhosphorIcons.Regular.X,
                        contentDescription = strings.searchUiClearSearchDescription,
                        tint = themeColors.secondaryText,
                    )
                }
            }
        },
        placeholder = { Text(placeholder) },
        shape = KwysvaShapes.md,
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = themeColors.cardBackground,
            unfocusedContainerColor = themeColors.cardBackground,
            focusedBorderColor = themeColors.secondaryText.copy(alpha = 0.5f),
            unfocusedBorderColor = themeColors.secondaryBackground,
        ),
        keyboardOptions =
            KeyboardOptions(
                imeAction = ImeAction.Search,
            ),
        keyboardActions =
            KeyboardActions(
                onSearch = { dismissKeyboard() },
            ),
        modifier = modifier.focusRequester(focusRequester),
    )
}

/**
 * Returns a lambda that hides the software keyboard and then clears focus.
 */
@Composable
private fun rememberKeyboardDismisser(): () -> Unit {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on both locals so the lambda keeps its identity across recompositions;
    // dismissKeyboardOnInteraction keys its remember and pointerInput on it, and a new lambda each
    // time would rebuild the scroll connection and restart tap detection.
    return remember(focusManager, keyboardController) {
        {
            // The controller can be null, in which case hiding is skipped but focus is still
            // cleared.
            keyboardController?.hide()
            // Also clear the focus explicitly so TextFields aren't left "focused" but hidden
            focusManager.clearFocus()
        }
    }
}

// Hides the keyboard when the user scrolls vertically or taps on the attached
// content.
@Composable
fun Modifier.dismissKeyboardOnInteraction(): Modifier {
    val dismissKeyboard = rememberKeyboardDismisser()

    val dismissOnDrag =
        remember(dismissKeyboard) {
            // Watches scroll deltas before the content consumes them, so the keyboard is hidden as
            // soon as a drag starts.
            object : NestedScrollConnection {
                override fun onPreScroll(
                    available: Offset,
                    source: NestedScrollSource,
                ): Offset {
                    // Only direct user input with a vertical part counts: a delta of (12, 0)
                    // leaves the keyboard open, while (0, -8) or (5, -3) dismisses it.
                    if (source == NestedScrollSource.UserInput && available.y != 0f) {
                        dismissKeyboard()
                    }
                    // Consumes nothing, so the attached content still scrolls by the full amount.
                    return Offset.Zero
                }
            }
        }

    return this
        .nestedScroll(dismissOnDrag)
        .pointerInput(dismissKeyboard) {
            // Any tap on the attached area hides the keyboard; the block restarts only when the
            // dismisser lambda changes.
            detectTapGestures(onTap = { dismissKeyboard() })
        }
}

/**
 * A button whose colours, elevation and font weight show whether isSelected is set; the caller
 * decides what the click does.
 */
@Composable
fun LanguageToggleButton(
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val themeColors = localKwysvaColors.current
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = KwysvaShapes.md,
        colors = ButtonDefaults.buttonColors(
            containerColor = if (isSelected) themeColors.progressFill else themeColors.secondaryBackground,
            contentColor = if (isSelected) {
                // In the selected state the text sits on progressFill, using primaryBackground in
                // dark themes and primaryText in light themes.
                if (themeColors.isDark) themeColors.primaryBackground else themeColors.primaryText
            } else {
                // Unselected buttons have muted text on secondaryBackground, no elevation and
                // normal weight.
                themeColors.secondaryText
            }
        ),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = if (isSelected) 2.dp else 0.dp
        )
    ) {
        Text(
            text = text,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(vertical = KwysvaSpacing.xs)
        )
    }
}

/**
 * Small rounded tag that shows a part-of-speech label for the given pos value.
 */
@Composable
fun PosBadge(pos: String) {
    val themeColors = localKwysvaColors.current
    // One colour serves both uses: the text draws it at full strength and the background at 15%
    // alpha, so the pair always matches within a theme.
    val badgeColor =
        if (themeColors.isDark) themeColors.secondaryText else themeColors.accent
    Box(
        modifier =
            Modifier
                .background(
                    color = badgeColor.copy(alpha = 0.15f),
                    shape = KwysvaShapes.sm,
                ).padding(horizontal = 10.dp, vertical = 4.dp),
    ) {
        // The label comes from partOfSpeechLabel with the current string resources, not from pos
        // directly.
        Text(
            text = partOfSpeechLabel(pos, localStringResources.current),
            color = badgeColor,
            style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}
