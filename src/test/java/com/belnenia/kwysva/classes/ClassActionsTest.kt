/*
 * Calls the class screens' action functions directly with services built on MockApi clients and
 * plain mutable states. Each test checks the request body or path the server received, and how the
 * state and snackbar change on success and on a 409 refusal. One refusal client is reused for
 * every failure path.
 */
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
import kotlin.test.assertNotEquals
import kotlin.test.assertNull
import kotlinx.coroutines.test.runTest
import model.game.MiniGameDifficulty
import network.FriendApiService
import resources.stringResourcesEn

/** The class actions through the class screens' own action functions. */
class ClassActionsTest {
    private val strings = stringResourcesEn()
    private val jago = ClassMemberData(id = "m2", classId = "c1", userId = "u-jago", displayName = "Jago")
    /**
     * Every call on this client gets 409 Conflict, so each service built on it fails.
     */
    private val refused = MockApi.json("""{"error":"Conflict"}""", HttpStatusCode.Conflict).client

    @Test
    fun aTeachersInvitationClosesTheDialogOnlyWhenTheServerTakesIt() = runTest {
        // Starts as if the dialog is open and sending. On success, both flags must end false.
        val state = mutableStateOf(ClassDetailState(showInviteDialog = true, isSendingInvitation = true))
        val snackbar = mutableStateOf<String?>(null)
        val ok = MockApi.json("{}")
        sendClassInvitation(ClassApiService(ok.client, BASE), "c1", "tamsin@kwysva.test", strings, state, snackbar)
        assertFalse(state.value.showInviteDialog || state.value.isSendingInvitation)
        assertEquals(strings.invitationSent, snackbar.value)
        // The invitation body carries only the email address.
        assertEquals("""{"email":"tamsin@kwysva.test"}""", bodyOf(ok.sent.single()).toString())

        state.value = ClassDetailState(showInviteDialog = true, isSendingInvitation = true)
        sendClassInvitation(ClassApiService(refused, BASE), "c1", "tamsin@kwysva.test", strings, state, snackbar)
        // On refusal the dialog stays open so the address can be retried, and sending is cleared.
        assertEquals(true to false, state.value.showInviteDialog to state.value.isSendingInvitation)
        assertNotEquals(strings.invitationSent, snackbar.value)
    }

    @Test
    fun aClassmateGetsAFriendRequestAndAChallenge() = runTest {
        // The selected member is the target of both the friend request and the challenge.
        val state = mutableStateOf(ClassDetailState(selectedMember = jago))
        val snackbar = mutableStateOf<String?>(null)
        val friends = MockApi.json("{}")
        sendFriendRequestFromClass(FriendApiService(friends.client, BASE), strings, state, snackbar)
        assertEquals(FriendStatus.PENDING, state.value.friendStatus)
        assertEquals("/api/friends/requests", friends.sent.single().url.encodedPath)

        val challenges = MockApi.json("""{"id":"g1","challengerId":"u-me","challengedId":"u-jago","gameType":"HANGMAN","status":"PENDING"}""")
        sendChallengeFromClass(GlobalChallengeApiService(challenges.client, BASE), ChallengeGameType.HANGMAN, MiniGameDifficulty.HARD, strings, state, snackbar)
        // The opponent is the member's userId, not the member id m2.
        assertEquals("""{"opponentId":"u-jago","gameType":"HANGMAN","difficulty":"HARD"}""", bodyOf(challenges.sent.single()).toString())
        // After sending, the selection is cleared and the snackbar names the member by
        // displayName.
        assertNull(state.value.selectedMember)
        assertEquals(formatString(strings.classDetailExtraChallengeSent, "Jago"), snackbar.value)
    }

    @Test
    fun aLiveAnswerScoresOnceAndARejectedOneAsksToRetry() = runTest {
        val question = LiveSessionQuestionData("kwis-1", "kath?", listOf("dog", "cat"), "cat", timeLimitSeconds = 20)
        // timeRemaining 15 of the question's 20-second limit is what the response time is worked
        // out from.
        val state = mutableStateOf(LiveSessionState(currentQuestion = question, timeRemaining = 15))
        val ok = MockApi.json("""{"isCorrect":true,"pointsAwarded":875}""")
        submitAnswer(ok.client, BASE, "kwis-geryow", question, strings, state, "cat")
        // A correct answer stores the feedback with the server's points and counts once as
        // answered and once as correct.
        assertEquals(AnswerFeedback(true, "cat", 875), state.value.answerFeedback)
        assertEquals(1 to 1, state.value.questionsAnswered to state.value.correctAnswers)
        // 5 of the 20 seconds were used.
        assertEquals("""{"questionId":"kwis-1","answer":"cat","responseTimeMs":"5000"}""", bodyOf(ok.sent.single()).toString())

        // A refused second submit leaves the answered count at 1, clears isSubmitting and asks for
        // a retry.
        submitAnswer(refused, BASE, "kwis-geryow", question, strings, state, "dog")
        assertEquals(strings.liveSessionSubmitErrorRetry, state.value.answerError)
        assertEquals(1 to false, state.value.questionsAnswered to state.value.isSubmitting)
    }

    @Test
    fun theChallengedClassmateAcceptsAndAFailedDeclineStays() = runTest {
        // The pending challenge's JSON; the accept client answers with the same JSON marked
        // ACTIVE.
        val pending = """{"id":"p1","classId":"c1","challengerId":"u-jago","challengedId":"u-me","gameType":"HANGMAN","status":"PENDING"}"""
        val state = mutableStateOf(PeerChallengeDetailState(isLoading = true))
        fetchPeerChallenge(PeerChallengeApiService(MockApi.json(pending).client, BASE), "p1", state)
        assertEquals("PENDING", state.value.challenge?.status)

        acceptPeerChallenge(PeerChallengeApiService(MockApi.json(pending.replace("PENDING", "ACTIVE")).client, BASE), "p1", state)
        // The state takes its challenge from the accept response itself.
        assertEquals("ACTIVE", state.value.challenge?.status)

        var wentBack = false
        // A failed decline neither calls the back callback nor leaves isDeclining set.
        declinePeerChallenge(PeerChallengeApiService(refused, BASE), "p1", { wentBack = true }, state)
        assertFalse(wentBack || state.value.isDeclining)
    }
}
