/*
 * Serializable route carrying a single Long synset id as its only argument.
 */
package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

@Serializable
data class ThesaurusSynsetDetailRoute(val synsetId: Long)
