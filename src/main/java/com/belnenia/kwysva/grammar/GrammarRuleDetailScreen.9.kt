/*
 * Private composables for a grammar exercise list. Two thin wrappers pass their arguments
 * unchanged to AnimatedExerciseSection and ExercisePreviewCard. The card content runs inside a
 * ColumnScope and builds one padded Row whose text column takes the leftover width, so the button
 * keeps its natural size. Theme colors and strings come in as parameters and are not read here, so
 * the caller chooses the scheme and language.
 */
package com.belnenia.kwysva.grammar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.belnenia.kwysva.model.GrammarExerciseData
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.StringResources

@Composable
private fun animatedExerciseSectionRecompose(
    exercise: GrammarExerciseData,
    index: Int,
    isCurrentExercise: Boolean,
    exerciseState: GrammarExerciseState,
    onExerciseSelected: (String) -> Unit,
    onAnswerSubmitted: (String) -> Unit
) {
    // Arguments are passed by position. Both callbacks have type (String) -> Unit, so swapping
    // them here would still compile, and the order must match AnimatedExerciseSection's
    // parameters.
    AnimatedExerciseSection(
        exercise,
        index,
        isCurrentExercise,
        exerciseState,
        onExerciseSelected,
        onAnswerSubmitted
    )
}

// Card content: prompt and exercise type on the left, practice button on the right.
@Composable
private fun ColumnScope.exercisePreviewCardContent(
    themeColors: KwysvaColorScheme,
    onClick: () -> Unit,
    exercise: GrammarExerciseData,
    strings: StringResources
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.M),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.Xs),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = exercise.promptEn,
                color = themeColors.primaryText,
                fontWeight = FontWeight.Medium,
                maxLines = 2,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                text = exerciseTypeLabel(exercise.exerciseType, strings),
                color = themeColors.secondaryText,
                style = MaterialTheme.typography.labelSmall,
            )
        }

        Spacer(Modifier.width(KwysvaSpacing.M))

        Button(
            onClick = onClick,
            shape = KwysvaShapes.Sm,
            colors = ButtonDefaults.buttonColors(
                containerColor = themeColors.secondaryButtonBackground,
                contentColor = themeColors.secondaryButtonContent,
            ),
        ) {
            // The helper is declared on RowScope, so it can be called only from a row-scoped
            // lambda like this Button's content.
            exercisePreviewButtonText(strings)
        }
    }
}

@Composable
private fun RowScope.exercisePreviewButtonText(strings: StringResources) {
    androidx.compose.material3.Text(
        text = strings.practice,
        style = MaterialTheme.typography.labelMedium,
    )
}

@Composable
private fun exercisePreviewCardRecompose(
    exercise: GrammarExerciseData,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is passed straight through, and it defaults to the empty Modifier.
    ExercisePreviewCard(exercise, onClick, modifier)
}
