package network

import com.belnenia.kwysva.model.Question
import kotlinx.serialization.Serializable

/**
 * The next question of a session, or sessionComplete when there is none left. The counts are the
 * session's so far; error explains a missing question.
 */
@Serializable
data class NextQuestionResponse(
    val question: Question? = null,
    val sessionComplete: Boolean = false,
    val sessionCorrectCount: Int = 0,
    val sessionAnsweredCount: Int = 0,
    val canSkipStage: Boolean = false,
    val error: String? = null,
    val lessonId: String? = null,
    val speechPassThreshold: Float = 0.6f,
)
