package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * One page of a paged list endpoint; callers read only the items.
 */
@Serializable
data class PaginatedResponse<T>(
    val data: List<T> = emptyList(),
)
