package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * One part of an assignment. itemType is matched case-insensitively by the screens ("LESSON",
 * "MINI_GAME", "XP_TARGET" …); referenceId points at the lesson, course, rule or game it opens, and
 * parameters is a JSON object string with per-type settings such as {"xpTarget":200}.
 */
@Serializable
data class AssignmentItemData(
    val id: String,
    val assignmentId: String,
    val itemType: String,
    val title: String = "",
    val points: Int = 0,
    val referenceId: String? = null,
    val parameters: String? = null,
    val resolvedCourseId: String? = null,
    val orderIndex: Int = 0,
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L,
)
