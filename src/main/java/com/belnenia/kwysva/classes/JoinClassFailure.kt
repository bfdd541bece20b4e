package com.belnenia.kwysva.classes

import com.belnenia.kwysva.model.AppError

/**
 * Classifies the server text of a failed class join. Matching uses an exact equality check
 * rather than `contains`. When the server text does not line up with a known case, [from]
 * returns null and the caller falls back to the generic localized failure string.
 */
enum class JoinClassFailure(val serverText: String) {
    /**
     * Each serverText must equal the server's message exactly. Changing a case, space or
     * punctuation mark here stops that case matching.
     */
    INVALID_CODE("Invalid join code"),
    CODE_EXPIRED("This join code has expired"),
    CLASS_ARCHIVED("This class has been archived"),
    ALREADY_MEMBER("You are already a member of this class");

    companion object {
        fun from(error: Throwable): JoinClassFailure? {
            // Errors that are not ClientError, or that have no serverMessage, also yield null.
            val serverMessage = (error as? AppError.ClientError)?.serverMessage ?: return null
            return entries.firstOrNull { it.serverText == serverMessage }
        }
    }
}
