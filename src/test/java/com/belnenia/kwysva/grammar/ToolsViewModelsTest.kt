/*
 * Exercises the Tools area's view models and the Tools screen against several MockApi servers. api
 * answers grammar routes by path, putting the page parameter into the rule id, and treats every
 * other path as a correct exercise answer. api2 serves one dictionary lemma, answers every POST
 * with vocabularyStatus, and returns an empty synset list otherwise. View models that build their
 * own clients reach the mock through useSharedClient, which is cleared after each test. Several
 * tests join the view model's child jobs instead of polling state.
 */
package com.belnenia.kwysva.grammar

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.dictionary.DictionaryDetailState
import com.belnenia.kwysva.dictionary.DictionaryDetailViewModel
import com.belnenia.kwysva.dictionary.DictionaryViewModel
import com.belnenia.kwysva.dictionary.ParadigmSiblingsState
import com.belnenia.kwysva.dictionary.ParadigmSiblingsViewModel
import com.belnenia.kwysva.friends.useSharedClient
import com.belnenia.kwysva.model.VocabularyFilter
import com.belnenia.kwysva.network.DictionaryVocabularyApiService
import com.belnenia.kwysva.network.GrammarApiService
import com.belnenia.kwysva.network.MockApi
import com.belnenia.kwysva.network.PyYethApiClient
import com.belnenia.kwysva.presentation.MyVocabularyViewModel
import com.belnenia.kwysva.services.ThesaurusApiService
import com.belnenia.kwysva.thesaurus.ThesaurusSynsetDetailViewModel
import com.belnenia.kwysva.thesaurus.ThesaurusViewModel
import com.belnenia.kwysva.thesaurus.model.ThesaurusDetailState
import com.belnenia.kwysva.thesaurus.model.ThesaurusListState
import com.belnenia.kwysva.thesaurus.model.ThesaurusSearchLang
import com.belnenia.kwysva.tools.ToolsScreen
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import resources.GisKwysva
import resources.stringResourcesEn

/**
 * The Tools hub's vocabulary snapshot, dictionary search paging, grammar paging and scoring,
 * paradigm siblings, vocabulary saving, thesaurus search and a missing synset, and My vocabulary's search and removal.
 */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
class ToolsViewModelsTest {
    /**
     * The rule id is r followed by the page value, so page 0 gives r0 and page 1 gives r1. A total
     * of 2 tells the view model when to stop paging.
     */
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

    @AfterTest
    fun tearDown() = useSharedClient(null)

    @Test
    fun rulesLoadPageByPageUntilTheTotalIsReached() = runTest {
        val vm = GrammarViewModel(GrammarApiService(api.client, MockApi.BASE))
        vm.loadGrammarRules()
        // After page 0, one of the two rules is loaded, so hasNext is true.
        assertEquals(true, vm.referenceState.first { it.rules.isNotEmpty() && !it.isLoading }.hasNext)
        vm.loadMoreGrammarRules()
        val state = vm.referenceState.first { it.rules.size == 2 }
        // Two rules loaded against a total of 2 leave hasNext false.
        assertEquals(listOf("r0", "r1") to false, state.rules.map { it.id } to state.hasNext)
    }

    @Test
    fun aFailedRuleListLoadsAgainOnRetry() = runTest {
        var status = HttpStatusCode.BadRequest
        // Reads status when each reply is built, so setting it to OK before retry changes the next
        // reply. json is the header field declared further down the class.
        val rules = MockApi { respond("""{"rules":[{"id":"r0","title":"t"}],"total":1}""", status, json) }
        val vm = GrammarViewModel(GrammarApiService(rules.client, MockApi.BASE))
        // Joins every coroutine the view model has launched so far, so its state is final for that
        // load.
        suspend fun settle() = vm.viewModelScope.coroutineContext.job.children.forEach { it.join() }
        vm.loadGrammarRules()
        settle()
        status = HttpStatusCode.OK
        vm.retry()
        settle()
        assertEquals(listOf("r0"), vm.referenceState.value.rules.map { it.id })
    }

    @Test
    fun anAssignedRuleScoresTheTrimmedFirstAnswers() = runTest {
        // With forAssignment set, the view model also tracks an assignment visit, which is read
        // below.
        val vm = GrammarViewModel(GrammarApiService(api.client, MockApi.BASE), forAssignment = true)
        vm.loadRuleDetail("r1")
        vm.assignmentVisit.first { it != null } // set just after the detail; an answer before it is not counted
        val exercise = vm.ruleDetailState.value.detail!!.exercises.first()
        vm.setCurrentExercise(exercise)
        // The leading and trailing spaces must be removed; the POST body below carries the trimmed
        // text.
        vm.updateAnswer("  ow hath ")
        vm.submitExerciseAnswer()
        vm.exerciseState.first { it.result != null }
        assertEquals("ow hath", MockApi.bodyOf(api.sent.last()).jsonObject["answer"]?.jsonPrimitive?.content)
        val visit = vm.assignmentVisit.first { (it?.answeredCount ?: 0) > 0 }!!
        // One of the rule's two exercises is answered, and the mock marks it correct, so the score
        // is 50 and the visit is not done.
        assertEquals(Triple(1, false, 50), Triple(visit.answeredCount, visit.isDone, visit.score))
    }

    /**
     * Starts as a server error so the first vocabulary save fails; the test later switches it to
     * Created.
     */
    private var vocabularyStatus = HttpStatusCode.InternalServerError
    private val api2 = MockApi { request ->
        val json = headersOf(HttpHeaders.ContentType, "application/json")
        when {
            // endsWith lets any prefix before /lemma/l7 match.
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
        // The 500 reply must take the entry back out of the vocabulary, which the next wait
        // observes.
        vm.toggleVocabulary()
        vm.isInVocabulary.first { !it }
        // Exactly one POST shows the failed save was not retried.
        assertEquals(1, api2.sent.count { it.method == HttpMethod.Post })

        vocabularyStatus = HttpStatusCode.Created
        // Subscribing before the toggle means the single message is not lost.
        val message = async(start = CoroutineStart.UNDISPATCHED) { vm.vocabularyMessages.first() } // no replay
        vm.toggleVocabulary()
        assertEquals(true, message.await())
        assertEquals(true, vm.isInVocabulary.value)
    }

    @Test
    fun anEnglishSearchWithoutMatchesEndsEmpty() = runTest {
        // Searches for ci in English. The server's empty synset list must end in EmptyResults
        // carrying the query.
        val vm = ThesaurusViewModel(ThesaurusApiService(api2.client, MockApi.BASE), "ci", ThesaurusSearchLang.English)
        assertEquals(ThesaurusListState.EmptyResults("ci"), vm.state.first { it is ThesaurusListState.EmptyResults })
        assertEquals("en", api2.sent.last().url.parameters["lang"])
    }

    @Test
    fun aSynsetTheServerDoesNotHaveIsNotFound() = runTest {
        val missing = MockApi.json("""{"error":"Not Found"}""", HttpStatusCode.NotFound)
        val vm = ThesaurusSynsetDetailViewModel(ThesaurusApiService(missing.client, MockApi.BASE))
        vm.load(999)
        // A 404 has to become NotFound; the first state after Loading is the one checked.
        assertEquals(ThesaurusDetailState.NotFound, vm.state.first { it != ThesaurusDetailState.Loading })
    }

    private val json = headersOf(HttpHeaders.ContentType, "application/json")
    /**
     * Builds a JSON array of n entries with terms k1 to kn and lemma ids l1 to ln.
     */
    private fun entries(n: Int) = (1..n).joinToString(",", "[", "]") {
        """{"direction":"KW_TO_EN","term":"k$it","pos":"v","translations":["c"],"primaryLemmaId":"l$it"}"""
    }

    @Test
    fun aSearchShowsAPageAndLoadMoreAsksFromWhereItEnded() = runTest {
        val dictionary = MockApi { request ->
            val search = request.url.encodedPath.endsWith("/search")
            // A search at offset 0 returns 21 entries; a search at any later offset returns one.
            // Other paths get a COMPLETED status.
            val body = if (search) entries(if (request.url.parameters["offset"] == "0") 21 else 1) else """{"status":"COMPLETED"}"""
            respond(body, HttpStatusCode.OK, json)
        }
        useSharedClient(dictionary.client) // the view model builds its own clients, as DictionaryScreen makes it
        val vm = DictionaryViewModel("kara", "en")
        // Only 20 of the 21 returned entries are shown.
        assertEquals(20, vm.searchResults.first { it.isNotEmpty() }.size)
        vm.searchLoading.first { !it }
        vm.loadMoreResults()
        assertEquals(21, vm.searchResults.first { it.size > 20 }.size)
        val searches = dictionary.sent.filter { it.url.encodedPath.endsWith("/search") }.map { it.url.parameters }
        // Both searches ask for 21 results. The offset moves from 0 to 20, the number shown, not
        // the 21 received.
        assertEquals(listOf("kara en 21 0", "kara en 21 20"), searches.map { "${it["term"]} ${it["language"]} ${it["limit"]} ${it["offset"]}" })
    }

    @Test
    fun verbsThatConjugateAlikeLoadForTheParadigm() = runTest {
        val api = MockApi.json("""{"paradigm":"kara","verbs":${entries(2)},"total":12}""")
        val vm = ParadigmSiblingsViewModel("kara", PyYethApiClient(api.client, MockApi.BASE))
        // The reply's total of 12 is kept even though only two verbs came back.
        val state = vm.state.first { it != ParadigmSiblingsState.Loading } as ParadigmSiblingsState.Success
        assertEquals(listOf("k1", "k2") to 12, state.verbs.map { it.term } to state.total)
        assertEquals("/api/dictionary/pyyeth/paradigm/kara/verbs", api.sent.single().url.encodedPath)
    }

    @Test
    fun myVocabularySearchesWithinTheFilterAndDropsARemovedWord() = runTest {
        val api = MockApi { request ->
            val body = if (request.method == HttpMethod.Delete) """{"removed":true}""" else """{"words":[{"pyYethId":"p1",
                "cornishTerm":"kath","englishTerm":"cat","partOfSpeech":"n","currentStageIndex":2,"isMastered":true,"timesSeen":3,
                "timesCorrect":3,"accuracyPercent":100,"nextReviewAt":null,"firstSeenAt":1,"source":"manual"}],"total":4}"""
            respond(body, HttpStatusCode.OK, json)
        }
        val vm = MyVocabularyViewModel(DictionaryVocabularyApiService(api.client, MockApi.BASE))
        suspend fun settle() = vm.viewModelScope.coroutineContext.job.children.forEach { it.join() }
        // The filter is set before the query, so the request carrying the query also carries the
        // filter.
        vm.setFilter(VocabularyFilter.MASTERED)
        vm.setQuery("kath")
        settle()
        // single also fails if more than one request carried a query parameter.
        val search = api.sent.single { it.url.parameters["query"] != null }.url.parameters
        assertEquals("MASTERED kath 4", "${search["filter"]} ${search["query"]} ${vm.state.value.total}")
        vm.remove("p1")
        settle()
        // A refetch would have brought p1 back, so an empty list with a total of 3 shows the
        // removal updated the state locally.
        assertEquals(emptyList<String>() to 3, vm.state.value.words.map { it.pyYethId } to vm.state.value.total)
        assertEquals("/api/dictionary-practice/vocabulary/p1", api.sent.last().url.encodedPath)
    }

    @Test
    fun theToolsHubCountsEachSavedWordOnceAndOffersPractiseForDueOnes() = runComposeUiTest {
        // Builds one saved word from an id, a mastered flag and a raw JSON value for nextReviewAt.
        val word = { id: String, mastered: Boolean, reviewAt: String ->
            """{"pyYethId":"$id","cornishTerm":"k","englishTerm":"c","partOfSpeech":null,"currentStageIndex":0,"isMastered":$mastered,
            "timesSeen":1,"timesCorrect":1,"accuracyPercent":100,"nextReviewAt":$reviewAt,"firstSeenAt":1,"source":"manual"}"""
        }
        // p1 appears twice and must count once. p2 has a review time of 1, in the past, so it is
        // due. p3 has no review time.
        val words = listOf(word("p1", true, "null"), word("p1", true, "null"), word("p2", false, "1"), word("p3", false, "null"))
        val api = MockApi { request ->
            val vocabulary = request.url.encodedPath.endsWith("/vocabulary")
            respond(if (vocabulary) """{"words":$words,"total":5}""" else """{"rules":[],"total":0}""", HttpStatusCode.OK, json)
        }
        useSharedClient(api.client) // ToolsScreen makes its view models with their own clients
        var practised = false
        setContent { GisKwysva { ToolsScreen(onToolSelected = {}, onSearch = { _, _ -> }, onPractiseVocabulary = { practised = true }) } }
        // One distinct mastered word out of the total of 5 gives 20%.
        waitUntil(timeoutMillis = 5_000) { onAllNodesWithText("20%").fetchSemanticsNodes().isNotEmpty() } // 1 mastered of 5
        // The unmerged tree is searched so the separate count texts are reached one by one. Two of
        // them read 1.
        assertEquals(2, onAllNodesWithText("1", useUnmergedTree = true).fetchSemanticsNodes().size) // mastered, due
        onNodeWithText(stringResourcesEn().toolsVocabReviewCta).performClick()
        assertEquals(true, practised)
    }
}
