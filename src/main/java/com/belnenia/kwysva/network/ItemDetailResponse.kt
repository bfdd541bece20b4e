package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.ItemDetailData
import com.belnenia.kwysva.model.ItemProgressInfo
import kotlinx.serialization.Serializable

/** progress is null for an item the user has not met yet. */
@Serializable
data class ItemDetailResponse(
    val item: ItemDetailData,
    val progress: ItemProgressInfo? = null,
)
