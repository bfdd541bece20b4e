package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A member of a class. percentageComplete is null while the member has not shared progress.
 */
@Serializable
data class ClassMemberData(
    val id: String,
    val classId: String,
    val userId: String,
    val displayName: String? = null,
    val userNick: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val percentageComplete: Int? = null,
    val progressRequested: Boolean = false,
    val solvedCount: Int = 0,
    val lastActiveAt: Long? = null,
    val createdAt: Long = 0L,
)
