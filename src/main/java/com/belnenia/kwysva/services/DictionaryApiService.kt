/*
 * Both look-up methods go through lookupOrNull, which sends a GET to the lookup endpoint with the
 * parameters each caller adds. getEntriesByIds calls the entries endpoint directly, so a 404 there
 * is thrown rather than turned into null. Id lists travel as one comma-joined parameter, and an
 * empty id list still sends a request with ids set to an empty string.
 */
package com.belnenia.kwysva.services

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.DictionaryResult
import com.belnenia.kwysva.model.WordDictionaryEntryData
import com.belnenia.kwysva.network.HttpClientFactory
import com.belnenia.kwysva.network.SERVER_URL
import com.belnenia.kwysva.network.callApi
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod

/**
 * Word look-ups for the words of a learning item: the item's own dictionary entries, a phrase
 * pattern, or the PyYeth dictionary. Throws an AppError on failure; a look-up that finds nothing
 * (404) gives null.
 */
class DictionaryApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    /** Looks [word] up, trying the given entries first. */
    suspend fun lookupWord(word: String, dictionaryEntryIds: List<String> = emptyList()): DictionaryResult? =
        lookupOrNull {
            parameter("word", word)
            // The parameter is left out for an empty list rather than sent empty; ["a","b"] goes
            // as entryIds=a,b.
            if (dictionaryEntryIds.isNotEmpty()) parameter("entryIds", dictionaryEntryIds.joinToString(","))
        }

    /** Looks [clickedWord] up within [phrase], so a phrase pattern can match first. */
    suspend fun lookup(phrase: String, clickedWord: String): DictionaryResult? =
        lookupOrNull {
            parameter("phrase", phrase)
            parameter("word", clickedWord)
        }

    /** The entries with these ids, in the given order; unknown ids are left out. */
    suspend fun getEntriesByIds(ids: List<String>): List<WordDictionaryEntryData> =
        httpClient.callApi(
            HttpMethod.Get,
            "$baseUrl/api/dictionary/entries",
            { parameter("ids", ids.joinToString(",")) },
        ) { it.body() }

    private suspend fun lookupOrNull(query: HttpRequestBuilder.() -> Unit): DictionaryResult? =
        try {
            httpClient.callApi(HttpMethod.Get, "$baseUrl/api/dictionary/lookup", query) { it.body<DictionaryResult>() }
        } catch (e: AppError.ClientError) {
            // Only a 404 becomes null; every other client error, and every AppError that is not a
            // ClientError, reaches the caller.
            if (e.statusCode == 404) null else throw e
        }
}
