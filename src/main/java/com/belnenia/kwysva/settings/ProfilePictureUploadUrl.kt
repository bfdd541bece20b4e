/*
 * Asks the backend for a profile picture upload URL by posting the content type as JSON, then
 * passes the returned upload URL, public URL and file path to onSuccess. A non-success status, an
 * AppError or any other exception is stored in the view model's error state and also passed to
 * onError.
 */
package com.belnenia.kwysva.settings

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.network.HttpErrorHandler
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.update

suspend fun AccountViewModel.requestProfilePictureUploadUrl(
    contentType: String,
    userId: String,
    onSuccess: (uploadUrl: String, publicUrl: String, filePath: String) -> Unit,
    onError: (AppError) -> Unit
) {
    try {
        val request = ProfilePictureUploadRequest(contentType = contentType)
        val response = httpClient.post("$baseUrl/users/$userId/profile-picture-url") {
            contentType(ContentType.Application.Json)
            setBody(request)
        }
        if (!response.status.isSuccess()) {
            // If reading the error body fails, parseHttpError gets null instead of that failure
            // escaping.
            val responseBody = try {
                response.bodyAsText()
            } catch (e: Exception) {
                null
            }
            val error = HttpErrorHandler.parseHttpError(response, responseBody)
            _error.update { AccountError.Request(error) }
            onError(error)
            // Returning here skips body decoding and onSuccess, while the finally block still
            // runs.
            return
        }
        val result = response.body<ProfilePictureUploadResponse>()
        onSuccess(result.uploadUrl, result.publicUrl, result.filePath)
    } catch (e: AppError) {
        _error.update { AccountError.Request(e) }
        onError(e)
    } catch (e: Exception) {
        val error = HttpErrorHandler.parseNetworkError(e)
        _error.update { AccountError.Request(error) }
        onError(error)
    } finally {
        // This runs after success, HTTP failure and exceptions alike, so the uploading flag is
        // false once this call ends.
        _isUploadingPicture.update { false }
    }
}
