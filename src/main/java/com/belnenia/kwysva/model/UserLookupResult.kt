package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * The user found for an e-mail address.
 */
@Serializable
data class UserLookupResult(
    val userId: String,
    val displayName: String? = null,
)
