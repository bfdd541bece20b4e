/*
 * Renders one dictionary entry in a card no wider than 400dp. The English term is split into
 * separate meanings. Those meanings, or else the two not-found texts, fill a column, and the part
 * of speech follows when the entry has one.
 */
package com.belnenia.kwysva.learning

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.PyYethEntry
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * A PyYeth dictionary result for a tapped word: its English meanings, one a line, and its part of
 * speech. An entry with no English shows the word-not-found message instead.
 */
@Composable
fun DictionaryResultPopup(
    pyYethResult: PyYethEntry,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // The term is split on commas and semicolons, each piece is trimmed, and blank pieces are
    // dropped. For example, "house; home, dwelling ," gives ["house", "home", "dwelling"]. A null
    // term becomes an empty list through orEmpty.
    val meanings = pyYethResult.englishTerm
        ?.split(Regex("[,;]"))
        ?.map { it.trim() }
        ?.filter { it.isNotBlank() }
        .orEmpty()
    Card(
        modifier = modifier.widthIn(max = 400.dp),
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
    ) {
        Column(
            modifier = Modifier.padding(KwysvaSpacing.l),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
        ) {
            // An entry counts as not found when it has no usable meaning: a null term, an empty
            // term, or one made only of separators and spaces. In that case the forEach below
            // draws nothing.
            if (meanings.isEmpty()) {
                Text(text = strings.wordNotFound, style = MaterialTheme.typography.titleMedium, color = colors.primaryText)
                Text(text = strings.wordNotFoundMessage, style = MaterialTheme.typography.bodyMedium, color = colors.secondaryText)
            }
            meanings.forEach { meaning ->
                Text(
                    text = meaning,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = colors.primaryText,
                )
            }
            // The part of speech is independent of the meanings, so it still appears under the
            // not-found message when present.
            pyYethResult.partOfSpeech?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.bodySmall.copy(fontStyle = FontStyle.Italic),
                    color = colors.secondaryText,
                )
            }
        }
    }
}
