/*
 * Lookup answer; its definitions decode as an empty list when absent.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Result of looking a clicked word up. source says which part is filled: "pattern" gives
 * patternResult, "pyyeth" gives pyYethResult.
 */
@Serializable
data class DictionaryResult(
    val source: String,
    val patternResult: LookupResultData? = null,
    val pyYethResult: PyYethEntry? = null,
    val definitions: List<Definition> = emptyList(),
) {
    /**
     * Each definition is an object holding one string, so the JSON list holds {"definition": …}
     * objects, not bare strings.
     */
    @Serializable
    data class Definition(
        val definition: String,
    )
}
