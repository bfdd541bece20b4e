/*
 * Wraps the server's dictionary-practice vocabulary endpoints behind three suspend calls that add,
 * list and remove entries. Each call runs on Dispatchers.Default, sends one request to baseUrl and
 * reads a result from the response only when the status is 2xx. Any other status reads the error
 * body, using null if that read fails, and throws whatever HttpErrorHandler.parseHttpError
 * returns. An AppError is rethrown unchanged, and every other exception is turned into an error by
 * parseNetworkError.
 */
package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.VocabularyListData
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DictionaryVocabularyApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {

    /**
     * Returns true only if a 2xx body holds the created flag as the string "true" in either
     * spacing, so a body with "created":"false" yields false.
     */
    suspend fun addToVocabulary(pyYethId: String, source: String): Boolean = withContext(Dispatchers.Default) {
        try {
            val requestBody = AddVocabularyRequestDto(pyYethId, source)

            val response = httpClient.post("$baseUrl/api/dictionary-practice/vocabulary") {
                contentType(ContentType.Application.Json)
                setBody(requestBody)
            }

            if (response.status.isSuccess()) {
                // The server may answer with or without a space after the colon
                response.bodyAsText().contains("\"created\":\"true\"") || response.bodyAsText().contains("\"created\": \"true\"")
            } else {
                val errorBody = try {
                    response.bodyAsText()
                } catch (e: Exception) {
                    null
                }
                throw HttpErrorHandler.parseHttpError(response, errorBody)
            }
        } catch (e: AppError) {
            throw e
        } catch (e: Exception) {
            throw HttpErrorHandler.parseNetworkError(e)
        }
    }

    suspend fun getVocabulary(
        filter: String = "ALL",
        query: String? = null,
        limit: Int = 50,
        offset: Int = 0
    ): VocabularyListData = withContext(Dispatchers.Default) {
        // With the defaults, the query string is filter=ALL&limit=50&offset=0, and the caller
        // pages through results by raising offset.
        try {
            val response = httpClient.get("$baseUrl/api/dictionary-practice/vocabulary") {
                contentType(ContentType.Application.Json)
                parameter("filter", filter)
                // A null, empty or whitespace-only query is left out of the request entirely
                // rather than being sent as an empty parameter.
                if (!query.isNullOrBlank()) {
                    parameter("query", query)
                }
                parameter("limit", limit)
                parameter("offset", offset)
            }

            if (response.status.isSuccess()) {
                // The 2xx body is decoded straight into VocabularyListData, and any failure while
                // decoding falls through to parseNetworkError.
                response.body<VocabularyListData>()
            } else {
                val errorBody = try {
                    response.bodyAsText()
                } catch (e: Exception) {
                    null
                }
                throw HttpErrorHandler.parseHttpError(response, errorBody)
            }
        } catch (e: AppError) {
            throw e
        } catch (e: Exception) {
            throw HttpErrorHandler.parseNetworkError(e)
        }
    }

    suspend fun removeFromVocabulary(pyYethId: String): Boolean = withContext(Dispatchers.Default) {
        try {
            // pyYethId becomes the last path segment of the URL, and this request sends no body.
            val response = httpClient.delete("$baseUrl/api/dictionary-practice/vocabulary/$pyYethId") {
                contentType(ContentType.Application.Json)
            }

            if (response.status.isSuccess()) {
                // The result is true when the substring "true" appears anywhere in a 2xx body,
                // whatever field holds it.
                response.bodyAsText().contains("true")
            } else {
                val errorBody = try {
                    response.bodyAsText()
                } catch (e: Exception) {
                    null
                }
                throw HttpErrorHandler.parseHttpError(response, errorBody)
            }
        } catch (e: AppError) {
            throw e
        } catch (e: Exception) {
            throw HttpErrorHandler.parseNetworkError(e)
        }
    }
}
