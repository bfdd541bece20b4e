package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A class as listed in "my classes". teacherName may be blank, in which case screens show
 * teacherEmail.
 */
@Serializable
data class ClassSummaryData(
    val id: String,
    val name: String,
    val description: String? = null,
    val nick: String = "",
    val teacherId: String = "",
    val teacherName: String = "",
    val teacherEmail: String = "",
    val memberCount: Int = 0,
    val studentCount: Int = 0,
    val learningSetCount: Int = 0,
    val averageScore: Int? = null,
    val leaderboardEnabled: Boolean = true,
    val isArchived: Boolean = false,
)
