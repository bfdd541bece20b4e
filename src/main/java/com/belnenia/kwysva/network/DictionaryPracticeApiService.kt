/*
 * Wraps the dictionary practice HTTP endpoints in suspend functions that run on
 * Dispatchers.Default and return decoded model objects. startSession and getUserProgress take no
 * session id, while getNextQuestion and submitAnswer put one in the URL path. Every method follows
 * the same path: send the request, turn an unwanted status into an AppError through
 * HttpErrorHandler.parseHttpError, and map any other exception through parseNetworkError.
 */
package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.AnswerProcessingResult
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.DictionaryPracticeProgressData
import com.belnenia.kwysva.model.DictionaryPracticeSessionData
import com.belnenia.kwysva.model.Question

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class DictionaryPracticeApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    /**
     * Only getNextQuestion uses this decoder, because it parses raw text itself. Lenient parsing
     * and ignored unknown keys let extra server fields through without failing.
     */
    private val responseJson = Json {
        isLenient = true
        ignoreUnknownKeys = true
    }

    suspend fun startSession(
        difficulty: String = "medium"
    ): DictionaryPracticeSessionData {
        return withContext(Dispatchers.Default) {
            try {
                // The difficulty goes in the query string and the request has no body, only a JSON
                // content type.
                val response = httpClient.post("$baseUrl/api/dictionary-practice/start?difficulty=$difficulty") {
                    contentType(ContentType.Application.Json)
                }

                if (!response.status.isSuccess()) {
                    // Reading the error body can fail too, so it falls back to null and
                    // parseHttpError still receives the response status.
                    val errorBody = try {
                        response.bodyAsText()
                    } catch (e: Exception) {
                        null
                    }
                    throw HttpErrorHandler.parseHttpError(response, errorBody)
                }

                response.body<DictionaryPracticeSessionData>()
            } catch (e: AppError) {
                throw e
            } catch (e: Exception) {
                throw HttpErrorHandler.parseNetworkError(e)
            }
        }
    }

    suspend fun getNextQuestion(sessionId: String): Question? {
        return withContext(Dispatchers.Default) {
            try {
                val response = httpClient.get("$baseUrl/api/dictionary-practice/session/$sessionId/next") {
                    contentType(ContentType.Application.Json)
                }

                // Only an exact 200 counts here, unlike the isSuccess checks elsewhere, so a 204
                // goes to the error branch.
                if (response.status == HttpStatusCode.OK) {
                    val text = response.bodyAsText()
                    // A completion marker instead of a question means the session has no more questions
                    if (text.contains("\"complete\"") && text.contains("true")) {
                        null
                    } else {
                        // The body is read once as text for the completion check, so it is decoded
                        // from that text rather than through response.body.
                        responseJson.decodeFromString(Question.serializer(), text)
                    }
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

    suspend fun submitAnswer(
        sessionId: String,
        request: DictionaryPracticeAnswerRequest
    ): AnswerProcessingResult {
        return withContext(Dispatchers.Default) {
            try {
                val response = httpClient.post("$baseUrl/api/dictionary-practice/session/$sessionId/answer") {
                    contentType(ContentType.Application.Json)
                    // setBody hands the request object to the client, which must be able to
                    // serialize it as JSON.
                    setBody(request)
                }

                if (!response.status.isSuccess()) {
                    val errorBody = try {
                        response.bodyAsText()
                    } catch (e: Exception) {
                        null
                    }
                    throw HttpErrorHandler.parseHttpError(response, errorBody)
                }

                response.body<AnswerProcessingResult>()
            } catch (e: AppError) {
                throw e
            } catch (e: Exception) {
                throw HttpErrorHandler.parseNetworkError(e)
            }
        }
    }

    /**
     * Unlike the question and answer calls, this request carries no session id.
     */
    suspend fun getUserProgress(): DictionaryPracticeProgressData {
        return withContext(Dispatchers.Default) {
            try {
                val response = httpClient.get("$baseUrl/api/dictionary-practice/progress") {
                    contentType(ContentType.Application.Json)
                }

                if (!response.status.isSuccess()) {
                    val errorBody = try {
                        response.bodyAsText()
                    } catch (e: Exception) {
                        null
                    }
                    throw HttpErrorHandler.parseHttpError(response, errorBody)
                }

                response.body<DictionaryPracticeProgressData>()
            } catch (e: AppError) {
                throw e
            } catch (e: Exception) {
                throw HttpErrorHandler.parseNetworkError(e)
            }
        }
    }
}
