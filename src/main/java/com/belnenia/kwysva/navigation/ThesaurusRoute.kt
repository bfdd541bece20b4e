/*
 * Serializable route with two string arguments whose defaults, an empty query and "en", let it be
 * built without arguments.
 */
package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

@Serializable
data class ThesaurusRoute(
    val prefilledQuery: String = "",
    val prefilledLang: String = "en",
)
