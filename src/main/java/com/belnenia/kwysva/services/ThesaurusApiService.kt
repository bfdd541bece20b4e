/*
 * Both calls switch to Dispatchers.Default, issue a Ktor GET against a thesaurus endpoint and
 * decode the body through decodeOrThrow. search passes its paging on as limit and offset.
 * getSynsetDetailOrNull checks for 404 before decoding, so a missing synset gives null instead of
 * an exception.
 */
package com.belnenia.kwysva.services

import com.belnenia.kwysva.network.HttpClientFactory
import com.belnenia.kwysva.network.SERVER_URL
import com.belnenia.kwysva.thesaurus.model.SynsetDetail
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The Cornish thesaurus: synsets found by a word in either language, and one synset in full. A
 * failed status throws IllegalStateException (see decodeOrThrow); transport failures pass through.
 */
class ThesaurusApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    /** [lang] is "kw" or "en": the language [q] is written in. */
    suspend fun search(q: String, lang: String, limit: Int = 20, offset: Int = 0): ThesaurusSearchResponse =
        withContext(Dispatchers.Default) {
            // All four parameters are always sent, so the defaults ask for the first page of 20
            // results from offset 0.
            httpClient.get("$baseUrl/api/thesaurus/search") {
                parameter("q", q)
                parameter("lang", lang)
                parameter("limit", limit)
                parameter("offset", offset)
            }.decodeOrThrow()
        }

    /** Null when there is no synset with this id (404). */
    suspend fun getSynsetDetailOrNull(synsetId: Long, siblingsLimit: Int = 20): SynsetDetail? =
        withContext(Dispatchers.Default) {
            val response = httpClient.get("$baseUrl/api/thesaurus/synsets/$synsetId") {
                parameter("siblingsLimit", siblingsLimit)
            }
            // Only NotFound becomes null; every other status goes through decodeOrThrow.
            if (response.status == HttpStatusCode.NotFound) null else response.decodeOrThrow<SynsetDetail>()
        }
}
