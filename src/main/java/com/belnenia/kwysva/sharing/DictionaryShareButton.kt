/*
 * An icon button builds the share text when tapped and hands it to a ShareHelper that is
 * remembered across recompositions. The text is a heading, the translations and a link, each on
 * its own line.
 */
package com.belnenia.kwysva.sharing

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belnenia.kwysva.model.DictionarySearchResult
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Shares a dictionary entry: its term, part of speech and translations, and a link to the entry
 * in the online dictionary shown in [localeCode].
 */
@Composable
fun DictionaryShareButton(entry: DictionarySearchResult, localeCode: String) {
    val strings = LocalStringResources.current
    val colors = LocalKwysvaColors.current
    val shareHelper = remember { ShareHelper() }
    IconButton(onClick = { shareHelper.shareText(dictionaryShareText(entry, localeCode)) }) {
        Icon(
            imageVector = Icons.Outlined.Share,
            contentDescription = strings.share,
            tint = colors.primaryText,
        )
    }
}

private fun dictionaryShareText(entry: DictionarySearchResult, localeCode: String): String {
    // The part of speech appears in brackets only when it is present: term "kath" with pos "n"
    // gives "kath (n)".
    val heading = if (entry.pos.isBlank()) entry.term else "${entry.term} (${entry.pos})"
    val meaning = entry.translations.joinToString(", ")
    // Blank lines are dropped, so an entry with no translations gives only the heading and the
    // link. The term goes into the link's fragment as it is.
    return listOf(heading, meaning, "https://www.cornishdictionary.org.uk/?locale=$localeCode#${entry.term}")
        .filter { it.isNotBlank() }
        .joinToString("\n")
}
