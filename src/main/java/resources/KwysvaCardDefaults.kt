/*
 * Builds elevated-card colours from the current palette, with the card background as the container
 * and the primary text as the content.
 */
package resources

import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable

/** Card colours drawn from the palette of the theme in use. */
object KwysvaCardDefaults {
    val elevatedCardColors: CardColors
        /**
         * The getter has no backing field, so each read builds fresh colours from the palette in
         * effect.
         */
        @Composable
        get() {
            val colors = LocalKwysvaColors.current
            return CardDefaults.elevatedCardColors(
                containerColor = colors.cardBackground,
                contentColor = colors.primaryText,
            )
        }
}
