/*
 * Holds corner-radius steps and role names that point back to them. The card role reuses card, the
 * custom role reuses sm, and AppControlRadius reuses md.
 */
package resources

import androidx.compose.ui.unit.dp

/**
 * Corner radii, the same steps [KwysvaShapes] rounds its shapes by.
 */
object KwysvaRadius {
    val xs = 4.dp
    val sm = 8.dp
    val md = 12.dp
    val card = 16.dp
}

/** Radii named by what they round. */
object KwysvaCornerRadius {
    val Card = KwysvaRadius.card
    val custom = KwysvaRadius.sm
}

/** Radius of the buttons and fields of a form. */
val AppControlRadius = KwysvaRadius.md
