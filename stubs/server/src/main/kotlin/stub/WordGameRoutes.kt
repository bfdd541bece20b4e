// Part of the stand-in for the app's backend: the word games (scramble, hangman, sentence builder,
// flashcards, listening, crossword, word search, guess the word), the daily challenge and the
// achievements gallery, drawn from seed/games.json and seed/wordgames.json and graded here.
package stub

import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingCall
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** A word game handed out: per question id the accepted answer (lower case). */
private class WordGameSession(
    val id: String,
    val userId: String,
    val game: String,
    val difficulty: String,
    val answers: Map<String, String>,
) {
    @Volatile var submitted = false
    /** Guess the word only: the guesses so far and whether the hint was taken. */
    val guesses = mutableListOf<String>()
    @Volatile var hintTaken = false
}

private fun Store.wordGameSessions() = area("wordGameSessions") { ConcurrentHashMap<String, WordGameSession>() }
private fun Store.guessWinStreaks() = area("guessWinStreaks") { ConcurrentHashMap<String, Int>() }
private fun Store.dailyChallenges() = area("dailyChallenges") { ConcurrentHashMap<String, DailyState>() }

/** The achievement ids each user has celebrated (AchievementRoutes leaves them out of /uncelebrated). */
fun Store.celebratedAchievements() = area("celebratedAchievements") { ConcurrentHashMap<String, MutableSet<String>>() }

private class SeedWord(val id: String, val cornish: String, val english: String)
private class SeedSentence(val id: String, val words: List<String>, val english: String)

private class WordGameSeed(val words: List<SeedWord>, val sentences: List<SeedSentence>, val categories: Map<String, String>, val dailyRounds: List<String>)

private fun Store.wordGameSeed() = area("wordGameSeed") {
    val games = seed.section("games")
    val extra = seed.section("wordgames")
    WordGameSeed(
        words = games.objects("words").map { SeedWord(it.text("id")!!, it.text("cornish")!!, it.text("english")!!) },
        // The fill-in-the-blank sentences with their blank filled, split into words.
        sentences = games.objects("sentences").map { s ->
            val full = s.text("sentence")!!.replace("___", s.text("answer")!!)
            SeedSentence(s.text("id")!!, full.split(' ').map { it.trim('!', '.', '?', ',') }.filter { it.isNotEmpty() }, s.text("english")!!)
        },
        categories = extra.jsonObject["categories"]!!.jsonObject.mapValues { it.value.jsonPrimitive.content },
        dailyRounds = extra.jsonObject["dailyRounds"]!!.jsonArray.map { it.jsonPrimitive.content },
    )
}

// Result bodies of the app's model.game requests, read as far as grading needs.
@Serializable private class AnswerIn(
    val questionId: String = "",
    val submittedWord: String? = null,
    val submittedAnswer: String? = null,
    val submittedOrder: List<String> = emptyList(),
    val knew: Boolean = false,
    val clueNumber: Int = 0,
    val word: String = "",
    val correct: Boolean = false,
    val attempts: Int = 1,
    val timeMs: Long = 0,
)
@Serializable private class ResultIn(
    val sessionId: String,
    val answers: List<AnswerIn> = emptyList(),
    val guesses: List<JsonObject> = emptyList(),
    val won: Boolean = false,
    val hintsUsed: Int = 0,
    val hintUsed: Boolean = false,
    val totalTimeMs: Long = 0,
)
@Serializable private class GuessIn(val guess: String)
@Serializable private class GuessResultIn(val sessionId: String, val totalTimeMs: Long = 0)
@Serializable private class RoundIn(
    val roundNumber: Int,
    val gameType: String,
    val score: Int,
    val questionsCorrect: Int,
    val questionsTotal: Int,
    val timeTakenMs: Long,
)

private class DailyState(
    val id: String,
    val userId: String,
    val date: LocalDate,
    val rounds: List<Pair<String, Int>>,
) {
    val results = mutableListOf<RoundIn>()
    var completed = false
    var totalScore = 0
    var xpEarned = 0
    var streakBonus = 0
    var streak = 0
}

/** Hint XP costs, as the app shows them: per hinted word or letter, or per game. */
private val HINT_COST_PERCENT = mapOf(
    "WORD_SCRAMBLE" to 20, "CROSSWORD" to 5, "WORD_SEARCH" to 10, "HANGMAN" to 25, "GUESS_THE_WORD" to 20,
)

private val WORD_GAMES = mapOf(
    "word-scramble" to "WORD_SCRAMBLE", "hangman" to "HANGMAN", "sentence-builder" to "SENTENCE_BUILDER",
    "flashcard-sprint" to "FLASHCARD_SPRINT", "listening-challenge" to "LISTENING_CHALLENGE",
    "crossword" to "CROSSWORD", "word-search" to "WORD_SEARCH",
)

fun Route.wordGameRoutes(store: Store) {
    // Literal game names take precedence over the {game} routes of MiniGameRoutes.
    for ((path, game) in WORD_GAMES) {
        get("/api/mini-games/$path/session") {
            val caller = store.caller(call) ?: return@get
            val difficulty = call.wordGameDifficulty() ?: return@get
            val q = call.request.queryParameters
            val random = q["challengeId"]?.let { Random(it.hashCode()) } ?: Random.Default
            val count = q["count"]?.toIntOrNull()?.coerceIn(1, 20)
            val id = UUID.randomUUID().toString()
            val (answers, body) = store.wordGameSeed().draw(game, random, count, difficulty, call)
            store.wordGameSessions()[id] = WordGameSession(id, caller.localId, game, difficulty, answers)
            val idField = if (game in setOf("SENTENCE_BUILDER", "FLASHCARD_SPRINT", "LISTENING_CHALLENGE")) "id" else "sessionId"
            call.respond(toJson(mapOf(idField to id, "difficulty" to difficulty) + body))
        }
        post("/api/mini-games/$path/result") {
            val caller = store.caller(call) ?: return@post
            val body = call.receive<ResultIn>()
            val session = store.ownSession(call, caller, body.sessionId, game) ?: return@post
            val graded = grade(session, body)
            val cost = (HINT_COST_PERCENT[game] ?: 0) * if (game == "HANGMAN") (if (body.hintUsed) 1 else 0) else body.hintsUsed
            // Sentence-builder word texts are kept under "<question>#<word>" keys; they are no questions.
            // The crossword app lays out only the words that cross, and submits those: they are its game.
            val total = if (game == "CROSSWORD") graded.size else session.answers.keys.count { '#' !in it }
            call.respond(toJson(store.recordWordGame(caller, game, session.difficulty, graded, total, cost)))
        }
    }

    get("/api/mini-games/guess-the-word/session") {
        val caller = store.caller(call) ?: return@get
        val difficulty = call.wordGameDifficulty() ?: return@get
        val random = call.request.queryParameters["challengeId"]?.let { Random(it.hashCode()) } ?: Random.Default
        // Easy words are short, hard ones long.
        val words = store.wordGameSeed().words.sortedBy { it.cornish.length }
        val pool = when (difficulty) { "EASY" -> words.take(8); "HARD" -> words.takeLast(8); else -> words }
        val word = pool.random(random)
        val id = UUID.randomUUID().toString()
        store.wordGameSessions()[id] = WordGameSession(id, caller.localId, "GUESS_THE_WORD", difficulty, mapOf("word" to word.cornish.lowercase()))
        call.respond(toJson(mapOf(
            "sessionId" to id, "wordLength" to word.cornish.length, "difficulty" to difficulty,
            "hint" to word.english, "lemma" to word.id, "maxAttempts" to 6,
        )))
    }
    post("/api/mini-games/guess-the-word/{sessionId}/guess") {
        val caller = store.caller(call) ?: return@post
        val session = store.ownSession(call, caller, call.parameters["sessionId"], "GUESS_THE_WORD") ?: return@post
        val guess = call.receive<GuessIn>().guess.lowercase()
        val word = session.answers.getValue("word")
        val over = synchronized(session) { session.guesses.size >= 6 || session.guesses.lastOrNull() == word }
        when {
            over -> return@post call.fail(HttpStatusCode.Conflict, "This game is over")
            guess.length != word.length -> return@post call.fail(HttpStatusCode.BadRequest, "The guess must have ${word.length} letters")
        }
        synchronized(session) { session.guesses += guess }
        val solved = guess == word
        val finished = solved || session.guesses.size >= 6
        call.respond(toJson(mapOf(
            "feedback" to letterStates(guess, word), "solved" to solved, "revealedWord" to if (finished) word else null,
        )))
    }
    post("/api/mini-games/guess-the-word/{sessionId}/hint") {
        val caller = store.caller(call) ?: return@post
        val session = store.ownSession(call, caller, call.parameters["sessionId"], "GUESS_THE_WORD") ?: return@post
        session.hintTaken = true
        val word = session.answers.getValue("word")
        call.respond(toJson(mapOf(
            "hint" to "Starts with '${word.first()}', ends with '${word.last()}'", "xpCostPercent" to HINT_COST_PERCENT.getValue("GUESS_THE_WORD"),
        )))
    }
    post("/api/mini-games/guess-the-word/result") {
        val caller = store.caller(call) ?: return@post
        val body = call.receive<GuessResultIn>()
        val session = store.ownSession(call, caller, body.sessionId, "GUESS_THE_WORD") ?: return@post
        val word = session.answers.getValue("word")
        val won = session.guesses.lastOrNull() == word
        // Fewer guesses give more: a first-try win scores 600, a sixth-try win 100.
        val points = if (won) (7 - session.guesses.size) * 100 else 0
        val graded = listOf(WordGraded(won, points, body.totalTimeMs))
        val result = store.recordWordGame(caller, "GUESS_THE_WORD", session.difficulty, graded, 1, if (session.hintTaken) HINT_COST_PERCENT.getValue("GUESS_THE_WORD") else 0)
        val streaks = store.guessWinStreaks()
        val streak = if (won) streaks.merge(caller.localId, 1, Int::plus)!! else 0.also { streaks[caller.localId] = 0 }
        call.respond(toJson(mapOf("xpAwarded" to result["xpEarned"], "newWinStreak" to streak)))
    }

    get("/api/daily-challenge/today") {
        val caller = store.caller(call) ?: return@get
        call.respond(store.todaysChallenge(caller).toJsonMap())
    }
    post("/api/daily-challenge/{id}/rounds") {
        val caller = store.caller(call) ?: return@post
        val daily = store.ownChallenge(call, caller) ?: return@post
        val round = call.receive<RoundIn>()
        synchronized(daily) {
            val next = daily.results.size + 1
            val expected = daily.rounds.getOrNull(next - 1)
            when {
                daily.completed -> "This challenge is already completed"
                // A result for a round already in is answered with the challenge as it stands.
                round.roundNumber < next -> null
                round.roundNumber != next || expected?.first != round.gameType -> "Round $next (${expected?.first}) is next"
                round.questionsCorrect !in 0..round.questionsTotal -> "questionsCorrect must be between 0 and questionsTotal"
                else -> null.also { daily.results += round }
            }
        }?.let { return@post call.fail(HttpStatusCode.Conflict, it) }
        call.respond(daily.toJsonMap())
    }
    post("/api/daily-challenge/{id}/complete") {
        val caller = store.caller(call) ?: return@post
        val daily = store.ownChallenge(call, caller) ?: return@post
        val error = synchronized(daily) {
            when {
                daily.completed -> null
                daily.results.size < daily.rounds.size -> "Rounds still to play: ${daily.rounds.size - daily.results.size}"
                else -> null.also { store.completeChallenge(caller, daily) }
            }
        }
        if (error != null) return@post call.fail(HttpStatusCode.Conflict, error)
        call.respond(toJson(mapOf(
            "userId" to caller.localId, "totalScore" to daily.totalScore,
            "roundResults" to daily.results.map { it.toMap() }, "xpEarned" to daily.xpEarned,
            "streakBonus" to daily.streakBonus, "achievementXpEarned" to 0, "challengeStreak" to daily.streak,
        )))
    }

    get("/api/achievements") {
        val caller = store.caller(call) ?: return@get
        call.respond(toJson(mapOf("achievements" to store.achievementsOf(caller.localId))))
    }
    post("/api/achievements/{id}/celebrate") {
        val caller = store.caller(call) ?: return@post
        val id = call.parameters["id"]!!
        val unlocked = store.achievementsOf(caller.localId).any { it["id"] == id && it["unlockedAt"] != null }
        if (!unlocked) return@post call.fail(HttpStatusCode.NotFound, "No unlocked achievement $id")
        store.celebratedAchievements().getOrPut(caller.localId) { ConcurrentHashMap.newKeySet() } += id
        call.respond(toJson(mapOf("success" to true)))
    }
}

private suspend fun RoutingCall.wordGameDifficulty(): String? {
    val d = request.queryParameters["difficulty"] ?: "MEDIUM"
    if (d !in setOf("EASY", "MEDIUM", "HARD")) { fail(HttpStatusCode.BadRequest, "difficulty must be EASY, MEDIUM or HARD"); return null }
    return d
}

private suspend fun Store.ownSession(call: RoutingCall, caller: Account, id: String?, game: String): WordGameSession? {
    val session = id?.let { wordGameSessions()[it] }
    return when {
        session == null || session.game != game -> null.also { call.fail(HttpStatusCode.NotFound, "Game session not found") }
        session.userId != caller.localId -> null.also { call.fail(HttpStatusCode.Forbidden, "This game session belongs to another player") }
        else -> session
    }
}

/** One graded answer. */
private class WordGraded(val correct: Boolean, val points: Int, val timeMs: Long)

/** 100 a right answer plus up to 50 for speed (5 fewer a second). */
private fun points(correct: Boolean, timeMs: Long) = if (correct) 100 + (50 - (timeMs / 1000) * 5).toInt().coerceAtLeast(0) else 0

/** Grades the answers against the session's own; unknown or repeated ids count once at most. */
private fun grade(session: WordGameSession, body: ResultIn): List<WordGraded> = when (session.game) {
    "HANGMAN" -> {
        // The win is checked against the word: every letter of it must have been guessed.
        val word = session.answers.getValue("word")
        val letters = body.guesses.mapNotNull { it.text("letter")?.lowercase() }.toSet()
        val won = word.filter { it.isLetter() }.all { it.toString() in letters }
        val wrong = letters.count { it !in word }
        listOf(WordGraded(won, if (won) 100 + (6 - wrong).coerceAtLeast(0) * 10 else 0, body.totalTimeMs))
    }
    "WORD_SEARCH" -> body.answers.distinctBy { it.word.lowercase() }.mapNotNull { a ->
        session.answers[a.word.lowercase()]?.let { WordGraded(a.correct, points(a.correct, 0), a.timeMs) }
    }
    "CROSSWORD" -> body.answers.distinctBy { it.clueNumber }.mapNotNull { a ->
        val expected = session.answers[a.clueNumber.toString()] ?: return@mapNotNull null
        val ok = a.submittedWord.orEmpty().equals(expected, ignoreCase = true)
        WordGraded(ok, points(ok, 0), a.timeMs)
    }
    "FLASHCARD_SPRINT" -> body.answers.distinctBy { it.questionId }.filter { it.questionId in session.answers }
        .map { WordGraded(it.knew, if (it.knew) 100 else 0, it.timeMs) }
    "SENTENCE_BUILDER" -> body.answers.distinctBy { it.questionId }.mapNotNull { a ->
        val expected = session.answers[a.questionId] ?: return@mapNotNull null
        val ok = sameText(session, a, expected)
        WordGraded(ok, points(ok, a.timeMs), a.timeMs)
    }
    else -> body.answers.distinctBy { it.questionId }.mapNotNull { a ->
        val expected = session.answers[a.questionId] ?: return@mapNotNull null
        val given = a.submittedWord ?: a.submittedAnswer ?: ""
        val ok = given.trim().equals(expected, ignoreCase = true)
        WordGraded(ok, points(ok, a.timeMs), a.timeMs)
    }
}

/** Sentence builder: words of equal text may swap, so the texts are compared, not the ids. */
private fun sameText(session: WordGameSession, answer: AnswerIn, expectedIds: String): Boolean {
    val texts = session.answers.filterKeys { it.startsWith("${answer.questionId}#") }.mapKeys { it.key.substringAfter('#') }
    fun read(ids: List<String>) = ids.map { texts[it] }.joinToString(" ")
    return read(answer.submittedOrder).equals(read(expectedIds.split(' ')), ignoreCase = true)
}

/** Stores the result with the game ledger and answers with model.game.MiniGameResultResponse. */
private fun Store.recordWordGame(caller: Account, game: String, difficulty: String, graded: List<WordGraded>, total: Int, hintCostPercent: Int): Map<String, Any> {
    val ledger = games()
    val correct = graded.count { it.correct }
    val score = graded.sumOf { it.points }
    val best = ledger.results.filter { it.userId == caller.localId && it.game == game }.maxOfOrNull { it.score }
    val xp = xpFor(difficulty, correct, total) * (100 - hintCostPercent.coerceIn(0, 100)) / 100
    val avgMs = if (graded.isEmpty()) 0 else graded.sumOf { it.timeMs } / graded.size
    ledger.results += GameResult(caller.localId, game, difficulty, score, xp, correct, total, avgMs, System.currentTimeMillis())
    learner(caller).addActivity(xp, isNewItem = null)
    return mapOf(
        // As in MiniGameRoutes.kt: the score answered is the percentage right, the points decide a high score.
        "score" to percentRight(correct, total), "xpEarned" to xp, "correctCount" to correct, "totalRounds" to total,
        "isNewHighScore" to (score > 0 && (best == null || score > best)), "maxPossibleScore" to 100,
    )
}

/** Wordle scoring: right place first, then each other letter of the word used at most as often as it occurs. */
internal fun letterStates(guess: String, word: String): List<String> {
    val states = MutableList(guess.length) { "ABSENT" }
    val left = word.groupingBy { it }.eachCount().toMutableMap()
    guess.forEachIndexed { i, c -> if (word.getOrNull(i) == c) { states[i] = "CORRECT"; left[c] = left.getValue(c) - 1 } }
    guess.forEachIndexed { i, c ->
        if (states[i] != "CORRECT" && (left[c] ?: 0) > 0) { states[i] = "PRESENT"; left[c] = left.getValue(c) - 1 }
    }
    return states
}

/** The questions of a new session: the expected answers kept here, and the fields the app receives. */
private fun WordGameSeed.draw(game: String, random: Random, count: Int?, difficulty: String, call: RoutingCall): Pair<Map<String, String>, Map<String, Any?>> {
    val picked = words.shuffled(random)
    fun optionsFor(answer: String, n: Int) = (words.map { it.cornish }.filter { it != answer }.shuffled(random).take(n - 1) + answer).shuffled(random)
    return when (game) {
        "WORD_SCRAMBLE" -> {
            val chosen = picked.take(count ?: 10)
            val extra = when (difficulty) { "EASY" -> 0; "HARD" -> 2; else -> 1 }
            chosen.associate { it.id to it.cornish.lowercase() } to mapOf("questions" to chosen.map { w ->
                val letters = w.cornish.map { it.toString() }
                val distractors = ('a'..'z').map { it.toString() }.filter { it !in letters }.shuffled(random).take(extra)
                mapOf("id" to w.id, "scrambledLetters" to letters.shuffled(random), "correctWord" to w.cornish,
                    "correctEnglishWord" to w.english, "distractors" to distractors.ifEmpty { null }, "lemma" to w.id)
            })
        }
        "HANGMAN" -> {
            val w = picked.first()
            mapOf("word" to w.cornish.lowercase()) to mapOf(
                "maxWrongGuesses" to when (difficulty) { "EASY" -> 8; "HARD" -> 5; else -> 6 },
                "currentWord" to mapOf("id" to w.id, "word" to w.cornish, "length" to w.cornish.length, "english" to w.english,
                    "category" to (categories[w.id] ?: "Geryow"), "difficulty" to difficulty, "lemma" to w.id),
            )
        }
        "SENTENCE_BUILDER" -> {
            val chosen = sentences.shuffled(random).take(count ?: 5)
            val expected = mutableMapOf<String, String>()
            val questions = chosen.map { s ->
                val ids = s.words.indices.map { "${s.id}-$it" }
                expected[s.id] = ids.joinToString(" ")
                ids.zip(s.words).forEach { (id, text) -> expected["${s.id}#$id"] = text }
                val distractors = if (difficulty == "HARD") picked.take(2).mapIndexed { i, w -> mapOf("id" to "${s.id}-d$i", "text" to w.cornish) } else emptyList()
                mapOf("id" to s.id, "scrambledWords" to ids.zip(s.words).shuffled(random).map { (id, text) -> mapOf("id" to id, "text" to text) },
                    // The app's model has no defaults for these two, so they go out as explicit nulls.
                    "correctOrder" to ids, "englishTranslation" to if (difficulty == "HARD") JsonNull else s.english,
                    "distractorWords" to (distractors.ifEmpty { null } ?: JsonNull), "wordCount" to s.words.size)
            }
            expected to mapOf("questions" to questions)
        }
        "FLASHCARD_SPRINT" -> {
            val chosen = picked.take(count ?: 16)
            chosen.associate { it.id to it.english } to mapOf("cards" to chosen.map {
                mapOf("id" to it.id, "cornishWord" to it.cornish, "englishTranslation" to it.english)
            })
        }
        "LISTENING_CHALLENGE" -> {
            val chosen = picked.take(count ?: 10)
            chosen.associate { it.id to it.cornish.lowercase() } to mapOf(
                "replaysAllowedPerQuestion" to when (difficulty) { "EASY" -> null; "HARD" -> 1; else -> 3 },
                "questions" to chosen.map {
                    mapOf("id" to it.id, "audioUrl" to call.audioUrl("listen-${it.id}"), "correctAnswer" to it.cornish,
                        "options" to optionsFor(it.cornish, 4), "englishDescription" to it.english)
                },
            )
        }
        "CROSSWORD" -> {
            val chosen = picked.take(count ?: 8)
            chosen.withIndex().associate { (i, w) -> "${i + 1}" to w.cornish.lowercase() } to mapOf("clues" to chosen.mapIndexed { i, w ->
                mapOf("number" to i + 1, "clue" to w.english, "answer" to w.cornish)
            })
        }
        else -> {
            val chosen = picked.take(count ?: 8)
            chosen.associate { it.cornish.lowercase() to it.cornish.lowercase() } to mapOf(
                "timeLimitSeconds" to when (difficulty) { "EASY" -> null; "HARD" -> 120; else -> 180 },
                "words" to chosen.map { mapOf("word" to it.cornish, "clue" to it.english) },
            )
        }
    }
}

private suspend fun Store.ownChallenge(call: RoutingCall, caller: Account): DailyState? {
    val daily = dailyChallenges().values.firstOrNull { it.id == call.parameters["id"] }
    return when {
        daily == null -> null.also { call.fail(HttpStatusCode.NotFound, "Daily challenge not found") }
        daily.userId != caller.localId -> null.also { call.fail(HttpStatusCode.Forbidden, "This challenge belongs to another player") }
        else -> daily
    }
}

/** The percentage of [userId]'s questions answered right in the challenge of [date]; null when none is held or nothing was answered. */
fun Store.dailyChallengeShare(userId: String, date: LocalDate): Int? {
    val results = dailyChallenges()["$userId/$date"]?.results?.toList() ?: return null
    val total = results.sumOf { it.questionsTotal }
    return if (total == 0) null else results.sumOf { it.questionsCorrect } * 100 / total
}

/** Today's challenge (UTC day), made on the first call: three rounds picked by the date. */
private fun Store.todaysChallenge(caller: Account): DailyState {
    val today = LocalDate.now(ZoneOffset.UTC)
    return dailyChallenges().computeIfAbsent("${caller.localId}/$today") {
        val random = Random(today.toEpochDay())
        val games = wordGameSeed().dailyRounds.shuffled(random).take(DAILY_ROUNDS)
        DailyState(UUID.randomUUID().toString(), caller.localId, today, games.map { it to if (it == "HANGMAN") 1 else DAILY_QUESTIONS })
    }
}

/**
 * Adds up the rounds: score, XP by the medium rate, and a streak bonus of 5 XP a day for two or
 * more days in a row (at most 7 days count).
 */
private fun Store.completeChallenge(caller: Account, daily: DailyState) {
    val days = dailyChallenges().values.filter { it.userId == caller.localId && it.completed }.map { it.date }.toSet()
    var streak = 1
    while (daily.date.minusDays(streak.toLong()) in days) streak++
    daily.totalScore = daily.results.sumOf { it.score }
    daily.xpEarned = daily.results.sumOf { xpFor("MEDIUM", it.questionsCorrect, it.questionsTotal) }
    daily.streak = streak
    daily.streakBonus = if (streak > 1) 5 * streak.coerceAtMost(7) else 0
    daily.completed = true
    games().results += GameResult(
        caller.localId, "DAILY_CHALLENGE", "MEDIUM", daily.totalScore, daily.xpEarned + daily.streakBonus,
        daily.results.sumOf { it.questionsCorrect }, daily.results.sumOf { it.questionsTotal }, 0, System.currentTimeMillis(),
    )
    learner(caller).addActivity(daily.xpEarned + daily.streakBonus, isNewItem = null)
}

private fun DailyState.toJsonMap() = toJson(mapOf(
    "id" to id, "userId" to userId, "challengeDate" to date.toString(),
    "status" to if (completed) "COMPLETED" else "IN_PROGRESS",
    "rounds" to rounds.mapIndexed { i, (game, count) -> mapOf("roundNumber" to i + 1, "gameType" to game, "questionCount" to count) },
    "totalScore" to totalScore, "xpEarned" to xpEarned, "streakBonus" to streakBonus, "currentStreak" to streak,
    "stepsCompleted" to results.size, "healthRemaining" to health(),
))

/** Starts at 100 and loses an equal share for each wrong answer among the challenge's questions. */
private fun DailyState.health(): Int {
    val questions = maxOf(rounds.sumOf { it.second }, results.sumOf { it.questionsTotal }, 1)
    val wrong = results.sumOf { it.questionsTotal - it.questionsCorrect }
    return (DAILY_HEALTH - DAILY_HEALTH * wrong / questions).coerceAtLeast(0)
}

private fun RoundIn.toMap() = mapOf(
    "roundNumber" to roundNumber, "gameType" to gameType, "score" to score,
    "questionsCorrect" to questionsCorrect, "questionsTotal" to questionsTotal, "timeTakenMs" to timeTakenMs,
)

private const val DAILY_ROUNDS = 3
private const val DAILY_QUESTIONS = 5
private const val DAILY_HEALTH = 100
