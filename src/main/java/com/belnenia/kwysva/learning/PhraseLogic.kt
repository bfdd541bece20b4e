/*
 * Builds styled text from a phrase and a list of character-range links. The phrase is split on
 * single spaces into words, each with start and end offsets. Each word is then matched against the
 * links by range overlap. Matched words are coloured, bolded and tagged with one "link" annotation
 * per covering entry id.
 */
package com.belnenia.kwysva.learning

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.belnenia.kwysva.model.LearnableItemLinkData
import resources.KwysvaColors

internal fun phraseWords(phraseText: String): List<PhraseWord> {
    // The cursor assumes exactly one space between words, so "ab cd" gives the ranges [0,2) and
    // [3,5). A double space makes an empty word that still moves the cursor on by one.
    var cursor = 0
    return phraseText.split(" ").mapIndexed { index, word ->
        val start = cursor
        val end = start + word.length
        cursor = end + 1
        PhraseWord(index, word, start, end)
    }
}

internal fun linksCoveringWord(
    word: PhraseWord,
    links: List<LearnableItemLinkData>
): List<LearnableItemLinkData> {
    if (word.text.isEmpty()) return emptyList()
    // This is a half-open overlap test: a link [2,4) covers the word [3,5) because 2<5 and 4>3,
    // but it does not cover the word [4,6).
    return links.filter { it.startIndex < word.end && it.endIndex > word.start }
}

fun createAnnotatedPhrase(
    phraseText: String, 
    links: List<LearnableItemLinkData>,
    linkColor: Color = KwysvaColors.info
): AnnotatedString {
    return buildAnnotatedString {
        val words = phraseWords(phraseText)
        words.forEach { word ->
            val activeLinks = linksCoveringWord(word, links)
            if (activeLinks.isNotEmpty()) {
                // Push all annotations for this word
                activeLinks.forEach { link ->
                    pushStringAnnotation(tag = "link", annotation = link.dictionaryEntryId)
                }
                
                // Apply a subtle intensity based on number of overlapping links
                val intensity = activeLinks.size.coerceAtMost(4) / 4f
                // One link gives alpha 0.7, two give 0.8, and four or more are capped at 1.0.
                val baseAlpha = 0.6f + (intensity * 0.4f) // 60% to 100% alpha
                val weight = if (activeLinks.size > 1) FontWeight.ExtraBold else FontWeight.Bold
                
                withStyle(
                    style = SpanStyle(
                        color = linkColor.copy(alpha = baseAlpha),
                        fontWeight = weight
                    )
                ) {
                    append(word.text)
                }
                // Pop all annotations
                repeat(activeLinks.size) { pop() }
            } else {
                append(word.text)
            }
            // Putting a single space between the split words rebuilds the original text exactly,
            // so the link offsets still line up with the output.
            if (word.index < words.size - 1) append(" ")
        }
    }
}
