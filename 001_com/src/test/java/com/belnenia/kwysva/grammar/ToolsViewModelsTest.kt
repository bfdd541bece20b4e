package com.belnenia.kwysva.grammar

import com.belnenia.kwysva.dictionary.DictionaryDetailState
import com.belnenia.kwysva.dictionary.DictionaryDetailViewModel
import com.belnenia.kwysva.network.DictionaryVocabularyApiService
import com.belnenia.kwysva.network.GrammarApiService
import com.belnenia.kwysva.network.MockApi
import com.belnenia.kwysva.network.PyYethApiClient
import com.belnenia.kwysva.services.ThesaurusApiService
import com.belnenia.kwysva.thesaurus.ThesaurusSynsetDetailViewModel
import com.belnenia.kwysva.thesaurus.ThesaurusViewModel
import com.belnenia.kwysva.thesaurus.model.ThesaurusDetailState
import com.belnenia.kwysva.thesaurus.model.ThesaurusListState
import com.belnenia.kwysva.thesaurus.model.ThesaurusSearchLang
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Jobs 40, 42 to 45: grammar paging and scoring, vocabulary saving, thesaurus search and a missing synset. */
@OptIn(ExperimentalCoroutinesApi::class)
class ToolsViewModelsTest {
    private val api = MockApi { request ->
        val page = request.url.parameters["page"]
        val body = when (request.url.encodedPath) {
            "/api/grammar/rules" -> """{"rules":[{"id":"r$page","title":"t"}],"total":2}"""
            "/api/grammar/rules/r1" -> """{"rule":{"id":"r1","title":"m"},"exercises":[
                {"id":"x1","ruleId":"r1","exerciseType":"FILL_BLANK","promptEn":"a","correctAnswer":"ow hath"},
                {"id":"x2","ruleId":"r1","exerciseType":"FILL_BLANK","promptEn":"b","correctAnswer":"y gi"}]}"""
            else -> """{"correct":true}"""
        }
        respond(body, HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
    }

    // Main stays set: requests still in flight resume there.
    @BeforeTest
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @Test
    fun rulesLoadPageByPageUntilTheTotalIsReached() = runTest {
        val vm = GrammarViewModel(GrammarApiService(api.client, MockApi.BASE))
        vm.loadGrammarRules()
        assertEquals(true, vm.referenceState.first { it.rules.isNotEmpty() && !it.isLoading }.hasNext)
        vm.loadMoreGrammarRules()
        val state = vm.referenceState.first { it.rules.size == 2 }
        assertEquals(listOf("r0", "r1") to false, state.rules.map { it.id } to state.hasNext)
    }

    @Test
    fun anAssignedRuleScoresTheTrimmedFirstAnswers() = runTest {
        val vm = GrammarViewModel(GrammarApiService(api.client, MockApi.BASE), forAssignment = true)
        vm.loadRuleDetail("r1")
        vm.assignmentVisit.first { it != null } // set just after the detail; an answer before it is not counted
        val exercise = vm.ruleDetailState.value.detail!!.exercises.first()
        vm.setCurrentExercise(exercise)
        vm.updateAnswer("  ow hath ")
        vm.submitExerciseAnswer()
        vm.exerciseState.first { it.result != null }
        assertEquals("ow hath", MockApi.bodyOf(api.sent.last()).jsonObject["answer"]?.jsonPrimitive?.content)
        val visit = vm.assignmentVisit.first { (it?.answeredCount ?: 0) > 0 }!!
        assertEquals(Triple(1, false, 50), Triple(visit.answeredCount, visit.isDone, visit.score))
    }

    private var vocabularyStatus = HttpStatusCode.InternalServerError
    private val api2 = MockApi { request ->
        val json = headersOf(HttpHeaders.ContentType, "application/json")
        when {
            request.url.encodedPath.endsWith("/lemma/l7") -> respond(
                """{"direction":"KW_TO_EN","term":"kath","pos":"n","translations":["cat"],"primaryLemmaId":"l7"}""",
                HttpStatusCode.OK, json,
            )
            request.method == HttpMethod.Post -> respond("""{"created":"true"}""", vocabularyStatus, json)
            else -> respond("""{"synsets":[],"total":0}""", HttpStatusCode.OK, json)
        }
    }

    @Test
    fun aFailedSaveTakesTheEntryBackOutOfTheVocabulary() = runTest {
        val vm = DictionaryDetailViewModel(
            "l7", PyYethApiClient(api2.client, MockApi.BASE), DictionaryVocabularyApiService(api2.client, MockApi.BASE),
        )
        vm.state.first { it is DictionaryDetailState.Success }
        vm.toggleVocabulary()
        vm.isInVocabulary.first { !it }
        assertEquals(1, api2.sent.count { it.method == HttpMethod.Post })

        vocabularyStatus = HttpStatusCode.Created
        val message = async(start = CoroutineStart.UNDISPATCHED) { vm.vocabularyMessages.first() } // no replay
        vm.toggleVocabulary()
        assertEquals(true, message.await())
        assertEquals(true, vm.isInVocabulary.value)
    }

    @Test
    fun anEnglishSearchWithoutMatchesEndsEmpty() = runTest {
        val vm = ThesaurusViewModel(ThesaurusApiService(api2.client, MockApi.BASE), "ci", ThesaurusSearchLang.English)
        assertEquals(ThesaurusListState.EmptyResults("ci"), vm.state.first { it is ThesaurusListState.EmptyResults })
        assertEquals("en", api2.sent.last().url.parameters["lang"])
    }

    @Test
    fun aSynsetTheServerDoesNotHaveIsNotFound() = runTest {
        val missing = MockApi.json("""{"error":"Not Found"}""", HttpStatusCode.NotFound)
        val vm = ThesaurusSynsetDetailViewModel(ThesaurusApiService(missing.client, MockApi.BASE))
        vm.load(999)
        assertEquals(ThesaurusDetailState.NotFound, vm.state.first { it != ThesaurusDetailState.Loading })
    }
}
