/*
 * Turns any Throwable into user text or an AppError, both driven by UserErrorClassifier;
 * toLoggedAppError logs the error first, except for cancellation, then converts it.
 */
@file:JvmName("UserErrorsKt")

package com.belnenia.kwysva.errors

import co.touchlab.kermit.Logger
import com.belnenia.kwysva.model.AppError
import java.util.concurrent.CancellationException
import resources.StringResources

fun Throwable.userFacingMessage(
    strings: StringResources,
    genericMessage: String = strings.userErrorGeneric,
): String {
    val kind = UserErrorClassifier.classify(this)
    // For GENERIC the caller's genericMessage wins; it defaults to the same string kind.message
    // would return.
    return if (kind == UserErrorKind.GENERIC) genericMessage else kind.message(strings)
}

fun Throwable.toAppError(): AppError = when {
    this is AppError -> this
    // Throwables that are not AppError become NetworkError only when classified CONNECTION,
    // carrying a summary such as "IOException: timeout".
    UserErrorClassifier.classify(this) == UserErrorKind.CONNECTION ->
        AppError.NetworkError(technicalSummary())
    else -> AppError.UnexpectedError(technicalSummary())
}

fun Throwable.toLoggedAppError(tag: String, context: String): AppError {
    // Cancellation is not an application failure, so it is not logged.
    if (this !is CancellationException) {
        Logger.e(tag, this) { context }
    }
    return toAppError()
}

/**
 * A missing message is dropped, so an IOException without one yields just "IOException".
 */
private fun Throwable.technicalSummary(): String =
    listOfNotNull(this::class.simpleName, message).joinToString(": ")
