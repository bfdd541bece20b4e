// Part of the stand-in for the app's backend: mini-game sessions drawn from seed/games.json and
// seed/places.json (pictures and sounds point at the placeholder media routes), and graded results
// with score and XP, the XP the leaderboards, activity feed and achievements read.
package stub

import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingCall
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import java.text.Normalizer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.random.Random
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

/** One finished game: what the leaderboards, activity feed and achievements are computed from. */
class GameResult(
    val userId: String,
    val game: String,
    val difficulty: String,
    val score: Int,
    val xp: Int,
    val correct: Int,
    val total: Int,
    val avgMs: Long,
    val at: Long,
)

/** A question as the server keeps it: the expected answer, and for places the spot and radius. */
private class Expected(val id: String, val answers: List<String>, val lat: Double = 0.0, val lng: Double = 0.0, val radiusKm: Double = 0.0)

private class MiniGameSession(val id: String, val userId: String, val game: String, val difficulty: String, val questions: List<Expected>) {
    @Volatile var submitted = false
}

/** The sessions handed out, by id, until their result comes in (and after, to refuse a second one). */
private fun Store.miniGameSessions() = area("miniGameSessions") { ConcurrentHashMap<String, MiniGameSession>() }

class GameLedger {
    val results = CopyOnWriteArrayList<GameResult>()

    /** XP [userId] earned in [from, to). */
    fun xp(userId: String, from: Long, to: Long): Int = results.filter { it.userId == userId && it.at >= from && it.at < to }.sumOf { it.xp }

    fun resultsOf(userId: String): List<GameResult> = results.filter { it.userId == userId }.sortedBy { it.at }
}

/** The game results of this store, starting with the seeded learners' history of seed/games.json. */
fun Store.games(): GameLedger = area("games") {
    val people = seededPeople()
    val now = System.currentTimeMillis()
    GameLedger().apply {
        seed.section("games").objects("history").forEach { h ->
            val correct = h.int("correct")
            val total = h.int("total")
            val difficulty = h.text("difficulty")!!
            val account = people[h.text("email")] ?: return@forEach
            results += GameResult(
                account.localId, h.text("game")!!, difficulty, correct * 100, xpFor(difficulty, correct, total),
                correct, total, 5_000, now - h.int("daysAgo") * DAY_MS - 60 * 60 * 1000L,
            )
        }
    }
}

// Client request bodies (the app's model.game result requests), read as far as grading needs.
@Serializable private class FillInBlankAnswerIn(val questionId: String, val userAnswer: String = "", val timeSpentMillis: Long = 0)
@Serializable private class FillInBlankResultIn(val sessionId: String, val answers: List<FillInBlankAnswerIn>)
@Serializable private class SpellingBeeAnswerIn(val questionId: String, val typedText: String = "", val timeTakenMs: Long = 0)
@Serializable private class SpellingBeeResultIn(val sessionId: String, val answers: List<SpellingBeeAnswerIn>)
@Serializable private class PictureMatchAnswerIn(val questionId: String, val submittedWord: String? = null, val timeMs: Long = 0)
@Serializable private class PictureMatchResultIn(val sessionId: String, val answers: List<PictureMatchAnswerIn>)
@Serializable private class MatchingPairsAnswerIn(val questionId: String, val attempts: Int = 1, val timeMs: Long = 0)
@Serializable private class MatchingPairsResultIn(val sessionId: String, val answers: List<MatchingPairsAnswerIn>)
@Serializable private class LocatePlaceAnswerIn(val questionId: String, val tappedLat: Double, val tappedLng: Double, val timeTakenMs: Long = 0)
@Serializable private class LocatePlaceResultIn(val sessionId: String, val answers: List<LocatePlaceAnswerIn>)
@Serializable private class NamePlaceAnswerIn(val questionId: String, val submittedAnswer: String = "", val timeSpentMs: Long = 0)
@Serializable private class NamePlaceResultIn(val sessionId: String, val answers: List<NamePlaceAnswerIn>)
@Serializable private class VerbGameResultIn(val level: Int, val questionsCorrect: Int, val questionsTotal: Int, val totalTimeMs: Long = 0)

/** model.game.MiniGameResultResponse. */
@Serializable
private class GameResultOut(
    val score: Int,
    val xpEarned: Int,
    val correctCount: Int,
    val totalRounds: Int,
    val isNewHighScore: Boolean,
    val maxPossibleScore: Int,
)

/** One graded answer: correct or not, its points and its time. */
private class Graded(val correct: Boolean, val points: Int, val timeMs: Long)

private val GAME_NAMES = mapOf(
    "fill-in-blank" to "FILL_IN_BLANK", "spelling-bee" to "SPELLING_BEE", "picture-match" to "PICTURE_MATCH",
    "matching-pairs" to "MATCHING_PAIRS", "locate-place" to "LOCATE_THE_PLACE", "name-place" to "NAME_THAT_PLACE",
)

fun Route.miniGameRoutes(store: Store) {
    val games = seededGames(store)

    get("/api/mini-games/{game}/session") {
        val caller = store.caller(call) ?: return@get
        val game = GAME_NAMES[call.parameters["game"]] ?: return@get call.fail(HttpStatusCode.NotFound, "No such game")
        val difficulty = call.difficulty() ?: return@get
        val q = call.request.queryParameters
        // Both players of a challenge pass its id, so they draw the same questions.
        val seedId = q["challengeId"] ?: q["seedId"]
        val random = seedId?.let { Random(it.hashCode()) } ?: Random.Default
        val count = q["count"]?.toIntOrNull()?.coerceIn(1, 50)
        val sessionId = UUID.randomUUID().toString()

        val drawn = when (game) {
            "FILL_IN_BLANK" -> games.fillInBlank(random, count ?: 10, difficulty)
            "SPELLING_BEE" -> games.spellingBee(random, count ?: 10, difficulty, call)
            "PICTURE_MATCH" -> games.pictureMatch(random, count ?: 10, difficulty, call)
            "MATCHING_PAIRS" -> games.matchingPairs(random, count ?: pairsFor(difficulty))
            "LOCATE_THE_PLACE" -> games.locatePlace(random, count ?: 8, difficulty)
            else -> games.namePlace(random, count ?: 8, difficulty, q["mode"] ?: "MCQ")
        }
        store.miniGameSessions()[sessionId] = MiniGameSession(sessionId, caller.localId, game, difficulty, drawn.expected)
        // The two place games' maps are drawn from the stand-in's own plain style (MediaRoutes.kt).
        val map = if (game == "LOCATE_THE_PLACE" || game == "NAME_THAT_PLACE") mapOf("mapStyleUrl" to call.mapStyleUrl()) else emptyMap()
        call.respond(toJson(mapOf("sessionId" to sessionId, "difficulty" to difficulty) + drawn.fields + map))
    }

    post("/api/mini-games/{game}/result") {
        val caller = store.caller(call) ?: return@post
        val game = GAME_NAMES[call.parameters["game"]] ?: return@post call.fail(HttpStatusCode.NotFound, "No such game")
        val text = call.receive<String>()
        val sessionId = json.parseToJsonElement(text).let { (it as? JsonObject)?.text("sessionId") }
        val session = sessionId?.let { store.miniGameSessions()[it] }
        when {
            session == null || session.game != game -> return@post call.fail(HttpStatusCode.NotFound, "Game session not found")
            session.userId != caller.localId -> return@post call.fail(HttpStatusCode.Forbidden, "This game session belongs to another player")
        }
        session!!
        val byId = session.questions.associateBy { it.id }
        // Answers are graded against the session's own questions; unknown or repeated ids count once at most.
        val graded: Map<String, Graded> = when (game) {
            "FILL_IN_BLANK" -> json.decodeFromString<FillInBlankResultIn>(text).answers.associate {
                it.questionId to textAnswer(byId[it.questionId], it.userAnswer, it.timeSpentMillis)
            }
            "SPELLING_BEE" -> json.decodeFromString<SpellingBeeResultIn>(text).answers.associate {
                it.questionId to textAnswer(byId[it.questionId], it.typedText, it.timeTakenMs)
            }
            // A pair matched within two tries counts; the app shows it after the second miss.
            "MATCHING_PAIRS" -> json.decodeFromString<MatchingPairsResultIn>(text).answers.associate {
                val ok = it.attempts in 1..2
                it.questionId to Graded(ok, if (ok) 100 + speedBonus(it.timeMs) else 0, it.timeMs)
            }
            "PICTURE_MATCH" -> json.decodeFromString<PictureMatchResultIn>(text).answers.associate {
                it.questionId to textAnswer(byId[it.questionId], it.submittedWord ?: "", it.timeMs)
            }
            "LOCATE_THE_PLACE" -> json.decodeFromString<LocatePlaceResultIn>(text).answers.associate {
                it.questionId to mapAnswer(byId[it.questionId], it.tappedLat, it.tappedLng, it.timeTakenMs)
            }
            "NAME_THAT_PLACE" -> json.decodeFromString<NamePlaceResultIn>(text).answers.associate {
                it.questionId to textAnswer(byId[it.questionId], it.submittedAnswer, it.timeSpentMs)
            }
            else -> return@post call.fail(HttpStatusCode.NotFound, "This game has no result to submit")
        }.filterKeys { it in byId }
        synchronized(session) {
            if (session.submitted) null else true.also { session.submitted = true }
        } ?: return@post call.fail(HttpStatusCode.Conflict, "This game's result was already submitted")
        call.respond(store.record(caller, game, session.difficulty, graded.values.toList(), session.questions.size))
    }

    // The verb game draws its questions elsewhere; its result carries only the counts.
    post("/api/verb-game/result") {
        val caller = store.caller(call) ?: return@post
        val body = call.receive<VerbGameResultIn>()
        if (body.questionsTotal <= 0 || body.questionsCorrect !in 0..body.questionsTotal) {
            return@post call.fail(HttpStatusCode.BadRequest, "questionsCorrect must be between 0 and questionsTotal")
        }
        val difficulty = when { body.level <= 1 -> "EASY"; body.level == 2 -> "MEDIUM"; else -> "HARD" }
        val perAnswer = body.totalTimeMs / body.questionsTotal
        val graded = List(body.questionsTotal) { i -> val ok = i < body.questionsCorrect; Graded(ok, if (ok) 100 + speedBonus(perAnswer) else 0, perAnswer) }
        call.respond(store.record(caller, "VERB_GAME", difficulty, graded, body.questionsTotal))
    }
}

/** Stores the result and answers with its score and XP; a new high score beats the player's best at this game. */
private fun Store.record(caller: Account, game: String, difficulty: String, graded: List<Graded>, total: Int): GameResultOut {
    val ledger = games()
    val correct = graded.count { it.correct }
    val score = graded.sumOf { it.points }
    val best = ledger.results.filter { it.userId == caller.localId && it.game == game }.maxOfOrNull { it.score }
    val xp = xpFor(difficulty, correct, total)
    val avgMs = if (graded.isEmpty()) 0 else graded.sumOf { it.timeMs } / graded.size
    ledger.results += GameResult(caller.localId, game, difficulty, score, xp, correct, total, avgMs, System.currentTimeMillis())
    learner(caller).addActivity(xp, isNewItem = null)
    // The answer's score is the share of right answers in percent (the app credits it to an
    // assignment as such); the points, with their bonuses, decide a new high score.
    return GameResultOut(percentRight(correct, total), xp, correct, total, score > 0 && (best == null || score > best), 100)
}

/** [correct] of [total] in whole percent; 0 for no questions. */
fun percentRight(correct: Int, total: Int): Int = if (total > 0) correct * 100 / total else 0

/** XP per right answer by difficulty (2, 3, 5), and 5 more for a perfect game. */
fun xpFor(difficulty: String, correct: Int, total: Int): Int {
    val each = when (difficulty) { "EASY" -> 2; "HARD" -> 5; else -> 3 }
    return correct * each + if (total > 0 && correct == total) 5 else 0
}

/** Up to 50 points for a quick answer: 5 fewer for every second taken. */
private fun speedBonus(timeMs: Long): Int = (50 - (timeMs / 1000) * 5).toInt().coerceAtLeast(0)

private fun textAnswer(q: Expected?, given: String, timeMs: Long): Graded {
    val ok = q != null && q.answers.any { normalise(it) == normalise(given) }
    return Graded(ok, if (ok) 100 + speedBonus(timeMs) else 0, timeMs)
}

private fun mapAnswer(q: Expected?, lat: Double, lng: Double, timeMs: Long): Graded {
    if (q == null) return Graded(false, 0, timeMs)
    val km = distanceKm(q.lat, q.lng, lat, lng)
    // Inside the radius is right; the nearer the tap, the more of the 50 extra points.
    val ok = km <= q.radiusKm
    return Graded(ok, if (ok) 100 + (50 * (1 - km / q.radiusKm)).roundToInt() else 0, timeMs)
}

/** Lower case, no accents, apostrophes, spaces or hyphens: "Porth Ia" matches "porthia". */
private fun normalise(s: String): String =
    Normalizer.normalize(s, Normalizer.Form.NFD).lowercase().filter { it.isLetterOrDigit() }

private fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = sin(dLat / 2).let { it * it } + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).let { it * it }
    return 2 * 6371.0 * asin(sqrt(a))
}

private fun pairsFor(difficulty: String) = when (difficulty) { "EASY" -> 4; "HARD" -> 8; else -> 6 }
private fun optionsFor(difficulty: String) = when (difficulty) { "EASY" -> 3; "HARD" -> 0; else -> 4 }
private fun radiusFor(difficulty: String) = when (difficulty) { "EASY" -> 30.0; "HARD" -> 10.0; else -> 20.0 }

private suspend fun RoutingCall.difficulty(): String? {
    val d = request.queryParameters["difficulty"] ?: "MEDIUM"
    if (d !in setOf("EASY", "MEDIUM", "HARD")) { fail(HttpStatusCode.BadRequest, "difficulty must be EASY, MEDIUM or HARD"); return null }
    return d
}

fun RoutingCall.baseUrl(): String = "${request.local.scheme}://${request.local.serverHost}:${request.local.serverPort}"

/** The questions of a new session as the server keeps them, and the fields the app receives. */
private class Drawn(val expected: List<Expected>, val fields: Map<String, Any?>)

private class SeededGames(val words: List<JsonObject>, val sentences: List<JsonObject>, val places: List<JsonObject>) {

    private fun <T> List<T>.draw(random: Random, n: Int) = shuffled(random).take(n)

    /** [answer] and up to n-1 other values in random order, or null when the difficulty asks for typing. */
    private fun options(random: Random, answer: String, pool: List<String>, n: Int): List<String>? =
        if (n == 0) null else (pool.filter { !it.equals(answer, true) }.distinct().draw(random, n - 1) + answer).shuffled(random)

    fun fillInBlank(random: Random, count: Int, difficulty: String): Drawn {
        val picked = sentences.draw(random, count)
        val pool = words.map { it.text("cornish")!! } + sentences.map { it.text("answer")!! }
        // The app shows the clock on hard games only, and it runs for the whole game: 20 s a question.
        val limit = if (difficulty == "HARD") 20 * picked.size else null
        return Drawn(picked.map { Expected(it.text("id")!!, listOf(it.text("answer")!!)) }, mapOf(
            "timeLimitSeconds" to limit,
            "questions" to picked.map {
                mapOf("id" to it.text("id"), "sentence" to it.text("sentence"), "correctAnswer" to it.text("answer"),
                    "hint" to it.text("english"), "options" to options(random, it.text("answer")!!, pool, optionsFor(difficulty)))
            },
        ))
    }

    fun spellingBee(random: Random, count: Int, difficulty: String, call: RoutingCall): Drawn {
        val picked = words.draw(random, count)
        return Drawn(picked.map { Expected(it.text("id")!!, listOf(it.text("cornish")!!)) }, mapOf("questions" to picked.map {
            val cornish = it.text("cornish")!!
            // The easy hint also gives the first letter.
            val hint = if (difficulty == "EASY") "${it.text("english")} (${cornish.first()}…)" else it.text("english")
            mapOf("id" to it.text("id"), "cornishWord" to cornish, "hint" to hint,
                "audioUrl" to call.audioUrl("spell-${it.text("id")}"), "acceptedAnswers" to listOf(cornish))
        }))
    }

    fun pictureMatch(random: Random, count: Int, difficulty: String, call: RoutingCall): Drawn {
        val picked = words.draw(random, count)
        val pool = words.map { it.text("cornish")!! }
        return Drawn(picked.map { Expected(it.text("id")!!, listOf(it.text("cornish")!!)) }, mapOf("questions" to picked.map {
            mapOf("id" to it.text("id"), "imageUrl" to call.imageUrl("picture-${it.text("id")}"),
                "correctWord" to it.text("cornish"), "options" to options(random, it.text("cornish")!!, pool, optionsFor(difficulty)))
        }))
    }

    fun matchingPairs(random: Random, count: Int): Drawn {
        val picked = words.draw(random, count)
        return Drawn(picked.map { Expected(it.text("id")!!, listOf(it.text("english")!!)) }, mapOf("questions" to picked.map {
            mapOf("id" to it.text("id"), "cornishWord" to it.text("cornish"), "englishTranslation" to it.text("english"))
        }))
    }

    fun locatePlace(random: Random, count: Int, difficulty: String): Drawn {
        val picked = places.draw(random, count)
        val radius = radiusFor(difficulty)
        return Drawn(picked.map { Expected(it.text("id")!!, emptyList(), it.num("lat"), it.num("lng"), radius) }, mapOf("questions" to picked.map {
            mapOf("questionId" to it.text("id"), "cornishName" to it.text("cornish"), "englishName" to it.text("english"),
                "correctLat" to it.num("lat"), "correctLng" to it.num("lng"), "acceptanceRadiusKm" to radius, "region" to "Kernow",
                "hints" to hints(it), "etymology" to it.text("etymology"), "wikipediaUrl" to it.text("wikipedia"))
        }))
    }

    fun namePlace(random: Random, count: Int, difficulty: String, mode: String): Drawn {
        val picked = places.draw(random, count)
        val pool = places.map { it.text("cornish")!! }
        return Drawn(picked.map { Expected(it.text("id")!!, listOf(it.text("cornish")!!)) }, mapOf("inputMode" to mode, "questions" to picked.map {
            mapOf("questionId" to it.text("id"), "lat" to it.num("lat"), "lng" to it.num("lng"), "correctCornishName" to it.text("cornish"),
                "englishName" to it.text("english"), "options" to if (mode == "TYPED") null else options(random, it.text("cornish")!!, pool, 4),
                "scoreMaxKm" to radiusFor(difficulty), "hints" to hints(it), "etymology" to it.text("etymology"), "wikipediaUrl" to it.text("wikipedia"))
        }))
    }

    private fun hints(place: JsonObject) = place["hints"]!!.jsonArray.map { mapOf("en" to it.jsonPrimitive.content) }
}

private fun JsonObject.num(key: String): Double = this[key]!!.jsonPrimitive.double
private fun JsonObject.int(key: String): Int = this[key]!!.jsonPrimitive.int

private fun seededGames(store: Store) = store.area("seededGames") {
    val games = store.seed.section("games")
    SeededGames(games.objects("words"), games.objects("sentences"), store.seed.section("places").objects("places"))
}
