/*
 * Holds what one bottom navigation entry shows, its plain and selected icons and label, and ties
 * its screen to a section.
 */
package tre

import androidx.compose.ui.graphics.vector.ImageVector
import com.belnenia.kwysva.navigation.NavSection
import unnamed.KwysvaScreen

data class BottomNavItem(
    val icon: ImageVector,
    val selectedIcon: ImageVector,
    val label: String,
    val screen: KwysvaScreen,
    val section: NavSection,
    val badge: Int? = null // Opcjonalna liczba w badge
)
