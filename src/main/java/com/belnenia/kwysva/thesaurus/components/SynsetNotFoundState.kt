/*
 * Stacks a fixed 80 dp mascot, the title and an optional subtitle in one centred column that fills
 * its parent and is padded on every side.
 */
package com.belnenia.kwysva.thesaurus.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.components.Mascot
import com.belnenia.kwysva.components.MascotImage
import resources.KwysvaSpacing
import resources.LocalKwysvaColors

/** Centred "nothing here" state: the searching mascot, a title and, when not blank, a subtitle. */
@Composable
fun SynsetNotFoundState(title: String, subtitle: String, modifier: Modifier = Modifier) {
    val colors = LocalKwysvaColors.current
    // fillMaxSize together with Arrangement.Center puts the whole group in the middle of the
    // available space rather than at the top.
    Column(
        modifier = modifier.fillMaxSize().padding(KwysvaSpacing.xl),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MascotImage(mascot = Mascot.SEARCHING, modifier = Modifier.size(80.dp))
        Spacer(Modifier.height(KwysvaSpacing.l))
        // The subtitle below uses tertiaryText and the smaller bodyMedium style, so it carries
        // less weight than this title.
        Text(
            text = title,
            color = colors.secondaryText,
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center,
        )
        // isNotBlank means an empty or whitespace-only subtitle drops both the text and its
        // spacer, so no gap is left under the title.
        if (subtitle.isNotBlank()) {
            Spacer(Modifier.height(KwysvaSpacing.s))
            Text(
                text = subtitle,
                color = colors.tertiaryText,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
        }
    }
}
