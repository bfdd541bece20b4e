/*
 * Wraps the server's mini-game and daily challenge endpoints as suspend calls on one HttpClient,
 * and each call decodes the response body into its declared return type. Most games go through two
 * private helpers. session issues GET /api/mini-games/{game}/session and result issues POST
 * /api/mini-games/{game}/result, so a game's generate and submit methods must use the same path
 * word. Name That Place, the verb game, Guess the Word and the daily challenge build their own
 * URLs. A Guess the Word game runs generate, then guesses and hints on its session id, then its
 * result. A daily challenge runs today, one call per round, then complete.
 */
package com.belnenia.kwysva.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import model.game.CrosswordResultRequest
import model.game.CrosswordSession
import model.game.DailyChallenge
import model.game.DailyChallengeResult
import model.game.DailyChallengeRoundResult
import model.game.FillInBlankResultRequest
import model.game.FillInBlankSession
import model.game.FlashcardResultRequest
import model.game.FlashcardSession
import model.game.GuessTheWordGuessRequest
import model.game.GuessTheWordGuessResponse
import model.game.GuessTheWordHint
import model.game.GuessTheWordResultRequest
import model.game.GuessTheWordResultResponse
import model.game.GuessTheWordSession
import model.game.HangmanResultRequest
import model.game.HangmanSession
import model.game.ListeningChallengeResultRequest
import model.game.ListeningChallengeSession
import model.game.LocatePlaceResultRequest
import model.game.LocatePlaceSession
import model.game.MatchingPairsResultRequest
import model.game.MatchingPairsSession
import model.game.MiniGameDifficulty
import model.game.MiniGameResultResponse
import model.game.NamePlaceResultRequest
import model.game.NamePlaceSession
import model.game.PictureMatchResultRequest
import model.game.PictureMatchSession
import model.game.SentenceBuilderResultRequest
import model.game.SentenceBuilderSession
import model.game.SpellingBeeResultRequest
import model.game.SpellingBeeSession
import model.game.VerbGameResultRequest
import model.game.WordScrambleResultRequest
import model.game.WordScrambleSession
import model.game.WordSearchResultRequest
import model.game.WordSearchSession

/**
 * Mini-games: a session of questions for one game, and the graded result of a finished game (score,
 * XP). A challenge id makes both players of a challenge get the same questions. Every call throws
 * an AppError on failure.
 */
class MiniGameApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    /**
     * Sends count and the difficulty's enum name as query parameters. With count 10, EASY and no
     * challenge id, the request is GET
     * {baseUrl}/api/mini-games/fill-in-blank/session?count=10&difficulty=EASY.
     */
    suspend fun generateFillInBlankSession(
        count: Int,
        difficulty: MiniGameDifficulty,
        challengeId: String? = null
    ): FillInBlankSession = session("fill-in-blank", count, difficulty, challengeId) { it.body() }

    /**
     * Posts the finished game to the fill-in-blank result path, the same path word its session
     * came from.
     */
    suspend fun submitFillInBlankResult(request: FillInBlankResultRequest): MiniGameResultResponse =
        result("fill-in-blank") { setBody(request) }

    /** A null count lets the server choose the number of pairs for the difficulty. */
    suspend fun generateMatchingPairs(
        count: Int? = null,
        difficulty: MiniGameDifficulty,
        challengeId: String? = null
    ): MatchingPairsSession = session("matching-pairs", count, difficulty, challengeId) { it.body() }

    /**
     * count is sent as given, because session passes it on without checking its range.
     */
    suspend fun generateSpellingBee(
        count: Int,
        difficulty: MiniGameDifficulty,
        challengeId: String? = null
    ): SpellingBeeSession = session("spelling-bee", count, difficulty, challengeId) { it.body() }

    /**
     * Posts to spelling-bee, the path word generateSpellingBee used, and decodes the shared
     * MiniGameResultResponse.
     */
    suspend fun submitSpellingBeeResult(request: SpellingBeeResultRequest): MiniGameResultResponse =
        result("spelling-bee") { setBody(request) }

    /**
     * Pairs with generatePictureMatch below, and both use the path word picture-match.
     */
    suspend fun submitPictureMatchResult(request: PictureMatchResultRequest): MiniGameResultResponse =
        result("picture-match") { setBody(request) }

    /**
     * questionCount is sent under the query name count, like the count of the other session calls.
     */
    suspend fun generateLocatePlace(
        questionCount: Int,
        difficulty: MiniGameDifficulty,
        challengeId: String? = null
    ): LocatePlaceSession = session("locate-place", questionCount, difficulty, challengeId) { it.body() }

    /**
     * Posts to locate-place, the path word generateLocatePlace used.
     */
    suspend fun submitLocatePlaceResult(request: LocatePlaceResultRequest): MiniGameResultResponse =
        result("locate-place") { setBody(request) }

    /** mode is "MCQ" (choose among options) or "TYPED"; seedId plays the same places as a challenge. */
    suspend fun generateNamePlace(
        count: Int,
        difficulty: MiniGameDifficulty,
        mode: String = "MCQ",
        seedId: String? = null
    ): NamePlaceSession =
        httpClient.callApi(
            HttpMethod.Get,
            "$baseUrl/api/mini-games/name-place/session",
            {
                // Unlike session, this always sends mode, so the default MCQ appears in the URL
                // too. Count 5 and HARD give ?count=5&difficulty=HARD&mode=MCQ.
                parameter("count", count)
                parameter("difficulty", difficulty.name)
                parameter("mode", mode)
                // The seed goes under the name seedId rather than challengeId, and it is left out
                // when null.
                seedId?.let { parameter("seedId", it) }
            },
        ) { it.body() }

    /**
     * Posts to name-place, the same path word the session URL used.
     */
    suspend fun submitNamePlaceResult(request: NamePlaceResultRequest): MiniGameResultResponse =
        result("name-place") { setBody(request) }

    /** Pairs with GET /api/verb-game/generate, which the verb game calls itself. */
    suspend fun submitVerbGameResult(request: VerbGameResultRequest): MiniGameResultResponse =
        httpClient.callApi(
            HttpMethod.Post,
            "$baseUrl/api/verb-game/result",
            { setBody(request) },
        ) { it.body() }

    /**
     * Posts to matching-pairs, the path word generateMatchingPairs used.
     */
    suspend fun submitMatchingPairsResult(request: MatchingPairsResultRequest): MiniGameResultResponse =
        result("matching-pairs") { setBody(request) }

    /**
     * Picture match always sends a count, unlike matching pairs, where the count may be left out.
     */
    suspend fun generatePictureMatch(
        count: Int,
        difficulty: MiniGameDifficulty,
        challengeId: String? = null
    ): PictureMatchSession = session("picture-match", count, difficulty, challengeId) { it.body() }

    /**
     * When a challenge id is given, it is added as a query parameter after difficulty.
     */
    suspend fun generateWordScramble(
        count: Int,
        difficulty: MiniGameDifficulty,
        challengeId: String? = null
    ): WordScrambleSession = session("word-scramble", count, difficulty, challengeId) { it.body() }

    suspend fun submitWordScrambleResult(request: WordScrambleResultRequest): MiniGameResultResponse =
        result("word-scramble") { setBody(request) }

    /** One word per hangman game, so there is no count. */
    suspend fun generateHangman(
        difficulty: MiniGameDifficulty,
        challengeId: String? = null
    ): HangmanSession = session("hangman", null, difficulty, challengeId) { it.body() }

    /**
     * Posts to hangman, the path word generateHangman used with a null count.
     */
    suspend fun submitHangmanResult(request: HangmanResultRequest): MiniGameResultResponse =
        result("hangman") { setBody(request) }

    /**
     * Uses the sentence-builder path word, which submitSentenceBuilderResult repeats.
     */
    suspend fun generateSentenceBuilder(
        count: Int,
        difficulty: MiniGameDifficulty,
        challengeId: String? = null
    ): SentenceBuilderSession = session("sentence-builder", count, difficulty, challengeId) { it.body() }

    suspend fun submitSentenceBuilderResult(request: SentenceBuilderResultRequest): MiniGameResultResponse =
        result("sentence-builder") { setBody(request) }

    /**
     * The path word is flashcard-sprint, and submitFlashcardResult must keep the same word.
     */
    suspend fun generateFlashcards(
        count: Int,
        difficulty: MiniGameDifficulty,
        challengeId: String? = null
    ): FlashcardSession = session("flashcard-sprint", count, difficulty, challengeId) { it.body() }

    suspend fun submitFlashcardResult(request: FlashcardResultRequest): MiniGameResultResponse =
        result("flashcard-sprint") { setBody(request) }

    /**
     * Uses the listening-challenge path word, which submitListeningChallengeResult repeats.
     */
    suspend fun generateListeningChallenge(
        count: Int,
        difficulty: MiniGameDifficulty,
        challengeId: String? = null
    ): ListeningChallengeSession = session("listening-challenge", count, difficulty, challengeId) { it.body() }

    suspend fun submitListeningChallengeResult(request: ListeningChallengeResultRequest): MiniGameResultResponse =
        result("listening-challenge") { setBody(request) }

    /** The server picks the words and clues; the grid is laid out by the app. */
    suspend fun generateCrossword(
        count: Int,
        difficulty: MiniGameDifficulty,
        challengeId: String? = null
    ): CrosswordSession = session("crossword", count, difficulty, challengeId) { it.body() }

    /**
     * Posts to crossword, the path word generateCrossword used.
     */
    suspend fun submitCrosswordResult(request: CrosswordResultRequest): MiniGameResultResponse =
        result("crossword") { setBody(request) }

    /** The server picks the words; the letter grid is built by the app. */
    suspend fun generateWordSearch(
        count: Int,
        difficulty: MiniGameDifficulty,
        challengeId: String? = null
    ): WordSearchSession = session("word-search", count, difficulty, challengeId) { it.body() }

    /**
     * Posts to word-search, the path word generateWordSearch used.
     */
    suspend fun submitWordSearchResult(request: WordSearchResultRequest): MiniGameResultResponse =
        result("word-search") { setBody(request) }

    /** The hidden word stays on the server; only its length and an English hint come back. */
    suspend fun generateGuessTheWord(
        difficulty: MiniGameDifficulty,
        challengeId: String? = null
    ): GuessTheWordSession = session("guess-the-word", null, difficulty, challengeId) { it.body() }

    /** Scores one guess against the hidden word. */
    suspend fun submitGuess(sessionId: String, guess: String): GuessTheWordGuessResponse =
        httpClient.callApi(
            HttpMethod.Post,
            "$baseUrl/api/mini-games/guess-the-word/$sessionId/guess",
            { setBody(GuessTheWordGuessRequest(guess)) },
        ) { it.body() }

    /**
     * This is a POST with no body, and the session id in the path tells the server which hidden
     * word to hint at.
     */
    suspend fun getGuessTheWordHint(sessionId: String): GuessTheWordHint =
        httpClient.callApi(HttpMethod.Post, "$baseUrl/api/mini-games/guess-the-word/$sessionId/hint") { it.body() }

    /**
     * Bypasses the shared result helper, posts to the guess-the-word result path directly and
     * decodes a GuessTheWordResultResponse instead of a MiniGameResultResponse.
     */
    suspend fun submitGuessTheWordResult(request: GuessTheWordResultRequest): GuessTheWordResultResponse =
        httpClient.callApi(
            HttpMethod.Post,
            "$baseUrl/api/mini-games/guess-the-word/result",
            { setBody(request) },
        ) { it.body() }

    /** Today's daily challenge of the signed-in user, created on the first call of the day. */
    suspend fun getTodaysChallenge(): DailyChallenge =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/daily-challenge/today") { it.body() }

    /** Records one finished round; returns the challenge as it stands after it. */
    suspend fun submitDailyChallengeRound(challengeId: String, result: DailyChallengeRoundResult): DailyChallenge =
        httpClient.callApi(
            HttpMethod.Post,
            "$baseUrl/api/daily-challenge/$challengeId/rounds",
            { setBody(result) },
        ) { it.body() }

    /** Finishes the challenge once every round is in: total score, XP and streak bonus. */
    suspend fun completeDailyChallenge(challengeId: String): DailyChallengeResult =
        httpClient.callApi(HttpMethod.Post, "$baseUrl/api/daily-challenge/$challengeId/complete") { it.body() }

    // GET /api/mini-games/{game}/session?count&difficulty&challengeId; a null count or challenge id
    // is left out of the URL.
    private suspend fun <T> session(
        game: String,
        count: Int?,
        difficulty: MiniGameDifficulty,
        challengeId: String?,
        read: suspend (HttpResponse) -> T
    ): T = httpClient.callApi(
        HttpMethod.Get,
        "$baseUrl/api/mini-games/$game/session",
        {
            // count is left out when null. generateHangman and generateGuessTheWord always pass
            // null, and generateMatchingPairs passes null by default.
            count?.let { parameter("count", it) }
            // difficulty goes as its enum constant name, for example MEDIUM.
            parameter("difficulty", difficulty.name)
            // challengeId is left out when null, so a solo game's URL carries only count and
            // difficulty.
            challengeId?.let { parameter("challengeId", it) }
        },
        read,
    )

    // POST /api/mini-games/{game}/result with the game's result request as body.
    private suspend fun result(game: String, body: HttpRequestBuilder.() -> Unit): MiniGameResultResponse =
        httpClient.callApi(HttpMethod.Post, "$baseUrl/api/mini-games/$game/result", body) { it.body() }
}
