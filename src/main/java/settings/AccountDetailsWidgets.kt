/*
 * Provides shared building blocks for the account screen: icon properties taken from the Phosphor
 * regular set, and thin wrappers over Material 3 Button and Card. The wrappers fix the app's
 * shapes from KwysvaShapes and take only colours, size and content from the caller. Content is
 * passed through unchanged, so callers lay out the button's row or the card's column themselves.
 */
package settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.User
import com.adamglin.phosphoricons.regular.XCircle
import resources.KwysvaShapes

/** The person icon of the account screen's rows and avatar. */
internal val Account: ImageVector get() = PhosphorIcons.Regular.User

/** The crossed circle of the sign-out button. */
internal val XMarkCircle: ImageVector get() = PhosphorIcons.Regular.XCircle

/** The account avatar's placeholder: the person icon, decorative. */
@Composable
internal fun AccountIcon(tint: Color, modifier: Modifier = Modifier) {
    // With no description the icon is skipped by screen readers, so any label must come from the
    // element around it.
    Icon(Account, contentDescription = null, tint = tint, modifier = modifier)
}

/** A filled button in the given colours, [height] tall. */
@Composable
internal fun kwysvaButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color,
    contentColor: Color,
    enabled: Boolean = true,
    height: Dp = 48.dp,
    content: @Composable RowScope.() -> Unit,
) {
    // Only the enabled colours are customised, and disabled colours keep the ButtonDefaults
    // values. Passing enabled as false also stops onClick from firing.
    Button(
        onClick = onClick,
        modifier = modifier.height(height),
        enabled = enabled,
        shape = KwysvaShapes.button,
        colors = ButtonDefaults.buttonColors(containerColor = containerColor, contentColor = contentColor),
        content = content,
    )
}

/** A flat card in [containerColor], with an optional border. */
@Composable
internal fun kwysvaCard(
    containerColor: Color,
    modifier: Modifier = Modifier,
    border: BorderStroke? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // A null border draws no outline. Every card takes the same shape, so only the colour and the
    // border tell cards apart.
    Card(
        modifier = modifier,
        shape = KwysvaShapes.card,
        colors = CardDefaults.cardColors(containerColor = containerColor),
        border = border,
        content = content,
    )
}
