/*
 * Collects the QA screen fixtures for the game screens into one flat list. Each fixture carries an
 * id, a title, the "Games" group and a composable body. The game-complete cases are built through
 * gameComplete, which optionally wraps gameCompleteContent in InKernewek. Every click handler is
 * passed as a no-op, so only the scores and the lesson and course flags differ between cases.
 * Dictionary practice calls GameCompleteScreen directly with fixed values.
 */
package com.belnenia.kwysva.qa.screens

import androidx.compose.runtime.Composable
import com.belnenia.kwysva.qa.ScreenFixture
import zenvivan.GameCompleteScreen

/**
 * lazy defers the flatten until the first read, when every top-level value in this file is already
 * set. An eager initializer would run before gameCompleteFixtures and dictionaryPracticeFixtures,
 * which are declared below it, and would read them as null. The result keeps the order of the
 * lists as given here.
 */
val gameScreenFixtures: List<ScreenFixture> by lazy {
    listOf(
        gameCompleteFixtures,
        wordGameScreenFixtures,
        puzzleGameScreenFixtures,
        sentenceGameScreenFixtures,
        listenAndLookGameScreenFixtures,
        placeGameScreenFixtures,
        gamesHubScreenFixtures,
        dictionaryPracticeFixtures,
    ).flatten()
}

private val dictionaryPracticeFixtures: List<ScreenFixture> = listOf(
    ScreenFixture(
        "dictionary-practice-complete",
        "Dictionary Practice: results, Play again or Continue",
        "Games",
    ) {
        // 38 of 50 with no lesson or course finished, so onBackToCourseClicked stays null.
        GameCompleteScreen(
            onPracticeAgainClicked = {},
            onHomeButtonClicked = {},
            numberCorrect = 38,
            numberAnswered = 50,
            lessonCompleted = false,
            onNextLessonClicked = {},
            onBackToCourseClicked = null,
        )
    },
)

private val gameCompleteFixtures: List<ScreenFixture> = listOf(
    gameComplete(
        id = "game-complete-excellent",
        title = "Session complete: 10 of 10",
        correct = 10,
        answered = 10,
    ),
    gameComplete(
        id = "game-complete-keep-practising",
        title = "Session complete: 2 of 10, Practise again first",
        correct = 2,
        answered = 10,
    ),
    gameComplete(
        id = "game-complete-nothing-answered",
        title = "Session end: nothing answered, only Back to Home",
        correct = 0,
        answered = 0,
    ),
    gameComplete(
        id = "game-complete-lesson-finished",
        title = "Lesson complete: lesson finished this session",
        correct = 9,
        answered = 10,
        isLessonCompleted = true,
    ),
    gameComplete(
        id = "game-complete-course-finished",
        title = "Course complete: last lesson finished, Back to Course",
        correct = 9,
        answered = 10,
        isLessonCompleted = true,
        isCourseComplete = true,
    ),
    gameComplete(
        id = "game-complete-excellent-kw",
        title = "Session complete: 10 of 10 (Cornish UI)",
        correct = 10,
        answered = 10,
        useKernewek = true,
    ),
    gameComplete(
        id = "game-complete-keep-practising-kw",
        title = "Session complete: 2 of 10 (Cornish UI)",
        correct = 2,
        answered = 10,
        useKernewek = true,
    ),
)

/**
 * Every case built here is in the "Games" group. The flags default to false, so a case sets only
 * what differs: course-finished, for example, sets both isLessonCompleted and isCourseComplete.
 */
private fun gameComplete(
    id: String,
    title: String,
    correct: Int,
    answered: Int,
    isLessonCompleted: Boolean = false,
    isCourseComplete: Boolean = false,
    useKernewek: Boolean = false,
): ScreenFixture = ScreenFixture(id, title, "Games") {
    if (useKernewek) {
        InKernewek { gameCompleteContent(correct, answered, isLessonCompleted, isCourseComplete) }
    } else {
        gameCompleteContent(correct, answered, isLessonCompleted, isCourseComplete)
    }
}

/**
 * isCourseComplete only decides whether onBackToCourseClicked gets a no-op lambda or null; it is
 * not passed on as a flag of its own.
 */
@Composable
private fun gameCompleteContent(
    correct: Int,
    answered: Int,
    isLessonCompleted: Boolean,
    isCourseComplete: Boolean,
) {
    GameCompleteScreen(
        onPracticeAgainClicked = {},
        onHomeButtonClicked = {},
        numberCorrect = correct,
        numberAnswered = answered,
        lessonCompleted = isLessonCompleted,
        onNextLessonClicked = {},
        // Only offered once the last lesson of the course is done
        onBackToCourseClicked = if (isCourseComplete) ({}) else null,
    )
}
