/*
 * Small composables for the authentication dialog and for the form's text fields. The dialog parts
 * read and write the caller's MutableState values, so the caller drives the dialog just by
 * assigning openDialog, openDialogTitle and openDialogText. The field label and icon take the same
 * isError flag, so both switch to the error color together.
 */
package authentication

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import resources.KwysvaColorScheme
import resources.StringResources

// Confirm button of the authentication dialog: closes the dialog.
@Composable
internal fun dismissDialogButton(
    openDialog: MutableState<Boolean>,
    strings: StringResources,
    themeColors: KwysvaColorScheme
) {
    // The click only writes false to the shared openDialog state, and the caller that reads it
    // drops the dialog on the next recomposition. The title and body values are left as they were.
    TextButton(
        onClick = { openDialog.value = false }
    ) {
        // copy keeps bodyMedium's size and spacing and changes only the weight. The explicit color
        // wins over any color in the style.
        Text(
            strings.okButton,
            // Themed text
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
            color = themeColors.primaryText
        )
    }
}

/**
 * Reads openDialogTitle.value during composition, so assigning a new title recomposes this text.
 */
@Composable
internal fun openDialogTitleText(
    openDialogTitle: MutableState<String>,
    themeColors: KwysvaColorScheme
) {
    Text(
        text = openDialogTitle.value,
        // Themed text
        color = themeColors.primaryText
    )
}

/**
 * Body text reads openDialogText the same way, in the secondary color.
 */
@Composable
internal fun openDialogBodyText(
    openDialogText: MutableState<String>,
    themeColors: KwysvaColorScheme
) {
    Text(
        text = openDialogText.value,
        // Themed text
        color = themeColors.secondaryText
    )
}

/**
 * Auth field label; it uses the theme's error color while isError is true, otherwise secondary
 * text.
 */
@Composable
private fun authTextFieldLabel(label: String, isError: Boolean, themeColors: KwysvaColorScheme) {
    Text(
        text = label,
        // Themed text
        color = if (isError) themeColors.error else themeColors.secondaryText
    )
}

/**
 * Leading icon of an auth field, tinted to match its label; the null contentDescription keeps it
 * out of accessibility announcements, so the label carries the meaning.
 */
@Composable
private fun authTextFieldIcon(icon: ImageVector, isError: Boolean, themeColors: KwysvaColorScheme) {
    Icon(
        imageVector = icon,
        contentDescription = null,
        // Themed icon tint
        tint = if (isError) themeColors.error else themeColors.secondaryText
    )
}
