/*
 * Wraps a dictionary server's HTTP interface under /api/dictionary/pyyeth: it checks and starts
 * the server-side dictionary import, looks words up, searches, and fetches lemma details, verb
 * conjugations and preposition declensions. Each method builds a URL from baseUrl, issues one Ktor
 * request and decodes the JSON body only on a 2xx status. Non-2xx statuses and thrown exceptions
 * are printed and collapsed into null or an empty list, so callers never see an exception or a
 * status code. The methods share only the injected client and base URL, keep no state of their
 * own, and need no particular call order.
 */
package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.DownloadProgress
import com.belnenia.kwysva.model.DownloadStatus
import com.belnenia.kwysva.model.ParadigmVerbsResponse
import com.belnenia.kwysva.model.PrepositionDeclensionTable
import com.belnenia.kwysva.model.PyYethEntry
import com.belnenia.kwysva.model.VerbConjugationTable

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both the HTTP client and the base URL are constructor parameters, so the same class can target
 * another host or client; by default it uses HttpClientFactory.instance and SERVER_URL.
 */
class PyYethApiClient(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    suspend fun getDownloadStatus(): DownloadProgress? {
        return try {
            val response = httpClient.get("$baseUrl/api/dictionary/pyyeth/status") {
                contentType(ContentType.Application.Json)
            }

            // Any status from 200 to 299 counts as success; everything else, including redirects
            // left unfollowed, goes to the error branch.
            if (response.status.value in 200..299) {
                val statusResponse = response.body<PyYethStatusResponse>()
                // The server reports only a boolean, so progress is all or nothing: isImported
                // true gives COMPLETED with 100, false gives NOT_DOWNLOADED with 0, and no value
                // in between is ever produced here.
                DownloadProgress(
                    status = if (statusResponse.isImported) DownloadStatus.COMPLETED else DownloadStatus.NOT_DOWNLOADED,
                    percentComplete = if (statusResponse.isImported) 100 else 0
                )
            } else {
                println("PyYethApiClient: Error getting download status: ${response.status}")
                null
            }
        } catch (e: Exception) {
            println("PyYethApiClient: Exception during getDownloadStatus: ${e.message}")
            e.printStackTrace()
            null
        }
    }

    suspend fun startDownload(): DownloadProgress? {
        return try {
            // POST with no body; unlike the status call, the response is decoded straight into
            // DownloadProgress rather than mapped from a flag.
            val response = httpClient.post("$baseUrl/api/dictionary/pyyeth/download") {
                contentType(ContentType.Application.Json)
            }

            if (response.status.value in 200..299) {
                response.body<DownloadProgress>()
            } else {
                println("PyYethApiClient: Error starting download: ${response.status}")
                null
            }
        } catch (e: Exception) {
            println("PyYethApiClient: Exception during startDownload: ${e.message}")
            e.printStackTrace()
            null
        }
    }

    suspend fun lookupCornishWord(word: String): List<PyYethEntry> =
        withContext(Dispatchers.Default) {
            try {
                // The word is placed into the URL path as a segment, not sent as a query
                // parameter.
                val response = httpClient.get("$baseUrl/api/dictionary/pyyeth/lookup/cornish/$word") {
                    contentType(ContentType.Application.Json)
                }

                if (response.status.value in 200..299) {
                    response.body<List<PyYethEntry>>()
                } else {
                    println("PyYethApiClient: Error looking up Cornish word '$word': ${response.status}")
                    // An empty list is returned for errors as well as for a genuine lack of
                    // matches, so emptiness alone does not mean the word is unknown.
                    emptyList()
                }
            } catch (e: Exception) {
                println("PyYethApiClient: Exception during lookupCornishWord for '$word': ${e.message}")
                e.printStackTrace()
                emptyList()
            }
        }

    suspend fun lookupEnglishWord(word: String): List<PyYethEntry> =
        withContext(Dispatchers.Default) {
            try {
                // Same flow as the Cornish lookup, differing only in the path segment and the log
                // text.
                val response = httpClient.get("$baseUrl/api/dictionary/pyyeth/lookup/english/$word") {
                    contentType(ContentType.Application.Json)
                }

                if (response.status.value in 200..299) {
                    response.body<List<PyYethEntry>>()
                } else {
                    println("PyYethApiClient: Error looking up English word '$word': ${response.status}")
                    emptyList()
                }
            } catch (e: Exception) {
                println("PyYethApiClient: Exception during lookupEnglishWord for '$word': ${e.message}")
                e.printStackTrace()
                emptyList()
            }
        }

    /**
     * With only a term, the request carries the defaults, e.g. searchDictionary("kath") sends
     * term=kath, language=kw, limit=20, offset=0.
     */
    suspend fun searchDictionary(
        term: String,
        language: String = "kw",
        limit: Int = 20,
        offset: Int = 0
    ): List<com.belnenia.kwysva.model.DictionarySearchResult> =
        withContext(Dispatchers.Default) {
            try {
                val response = httpClient.get("$baseUrl/api/dictionary/pyyeth/search") {
                    contentType(ContentType.Application.Json)
                    // Ktor's parameter() adds each value to the query string with URL encoding,
                    // which the path-based lookups above do not get.
                    parameter("term", term)
                    parameter("language", language)
                    parameter("limit", limit)
                    parameter("offset", offset)
                }

                if (response.status.value in 200..299) {
                    response.body<List<com.belnenia.kwysva.model.DictionarySearchResult>>()
                } else {
                    println("PyYethApiClient: Error searching for '$term': ${response.status}")
                    emptyList()
                }
            } catch (e: Exception) {
                println("PyYethApiClient: Exception during searchDictionary for '$term': ${e.message}")
                e.printStackTrace()
                emptyList()
            }
        }

    /**
     * Returns null both when the lemma does not exist and when the request fails; only the log
     * output differs between the two.
     */
    suspend fun getEnrichedEntry(lemmaId: String): com.belnenia.kwysva.model.DictionarySearchResult? =
        withContext(Dispatchers.Default) {
            try {
                val response = httpClient.get("$baseUrl/api/dictionary/pyyeth/lemma/$lemmaId") {
                    contentType(ContentType.Application.Json)
                }

                when {
                    response.status.value in 200..299 -> {
                        response.body<com.belnenia.kwysva.model.DictionarySearchResult>()
                    }
                    // A 404 is treated as an expected "not found" and returns null without
                    // printing, keeping routine misses out of the log.
                    response.status.value == 404 -> {
                        null
                    }
                    else -> {
                        println("PyYethApiClient: Error fetching enriched entry for lemma $lemmaId: ${response.status}")
                        null
                    }
                }
            } catch (e: Exception) {
                println("PyYethApiClient: Exception during getEnrichedEntry for lemma $lemmaId: ${e.message}")
                e.printStackTrace()
                null
            }
        }

    /**
     * Get a list of verbs that use a given verb paradigm.
     *
     * @param name Paradigm name
     * @param limit Maximum number of results
     * @param offset Pagination offset
     * @return ParadigmVerbsResponse or null on error
     */
    suspend fun getParadigmVerbs(
        name: String,
        limit: Int = 50,
        offset: Int = 0
    ): ParadigmVerbsResponse? =
        withContext(Dispatchers.Default) {
            // The paradigm name goes into the path while limit and offset go into the query
            // string, e.g. limit=50&offset=0 by default.
            try {
                val response = httpClient.get("$baseUrl/api/dictionary/pyyeth/paradigm/$name/verbs") {
                    contentType(ContentType.Application.Json)
                    parameter("limit", limit)
                    parameter("offset", offset)
                }

                when {
                    response.status.value in 200..299 -> {
                        response.body<ParadigmVerbsResponse>()
                    }
                    // As with enriched entries, a missing paradigm returns null quietly instead of
                    // being logged as an error.
                    response.status.value == 404 -> {
                        null
                    }
                    else -> {
                        println("PyYethApiClient: Error fetching paradigm verbs for $name: ${response.status}")
                        null
                    }
                }
            } catch (e: Exception) {
                println("PyYethApiClient: Exception during getParadigmVerbs for $name: ${e.message}")
                e.printStackTrace()
                null
            }
        }

    /**
     * Get full conjugation table for a verb lemma.
     *
     * @param lemmaId PyYeth lemma ID
     * @return VerbConjugationTable, or null on error
     */
    suspend fun getVerbConjugations(lemmaId: String): VerbConjugationTable? =
        withContext(Dispatchers.Default) {
            try {
                val response = httpClient.get("$baseUrl/api/dictionary/pyyeth/conjugations/$lemmaId") {
                    contentType(ContentType.Application.Json)
                }

                // There is no separate 404 branch here, so a missing lemma is printed as an error
                // before null is returned, unlike getEnrichedEntry.
                if (response.status.value in 200..299) {
                    response.body<VerbConjugationTable>()
                } else {
                    println("PyYethApiClient: Error getting conjugations for lemma $lemmaId: ${response.status}")
                    null
                }
            } catch (e: Exception) {
                println("PyYethApiClient: Exception during getVerbConjugations for lemma $lemmaId: ${e.message}")
                e.printStackTrace()
                null
            }
        }

    /**
     * Get declension table for a preposition lemma.
     *
     * @param lemmaId PyYeth lemma ID
     * @return PrepositionDeclensionTable, or null on error
     */
    suspend fun getPrepositionDeclensions(lemmaId: String): PrepositionDeclensionTable? =
        withContext(Dispatchers.Default) {
            try {
                val response = httpClient.get("$baseUrl/api/dictionary/pyyeth/declensions/$lemmaId") {
                    contentType(ContentType.Application.Json)
                }

                // Declension tables follow the conjugation pattern: any non-2xx status, 404
                // included, is printed and becomes null.
                if (response.status.value in 200..299) {
                    response.body<PrepositionDeclensionTable>()
                } else {
                    println("PyYethApiClient: Error getting declensions for lemma $lemmaId: ${response.status}")
                    null
                }
            } catch (e: Exception) {
                println("PyYethApiClient: Exception during getPrepositionDeclensions for lemma $lemmaId: ${e.message}")
                e.printStackTrace()
                null
            }
        }
}
