package com.belnenia.kwysva.components.media

/**
 * Controls when the text belonging to an audio clip is shown.
 */
enum class AudioTextReveal {
    /** Text is never shown. */
    HIDDEN,

    /** Text is shown on tap. */
    ON_TAP,

    /** Text is always shown. */
    SHOWN
}
