/*
 * Holds an unread count, and an absent count field decodes as zero.
 */
package com.belnenia.kwysva.network

import kotlinx.serialization.Serializable

@Serializable
data class UnreadCountResponse(
    val count: Int = 0,
)
