package com.belnenia.kwysva.network

import kotlinx.serialization.Serializable

/** The email address of the account a teacher invites to a class. */
@Serializable
data class ClassInvitationRequest(
    val email: String,
)
