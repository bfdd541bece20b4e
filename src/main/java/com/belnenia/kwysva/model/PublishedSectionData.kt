package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A section of the resources screen; titleKernewek is the Cornish title, shown when the app is in
 * Cornish.
 */
@Serializable
data class PublishedSectionData(
    val id: String,
    val title: String,
    val titleKernewek: String? = null,
    val description: String? = null,
    val emoji: String? = null,
    val items: List<PublishedItemData> = emptyList(),
)
