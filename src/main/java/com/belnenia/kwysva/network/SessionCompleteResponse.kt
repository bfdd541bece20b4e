/*
 * Decoded session-completion result: only courseStreak must be present, and the other fields take
 * their defaults when missing.
 */
package com.belnenia.kwysva.network

import kotlinx.serialization.Serializable

@Serializable
data class SessionCompleteResponse(
    val courseStreak: Int,
    val lessonCompleted: Boolean = false,
    val nextLessonId: String? = null,
    val courseFinished: Boolean = false,
)
