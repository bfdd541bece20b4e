/*
 * Reduces a failed verification email to RATE_LIMITED or OTHER by searching the exception's
 * message. A null message gives OTHER.
 */
package com.belnenia.kwysva.authentication

/** Why a verification email was not sent. */
enum class VerificationEmailSendError {
    RATE_LIMITED,
    OTHER;

    companion object {
        /** Firebase answers TOO_MANY_ATTEMPTS_TRY_LATER while a resend is too soon. */
        fun of(error: Exception): VerificationEmailSendError =
            if (error.message?.contains("TOO_MANY_ATTEMPTS_TRY_LATER") == true) RATE_LIMITED else OTHER
    }
}
