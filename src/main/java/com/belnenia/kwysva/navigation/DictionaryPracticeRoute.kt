/*
 * Serializable route value carrying a difficulty string, which is "MEDIUM" when no argument is
 * given.
 */
package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

@Serializable
data class DictionaryPracticeRoute(val difficulty: String = "MEDIUM")
