package com.belnenia.kwysva.services

import com.belnenia.kwysva.network.MockApi
import com.belnenia.kwysva.network.MockApi.Companion.BASE
import io.ktor.http.HttpStatusCode
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlinx.coroutines.test.runTest

class DictionaryAndThesaurusApiServiceTest {

    @Test
    fun aWordIsLookedUpWithItsEntriesAndNothingFoundIsNull() = runTest {
        val found = MockApi.json("""{"source":"pyyeth","pyYethResult":{"englishTerm":"cat","partOfSpeech":"noun"},"definitions":[{"definition":"cat"}]}""")
        val result = DictionaryApiService(found.client, BASE).lookupWord(word = "gath", dictionaryEntryIds = listOf("e-kath", "e-ki"))

        assertEquals("cat", result?.pyYethResult?.englishTerm)
        val url = found.sent.single().url
        assertEquals("/api/dictionary/lookup", url.encodedPath)
        assertEquals("gath", url.parameters["word"])
        assertEquals("e-kath,e-ki", url.parameters["entryIds"])

        assertNull(DictionaryApiService(MockApi.json("""{"error":"Not Found"}""", HttpStatusCode.NotFound).client, BASE).lookup("dydh da", "da"))
    }

    @Test
    fun aMissingSynsetIsNullWhileOtherStatusesThrow() = runTest {
        val missing = MockApi.json("""{"error":"Not Found"}""", HttpStatusCode.NotFound)
        assertNull(ThesaurusApiService(missing.client, BASE).getSynsetDetailOrNull(999, siblingsLimit = 5))
        assertEquals("5", missing.sent.single().url.parameters["siblingsLimit"])

        val signedOut = assertFailsWith<IllegalStateException> {
            ThesaurusApiService(MockApi.json("{}", HttpStatusCode.Forbidden).client, BASE).search(q = "ki", lang = "kw", limit = 20, offset = 0)
        }
        assertEquals("Thesaurus request failed: not signed in (HTTP 403)", signedOut.message)
    }
}
