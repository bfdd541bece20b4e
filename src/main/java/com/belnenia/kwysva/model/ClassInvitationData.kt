package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A pending invitation to join a class. teacherName may be blank, in which case screens show
 * teacherEmail.
 */
@Serializable
data class ClassInvitationData(
    val id: String,
    val classId: String,
    val className: String,
    val teacherId: String = "",
    val teacherName: String = "",
    val teacherEmail: String = "",
    val invitedByName: String? = null,
    val status: String = "PENDING",
    val createdAt: Long = 0L,
)
