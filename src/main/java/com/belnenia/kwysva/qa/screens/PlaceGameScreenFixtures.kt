/*
 * Builds the QA screen fixtures for the two place games by hand-assembling finished UI states and
 * rendering each one through the games' content composables with do-nothing callbacks. A small set
 * of place records feeds helper builders that turn places into questions, questions into sessions
 * and sessions into UI states. Each fixture is then a copied variant of a base state. The results
 * are gathered into one list, registered under the "Games" group.
 */
package com.belnenia.kwysva.qa.screens

import com.belnenia.kwysva.games.AnswerFeedback
import com.belnenia.kwysva.games.LocatePlaceContent
import com.belnenia.kwysva.games.LocatePlaceUiState
import com.belnenia.kwysva.games.NamePlaceContent
import com.belnenia.kwysva.games.NamePlaceUiState
import com.belnenia.kwysva.qa.ScreenFixture

import model.game.LocalisedHint
import model.game.LocatePlaceAnswer
import model.game.LocatePlaceQuestion
import model.game.LocatePlaceSession
import model.game.MiniGameDifficulty
import model.game.NamePlaceAnswer
import model.game.NamePlaceQuestion
import model.game.NamePlaceSession

/**
 * QA fixtures for the place-anchored games: "Locate the Place" and
 * "Name That Place". These hand-build game states to cover every phase.
 */
val placeGameScreenFixtures: List<ScreenFixture> by lazy {
    // The lazy delegate builds the fixtures on first access only, and every Locate fixture comes
    // before every Name fixture.
    locatePlaceFixtures() + namePlaceFixtures()
}

/**
 * Both games use these records, and the Cornish name also forms the question IDs, for example
 * "lp-Truru" and "np-Truru".
 */
private val truro = QaPlace("Truru", "Truro", 50.2632, -5.05100, "Possibly 'three rivers' or 'great rivers'.")
private val penzance = QaPlace("Pennsans", "Penzance", 50.1186, -5.53710, "Penn 'headland' + sans 'holy': holy headland.")
private val stIves = QaPlace("Porth Ia", "St Ives", 50.2110, -5.48000, "Porth 'cove, harbour' + Ia, the saint: Ia's cove.")
private val padstow = QaPlace("Lannwedhenek", "Padstow", 50.5418, -4.93830, "Lann 'church site' + Gwedhenek, a saint's name.")

/**
 * locateQuestion attaches these same three hints to every question, whichever place it asks about.
 */
private val placeHints = listOf(
    LocalisedHint("A cathedral city on a tidal river"),
    LocalisedHint("The administrative centre of Cornwall"),
    LocalisedHint("Its name may refer to rivers"),
)

private fun locatePlaceFixtures(): List<ScreenFixture> {
    // The order here is Truro, Penzance, St Ives, so index 0 is Truro and missFeedback refers to
    // it.
    val threeTokens = listOf(truro, penzance, stIves).map(::locateQuestion)

    // The distance of 23.4 km is outside the 10.0 km acceptanceRadiusKm that locateQuestion sets,
    // which matches correct = false.
    val missFeedback = AnswerFeedback(
        questionIndex = 0,
        correct = false,
        distanceKm = 23.4,
        tappedLat = 50.4,
        tappedLng = -4.8,
        correctLat = truro.lat,
        correctLng = truro.lng,
        cornishName = truro.cornish,
        englishName = truro.english,
    )

    // The IDs follow locateQuestion's "lp-" + Cornish name form, and the first entry repeats
    // missFeedback's tap and distance. Two of the three entries are true, which agrees with
    // questionsCorrect = 2 in the results fixture.
    val answers = listOf(
        LocatePlaceAnswer("lp-Truru", 50.4, -4.8, 23.4, false, 6_000),
        LocatePlaceAnswer("lp-Pennsans", 50.12, -5.53, 0.8, true, 4_000),
        LocatePlaceAnswer("lp-Porth Ia", 50.2, -5.47, 1.5, true, 5_000),
    )

    return listOf(
        locatePlace(
            "locate-place-loading",
            "Locate the Place: loading",
            LocatePlaceUiState(isLoading = true),
        ),
        locatePlace(
            "locate-place-error",
            "Locate the Place: network error",
            LocatePlaceUiState(error = qaNetworkError),
        ),
        locatePlace(
            "locate-place-prompt",
            "Locate the Place: prompt with hints",
            locateState(threeTokens, index = 0),
        ),
        locatePlace(
            "locate-place-missed",
            "Locate the Place: missed by 23 km",
            locateState(threeTokens, index = 1).copy(
                answers = answers.take(1),
                lastAnswerFeedback = missFeedback,
            ),
        ),
        locatePlace(
            "locate-place-long-name",
            "Locate the Place: long Cornish name, hard",
            locateState(listOf(locateQuestion(padstow)), index = 0, difficulty = MiniGameDifficulty.HARD),
        ),
        locatePlace(
            "locate-place-complete",
            "Locate the Place: results",
            locateState(threeTokens, index = 2).copy(
                answers = answers,
                isComplete = true,
                questionsCorrect = 2,
                gameResult = qaGameResult(correct = 2, total = 3),
            ),
        ),
    )
}

/**
 * The article URL swaps spaces for underscores, so "St Ives" becomes "St_Ives", while the question
 * ID keeps the space, as in "lp-Porth Ia".
 */
private fun locateQuestion(place: QaPlace) = LocatePlaceQuestion(
    questionId = "lp-${place.cornish}",
    cornishName = place.cornish,
    englishName = place.english,
    correctLat = place.lat,
    correctLng = place.lng,
    acceptanceRadiusKm = 10.0,
    region = "Cornwall",
    hints = placeHints,
    etymology = place.etymology,
    wikipediaUrl = "https://en.wikipedia.org/wiki/" + place.english.replace(' ', '_'),
)

/**
 * isInitialized is set so the screen skips its loading path, and difficulty defaults to MEDIUM
 * unless a fixture overrides it.
 */
private fun locateState(
    questions: List<LocatePlaceQuestion>,
    index: Int,
    difficulty: MiniGameDifficulty = MiniGameDifficulty.MEDIUM,
) = LocatePlaceUiState(
    session = LocatePlaceSession("qa-locate", questions, difficulty, "https://tiles.openfreemap.org/styles/liberty"),
    currentQuestionIndex = index,
    isInitialized = true,
)

private fun locatePlace(id: String, title: String, state: LocatePlaceUiState) =
    ScreenFixture(id, title, "Games") {
        // Every callback is a no-op, one of them taking two arguments, so interacting with the
        // fixture never changes its state.
        LocatePlaceContent(state, {}, {}, {}, {}, { _, _ -> }, false)
    }

private fun namePlaceFixtures(): List<ScreenFixture> {
    // Every question gets this same four-name list as its options, in this order, so index 1 is
    // always "Pennsans".
    val placePool = listOf(truro, penzance, stIves, padstow)
    val optionPool = placePool.map { it.cornish }

    // The order here is Penzance, Truro, St Ives, which differs from the Locate fixtures.
    val questions = listOf(penzance, truro, stIves).map { nameQuestion(it, optionPool) }

    // This is one correct answer to the Penzance question, reused by the feedback and results
    // fixtures.
    val answered = listOf(NamePlaceAnswer("np-Pennsans", "Pennsans", true, 3_000))

    return listOf(
        namePlace(
            "name-place-loading",
            "Name That Place: loading",
            NamePlaceUiState(isLoading = true),
        ),
        namePlace(
            "name-place-error",
            "Name That Place: network error",
            NamePlaceUiState(error = qaNetworkError),
        ),
        namePlace(
            "name-place-choice",
            "Name That Place: easy, multiple choice",
            nameState(questions, MiniGameDifficulty.EASY, "MCQ"),
        ),
        namePlace(
            "name-place-feedback",
            "Name That Place: wrong answer feedback",
            nameState(questions, MiniGameDifficulty.MEDIUM, "MCQ").copy(
                answers = answered,
                selectedOptionIndex = 1,
                showFeedback = true,
                lastAnswerCorrect = false,
                correctAnswerDisplay = penzance.cornish,
            ),
        ),
        namePlace(
            "name-place-typed",
            "Name That Place: hard, typed answer",
            nameState(questions.map { it.copy(options = null) }, MiniGameDifficulty.HARD, "TYPED").copy(typedAnswer = "Penns"),
        ),
        namePlace(
            "name-place-complete",
            "Name That Place: results",
            nameState(questions, MiniGameDifficulty.MEDIUM, "MCQ").copy(
                answers = answered + NamePlaceAnswer("np-Truru", "Porth Ia", false, 9_000),
                isComplete = true,
                gameResult = qaGameResult(correct = 1, total = 2),
            ),
        ),
    )
}

/**
 * These fixed hints describe the parts of "Pennsans" but are attached to every question, and
 * scoreMaxKm is 11.0 for all of them.
 */
private fun nameQuestion(place: QaPlace, options: List<String>) = NamePlaceQuestion(
    questionId = "np-${place.cornish}",
    lat = place.lat,
    lng = place.lng,
    correctCornishName = place.cornish,
    englishName = place.english,
    options = options,
    scoreMaxKm = 11.0,
    hints = listOf(
        LocalisedHint("The first part means 'headland'"),
        LocalisedHint("The second part means 'holy'"),
    ),
    etymology = place.etymology,
    wikipediaUrl = "https://en.wikipedia.org/wiki/" + place.english.replace(' ', '_'),
)

/**
 * The mode string becomes the session's inputMode, and these fixtures only pass "MCQ" or "TYPED".
 */
private fun nameState(questions: List<NamePlaceQuestion>, difficulty: MiniGameDifficulty, mode: String) =
    NamePlaceUiState(
        session = NamePlaceSession(
            "qa-name-place",
            questions,
            difficulty,
            "https://tiles.openfreemap.org/styles/liberty",
            inputMode = mode,
        ),
        isInitialized = true,
    )

private fun namePlace(id: String, title: String, state: NamePlaceUiState) =
    ScreenFixture(id, title, "Games") {
        // The seven callbacks are no-ops, so the rendered screen stays frozen in the given state.
        NamePlaceContent(state, {}, {}, {}, {}, {}, {}, {}, false)
    }
