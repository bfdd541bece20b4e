/*
 * Serializable record pairing a relation type string with an integer count.
 */
package com.belnenia.kwysva.thesaurus.model

import kotlinx.serialization.Serializable

@Serializable
data class RelationCount(val relationType: String, val count: Int)
