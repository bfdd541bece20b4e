/*
 * Builds the strip of actions under a dictionary entry: a faint divider, then an evenly spread row
 * of icon buttons, then a full-width vocabulary toggle. The row holds copy, share, open in browser
 * and, when a part of speech is set, thesaurus. Copy and open are handled here through the
 * clipboard and URI handler taken from composition locals. Thesaurus and vocabulary taps are
 * handed back to the caller through callbacks. The bar holds no state of its own, so it redraws
 * from entry and isInVocabulary every time.
 */
package com.belnenia.kwysva.dictionary

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import com.belnenia.kwysva.model.DictionarySearchResult
import com.belnenia.kwysva.sharing.DictionaryShareButton
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

// Action row under a dictionary entry: copy, share, open, thesaurus and vocabulary buttons.
@Composable
internal fun DictionaryActionBar(
    entry: DictionarySearchResult,
    isInVocabulary: Boolean,
    onToggleVocabulary: () -> Unit,
    onNavigateToThesaurus: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val strings = LocalStringResources.current
    val colors = LocalKwysvaColors.current
    // Both handlers come from composition locals, so an enclosing CompositionLocalProvider decides
    // which clipboard and URI handler these buttons use.
    val clipboardManager = LocalClipboardManager.current
    val uriHandler = LocalUriHandler.current
    // The locale code is read once per composition and later placed in the browser link's query
    // string, so the link carries the UI's locale.
    val locale = strings.localeCode

    // The background is painted on the outer column, so the divider and both rows sit on the
    // primary background colour.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(colors.primaryBackground),
    ) {
        // Tinting the divider from the text colour at 8% alpha keeps it faint on both light and
        // dark themes.
        HorizontalDivider(color = colors.primaryText.copy(alpha = 0.08f))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = KwysvaSpacing.M, vertical = KwysvaSpacing.S),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.S),
        ) {
            // SpaceEvenly puts equal gaps around the buttons, so when the thesaurus button is
            // hidden the remaining three spread out to fill the row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Copies only entry.term, as a plain AnnotatedString with no translations or
                // styling.
                IconButton(
                    onClick = {
                        clipboardManager.setText(AnnotatedString(entry.term))
                    },
                ) {
                    Icon(
                        imageVector = Icons.Outlined.ContentCopy,
                        contentDescription = strings.copyTerm,
                        tint = colors.primaryText,
                    )
                }

                // Sharing always uses the fixed code "kw", while the browser link follows the UI
                // locale.
                DictionaryShareButton(entry, "kw")

                // The link is built at tap time from the locale read above, with the entry's term
                // placed after the #.
                IconButton(
                    onClick = {
                        uriHandler.openUri(
                            "https://www.cornishdictionary.org.uk/?locale=$locale#${entry.term}",
                        )
                    },
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Outlined.OpenInNew,
                        contentDescription = strings.openInBrowser,
                        tint = colors.primaryText,
                    )
                }

                // The thesaurus button appears only when the entry has a non-blank part of speech.
                // Entries without one get no way to reach the thesaurus from here.
                if (entry.pos.isNotBlank()) {
                    IconButton(
                        onClick = { onNavigateToThesaurus(entry.term) },
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Outlined.MenuBook,
                            contentDescription = strings.openThesaurus,
                            tint = colors.primaryText,
                        )
                    }
                }
            }

            // Vocabulary state is owned by the caller. This bar keeps no state and only reports
            // toggles.
            VocabularyButton(
                isInVocabulary = isInVocabulary,
                onToggle = onToggleVocabulary,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
