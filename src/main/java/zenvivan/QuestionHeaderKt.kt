/*
 * Renders a large, bold heading by formatting the given difficulty level into a string taken from
 * the current string resources.
 */
package zenvivan

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.belnenia.kwysva.utils.formatString
import resources.LocalStringResources

@Composable
fun QuestionHeader(
    level: Int
) {
    // Read from the composition local, so whichever string set is provided above this call is
    // used.
    val strings = LocalStringResources.current

    Text(
        text = strings.grammarDifficultyLevel.formatString(level),
        style = TextStyle(
            fontSize = 42.sp,
            fontWeight = FontWeight.W700,
        ),
    )
}
