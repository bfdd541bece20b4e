/*
 * Renders a list of dictionary examples under a section header, each as a semi-bold Cornish line
 * optionally followed by an italic English line, with colours taken from the theme composition
 * local.
 */
package com.belnenia.kwysva.dictionary.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

import com.belnenia.kwysva.model.DictionaryExample
import com.belnenia.kwysva.thesaurus.components.SectionHeader

import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

@Composable
fun ExamplesSection(
    examples: List<DictionaryExample>,
    modifier: Modifier = Modifier,
) {
    // An empty list returns before any layout is emitted, so not even the section header appears.
    if (examples.isEmpty()) return
    val strings = LocalStringResources.current
    val themeColors = LocalKwysvaColors.current

    Column(modifier = modifier) {
        SectionHeader(strings.dictionaryDetailSectionExamples)
        // The m spacing separates whole examples, while the inner xs spacing separates the two
        // lines within one example.
        Column(verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m)) {
            examples.forEach { example ->
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs)
                ) {
                    // The Cornish text is drawn for every example without a blank check.
                    Text(
                        text = example.cornish,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontWeight = FontWeight.SemiBold
                        ),
                        color = themeColors.primaryText
                    )
                    // A blank or whitespace-only translation skips the second Text, so no xs gap
                    // follows that example's Cornish line.
                    if (example.english.isNotBlank()) {
                        Text(
                            text = example.english,
                            style = MaterialTheme.typography.bodySmall.copy(
                                fontStyle = FontStyle.Italic
                            ),
                            color = themeColors.secondaryText
                        )
                    }
                }
            }
        }
    }
}
