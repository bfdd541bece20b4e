/*
 * Wraps two Material 3 buttons in the Kwysva look. The filled button takes its container and
 * content colours from the palette that LocalKwysvaColors provides, and the ghost button takes
 * only its text colour from it. Both use the shape in KwysvaShapes.button. The click handler, the
 * modifier and the RowScope content lambda pass through unchanged.
 */
package resources

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The filled action button, in the theme's action colours. */
@Composable
fun KwysvaButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    val colors = LocalKwysvaColors.current
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = KwysvaShapes.button,
        colors = ButtonDefaults.buttonColors(
            containerColor = colors.actionButtonBackground,
            contentColor = colors.actionButtonContent,
        ),
        content = content,
    )
}

/** A button with no fill, for the lesser of two choices. */
@Composable
fun KwysvaGhostButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    // TextButton keeps its default container here, so only the content colour is overridden.
    TextButton(
        onClick = onClick,
        modifier = modifier,
        shape = KwysvaShapes.button,
        colors = ButtonDefaults.textButtonColors(contentColor = LocalKwysvaColors.current.secondaryText),
        content = content,
    )
}
