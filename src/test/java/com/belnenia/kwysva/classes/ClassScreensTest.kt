/*
 * Runs Compose UI tests on the class screens: the my-classes section, the class detail screen and
 * the assignment detail screen. Every service is built on a mock HTTP client whose replies come
 * from a mutable route map. Each test renders a screen, waits for text, clicks through it, then
 * checks what the screen passed to its callbacks or the body of the last request sent. Some tests
 * change the route map after rendering, so later requests see new data. The current user is reset
 * after every test.
 */
package com.belnenia.kwysva.classes

import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.runComposeUiTest
import com.belnenia.kwysva.firebase.Firebase
import com.belnenia.kwysva.firebase.FirebaseUser
import com.belnenia.kwysva.network.ClassApiService
import com.belnenia.kwysva.network.MockApi
import com.belnenia.kwysva.network.MockApi.Companion.BASE
import com.belnenia.kwysva.network.MockApi.Companion.bodyOf
import com.belnenia.kwysva.network.PeerChallengeApiService
import com.belnenia.kwysva.utils.formatString
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking
import network.FriendApiService
import resources.GisKwysva
import resources.LocalKwysvaColors
import resources.stringResourcesEn

/** The class screens, over a mock server keyed by "METHOD path". */
@OptIn(ExperimentalTestApi::class)
class ClassScreensTest {
    /**
     * Texts to find and click are taken from the English string resources.
     */
    private val strings = stringResourcesEn()

    /**
     * The map is read again on each request, keyed by method plus encoded path, e.g. "GET
     * /api/classes/enrolled", so edits made mid-test reach later requests. A path with no route
     * gets "{}" with the `missing` status, 404 unless the caller picks another.
     */
    private fun server(routes: MutableMap<String, String>, missing: HttpStatusCode = HttpStatusCode.NotFound) = MockApi { request ->
        val body = routes["${request.method.value} ${request.url.encodedPath}"]
        val json = headersOf(HttpHeaders.ContentType, "application/json")
        // Every reply carries a JSON content type, including the reply for an unknown path.
        if (body != null) respond(body, HttpStatusCode.OK, json) else respond("{}", missing, json)
    }

    /**
     * Polls for up to five seconds until at least one node has this text, and fails the test if
     * none appears in time.
     */
    private fun ComposeUiTest.waitForText(text: String) =
        waitUntil(timeoutMillis = 5_000) { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Clears the user that some tests sign in, so it does not carry over into the next test.
     */
    @AfterTest
    fun signOut() = Firebase().setCurrentUser(null)

    @Test
    fun anAcceptedInvitationBecomesAClassAndAnUnknownCodeIsRefused() = runComposeUiTest {
        // One invitation is pending, and any join code is answered with class_not_found.
        val routes = mutableMapOf(
            "GET /api/classes/enrolled" to "[]",
            "GET /api/classes/invitations" to """[{"id":"inv1","classId":"k1","className":"Kernewek rag Dalleth","teacherName":"Athro"}]""",
            "POST /api/classes/invitations/inv1/accept" to """{"answer":"success"}""",
            "POST /api/classes/join" to """{"answer":"class_not_found"}""",
        )
        val api = server(routes)
        setContent { GisKwysva { MyClassesSection(LocalKwysvaColors.current, {}, ClassApiService(api.client, BASE)) } }

        waitForText(strings.classInvitationAccept)
        // Swapped in before accepting, so the enrolled list the screen fetches after the accept
        // holds the new class.
        routes["GET /api/classes/enrolled"] = """[{"id":"k1","name":"Kernewek rag Dalleth","teacherName":"Athro"}]"""
        onNodeWithText(strings.classInvitationAccept).performClick()
        waitForText("Kernewek rag Dalleth")

        onNodeWithText(strings.myClassesJoinButton).performClick()
        // The code is typed in lower case with spaces around it. The check below expects "KOWSEL",
        // so it is trimmed and upper-cased before it is sent.
        onNode(hasSetTextAction()).performTextInput(" kowsel ")
        // Limited to the dialog, because a Join label can also exist outside it.
        onNode(hasText(strings.join) and hasAnyAncestor(isDialog())).performClick()
        waitForText(strings.classNotFoundError)
        // The join POST is the last request sent, so its body is the one checked.
        assertEquals("""{"code":"KOWSEL"}""", runBlocking { bodyOf(api.sent.last()) }.toString())
    }

    @Test
    fun aStudentOpensAnAssignmentAndAChallengeAndChallengesAClassmate() = runComposeUiTest {
        val api = server(
            mutableMapOf(
                "GET /api/classes/c1" to """{"id":"c1","name":"Kernewek","teacherId":"u-athro","memberCount":2}""",
                "GET /api/classes/c1/members" to """[{"id":"m1","classId":"c1","userId":"u-jago","userNick":"jago"},
                    {"id":"m2","classId":"c1","userId":"u-tamsin","userNick":"tamsin"}]""",
                "GET /api/classes/c1/assignments/mine" to """[{"id":"a1","classId":"c1","title":"Geryow an chi","dueAt":1}]""",
                "GET /api/classes/c1/challenge-settings" to """{"classId":"c1","challengesEnabled":true,"allowedGameTypes":["HANGMAN"]}""",
                "GET /api/classes/c1/challenges" to """{"challenges":[{"id":"p1","classId":"c1","challengerId":"u-tamsin",
                    "challengerName":"Tamsin","challengedId":"u-jago","gameType":"HANGMAN","status":"PENDING"}]}""",
                "POST /api/classes/c1/challenges" to """{"id":"p2","classId":"c1","challengerId":"u-jago","challengedId":"u-tamsin",
                    "gameType":"HANGMAN","status":"PENDING"}""",
            ),
        )
        val opened = mutableListOf<String>()
        // The user id u-jago matches member m1 and the challenged side of p1, so the screen treats
        // jago as the student.
        Firebase().setCurrentUser(FirebaseUser("jago@kwysva.test", "t", "u-jago"))
        setContent {
            GisKwysva {
                // Both callbacks append to `opened`, the first for assignments and the second for
                // challenges, so the order of ids shows the order of the clicks.
                ClassDetailScreen(
                    "c1", { opened += it }, { opened += it },
                    classApiService = ClassApiService(api.client, BASE),
                    peerChallengeApiService = PeerChallengeApiService(api.client, BASE),
                    friendApiService = FriendApiService(api.client, BASE),
                )
            }
        }
        waitForText("Geryow an chi")
        onNodeWithText("Geryow an chi").performClick()
        onNodeWithText(strings.classDetailTabChallenges).performClick()
        waitForText(strings.classDetailChallengeActionRequired)
        // p1 was sent by Tamsin to jago and is still PENDING, so it is listed as needing action
        // and named after the challenger.
        onNodeWithText("${strings.vs} Tamsin").performClick()

        onNodeWithContentDescription(strings.challengeCreateTitle).performClick()
        // Only the classmates are offered, not the student themself.
        onNode(hasText("jago") and hasAnyAncestor(isDialog())).assertDoesNotExist()
        onNodeWithText("tamsin").performClick()
        onNodeWithText(strings.createChallengeChooseGamePlaceholder).performClick()
        onNode(hasText(strings.hangman) and hasAnyAncestor(isPopup())).performClick()
        onNode(hasText(strings.challenge) and hasAnyAncestor(isDialog())).performClick()
        // Three opens are expected: a1 from the assignment, p1 from the listed challenge, and p2
        // from the id in the create response.
        waitUntil(timeoutMillis = 5_000) { opened.size == 3 }
        assertEquals(listOf("a1", "p1", "p2"), opened)
        // MEDIUM, the default difficulty, is left for the server to fill in.
        assertEquals("""{"opponentId":"u-tamsin","gameType":"HANGMAN"}""", runBlocking { bodyOf(api.sent.last()) }.toString())
    }

    @Test
    fun aFailedClassLoadLoadsItsAssignmentsOnRetry() = runComposeUiTest {
        val routes = mutableMapOf(
            "GET /api/classes/c1" to """{"id":"c1","name":"Kernewek","teacherId":"u-athro","memberCount":1}""",
            "GET /api/classes/c1/members" to """[{"id":"m1","classId":"c1","userId":"u-jago","userNick":"jago"}]""",
        )
        // Unknown paths now return 500. Because no assignments route exists yet, the first load
        // fails and the retry text appears.
        val api = server(routes, HttpStatusCode.InternalServerError)
        Firebase().setCurrentUser(FirebaseUser("jago@kwysva.test", "t", "u-jago"))
        setContent {
            GisKwysva {
                ClassDetailScreen("c1", {}, classApiService = ClassApiService(api.client, BASE),
                    peerChallengeApiService = PeerChallengeApiService(api.client, BASE))
            }
        }
        waitForText(strings.tryAgain)
        // Added before the retry click, so the second load succeeds and shows the assignment.
        routes["GET /api/classes/c1/assignments/mine"] = """[{"id":"a1","classId":"c1","title":"Geryow an chi","dueAt":1}]"""
        onNodeWithText(strings.tryAgain).performClick()
        waitForText("Geryow an chi")
    }

    @Test
    fun anOverdueAssignmentShowsItsXpTargetAndOpensItsItems() = runComposeUiTest {
        // Item i2 carries its target as a JSON string inside parameters, and its submission has
        // earned 50 XP. Item i1 has no submission.
        val api = server(
            mutableMapOf(
                "GET /api/assignments/a1/progress/me" to """{"assignment":{"id":"a1","classId":"c1","title":"Geryow","dueAt":1},
                "items":[{"item":{"id":"i1","assignmentId":"a1","itemType":"LESSON"}},
                {"item":{"id":"i2","assignmentId":"a1","itemType":"XP_TARGET","parameters":"{\"xpTarget\":200}"},
                "submission":{"id":"s2","assignmentItemId":"i2","userId":"u","status":"IN_PROGRESS","xpEarned":50}}]}""",
            ),
        )
        var clicked: String? = null
        setContent { GisKwysva { AssignmentDetailScreen("a1", { clicked = it.item.id }, classApiService = ClassApiService(api.client, BASE)) } }
        // dueAt is 1, which is long past, so the assignment shows as overdue.
        waitForText(strings.classDetailOverdue)
        // The progress line is built from 50 earned and a target of 200. Clicking it passes item
        // i2 to the callback.
        onNodeWithText(formatString(strings.assignmentXpTargetProgress, 50, 200)).performClick()
        assertEquals("i2", clicked)
        // The lesson item is found by its type label and reports i1.
        onNodeWithText(strings.assignmentDetailTypeLesson).performClick()
        assertEquals("i1", clicked)
    }
}
