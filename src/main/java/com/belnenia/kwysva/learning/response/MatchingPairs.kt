package com.belnenia.kwysva.learning.response

import kotlinx.serialization.Serializable

/** One Cornish item of a matching-pairs question, as carried in its stimulus JSON. */
@Serializable
data class MatchingPairItem(
    val id: String,
    val text: String,
    val audioUrl: String? = null,
)

/** The two columns of a matching-pairs question: English on the left, Cornish on the right. */
enum class MatchingSide { LEFT, RIGHT }

/** The card the learner has picked first, waiting for its partner in the other column. */
data class MatchingSelection(
    val id: String,
    val side: MatchingSide,
)

/**
 * Progress of one English item: how many wrong partners it has been given, and once matched
 * ([isCorrect] true) the Cornish text it was matched with. [isCorrect] is false when the item
 * failed the question and null while it is still open.
 */
data class PairState(
    val leftItemId: String,
    val attempts: Int = 0,
    val isCorrect: Boolean? = null,
    val matchedRightText: String? = null,
)
