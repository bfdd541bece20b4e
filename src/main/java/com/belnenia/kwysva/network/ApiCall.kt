/*
 * Every API service call passes through here, so callers get either the value their read lambda
 * builds or an AppError. The request is built and sent, its status is checked, and only a
 * successful response reaches read. The services pass it.body() to decode JSON, or an empty lambda
 * when they ignore the body.
 */
package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.AppError
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One JSON request of the throwing services, on Dispatchers.Default: a non-success status goes
 * through parseHttpError, any other failure (connection, undecodable body) through
 * parseNetworkError; an AppError passes through unchanged. [read] turns the successful response
 * into the result.
 */
internal suspend fun <T> HttpClient.callApi(
    method: HttpMethod,
    url: String,
    configure: HttpRequestBuilder.() -> Unit = {},
    read: suspend (HttpResponse) -> T,
): T = withContext(Dispatchers.Default) {
    try {
        val response = request {
            this.method = method
            url(url)
            contentType(ContentType.Application.Json)
            // Runs after the defaults above, so a caller's block can add headers, query parameters
            // or a body, and can replace the method or content type.
            configure()
        }

        if (!response.status.isSuccess()) {
            // Reading the error body can itself fail; the status still drives the error then.
            val errorBody = try { response.bodyAsText() } catch (e: Exception) { null }
            throw HttpErrorHandler.parseHttpError(response, errorBody)
        }

        read(response)
    } catch (e: AppError) {
        // This clause comes before the Exception clause so that an AppError raised inside the try,
        // from the status check or from read, is not wrapped again as a network error.
        throw e
    } catch (e: Exception) {
        throw HttpErrorHandler.parseNetworkError(e)
    }
}
