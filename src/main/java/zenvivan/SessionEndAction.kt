package zenvivan

/** A single action button offered on the end-of-session / course-complete screens. */
enum class SessionEndAction {
    PRACTISE_AGAIN,
    /**
     * sessionEndLayout offers NEXT_LESSON or BACK_TO_COURSE, never both.
     */
    NEXT_LESSON,
    BACK_TO_COURSE,
    HOME,
}
