/*
 * Plain course record; every field except id and name has a default, so sparse JSON still decodes.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class CourseData(
    val id: String,
    val name: String,
    val description: String = "",
    val creatorId: String = "",
    val isActive: Boolean = true,
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L,
)
