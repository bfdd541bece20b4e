/*
 * Defines fixed text styles by size and weight, plus one label style grouped by role. No style
 * sets a colour or a font family, so those come from the calling Text or its surroundings.
 */
package resources

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Text styles of the Kwysva screens, read through [KwysvaTheme.typography]. Sizes fall from the
 * headings to the labels; line heights leave room for Cornish diacritics.
 */
object KwysvaTypography {
    /**
     * Each line height is the font size plus 4 to 8 sp: 24 sp text gets 32 sp lines, 14 sp text
     * gets 20 sp, and 12 sp text gets 16 sp.
     */
    val headingMedium = TextStyle(fontSize = 24.sp, lineHeight = 32.sp, fontWeight = FontWeight.Bold)
    val headingSmall = TextStyle(fontSize = 20.sp, lineHeight = 28.sp, fontWeight = FontWeight.SemiBold)
    val titleMedium = TextStyle(fontSize = 16.sp, lineHeight = 24.sp, fontWeight = FontWeight.SemiBold)
    val titleSmall = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.SemiBold)
    val bodyLarge = TextStyle(fontSize = 16.sp, lineHeight = 24.sp)
    val bodyMedium = TextStyle(fontSize = 14.sp, lineHeight = 20.sp)
    val bodySmall = TextStyle(fontSize = 12.sp, lineHeight = 16.sp)
    val labelMedium = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Medium)
    val labelSmall = TextStyle(fontSize = 11.sp, lineHeight = 16.sp, fontWeight = FontWeight.Medium)
}

/** Text styles grouped by role, as some screens name them. */
object KwysvaType {
    object Label {
        /**
         * This has titleSmall's size and line height but Medium weight instead of SemiBold.
         */
        val large = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Medium)
    }
}
