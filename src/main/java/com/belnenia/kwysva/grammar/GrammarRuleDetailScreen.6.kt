/*
 * Draws one entry of a rule's exercise list, either as the live exercise card or as a compact
 * preview that the user taps to choose. AnimatedExerciseSection picks between the two from
 * isCurrentExercise. The preview card shows a type badge, a prompt excerpt of at most two lines
 * ending in an ellipsis, and a footer with the vocabulary count and a start cue. A tap on the
 * preview goes back through onExerciseSelected, so the caller decides which exercise becomes
 * current. The badge icon and the label both come from exerciseType through when expressions with
 * no else branch.
 */
package com.belnenia.kwysva.grammar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Sort
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.GrammarExerciseData
import com.belnenia.kwysva.model.GrammarExerciseType
import resources.KwysvaShapes
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

// Shows the full exercise card for the current exercise and a tappable preview for the others.
@Composable
internal fun AnimatedExerciseSection(
    exercise: GrammarExerciseData,
    index: Int,
    isCurrentExercise: Boolean,
    exerciseState: GrammarExerciseState,
    onExerciseSelected: (GrammarExerciseData) -> Unit,
    onAnswerSubmitted: (String) -> Unit
) {
    // exerciseState is shared by the whole list, so it is read only in this branch. Previews never
    // show another exercise's submitting flag or result.
    if (isCurrentExercise) {
        // Arguments are passed by position, so their order must follow GrammarExerciseCard's
        // parameter order. Only the current exercise receives the submit callback and the
        // submitting/result state.
        GrammarExerciseCard(
            exercise,
            onAnswerSubmitted,
            exerciseState.isSubmitting,
            exerciseState.result,
            Modifier.fillMaxWidth()
        )
    } else {
        // The lambda captures this exercise, so the callback reports which preview was tapped
        // rather than the current one.
        ExercisePreviewCard(
            exercise = exercise,
            onClick = { onExerciseSelected(exercise) }
        )
    }
}

/**
 * The caller's modifier is extended with fillMaxWidth on the Card, so the preview always spans its
 * slot whatever the caller passes.
 */
@Composable
internal fun ExercisePreviewCard(
    exercise: GrammarExerciseData,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    
    // The card background and the 2dp elevation set each preview apart from the page behind it.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(
            containerColor = themeColors.cardBackground
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 2.dp
        )
    ) {
        // clickable comes before padding, so the whole card, padding included, responds to taps.
        // Swapping the two would leave the 20dp border dead to touches.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Type badge
            Surface(
                color = themeColors.accentOrange.copy(alpha = 0.15f),
                shape = KwysvaShapes.sm
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // The icon is decorative because the label text beside it names the type, so
                    // it has no content description.
                    Icon(
                        imageVector = when (exercise.exerciseType) {
                            // Each exercise type maps to exactly one icon. Because this when is
                            // used as a value and has no else, a new type will not compile until
                            // it is given an icon here and a label in exerciseTypeLabel.
                            GrammarExerciseType.FILL_BLANK -> Icons.Default.Edit
                            GrammarExerciseType.MULTIPLE_CHOICE -> Icons.Default.CheckCircle
                            GrammarExerciseType.REORDER -> Icons.Default.Sort
                            GrammarExerciseType.IDENTIFY_RULE -> Icons.Default.Search
                        },
                        contentDescription = null,
                        tint = themeColors.accentOrange,
                        modifier = Modifier.size(14.dp)
                    )
                    // The label comes from exerciseTypeLabel, which maps the same four types, so
                    // the icon and the text always describe the same type.
                    Text(
                        text = exerciseTypeLabel(exercise.exerciseType, strings),
                        style = MaterialTheme.typography.labelSmall,
                        color = themeColors.accentOrange
                    )
                }
            }
            
            // Prompt preview
            Text(
                text = exercise.promptEn,
                style = MaterialTheme.typography.bodyMedium,
                color = themeColors.textPrimary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            
            // Footer
            HorizontalDivider(color = themeColors.border.copy(alpha = 0.5f))
            // SpaceBetween pushes the vocabulary count to the left edge and the start cue to the
            // right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The pool size is passed to the string function, so the wording for each count is
                // built there.
                Text(
                    text = strings.grammarExerciseVocabulary(exercise.vocabularyPool.size),
                    style = MaterialTheme.typography.labelSmall,
                    color = themeColors.textSecondary
                )
                // The start text and the chevron are grouped with a 4dp gap so they read as a
                // single cue.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(
                        text = strings.grammarStartExercise,
                        style = MaterialTheme.typography.labelSmall,
                        color = themeColors.accentOrange
                    )
                    // The chevron is decorative because the "start" text already says what tapping
                    // does.
                    Icon(
                        imageVector = Icons.Default.ChevronRight,
                        contentDescription = null,
                        tint = themeColors.accentOrange,
                        modifier = Modifier.size(14.dp)
                    )
                }
            }
        }
    }
}

/**
 * Kept exhaustive with no else, so each new exercise type must get its own label string.
 */
private fun exerciseTypeLabel(type: GrammarExerciseType, strings: StringResources): String = when (type) {
    // Each branch returns a string from the StringResources passed in, so the label follows the
    // app's language.
    GrammarExerciseType.FILL_BLANK -> strings.grammarExerciseFillBlank
    GrammarExerciseType.MULTIPLE_CHOICE -> strings.grammarExerciseMultipleChoice
    GrammarExerciseType.REORDER -> strings.grammarExerciseReorder
    GrammarExerciseType.IDENTIFY_RULE -> strings.grammarExerciseIdentifyRule
}
