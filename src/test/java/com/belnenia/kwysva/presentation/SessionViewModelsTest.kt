/*
 * Checks the learning session view model in course mode and in vocabulary-review mode, and the
 * dictionary practice view model, each against a MockApi held in a field. The answered flag is
 * shared by the first two backends: posting an answer sets it, and from then on the next-question
 * path reports the session complete. Tests join the viewModelScope children to let requests in
 * flight finish before they dismiss, count requests or retry.
 */
package com.belnenia.kwysva.presentation

import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.model.QuestionType
import com.belnenia.kwysva.network.ActiveCoursesApiService
import com.belnenia.kwysva.network.DictionaryPracticeApiService
import com.belnenia.kwysva.network.GrammarApiService
import com.belnenia.kwysva.network.MockApi
import com.belnenia.kwysva.services.DictionaryApiService
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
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
import kotlinx.coroutines.job
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import network.LearningSessionApiService
import network.StreakApiService

/** A wrong answer then the session end; a finished vocabulary review; dictionary practice. */
@OptIn(ExperimentalCoroutinesApi::class)
class SessionViewModelsTest {
    /**
     * JUnit makes a new instance for each test, so this starts false every time.
     */
    private var answered = false
    /**
     * Before any answer, next-question returns one MCQ item from lesson l1; after it, the session
     * is complete with one answer; answers are always graded wrong, with "dog" as the correction.
     */
    private val api = MockApi { request ->
        val body = when (request.url.encodedPath) {
            "/api/learning/courses/c1/next-question" -> if (answered) {
                """{"sessionComplete":true,"sessionAnsweredCount":1}"""
            } else {
                """{"question":{"learnableItemId":"i1","questionType":"MCQ_CORNISH_TO_ENGLISH","currentStageIndex":1,"stimulusType":"TEXT_CORNISH","answerFormat":"SINGLE_CHOICE_OPTION","correctAnswer":"dog"},"lessonId":"l1"}"""
            }
            "/api/learning/answers" -> { answered = true; """{"wasCorrect":false,"correctAnswerText":"dog"}""" }
            "/learning-session/complete" -> """{"courseStreak":2,"lessonCompleted":true,"nextLessonId":"l2"}"""
            else -> "{}"
        }
        respond(body, HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
    }

    // Main stays set: requests still in flight resume there.
    @BeforeTest
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @Test
    fun aWrongAnswerShowsTheCorrectionAndDismissingItEndsTheSession() = runTest {
        // Passing courseId selects the course paths under /api/learning/courses.
        val vm = LearningSessionViewModel(
            courseId = "c1",
            learningSessionApiService = LearningSessionApiService(api.client, MockApi.BASE),
            dictionaryApiService = DictionaryApiService(api.client, MockApi.BASE),
            streakApiService = StreakApiService(api.client, MockApi.BASE),
            activeCoursesApiService = ActiveCoursesApiService(api.client, MockApi.BASE),
            grammarApiService = GrammarApiService(api.client, MockApi.BASE),
        )
        vm.startLearningSession()
        val question = vm.uiState.first { it.currentQuestion != null }.currentQuestion!!

        vm.submitAnswer(question.learnableItemId, question.questionType, isCorrect = false, userAnswerText = "cat")
        val feedback = vm.uiState.first { it.answerFeedback != null }.answerFeedback
        // The feedback carries the item id, the correct text from the answer reply and the user's
        // own text.
        assertEquals(AnswerFeedback.Incorrect("i1", "dog", "cat"), feedback)

        // Dismissed once the answer's fetch has parked the session end, so it waits for the dismissal.
        vm.viewModelScope.coroutineContext.job.children.forEach { it.join() }
        // UNDISPATCHED starts collecting navigateTo at once, so the collector is already waiting
        // when dismissFeedback emits the event.
        val event = async(start = CoroutineStart.UNDISPATCHED) { vm.navigateTo.first() }
        vm.dismissFeedback()
        // numberCorrect 0 comes from the wrong answer, numberAnswered 1 from sessionAnsweredCount,
        // practiceLessonId l1 from the question's lessonId and nextLessonId l2 from the complete
        // reply.
        assertEquals(
            LearningSessionNavigationEvent.NavigateToCourseComplete(
                courseId = "c1", numberCorrect = 0, numberAnswered = 1, lessonCompleted = true,
                practiceLessonId = "l1", nextLessonId = "l2",
            ),
            event.await(),
        )
        assertEquals(true, vm.uiState.value.isSessionOver)
    }

    /**
     * The review backend ends with server counts 3 of 4, which differ from the single answer given
     * here, so the test can tell which source the summary uses.
     */
    private val review = MockApi { request ->
        val body = when (request.url.encodedPath) {
            "/api/assignments/a1/vocab-review/next-question" -> if (answered) {
                """{"sessionComplete":true,"sessionCorrectCount":3,"sessionAnsweredCount":4}"""
            } else {
                """{"question":{"learnableItemId":"i1","questionType":"MCQ_CORNISH_TO_ENGLISH","currentStageIndex":1,"stimulusType":"TEXT_CORNISH","answerFormat":"SINGLE_CHOICE_OPTION","correctAnswer":"dog"}}"""
            }
            "/api/assignments/a1/vocab-review/answers" -> { answered = true; """{"wasCorrect":false,"correctAnswerText":"dog"}""" }
            else -> "{}"
        }
        respond(body, HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
    }

    @Test
    fun aFinishedVocabReviewKeepsItsCountsForTheSummary() = runTest {
        // No courseId here; vocabReviewAssignmentId selects the assignment's review paths.
        val vm = LearningSessionViewModel(
            learningSessionApiService = LearningSessionApiService(review.client, MockApi.BASE),
            dictionaryApiService = DictionaryApiService(review.client, MockApi.BASE),
            streakApiService = StreakApiService(review.client, MockApi.BASE),
            activeCoursesApiService = ActiveCoursesApiService(review.client, MockApi.BASE),
            grammarApiService = GrammarApiService(review.client, MockApi.BASE),
            vocabReviewAssignmentId = "a1",
        )
        vm.startLearningSession()
        val question = vm.uiState.first { it.currentQuestion != null }.currentQuestion!!
        vm.submitAnswer(question.learnableItemId, question.questionType, isCorrect = false, userAnswerText = "cat")
        vm.uiState.first { it.answerFeedback != null }
        // The fetch queued by the answer must finish before the dismissal, as in the course test.
        vm.viewModelScope.coroutineContext.job.children.forEach { it.join() }
        vm.dismissFeedback()

        val end = vm.uiState.first { it.isSessionOver }
        // The summary keeps the server's counts, 3 correct of 4 answered, with no error.
        assertEquals(Triple(null, 3, 4), Triple(end.sessionError, end.sessionCorrectCount, end.sessionAnsweredCount))
        // Joining again lets the finish request go out before the sent list is checked.
        vm.viewModelScope.coroutineContext.job.children.forEach { it.join() }
        assert(review.sent.any { it.url.encodedPath == "/api/assignments/a1/vocab-review/finish" })
    }

    /**
     * Only /start replies use this status; every other path answers 200.
     */
    private var startStatus = HttpStatusCode.OK
    private val api2 = MockApi { request ->
        val body = when {
            // The start reply carries the first question inline, so no separate next-question
            // fetch is needed.
            request.url.encodedPath.endsWith("/start") -> """{"sessionId":"s1","firstQuestion":{"learnableItemId":"w1",
                "questionType":"TYPE_ENGLISH_TO_CORNISH","currentStageIndex":1,
                "stimulusType":"TEXT_ENGLISH","answerFormat":"TEXT_INPUT","correctAnswer":"dowr"}}"""
            // The answer reply marks the answer as skipped and gives "dowr" as the correct text.
            request.url.encodedPath.endsWith("/answer") -> """{"wasCorrect":false,"correctAnswerText":"dowr","wasSkipped":true}"""
            else -> "{}"
        }
        val status = if (request.url.encodedPath.endsWith("/start")) startStatus else HttpStatusCode.OK
        respond(body, status, headersOf(HttpHeaders.ContentType, "application/json"))
    }

    private fun practice() = DictionaryPracticeViewModel(
        DictionaryPracticeApiService(api2.client, MockApi.BASE),
        DictionaryApiService(api2.client, MockApi.BASE),
        StreakApiService(api2.client, MockApi.BASE),
    )

    @Test
    fun aSkippedWordShowsTheAnswerAsSkipped() = runTest {
        val vm = practice()
        vm.startSession()
        vm.uiState.first { it.currentQuestion != null }
        vm.skipQuestion("w1", QuestionType.TYPE_ENGLISH_TO_CORNISH)
        val state = vm.uiState.first { it.answerFeedback != null }
        // A skip shows as Incorrect with skipped set, with no user text.
        assertEquals(AnswerFeedback.Incorrect("w1", "dowr", skipped = true), state.answerFeedback)
        // The skip counts as answered but not as correct.
        assertEquals(1 to 0, state.questionsAnswered to state.correctAnswers)
    }

    @Test
    fun aFailedStartStartsAgainOnRetryAndADoubleTapAnswersOnce() = runTest {
        val vm = practice()
        // The first start fails with 503.
        startStatus = HttpStatusCode.ServiceUnavailable
        vm.startSession("hard")
        vm.viewModelScope.coroutineContext.job.children.forEach { it.join() } // the failed start has ended
        startStatus = HttpStatusCode.OK
        vm.startSession("hard") // the error view's Retry
        // The retry clears the earlier start error once a question arrives.
        assertEquals(null, vm.uiState.first { it.currentQuestion != null }.sessionError)

        // The second tap arrives while the first is pending and must not send a second answer.
        repeat(2) { vm.submitAnswer("w1", QuestionType.TYPE_ENGLISH_TO_CORNISH, isCorrect = false, userAnswerText = "dour") }
        vm.uiState.first { it.answerFeedback != null }
        // Joining lets any second request finish before the /answer requests are counted.
        vm.viewModelScope.coroutineContext.job.children.forEach { it.join() }
        assertEquals(1, api2.sent.count { it.url.encodedPath.endsWith("/answer") })
    }
}
