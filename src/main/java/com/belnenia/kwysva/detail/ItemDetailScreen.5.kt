/*
 * Builds the action area and the loading spinner of the item detail screen. ActionButtonsRow shows
 * a practice button only when the item has both a course ID and a lesson ID and a callback is
 * given. A click passes those two IDs to the callback. The share button follows in every case.
 * ItemDetailLoadingState centres a spinner inside whatever space the caller's modifier gives it.
 */
package com.belnenia.kwysva.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.ItemDetailData
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Lays out the item's actions in a full-width column.
 */
@Composable
internal fun ActionButtonsRow(
    item: ItemDetailData,
    onStartLearningSession: ((courseId: String, lessonId: String) -> Unit)?
) {
    // Both locals are read once per composition. The colours style the practice button, and the
    // strings supply its label.
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        horizontalAlignment = Alignment.Start
    ) {
        // The learning session button is only offered when the item belongs to a course lesson.
        if (item.courseId != null && item.lessonId != null && onStartLearningSession != null) {
            // Keyed on both the callback and the item, so the Button gets the same lambda across
            // recompositions and a new one whenever either changes.
            val onClick = remember(onStartLearningSession, item) {
                {
                    // These reads happen at click time, not during composition; the item is the
                    // same one the null check above accepted when this lambda was created.
                    val courseId = item.courseId!!
                    val lessonId = item.lessonId!!
                    onStartLearningSession(courseId, lessonId)
                }
            }
            // The container is accent and the text is white. The vertical M content padding, not
            // the text alone, sets the button's height.
            Button(
                onClick = onClick,
                modifier = Modifier.fillMaxWidth(),
                shape = KwysvaShapes.lg,
                colors = ButtonDefaults.buttonColors(
                    containerColor = themeColors.accent,
                    contentColor = Color.White
                ),
                contentPadding = PaddingValues(vertical = KwysvaSpacing.m)
            ) {
                Text(text = strings.practiceIn)
            }
        }

        // The share button is always shown, whether or not the item belongs to a lesson.
        ShareVocabButton(item = item)
    }
}

@Composable
internal fun ItemDetailLoadingState(modifier: Modifier = Modifier) {
    val themeColors = LocalKwysvaColors.current

    // The Box only centres its child. Its size comes entirely from the caller's modifier, so with
    // the default Modifier it just wraps the 48 dp spinner.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // No progress value is passed, so the indicator is indeterminate and keeps spinning until
        // this composable leaves the composition.
        CircularProgressIndicator(
            modifier = Modifier.size(48.dp),
            color = themeColors.progressFill,
            strokeWidth = 4.dp
        )
    }
}
