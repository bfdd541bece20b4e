/*
 * Holds the published credit sections, and a missing sections field decodes as empty.
 */
package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.PublishedCreditSection
import kotlinx.serialization.Serializable

@Serializable
data class PublishedCreditsResponse(
    val sections: List<PublishedCreditSection> = emptyList(),
)
