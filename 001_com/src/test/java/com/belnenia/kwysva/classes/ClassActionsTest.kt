package com.belnenia.kwysva.classes

import androidx.compose.runtime.mutableStateOf
import com.belnenia.kwysva.components.ChallengeGameType
import com.belnenia.kwysva.model.ClassMemberData
import com.belnenia.kwysva.model.FriendStatus
import com.belnenia.kwysva.model.LiveSessionQuestionData
import com.belnenia.kwysva.network.ClassApiService
import com.belnenia.kwysva.network.GlobalChallengeApiService
import com.belnenia.kwysva.network.MockApi
import com.belnenia.kwysva.network.MockApi.Companion.BASE
import com.belnenia.kwysva.network.MockApi.Companion.bodyOf
import com.belnenia.kwysva.network.PeerChallengeApiService
import com.belnenia.kwysva.utils.formatString
import io.ktor.http.HttpStatusCode
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import model.game.MiniGameDifficulty
import network.FriendApiService
import resources.stringResourcesEn

/** Jobs 51, 52, 55 and 57 through the class screens' own action functions. */
class ClassActionsTest {
    private val strings = stringResourcesEn()
    private val jago = ClassMemberData(id = "m2", classId = "c1", userId = "u-jago", displayName = "Jago")
    private val refused = """{"error":"Conflict","message":"no"}"""

    @Test
    fun aTeachersInvitationClosesTheDialogOnlyWhenTheServerTakesIt() = runTest {
        val state = mutableStateOf(ClassDetailState(showInviteDialog = true, isSendingInvitation = true))
        val snackbar = mutableStateOf<String?>(null)
        val ok = MockApi.json("{}")
        sendClassInvitation(ClassApiService(ok.client, BASE), "c1", "tamsin@kwysva.test", strings, state, snackbar)
        assertFalse(state.value.showInviteDialog || state.value.isSendingInvitation)
        assertEquals(strings.invitationSent, snackbar.value)
        assertEquals(Json.parseToJsonElement("""{"email":"tamsin@kwysva.test"}"""), bodyOf(ok.sent.single()))

        state.value = ClassDetailState(showInviteDialog = true, isSendingInvitation = true)
        val no = MockApi.json(refused, HttpStatusCode.Conflict)
        sendClassInvitation(ClassApiService(no.client, BASE), "c1", "tamsin@kwysva.test", strings, state, snackbar)
        assertTrue(state.value.showInviteDialog)
        assertFalse(state.value.isSendingInvitation)
        assertTrue(snackbar.value != strings.invitationSent)
    }

    @Test
    fun aClassmateGetsAFriendRequestAndAChallenge() = runTest {
        val state = mutableStateOf(ClassDetailState(selectedMember = jago, showFriendRequestDialog = true))
        val snackbar = mutableStateOf<String?>(null)
        val friends = MockApi.json("{}")
        sendFriendRequestFromClass(FriendApiService(friends.client, BASE), strings, state, snackbar)
        assertEquals(FriendStatus.PENDING, state.value.friendStatus)
        assertEquals("u-jago", bodyOf(friends.sent.single()).jsonObject["userId"]?.jsonPrimitive?.content)

        val challenges = MockApi.json("""{"id":"g1","challengerId":"u-me","challengedId":"u-jago","gameType":"HANGMAN","status":"PENDING"}""")
        sendChallengeFromClass(GlobalChallengeApiService(challenges.client, BASE), ChallengeGameType.HANGMAN, MiniGameDifficulty.HARD, strings, state, snackbar)
        assertEquals(
            Json.parseToJsonElement("""{"opponentId":"u-jago","gameType":"HANGMAN","difficulty":"HARD"}"""),
            bodyOf(challenges.sent.single()),
        )
        assertNull(state.value.selectedMember)
        assertEquals(formatString(strings.classDetailExtraChallengeSent, "Jago"), snackbar.value)
    }

    @Test
    fun aLiveAnswerScoresOnceAndARejectedOneAsksToRetry() = runTest {
        val question = LiveSessionQuestionData("kwis-1", "What does 'kath' mean?", listOf("dog", "cat"), "cat", timeLimitSeconds = 20)
        val state = mutableStateOf(LiveSessionState(currentQuestion = question, selectedAnswer = "cat", timeRemaining = 15))
        val ok = MockApi.json("""{"isCorrect":true,"pointsAwarded":875}""")
        submitAnswer(ok.client, BASE, "kwis-geryow", question, strings, state, "cat")
        assertEquals(AnswerFeedback(true, "cat", 875), state.value.answerFeedback)
        assertEquals(1 to 1, state.value.questionsAnswered to state.value.correctAnswers)
        // 5 of the 20 seconds were used.
        assertEquals(
            Json.parseToJsonElement("""{"questionId":"kwis-1","answer":"cat","responseTimeMs":"5000"}"""),
            bodyOf(ok.sent.single()),
        )

        submitAnswer(MockApi.json(refused, HttpStatusCode.Conflict).client, BASE, "kwis-geryow", question, strings, state, "dog")
        assertEquals(strings.liveSessionSubmitErrorRetry, state.value.answerError)
        assertEquals(1, state.value.questionsAnswered)
        assertFalse(state.value.isSubmitting)
    }

    @Test
    fun theChallengedClassmateAcceptsAndAFailedDeclineStays() = runTest {
        val pending = """{"id":"p1","classId":"c1","challengerId":"u-jago","challengedId":"u-me","gameType":"HANGMAN","status":"PENDING"}"""
        val state = mutableStateOf(PeerChallengeDetailState(isLoading = true))
        fetchPeerChallenge(PeerChallengeApiService(MockApi.json(pending).client, BASE), "p1", state)
        assertEquals("PENDING", state.value.challenge?.status)
        assertFalse(state.value.isLoading)

        val accept = MockApi.json(pending.replace("PENDING", "ACTIVE"))
        acceptPeerChallenge(PeerChallengeApiService(accept.client, BASE), "p1", state)
        assertEquals("ACTIVE", state.value.challenge?.status)
        assertEquals("/api/peer-challenges/p1/accept", accept.sent.single().url.encodedPath)

        var wentBack = false
        declinePeerChallenge(PeerChallengeApiService(MockApi.json(refused, HttpStatusCode.Conflict).client, BASE), "p1", { wentBack = true }, state)
        assertFalse(wentBack || state.value.isDeclining)
    }
}
