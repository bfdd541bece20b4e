package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A published learning resource (book, class, group …). urlTitle labels the link; isKernewekOnly
 * marks resources entirely in Cornish.
 */
@Serializable
data class PublishedItemData(
    val id: String,
    val title: String,
    val titleKernewek: String? = null,
    val description: String? = null,
    val url: String? = null,
    val urlTitle: String? = null,
    val isFree: Boolean = false,
    val isKernewekOnly: Boolean = false,
)
