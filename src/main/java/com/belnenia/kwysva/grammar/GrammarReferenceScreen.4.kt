/*
 * Holds the loading placeholder for the grammar reference list and the pure mappings that turn a
 * GrammarCategory or a numeric difficulty into display text. There are two category mappings side
 * by side. One reads its labels from StringResources in the active language; the other returns
 * fixed English text for callers that have no strings. The difficulty mapping names levels 1 to 5
 * and formats every other level into a generic string. The mappings keep no state, so they can be
 * called from composition or from anywhere else.
 */
package com.belnenia.kwysva.grammar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.components.Mascot
import com.belnenia.kwysva.components.MascotImage
import com.belnenia.kwysva.model.GrammarCategory
import com.belnenia.kwysva.utils.formatString
import resources.StringResources
import resources.localKwysvaColors

// Loading placeholder: the loading mascot above a spinner, centred on the screen.
@Composable
internal fun GrammarShimmerLoading(
    modifier: Modifier = Modifier,
) {
    // The spinner colour comes from the theme composition local, so it follows the active theme.
    val themeColors = localKwysvaColors.current

    // The caller's modifier is applied first, then the Box fills the space so the column is
    // centred on both axes.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The fixed 16dp gap separates the mascot from the spinner. Horizontal centring lines up
        // the 96dp image with the narrower 40dp spinner.
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Mascot.LOADING selects the loading artwork, shown at a fixed 96dp.
            MascotImage(
                mascot = Mascot.LOADING,
                modifier = Modifier.size(96.dp)
            )
            // No progress value is passed, so the spinner runs indeterminate for as long as the
            // caller keeps this placeholder composed.
            CircularProgressIndicator(
                modifier = Modifier.size(40.dp),
                color = themeColors.progressFill,
                strokeWidth = 4.dp
            )
        }
    }
}

/**
 * Localized category display name from [StringResources].
 *
 * @param category The grammar category to get display name for.
 * @param strings StringResources providing localized strings.
 * @return Human-readable category name in the active language.
 */
fun categoryDisplayName(category: GrammarCategory, strings: StringResources): String = when (category) {
    // This when has no else branch, so adding a GrammarCategory value stops compilation here until
    // it gets a localized label.
    GrammarCategory.MUTATIONS -> strings.grammarRefCategoryMutations
    GrammarCategory.VERBS -> strings.grammarRefCategoryVerbs
    GrammarCategory.SENTENCE_STRUCTURE -> strings.grammarRefCategorySentenceStructure
    GrammarCategory.ARTICLES -> strings.grammarRefCategoryArticles
    GrammarCategory.PREPOSITIONS -> strings.grammarRefCategoryPrepositions
    GrammarCategory.ADJECTIVES -> strings.grammarRefCategoryAdjectives
    GrammarCategory.PRONOUNS -> strings.grammarRefCategoryPronouns
    GrammarCategory.NUMBERS -> strings.grammarRefCategoryNumbers
    GrammarCategory.OTHER -> strings.grammarRefCategoryOther
}

/**
 * English-only overload that needs no [StringResources].
 *
 * @param category The grammar category to get display name for.
 * @return Human-readable English category name.
 */
fun categoryDisplayName(category: GrammarCategory): String = when (category) {
    // These labels are fixed English and ignore the active language. Keep them in step with the
    // localized overload above when a category is added or renamed.
    GrammarCategory.MUTATIONS -> "Mutations"
    GrammarCategory.VERBS -> "Verbs"
    GrammarCategory.SENTENCE_STRUCTURE -> "Sentence Structure"
    GrammarCategory.ARTICLES -> "Articles"
    GrammarCategory.PREPOSITIONS -> "Prepositions"
    GrammarCategory.ADJECTIVES -> "Adjectives"
    GrammarCategory.PRONOUNS -> "Pronouns"
    GrammarCategory.NUMBERS -> "Numbers"
    GrammarCategory.OTHER -> "Other"
}

/**
 * Localized difficulty level label from [StringResources].
 * Maps the integer difficulty level (1–5) to a human-readable label in the active language.
 * Any other level is formatted into the generic level-N string.
 *
 * @param level The difficulty level.
 * @param strings StringResources providing localized strings.
 * @return Localized difficulty label.
 */
internal fun difficultyLabel(level: Int, strings: StringResources): String = when (level) {
    // Only 1 to 5 get named labels. Any other level, including 0, negatives or 6 and above, falls
    // through to the generic level-N string; for example, 7 is formatted into
    // grammarRefDifficultyLevelN.
    1 -> strings.grammarRefDifficultyBeginner
    2 -> strings.grammarRefDifficultyElementary
    3 -> strings.grammarRefDifficultyIntermediate
    4 -> strings.grammarRefDifficultyAdvanced
    5 -> strings.grammarRefDifficultyExpert
    else -> formatString(strings.grammarRefDifficultyLevelN, level)
}
