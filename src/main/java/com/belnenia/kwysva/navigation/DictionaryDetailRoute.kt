/*
 * Serializable route value whose only argument is a single lemma id string.
 */
package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

@Serializable
data class DictionaryDetailRoute(val lemmaId: String)
