@file:JvmName("FeedbackViewModelKt")

package com.belnenia.kwysva.feedback

/** Allowed feedback types. */
val FEEDBACK_TYPES: List<String> = listOf("bug", "suggestion", "content", "other")

/** Maximum allowed message length. */
const val FEEDBACK_MESSAGE_MAX: Int = 5000
