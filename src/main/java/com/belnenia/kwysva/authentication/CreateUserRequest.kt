package com.belnenia.kwysva.authentication

import kotlinx.serialization.Serializable

/** Body of POST /api/users: the profile a new account starts with. */
@Serializable
internal data class CreateUserRequest(
    val id: String,
    val name: String,
    val email: String,
    val profilePictureUrl: String?,
)
