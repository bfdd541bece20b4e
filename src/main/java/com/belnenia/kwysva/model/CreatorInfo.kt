package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Author of a course, as shown on course cards and in the creator filter.
 */
@Serializable
data class CreatorInfo(
    val id: String,
    val name: String,
)
