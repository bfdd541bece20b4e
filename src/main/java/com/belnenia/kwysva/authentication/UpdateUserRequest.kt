package com.belnenia.kwysva.authentication

import kotlinx.serialization.Serializable

/** Body of PATCH /api/users/{uid} after a login. */
@Serializable
internal data class UpdateUserRequest(
    val lastLoginAt: Long,
)
