/*
 * Each method is one callApi request under /api/grammar, decoded with body(). Rule lists are paged
 * and filtered through query parameters. Exercise answers are posted as JSON and graded by the
 * server. Progress, tips and rules per lesson are plain reads.
 */
package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.GrammarCategory
import com.belnenia.kwysva.model.GrammarExerciseResult
import com.belnenia.kwysva.model.GrammarExerciseSubmitRequest
import com.belnenia.kwysva.model.GrammarRuleData
import com.belnenia.kwysva.model.GrammarRuleDetailResponse
import com.belnenia.kwysva.model.GrammarTipData
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod

/** Grammar rules, their exercises and the tips attached to lessons. Throws an AppError on failure. */
class GrammarApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    /**
     * One page of rules; a null category or difficulty is left out of the query, so it does not
     * filter.
     */
    suspend fun getGrammarRules(
        category: GrammarCategory? = null,
        difficulty: Int? = null,
        page: Int = 0,
        size: Int = 20
    ): GrammarRulesResponse =
        httpClient.callApi(
            HttpMethod.Get,
            "$baseUrl/api/grammar/rules",
            {
                // The category is sent by enum constant name, and a null category adds no
                // parameter.
                category?.let { parameter("category", it.name) }
                difficulty?.let { parameter("difficulty", it) }
                // The page and size are always sent, so getGrammarRules(difficulty = 2) yields
                // difficulty=2&page=0&size=20 in the query.
                parameter("page", page)
                parameter("size", size)
            },
        ) { it.body() }

    /**
     * One rule with its full detail, by id placed in the path.
     */
    suspend fun getGrammarRuleDetail(ruleId: String): GrammarRuleDetailResponse =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/grammar/rules/$ruleId") { it.body() }

    /** The server grades the answer against the exercise. */
    suspend fun submitExerciseAnswer(request: GrammarExerciseSubmitRequest): GrammarExerciseResult =
        httpClient.callApi(
            HttpMethod.Post,
            "$baseUrl/api/grammar/exercises/${request.exerciseId}/answer",
            { setBody(request) },
        ) { it.body() }

    /**
     * The signed-in user's totals, with no parameters. The defaults in GrammarProgressResponse
     * cover fields the server leaves out.
     */
    suspend fun getGrammarProgress(): GrammarProgressResponse =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/grammar/progress") { it.body() }

    /**
     * Tips attached to one lesson, decoded from a JSON array.
     */
    suspend fun getLessonTips(lessonId: String): List<GrammarTipData> =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/grammar/lessons/$lessonId/tips") { it.body() }

    /**
     * Rules linked to one lesson, returned as a plain list with no paging.
     */
    suspend fun getLessonRules(lessonId: String): List<GrammarRuleData> =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/grammar/lessons/$lessonId/rules") { it.body() }
}
