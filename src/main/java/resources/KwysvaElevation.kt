/*
 * Holds the single shadow elevation token, a low 2 dp lift.
 */
package resources

import androidx.compose.ui.unit.dp

/** Shadow elevations for cards and sheets. */
object KwysvaElevation {
    val Low = 2.dp
}
