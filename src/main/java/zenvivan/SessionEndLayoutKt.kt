package zenvivan

import model.RecommendationItem
import model.RecommendationType

/** Below this score "Practise again" is offered (when allowed) and the session is not celebrated. */
const val PRACTISE_AGAIN_BELOW_PERCENT = 60f

/** Maximum number of "What's next" suggestions. */
const val MAX_WHATS_NEXT = 2

/**
 * Resolves the end-of-session presentation. When [lessonCompleted] is false the title is a plain
 * "session complete". A finished course offers "Back to course", otherwise "Next lesson" is offered.
 * The session is celebrated unless the score is below [PRACTISE_AGAIN_BELOW_PERCENT].
 */
fun sessionEndLayout(
    correct: Int,
    answered: Int,
    lessonCompleted: Boolean,
    canPractiseAgain: Boolean,
    courseFinished: Boolean = false,
): SessionEndLayout {
    if (answered <= 0) {
        // With nothing answered there is no score, so only Home is offered and nothing is
        // celebrated.
        return SessionEndLayout(SessionEndTitle.NOTHING_ANSWERED, celebrate = false, actions = listOf(SessionEndAction.HOME))
    }
    // Float math: 5 of 10 is 50%, low, so Practise again is offered; exactly 60% is not low.
    val lowScore = correct * 100f / answered < PRACTISE_AGAIN_BELOW_PERCENT
    val title = when {
        // An unfinished lesson wins over courseFinished, so the course title also needs
        // lessonCompleted.
        !lessonCompleted -> SessionEndTitle.SESSION_COMPLETE
        courseFinished -> SessionEndTitle.COURSE_COMPLETE
        else -> SessionEndTitle.LESSON_COMPLETE
    }
    // Depends on courseFinished alone, even when the lesson is not completed.
    val onward = if (courseFinished) SessionEndAction.BACK_TO_COURSE else SessionEndAction.NEXT_LESSON
    val actions = buildList {
        if (lowScore && canPractiseAgain) add(SessionEndAction.PRACTISE_AGAIN)
        add(onward)
        add(SessionEndAction.HOME)
    }
    return SessionEndLayout(title, celebrate = !lowScore, actions = actions)
}

/**
 * "What's next" = the recommendations except the current course, in their given order, capped at
 * [MAX_WHATS_NEXT].
 */
fun whatsNextRecommendations(
    all: List<RecommendationItem>,
    currentCourseId: String?,
): List<RecommendationItem> =
    all
        .filterNot { it.type == RecommendationType.COURSE && it.targetId == currentCourseId }
        .take(MAX_WHATS_NEXT)
