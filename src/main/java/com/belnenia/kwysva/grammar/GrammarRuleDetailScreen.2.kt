/*
 * Lays out the grammar rule detail screen from two inputs: ruleDetailState chooses which view
 * appears, and exerciseState with the exercise callbacks goes unchanged to RuleDetailContent when
 * a rule is loaded. Every view sits inside the same centred, width-capped pair of boxes. The
 * caller's modifier is applied to whichever view is chosen. onRetry and onDismissError reach only
 * the error view, and assignmentVisit reaches only the rule view.
 */
package com.belnenia.kwysva.grammar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Notebook
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.model.GrammarExerciseData
import resources.KwysvaSpacing
import resources.localKwysvaColors
import resources.localStringResources

// This file holds the composable that lays out the grammar rule detail screen. It picks one of
// four states: an error, a loading indicator, the rule detail, or a not-found message.

@Composable
fun GrammarRuleDetailContent(
    ruleDetailState: GrammarRuleDetailState,
    exerciseState: GrammarExerciseState,
    onRetry: () -> Unit,
    onDismissError: () -> Unit,
    onExerciseSelected: (GrammarExerciseData) -> Unit,
    onAnswerChanged: (String) -> Unit,
    onSubmitAnswer: () -> Unit,
    onResetExercise: () -> Unit,
    modifier: Modifier = Modifier,
    assignmentVisit: GrammarAssignmentVisit? = null
) {
    // Theme colours are read once here because both the loading view and the not-found view use
    // them.
    val themeColors = localKwysvaColors.current

    // fillMaxWidth followed by wrapContentWidth centres the inner box across the full width.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth(align = Alignment.CenterHorizontally)
    ) {
        // Caps the content at 800dp on wide screens and fills narrower ones edge to edge.
        Box(
            modifier = Modifier
                .widthIn(max = 800.dp)
                .fillMaxWidth()
        ) {
            // Branch order sets priority: an error shows even while loading or with a loaded rule,
            // and loading hides any rule already held. The last branch is reached only when there
            // is no error, no loading and no rule.
            when {
                ruleDetailState.error != null -> {
                    // The branch condition has already ruled out null here.
                    val error = ruleDetailState.error!!
                    // The caller's modifier is applied inside each branch rather than to the outer
                    // boxes, so it acts within the 800dp column.
                    ErrorDisplay(
                        error = error,
                        onRetry = onRetry,
                        onDismiss = onDismissError,
                        modifier = modifier.fillMaxSize()
                    )
                }

                // The spinner view fills the available space and centres an indicator of fixed
                // size, so only the space around the spinner depends on the caller's modifier.
                ruleDetailState.isLoading -> {
                    Box(
                        modifier = modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The explicit progressFill colour ties the spinner to the app's progress
                        // colour instead of the Material default.
                        CircularProgressIndicator(
                            modifier = Modifier.size(48.dp),
                            color = themeColors.progressFill,
                            strokeWidth = 4.dp
                        )
                    }
                }

                // assignmentVisit is passed along unchanged and defaults to null, so callers
                // outside an assignment need not supply it.
                ruleDetailState.detail != null -> {
                    // The branch condition has already ruled out null here.
                    val ruleDetail = ruleDetailState.detail!!
                    // The rule, exercises and tips come from the same ruleDetail, so they always
                    // render as one consistent set.
                    RuleDetailContent(
                        rule = ruleDetail.rule,
                        exercises = ruleDetail.exercises,
                        tips = ruleDetail.tips,
                        exerciseState = exerciseState,
                        onExerciseSelected = onExerciseSelected,
                        onAnswerChanged = onAnswerChanged,
                        onSubmitAnswer = onSubmitAnswer,
                        onResetExercise = onResetExercise,
                        modifier = modifier, assignmentVisit = assignmentVisit
                    )
                }

                else -> {
                    // Strings are read only in this branch, the one place on this screen that
                    // shows fixed text.
                    val strings = localStringResources.current
                    // For example, a freshly built GrammarRuleDetailState has isLoading false and
                    // both detail and error null, so before any load starts the screen lands here.
                    Box(
                        modifier = modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The icon has its own content description, so a screen reader
                            // announces it as well as the message below it.
                            Icon(
                                imageVector = PhosphorIcons.Regular.Notebook,
                                contentDescription = strings.grammarRuleNotFoundIcon,
                                modifier = Modifier.size(48.dp),
                                tint = themeColors.tertiaryText
                            )
                            // The Column has no spacedBy, so this spacer is the only gap between
                            // the icon and the message.
                            Spacer(modifier = Modifier.height(KwysvaSpacing.L))
                            Text(
                                text = strings.grammarRuleNotFound,
                                color = themeColors.secondaryText,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    }
                }
            }
        }
    }
}
