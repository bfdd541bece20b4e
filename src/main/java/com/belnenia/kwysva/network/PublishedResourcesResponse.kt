/*
 * Holds the published resource sections, and a missing sections field decodes as empty.
 */
package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.PublishedSectionData
import kotlinx.serialization.Serializable

@Serializable
data class PublishedResourcesResponse(
    val sections: List<PublishedSectionData> = emptyList(),
)
