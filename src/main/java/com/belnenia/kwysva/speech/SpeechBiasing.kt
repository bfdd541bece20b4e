/*
 * Builds the recogniser's vocabulary hints from the accepted texts plus their approximations,
 * deduplicated ignoring case and capped.
 */
package com.belnenia.kwysva.speech

import com.belnenia.kwysva.util.CornishApproximator

/** Maximum number of strings given to the recogniser as vocabulary hints. */
internal const val MAX_BIASING_STRINGS = 50

internal fun speechBiasingStrings(acceptedTexts: List<String>): List<String> {
    val sources = acceptedTexts.map { it.trim() }.filter { it.isNotEmpty() }
    val approximations = sources.flatMap { text -> CornishApproximator.generateApproximations(text) }
    val seen = HashSet<String>()
    // Sources come before approximations, so the cap drops approximations first, and the
    // first-seen casing of each duplicate is kept.
    return (sources + approximations)
        .map { it.trim() }
        .filter { it.isNotEmpty() && seen.add(it.lowercase()) }
        .take(MAX_BIASING_STRINGS)
}
