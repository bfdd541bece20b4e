/*
 * Defines a closed set of analytics events in which every subclass fixes a constant event name and
 * builds its parameter map from its constructor values. Code that logs an event can read name and
 * params alone, without checking the subtype.
 */
package com.belnenia.kwysva.analytics

/**
 * Centralised, typed analytics events, each with an event name and its parameters.
 */
sealed class AnalyticsEvent {
    abstract val name: String
    /**
     * Values are typed Any so that String and Int parameters can share one map, and every key is
     * snake_case.
     */
    abstract val params: Map<String, Any>

    /**
     * Equality compares only the constructor values, because name and params are declared in the
     * body and not in the constructor.
     */
    data class SignUp(val method: String) : AnalyticsEvent() {
        override val name = "sign_up"
        // The map is built once, when the object is created, so SignUp("email") carries {"method"
        // to "email"}.
        override val params = mapOf("method" to method)
    }

    data class Login(val method: String) : AnalyticsEvent() {
        override val name = "login"
        override val params = mapOf("method" to method)
    }

    data class LessonStarted(val courseId: String, val lessonId: String) : AnalyticsEvent() {
        override val name = "lesson_started"
        override val params = mapOf("course_id" to courseId, "lesson_id" to lessonId)
    }

    data class LessonCompleted(val courseId: String, val lessonId: String, val score: Int) : AnalyticsEvent() {
        override val name = "lesson_completed"
        /**
         * The score keeps its Int type, so LessonCompleted("c1", "l2", 80) yields three entries,
         * with 80 as an Int.
         */
        override val params = mapOf("course_id" to courseId, "lesson_id" to lessonId, "score" to score)
    }

    data class MiniGamePlayed(val gameType: String) : AnalyticsEvent() {
        override val name = "mini_game_played"
        override val params = mapOf("game_type" to gameType)
    }

    data class StreakMilestone(val days: Int) : AnalyticsEvent() {
        override val name = "streak_milestone"
        override val params = mapOf("days" to days)
    }

    data class DictionarySearch(val direction: String) : AnalyticsEvent() {
        override val name = "dictionary_search"
        override val params = mapOf("direction" to direction)
    }

    data class AudioPlay(val context: String) : AnalyticsEvent() {
        override val name = "audio_play"
        override val params = mapOf("context" to context)
    }

    /** Feedback was opened; `source` tells where from. */
    data class FeedbackOpened(val source: String) : AnalyticsEvent() {
        override val name = "feedback_opened"
        override val params = mapOf("source" to source)
    }

    /** Feedback entry of the given `type` was submitted from `source`. */
    data class FeedbackSubmit(val source: String, val type: String) : AnalyticsEvent() {
        override val name = "feedback_submit"
        /**
         * Both constructor values are kept as separate keys rather than joined into one string.
         */
        override val params = mapOf("source" to source, "type" to type)
    }
}
