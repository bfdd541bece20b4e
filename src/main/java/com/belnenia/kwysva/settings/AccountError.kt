package com.belnenia.kwysva.settings

import com.belnenia.kwysva.model.AppError

/**
 * A typed outcome for account operations.
 *
 * A violated input constraint is carried as [Validation] ([ValidationReason]). A [Request] failure
 * (network, server) is carried as the raw [AppError] and mapped to a user-facing message through
 * `userFacingMessage`.
 */
sealed interface AccountError {
    /** The user's input broke a constraint; the reason is converted into a message for the UI. */
    data class Validation(val reason: ValidationReason) : AccountError

    /** The request did not reach the server or came back with an error; mapped via `userFacingMessage`. */
    data class Request(val cause: AppError) : AccountError
}
