/*
 * Headline choices that sessionEndLayout picks from a session's outcome.
 */
package zenvivan

enum class SessionEndTitle { SESSION_COMPLETE, LESSON_COMPLETE, COURSE_COMPLETE, NOTHING_ANSWERED }
