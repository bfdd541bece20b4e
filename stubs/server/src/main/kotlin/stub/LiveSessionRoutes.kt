// Part of the stand-in for the app's backend: live class quizzes (seed/classes.json, "liveSessions").
// A session's clock starts when its first player opens it: a lobby (WAITING), then each question in
// turn for its time limit plus a short review (ACTIVE), then COMPLETED. Answers score more the faster
// they come; the leaderboard ranks the players by points.
package stub

import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingCall
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToInt
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

private class LiveQuestion(val id: String, val text: String, val options: List<String>, val answer: String, val limitSeconds: Int)

private class LiveAnswer(val correct: Boolean, val points: Int)

private class LiveSession(
    val id: String,
    val classId: String,
    val title: String,
    val description: String,
    val lobbyMs: Long,
    val reviewMs: Long,
    val questions: List<LiveQuestion>,
) {
    @Volatile var startsAt: Long? = null
    /** Participant id to the time they joined. */
    val participants = ConcurrentHashMap<String, Long>()
    /** "userId/questionId" to the answer. */
    val answers = ConcurrentHashMap<String, LiveAnswer>()

    /** WAITING, ACTIVE or COMPLETED, and the index of the question being played (or -1). */
    fun phase(now: Long): Pair<String, Int> {
        val start = startsAt ?: return "WAITING" to -1
        if (now < start) return "WAITING" to -1
        var t = start
        questions.forEachIndexed { i, q ->
            t += q.limitSeconds * 1000L + reviewMs
            if (now < t) return "ACTIVE" to i
        }
        return "COMPLETED" to -1
    }
}

private fun Store.liveSessions(): Map<String, LiveSession> = area("liveSessions") {
    seed.section("classes").objects("liveSessions").associate { s ->
        s.text("id")!! to LiveSession(
            s.text("id")!!, s.text("classId")!!, s.text("title")!!, s.text("description") ?: "",
            s["lobbySeconds"]!!.jsonPrimitive.int * 1000L, s["reviewSeconds"]!!.jsonPrimitive.int * 1000L,
            s["questions"]!!.jsonArray.map {
                val q = it.jsonObject
                LiveQuestion(q.text("id")!!, q.text("questionText")!!, q["options"]!!.jsonArray.map { o -> o.jsonPrimitive.content },
                    q.text("correctAnswer")!!, q["timeLimitSeconds"]!!.jsonPrimitive.int)
            },
        )
    }
}

fun Route.liveSessionRoutes(store: Store) {
    get("/api/live-sessions/{sessionId}") {
        val (session, caller) = call.join(store) ?: return@get
        call.respond(toJson(mapOf("session" to store.summaryOf(session), "leaderboard" to store.board(session))))
    }

    get("/api/live-sessions/{sessionId}/state") {
        val (session, caller) = call.join(store) ?: return@get
        val (_, index) = session.phase(System.currentTimeMillis())
        call.respond(toJson(mapOf(
            "session" to store.summaryOf(session),
            "participants" to session.participants.keys.mapNotNull(store.accounts::get).map { mapOf("userId" to it.localId, "displayName" to it.shownName()) },
            "leaderboard" to store.board(session),
            "currentQuestion" to session.questions.getOrNull(index)?.let(::questionView),
            "totalQuestions" to session.questions.size,
            "currentParticipantId" to caller.localId,
        )))
    }

    get("/api/live-sessions/{sessionId}/current-question") {
        val (session, _) = call.join(store) ?: return@get
        val question = session.questions.getOrNull(session.phase(System.currentTimeMillis()).second)
            ?: return@get call.fail(HttpStatusCode.Conflict, "No question is being played now")
        call.respond(toJson(questionView(question)))
    }

    // Body: questionId, answer, responseTimeMs (a number or a string of one). One answer a question.
    post("/api/live-sessions/{sessionId}/respond") {
        val (session, caller) = call.join(store) ?: return@post
        val body = call.receive<JsonObject>()
        val current = session.questions.getOrNull(session.phase(System.currentTimeMillis()).second)
        val key = "${caller.localId}/${body.text("questionId")}"
        when {
            current == null || current.id != body.text("questionId") -> return@post call.fail(HttpStatusCode.Conflict, "That question is not being played now")
            session.answers.containsKey(key) -> return@post call.fail(HttpStatusCode.Conflict, "You already answered this question")
        }
        current!!
        val limitMs = current.limitSeconds * 1000L
        val took = (body.text("responseTimeMs")?.toLongOrNull() ?: limitMs).coerceIn(0, limitMs)
        val correct = body.text("answer")?.trim().equals(current.answer, ignoreCase = true)
        // 500 for a right answer and up to 500 more the faster it came.
        val points = if (correct) 500 + (500 * (1 - took.toDouble() / limitMs)).roundToInt() else 0
        if (session.answers.putIfAbsent(key, LiveAnswer(correct, points)) != null) {
            return@post call.fail(HttpStatusCode.Conflict, "You already answered this question")
        }
        call.respond(toJson(mapOf(
            "isCorrect" to correct, "pointsAwarded" to points,
            "session" to store.summaryOf(session), "leaderboard" to store.board(session),
        )))
    }
}

/** The session and the caller, who joins it; answers 404/403 and returns null when not allowed. */
private suspend fun RoutingCall.join(store: Store): Pair<LiveSession, Account>? {
    val caller = store.caller(this) ?: return null
    val session = found(store.liveSessions()[parameters["sessionId"]], "Live session") ?: return null
    if (store.classes().classes[session.classId]?.canSee(caller.localId) != true) {
        fail(HttpStatusCode.Forbidden, "This live session is for another class")
        return null
    }
    val now = System.currentTimeMillis()
    session.participants.putIfAbsent(caller.localId, now)
    synchronized(session) { if (session.startsAt == null) session.startsAt = now + session.lobbyMs }
    return session to caller
}

private fun questionView(q: LiveQuestion) = mapOf(
    "id" to q.id, "questionText" to q.text, "options" to q.options, "correctAnswer" to q.answer, "timeLimitSeconds" to q.limitSeconds,
)

private fun Store.summaryOf(s: LiveSession): Map<String, Any?> {
    val (status, index) = s.phase(System.currentTimeMillis())
    val leader = board(s).firstOrNull()
    return mapOf(
        "id" to s.id, "classId" to s.classId, "title" to s.title, "description" to s.description, "status" to status,
        "currentQuestionIndex" to index.coerceAtLeast(0), "participantCount" to s.participants.size, "totalQuestions" to s.questions.size,
        "summaryText" to if (status == "COMPLETED" && leader != null) "${s.participants.size} players, ${s.questions.size} questions: ${leader["displayName"]} won with ${leader["score"]} points." else null,
    )
}

/** Players by points, equal points sharing a rank. */
private fun Store.board(s: LiveSession): List<Map<String, Any?>> {
    val rows = s.participants.keys.mapNotNull(accounts::get).map { player ->
        val mine = s.questions.mapNotNull { s.answers["${player.localId}/${it.id}"] }
        Triple(player, mine, mine.sumOf { it.points })
    }.sortedWith(compareByDescending<Triple<Account, List<LiveAnswer>, Int>> { it.third }.thenBy { it.first.shownName() })
    return rows.map { (player, mine, points) ->
        mapOf(
            "rank" to rows.count { it.third > points } + 1, "userId" to player.localId, "userName" to player.email.substringBefore('@'),
            "displayName" to player.shownName(), "score" to points, "totalPoints" to points,
            "correctAnswers" to mine.count { it.correct }, "wrongAnswers" to mine.count { !it.correct },
            "answeredQuestions" to mine.size, "totalAnswered" to mine.size,
        )
    }
}
