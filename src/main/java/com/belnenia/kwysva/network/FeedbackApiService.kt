/*
 * Sends a feedback request to the server as a JSON POST and decodes the reply into a
 * FeedbackResponse. A non-success status is passed to HttpErrorHandler.parseHttpError with the
 * body text, if it can be read. Any other exception is passed to parseNetworkError, and whatever
 * either handler returns is thrown.
 */
package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.AppError
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess

class FeedbackApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    suspend fun submitFeedback(req: FeedbackRequest): FeedbackResponse {
        try {
            val response = httpClient.post("$baseUrl/feedback") {
                contentType(ContentType.Application.Json)
                setBody(req)
            }
            
            if (!response.status.isSuccess()) {
                // The error body is optional; a failed read leaves it null
                val errorBody = try { response.bodyAsText() } catch (e: Exception) { null }
                throw HttpErrorHandler.parseHttpError(response, errorBody)
            }
            // A decode failure here, such as a reply without an id field, is caught by the generic
            // handler below.
            return response.body<FeedbackResponse>()
        } catch (e: AppError) {
            throw e
        } catch (e: Exception) {
            throw HttpErrorHandler.parseNetworkError(e)
        }
    }
}
