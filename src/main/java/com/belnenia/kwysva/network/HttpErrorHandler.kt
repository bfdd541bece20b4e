/*
 * Converts failed HTTP responses and thrown network exceptions into AppError values and logs a
 * warning for each. parseHttpError maps the status code through httpError and, for client errors,
 * tries to read an "error" field from a JSON body. parseNetworkError sorts an exception by
 * substrings of its message. No state is kept between calls.
 */
package com.belnenia.kwysva.network

import co.touchlab.kermit.Logger
import com.belnenia.kwysva.model.AppError
import io.ktor.client.statement.HttpResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Унифицированный обработчик HTTP ошибок
 */
object HttpErrorHandler {

    private const val TAG = "HttpErrorHandler"

    /**
     * Преобразует HTTP ошибку в AppError
     */
    fun parseHttpError(response: HttpResponse, body: String? = null): AppError {
        return httpError(response, body).also {
            Logger.w(TAG) { it.technicalDetails }
        }
    }

    private fun httpError(response: HttpResponse, body: String?): AppError = when (response.status.value) {
        // The 429 branch must stay above 400..499 because when takes the first match; otherwise
        // rate limits would become ClientError. Retry-After is read only as whole seconds, so a
        // missing or date-form header gives null.
        429 -> {
            val retryAfter = response.headers["Retry-After"]?.toIntOrNull()
            AppError.RateLimitError(
                message = "Rate limit exceeded. ${body ?: response.status.description}",
                retryAfterSeconds = retryAfter
            )
        }
        in 400..499 -> AppError.ClientError(
            statusCode = response.status.value,
            message = body ?: response.status.description,
            serverMessage = extractJsonError(body)
        )
        in 500..599 -> AppError.ServerError(
            statusCode = response.status.value,
            message = body ?: response.status.description
        )
        else -> AppError.UnexpectedError(
            "Unexpected HTTP status: ${response.status.value} - ${body ?: response.status.description}"
        )
    }

    /**
     * Извлекает текст ошибки из JSON ответа
     */
    private fun extractJsonError(body: String?): String? {
        if (body == null) return null
        return try {
            val json = Json.parseToJsonElement(body)
            // For a body like {"error":"bad token"} this yields "bad token"; a null body, non-JSON
            // text, a non-object root or a missing key gives null.
            json.jsonObject["error"]?.jsonPrimitive?.content
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Парсит сетевую ошибку
     */
    fun parseNetworkError(exception: Exception): AppError {
        // Rethrowing keeps coroutine cancellation propagating instead of being reported as a
        // network failure.
        if (exception is CancellationException) throw exception

        val message = exception.message ?: "Unknown network error"
        val msgLower = message

        // Checks run in order, so "connect timed out" becomes "Request timed out: connect timed
        // out" even if the message also names an unknown host.
        val friendlyMessage = when {
            msgLower.contains("timeout", ignoreCase = true) ||
            msgLower.contains("timed out", ignoreCase = true) ->
                "Request timed out: $message"
            msgLower.contains("unknown host", ignoreCase = true) ||
            msgLower.contains("no internet", ignoreCase = true) ||
            msgLower.contains("connection refused", ignoreCase = true) ||
            msgLower.contains("network unreachable", ignoreCase = true) ->
                "No internet connection: $message"
            else -> message
        }

        Logger.w(TAG, exception) { friendlyMessage }
        return AppError.NetworkError(friendlyMessage)
    }
}
