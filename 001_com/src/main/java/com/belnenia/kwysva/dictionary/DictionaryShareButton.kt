package com.belnenia.kwysva.dictionary

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.ShareNetwork
import com.belnenia.kwysva.model.DictionarySearchResult
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Shares the entry as text (the desktop has no share sheet, so the text goes to the clipboard).
 * With language "kw" the Cornish term leads, otherwise the translations do.
 */
@Composable
internal fun DictionaryShareButton(entry: DictionarySearchResult, language: String) {
    val clipboardManager = LocalClipboardManager.current
    val strings = LocalStringResources.current
    IconButton(onClick = { clipboardManager.setText(AnnotatedString(dictionaryShareText(entry, language))) }) {
        Icon(
            imageVector = PhosphorIcons.Regular.ShareNetwork,
            contentDescription = strings.share,
            tint = LocalKwysvaColors.current.primaryText,
        )
    }
}

private fun dictionaryShareText(entry: DictionarySearchResult, language: String): String {
    val translations = entry.translations.joinToString(", ")
    return if (language == "kw") "${entry.term} — $translations" else "$translations — ${entry.term}"
}
