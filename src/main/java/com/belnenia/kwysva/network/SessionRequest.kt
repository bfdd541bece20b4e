/*
 * Serializable request naming a course, where lessonId is optional and null by default.
 */
package com.belnenia.kwysva.network

import kotlinx.serialization.Serializable

@Serializable
data class SessionRequest(
    val courseId: String,
    val lessonId: String? = null,
)
