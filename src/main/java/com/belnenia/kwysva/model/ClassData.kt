package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Full details of one class. classCode is the code students join with; memberCount counts every
 * member, studentCount only the students.
 */
@Serializable
data class ClassData(
    val id: String,
    val name: String,
    val description: String? = null,
    val teacherId: String,
    val classCode: String = "",
    val languageFocus: String? = null,
    val memberCount: Int = 0,
    val studentCount: Int = 0,
    val leaderboardEnabled: Boolean = true,
    val archived: Boolean = false,
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L,
)
