/*
 * Holds building blocks for the dictionary detail UI: the two contents of the vocabulary button (a
 * check for in-vocabulary, a bookmark for add), three icon-only pieces for the copy, open-online
 * and thesaurus actions, and a flowing translations list. The vocabulary contents are RowScope
 * extensions that sit inside a button's row, so the icon, spacer and label line up horizontally.
 * translationsContent runs inside a FlowRow. When the entry has a disambiguator that is not blank
 * after cleaning, the list ends with it in parentheses.
 */
package com.belnenia.kwysva.dictionary

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.ArrowSquareOut
import com.adamglin.phosphoricons.regular.BookmarkSimple
import com.adamglin.phosphoricons.regular.Check
import com.adamglin.phosphoricons.regular.Copy
import com.adamglin.phosphoricons.regular.Shuffle
import com.belnenia.kwysva.model.DictionarySearchResult
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.StringResources

/**
 * The icon is fixed at 18 dp with s spacing before the label, the same as
 * vocabularyButtonAddContent, so toggling changes only the icon and the label.
 */
@Composable
internal fun RowScope.vocabularyButtonInVocabularyContent(strings: StringResources) {
    // Null description, because the Text beside it labels the button.
    Icon(
        PhosphorIcons.Regular.Check,
        null,
        Modifier.size(18.dp),
    )
    Spacer(Modifier.size(KwysvaSpacing.s))
    Text(strings.dictionaryDetailInVocabulary)
}

/**
 * Same layout as the in-vocabulary variant, with a bookmark icon and the add label.
 */
@Composable
internal fun RowScope.vocabularyButtonAddContent(strings: StringResources) {
    Icon(
        PhosphorIcons.Regular.BookmarkSimple,
        null,
        Modifier.size(18.dp),
    )
    Spacer(Modifier.size(KwysvaSpacing.s))
    Text(strings.dictionaryDetailAddToVocabulary)
}


/**
 * Dictionary detail action bar content - copy icon.
 */
@Composable
private fun dictionaryActionBarCopyIcon(strings: StringResources, themeColors: KwysvaColorScheme) {
    // The string is passed as contentDescription, so accessibility services announce the copy
    // action for this icon-only control. The tint is secondaryText.
    Icon(
        PhosphorIcons.Regular.Copy,
        strings.dictionaryDetailCopyHeadword,
            tint = themeColors.secondaryText,
    )
}

/**
 * Dictionary detail action bar content - open online icon.
 */
@Composable
private fun dictionaryActionBarOpenOnlineIcon(strings: StringResources, themeColors: KwysvaColorScheme) {
    Icon(
        PhosphorIcons.Regular.ArrowSquareOut,
        strings.dictionaryDetailOpenOnline,
            tint = themeColors.secondaryText,
    )
}

/**
 * Dictionary detail action bar content - thesaurus shortcut icon.
 */
@Composable
private fun dictionaryActionBarThesaurusIcon(strings: StringResources, themeColors: KwysvaColorScheme) {
    Icon(
        PhosphorIcons.Regular.Shuffle,
        strings.dictionaryDetailViewInThesaurus,
            tint = themeColors.secondaryText,
    )
}

@Composable
private fun FlowRowScope.translationsContent(
    entry: DictionarySearchResult,
    themeColors: KwysvaColorScheme,
    onTranslationClick: (String) -> Unit
) {
    // Every translation but the last gets a ", " suffix, so one translation shows no comma and an
    // empty list shows nothing. The comma is part of the clickable text, but the callback gets the
    // bare translation.
    entry.translations.forEachIndexed { index, translation ->
        val suffix = if (index < entry.translations.lastIndex) ", " else ""
        // Clip comes before clickable, so the press ripple is rounded to the xs shape. Padding
        // comes after clickable, so the vertical s padding lies inside the tap area and enlarges
        // the target.
        Text(
            text = "$translation$suffix",
            style = MaterialTheme.typography.bodyLarge,
            color = themeColors.primaryText,
            modifier = Modifier
                .clip(KwysvaShapes.xs)
                .clickable(onClick = { onTranslationClick(translation) })
                .padding(vertical = KwysvaSpacing.s)
        )
    }

    // Copied to a local so the null check smart-casts it.
    val disambiguator = entry.disambiguator
    // Example: "  [sense 2] " trims to "[sense 2]", the bracket step turns it into "sense 2", and
    // the Text shows " (sense 2)". The order of the steps matters: "('x')" loses only its
    // parentheses, because the quote step ran before them, and it shows as " ('x')".
    if (disambiguator != null) {
        // Strip one layer each of brackets, quotes and parentheses around the disambiguator.
        val cleaned =
            disambiguator.trim()
                .removeSurrounding("[", "]")
                .removeSurrounding("'", "'")
                .removeSurrounding("\"", "\"")
                .removeSurrounding("(", ")")
                .trim()
        // Skips input like "[]" or "()", which cleans to "" and would otherwise show " ()".
        if (cleaned.isNotBlank()) {
            // The secondary colour sets the disambiguator apart from the primary-coloured
            // translations, and this Text has no click handler.
            Text(
                text = " ($cleaned)",
                style = MaterialTheme.typography.bodyLarge,
                color = themeColors.secondaryText,
            )
        }
    }
}
