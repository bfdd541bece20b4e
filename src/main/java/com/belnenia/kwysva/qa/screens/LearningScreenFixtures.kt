/*
 * Builds the screen fixtures for course detail, lesson detail, vocabulary item detail and the
 * learning session, each one a fixed state rendered with no-op callbacks. Shared sample data
 * (greetings lessons, items, a vocabulary item, session questions) feeds per-screen wrapper
 * functions, which turn a state into a ScreenFixture in the "Courses" group. The per-area builder
 * functions return lists that learningScreenFixtures joins lazily, so nothing is built until the
 * property is first read. Session questions come from QuestionFixtures by id, and a missing id
 * throws at that first read.
 */
package com.belnenia.kwysva.qa.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect

import com.belnenia.kwysva.components.coachmarks.CoachMarkStep
import com.belnenia.kwysva.components.coachmarks.CoachMarksOverlay
import com.belnenia.kwysva.components.coachmarks.CoachMarksState
import com.belnenia.kwysva.detail.CourseDetailContent
import com.belnenia.kwysva.detail.CourseDetailState
import com.belnenia.kwysva.detail.ItemDetailContent
import com.belnenia.kwysva.detail.ItemDetailState
import com.belnenia.kwysva.detail.LessonDetailContent
import com.belnenia.kwysva.detail.LessonDetailState
import com.belnenia.kwysva.model.CourseBrowseItem
import com.belnenia.kwysva.model.CourseDetailData
import com.belnenia.kwysva.model.GrammarTipData
import com.belnenia.kwysva.model.ItemDetailData
import com.belnenia.kwysva.model.ItemProgressData
import com.belnenia.kwysva.model.ItemProgressInfo
import com.belnenia.kwysva.model.LessonDetailData
import com.belnenia.kwysva.model.LessonProgressData
import com.belnenia.kwysva.model.Question
import com.belnenia.kwysva.presentation.AnswerFeedback
import com.belnenia.kwysva.presentation.LearningSessionState
import com.belnenia.kwysva.qa.QuestionFixtures
import com.belnenia.kwysva.qa.ScreenFixture

import learning.LearningSessionCallbacks
import learning.LearningSessionContent
import learning.LeaveLessonDialog

// ── Learning hub: course detail, lesson detail, item (vocabulary) detail and the
// learning session, with its feedback states, leave dialog and tutorial.

private fun lessonProgress(
    index: Int, name: String, unlocked: Boolean, completed: Boolean,
    mastered: Int, items: Int = 6,
): LessonProgressData = LessonProgressData(
    id = "qa-lesson-$index", name = name, description = null, imageUrl = null,
    accentColor = "#2E7D32", lessonOrder = index - 1, itemCount = items,
    masteredCount = mastered, unlocked = unlocked, completed = completed,
)

/**
 * The item count comes from the caller rather than from the browse item, so each fixture sets its
 * own total; banner and instructions are always null here.
 */
private fun courseData(course: CourseBrowseItem, items: Int): CourseDetailData = CourseDetailData(
    id = course.id, name = course.name, description = course.description, bannerUrl = null,
    instructions = null, accentColor = course.accentColor, creator = course.creator,
    lessonCount = course.lessonCount, itemCount = items,
)

/**
 * Six phrases whose list positions become the item ids qa-item-0 to qa-item-5 in greetingsItems,
 * so reordering them changes which items count as mastered.
 */
private val greetingsPhrases: List<QaPhrase> = listOf(
    QaPhrase("Dydh da", "Good day / hello"),
    QaPhrase("Myttin da", "Good morning"),
    QaPhrase("Gorthugher da", "Good evening"),
    QaPhrase("Nos da", "Good night"),
    QaPhrase("Fatla genes?", "How are you?"),
    QaPhrase("Yn poynt da, meur ras", "Fine, thank you"),
)

/**
 * lessonProgress turns index 1 into id "qa-lesson-1" and lessonOrder 0; with the default of six
 * items, lesson 2 shows 2 of 6 mastered.
 */
private val greetingsLessons = listOf(
    lessonProgress(1, "Hello and goodbye", unlocked = true, completed = true, mastered = 6),
    lessonProgress(2, "Good morning, good evening", unlocked = true, completed = false, mastered = 2),
    lessonProgress(3, "How are you?", unlocked = false, completed = false, mastered = 0),
)

/**
 * Id "qa-lesson-2" and lessonOrder 1 match the second entry of greetingsLessons, so the lesson
 * screen and the course list describe the same lesson.
 */
private val greetingsLesson = LessonDetailData(
    id = "qa-lesson-2", name = "Good morning, good evening",
    description = "Greet people at different times of day.", thumbnailUrl = null,
    accentColor = "#2E7D32", courseId = "qa-greetings", courseName = "Greetings",
    lessonOrder = 1,
)

/**
 * mastered is index < 2, so exactly items 0 and 1 are mastered, which agrees with masteredCount 2
 * on lesson 2.
 */
private val greetingsItems = greetingsPhrases.mapIndexed { index, phrase ->
    ItemProgressData(
        id = "qa-item-$index", cornish = phrase.cornish, english = phrase.english,
        note = null, type = "phrase", mastered = index < 2, sortOrder = index,
    )
}

/**
 * Every course detail fixture shares this wrapper, so click, start and retry actions do nothing
 * when tapped in the catalogue.
 */
private fun courseDetail(id: String, title: String, state: CourseDetailState) = ScreenFixture(
    id, title, group = "Courses",
) {
    com.belnenia.kwysva.detail.CourseDetailContent(
        state = state, onLessonClick = {}, onStartLearning = {}, onRetry = {},
    )
}

/**
 * Each fixture state sets isLoading explicitly except the loading one, which sets it to true.
 */
private fun courseDetailFixtures(): List<ScreenFixture> {
    // qaBrowseCourses[0] must exist or building the list throws; 18 items equals three lessons of
    // six.
    val greetings = courseData(qaBrowseCourses[0], items = 18)
    // The not-started case reuses greetingsLessons with every masteredCount set to 0 and points
    // firstIncompleteLessonId at the first lesson.
    return listOf(
        courseDetail(
            "course-detail-loading", "Course: loading",
            CourseDetailState(isLoading = true),
        ),
        courseDetail(
            "course-detail-error", "Course: network error",
            CourseDetailState(isLoading = false, error = qaNetworkError),
        ),
        courseDetail(
            "course-detail-not-started", "Course: not started",
            CourseDetailState(
                course = greetings,
                lessons = greetingsLessons.map { it.copy(masteredCount = 0) },
                firstIncompleteLessonId = "qa-lesson-1", isLoading = false,
            ),
        ),
        courseDetail(
            "course-detail-in-progress", "Course: in progress with streak",
            CourseDetailState(
                course = greetings, lessons = greetingsLessons, overallProgress = 0.45,
                firstIncompleteLessonId = "qa-lesson-2", isLoading = false,
                courseStreak = 5, sessionCompletedToday = true,
            ),
        ),
        courseDetail(
            "course-detail-long", "Course: long names, 12 lessons",
            CourseDetailState(
                course = courseData(qaLongBrowseCourse, items = 420),
                lessons = (1..12).map {
                    // For lesson n, n ≤ 4 is unlocked, n ≤ 2 is completed with 10 of 10 mastered,
                    // and the rest have 3 of 10. For example, lesson 3 is unlocked, not completed
                    // and 3/10, which matches firstIncompleteLessonId "qa-lesson-3". Only lesson 1
                    // gets the long name.
                    lessonProgress(
                        it, if (it == 1) "Talking on the telephone (pellgowser) to friends and neighbours" else "Lesson $it",
                        unlocked = it <= 4, completed = it <= 2, mastered = if (it <= 2) 10 else 3,
                        items = 10,
                    )
                },
                overallProgress = 0.13, firstIncompleteLessonId = "qa-lesson-3", isLoading = false,
                courseStreak = 365,
            ),
        ),
    )
}

/**
 * Same pattern as courseDetail: the state goes straight to LessonDetailContent with no-op start,
 * item and retry callbacks.
 */
private fun lessonDetail(id: String, title: String, state: LessonDetailState) = ScreenFixture(
    id, title, group = "Courses",
) {
    com.belnenia.kwysva.detail.LessonDetailContent(
        state = state, onStartLesson = {}, onItemClick = {}, onRetry = {},
    )
}

private fun lessonDetailFixtures(): List<ScreenFixture> {
    // Every greetings item is flagged mastered for the completed-lesson case.
    val completedItems = greetingsItems.map { it.copy(mastered = true) }
    // Only the lesson name and course name change; the id and course id stay those of
    // greetingsLesson.
    val longLesson = greetingsLesson.copy(
        name = "Talking on the telephone (pellgowser) to friends and neighbours",
        courseName = qaLongBrowseCourse.name,
    )
    // ItemProgressData is built positionally here (id, cornish, english, note, type). i % 3 == 0
    // marks items 0, 3, 6 and so on as mastered, about a third of the joined list.
    val longVocab = (qaLongWords + qaEverydayWords).mapIndexed { i, w ->
        ItemProgressData("qa-long-$i", w.cornish, w.english, null, "noun", mastered = i % 3 == 0, sortOrder = i)
    }
    // The locked and empty cases leave isUnlocked and items at their defaults rather than setting
    // them.
    return listOf(
        lessonDetail(
            "lesson-detail-loading", "Lesson: loading",
            LessonDetailState(isLoading = true),
        ),
        lessonDetail(
            "lesson-detail-error", "Lesson: network error",
            LessonDetailState(isLoading = false, error = qaNetworkError),
        ),
        lessonDetail(
            "lesson-detail-locked", "Lesson: locked",
            LessonDetailState(lesson = greetingsLesson, items = greetingsItems, isLoading = false),
        ),
        lessonDetail(
            "lesson-detail-unlocked", "Lesson: unlocked, some words mastered",
            LessonDetailState(
                lesson = greetingsLesson, items = greetingsItems, isUnlocked = true,
                isLoading = false,
            ),
        ),
        lessonDetail(
            "lesson-detail-completed", "Lesson: completed (practise again)",
            LessonDetailState(
                lesson = greetingsLesson, items = completedItems, isUnlocked = true,
                isCompleted = true, isLoading = false,
            ),
        ),
        lessonDetail(
            "lesson-detail-empty", "Lesson: no words yet",
            LessonDetailState(lesson = greetingsLesson, isUnlocked = true, isLoading = false),
        ),
        lessonDetail(
            "lesson-detail-long", "Lesson: long name and many long words",
            LessonDetailState(
                lesson = longLesson, items = longVocab, isUnlocked = true, isLoading = false,
            ),
        ),
    )
}

/**
 * Id "qa-item-0" matches the first greetings item; the other item fixtures copy this value and
 * override only the fields they need.
 */
private val dydhDaItem = ItemDetailData(
    id = "qa-item-0", cornishText = "Dydh da", englishText = "Good day / hello",
    imageUrl = null, partOfSpeech = "phrase",
    audioUrls = listOf("https://media.lessons.example/audio/1776953813253_dydh_da_1.mp3"),
    lessonId = "qa-lesson-1", lessonName = "Hello and goodbye",
    courseId = "qa-greetings", courseName = "Greetings",
    notes = "Used at any time of day; 'Myttin da' is more usual in the morning.",
)

/**
 * Wraps an item state in the shared "Courses" group, like the course and lesson wrappers.
 */
private fun itemDetail(id: String, title: String, state: ItemDetailState) = ScreenFixture(
    id, title, group = "Courses",
) {
    // The arguments are positional, so the seven lambdas must follow ItemDetailContent's parameter
    // order. The two with explicit underscores take four and two arguments.
    com.belnenia.kwysva.detail.ItemDetailContent(
        state, {}, {}, {}, { _, _, _, _ -> }, {}, {}, { _, _ -> },
    )
}

private fun itemDetailFixtures(): List<ScreenFixture> {
    // 31 characters repeated six times gives 186; trim drops the final space, leaving 185
    // characters of note.
    val note = "A long note to check wrapping. ".repeat(6).trim()
    // The in-progress case swaps in a noun with a picture and no notes. It pairs that with
    // progress that is not mastered (2 repetitions, 5 responses), while the last case shows
    // mastered progress.
    return listOf(
        itemDetail(
            "item-detail-loading", "Vocabulary item: loading",
            ItemDetailState(isLoading = true),
        ),
        itemDetail(
            "item-detail-error", "Vocabulary item: network error",
            ItemDetailState(isLoading = false, error = qaNetworkError),
        ),
        itemDetail(
            "item-detail-new", "Vocabulary item: not practised yet",
            ItemDetailState(item = dydhDaItem, isLoading = false),
        ),
        itemDetail(
            "item-detail-audio-failed", "Vocabulary item: audio failed to play (LC-427)",
            ItemDetailState(item = dydhDaItem, isLoading = false, audioPlaybackFailed = true),
        ),
        itemDetail(
            "item-detail-learning", "Vocabulary item: in progress, with picture",
            ItemDetailState(
                item = dydhDaItem.copy(
                    cornishText = "ki", englishText = "dog",
                    imageUrl = "https://media.lessons.example/images/" +
                        "1778443909748_622956ad_ki.webp",
                    partOfSpeech = "noun", notes = null,
                ),
                progress = ItemProgressInfo(
                    mastered = false, easeFactor = 7, intervalDays = 2,
                    nextReviewAt = null, repetitions = 2, responseCount = 5,
                ),
                isLoading = false,
            ),
        ),
        itemDetail(
            "item-detail-mastered-long", "Vocabulary item: mastered, long phrase and notes",
            ItemDetailState(
                item = dydhDaItem.copy(
                    cornishText = "Yn poynt da, meur ras, ha ty? Fatla genes gorthugherweyth?",
                    englishText = "Fine, thank you, and you? How are you this evening?",
                    lessonName = "Talking on the telephone (pellgowser) to friends and neighbours",
                    courseName = qaLongBrowseCourse.name,
                    notes = note,
                ),
                progress = ItemProgressInfo(
                    mastered = true, easeFactor = 42, intervalDays = 9,
                    nextReviewAt = null, repetitions = 5, responseCount = 5,
                ),
                isLoading = false,
            ),
        ),
    )
}

/** A question fixture by id, for the session state wrappers. */
private fun question(id: String): Question = QuestionFixtures.byId(id)?.question
    ?: error("No question fixture $id")

/**
 * Fixing the target at 10 lets titles such as "question 4 of 10" line up with sessionAnsweredCount
 * 3, and "last of 10" with 9.
 */
private fun tenQuestions(q: Question): Question = q.copy(sessionTargetQuestions = 10)

/**
 * Renders one session state, optionally in the Kernewek UI or a named theme.
 */
private fun session(id: String, title: String, state: com.belnenia.kwysva.presentation.LearningSessionState,
    kernewek: Boolean = false, theme: String? = null,
) = ScreenFixture(id, title, group = "Courses") {
    // kernewek is tested first, so a fixture that passes both kernewek and theme renders without
    // the theme.
    when {
        kernewek -> InKernewek { sessionContent(state) }
        theme != null -> InTheme(theme) { sessionContent(state) }
        else -> sessionContent(state)
    }
}

private fun leaveDialog(
    id: String, title: String,
    state: com.belnenia.kwysva.presentation.LearningSessionState, kernewek: Boolean = false,
) = ScreenFixture(id, title, group = "Courses") {
    // The dialog is composed after the session content, so it appears over a session that has no
    // answer feedback.
    val content: @Composable () -> Unit = {
        sessionContent(state); LeaveLessonDialog(onLeave = {}, onKeepGoing = {})
    }
    // The language switch wraps both the session and the dialog, so both come out in the same UI
    // language.
    if (kernewek) InKernewek(content) else content()
}

/** Coach-mark overlay over a live session; the highlighted bounds are reported by the session layout. */
private fun tutorial(id: String, step: CoachMarkStep) = ScreenFixture(
    id, "Learning session: tutorial $step", group = "Courses",
) {
    // The bounds start as null and are filled in when the session layout reports positions. The
    // overlay therefore first gets a null target, then recomposes with real bounds; remember keeps
    // them across those recompositions.
    var progressBounds by remember { mutableStateOf<Rect?>(null) }
    var counterBounds by remember { mutableStateOf<Rect?>(null) }
    // The session and overlay are stacked in one full-size box from the top-left, so the reported
    // bounds and the overlay share a coordinate space.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Unlike sessionContent, this call passes false as the last positional flag and hooks up
        // the two position callbacks.
        LearningSessionContent(
            com.belnenia.kwysva.presentation.LearningSessionState(
                currentQuestion = tenQuestions(question("mcq-cornish-to-english")),
            ),
            sessionCallbacks, false, false,
            onProgressBarPositioned = { progressBounds = it },
            onQuestionCounterPositioned = { counterBounds = it },
        )
        // Only the ProgressBar step targets the progress bar; every other step, SessionGoal
        // included, targets the question counter. sessionTarget 10 matches tenQuestions.
        CoachMarksOverlay(
            state = CoachMarksState.Showing(
                step,
                targetBounds = if (step == CoachMarkStep.ProgressBar) progressBounds else counterBounds,
            ),
            onNext = {}, onSkip = {}, onComplete = {},
            sessionTarget = 10,
        )
    }
}

/**
 * Each feedback state is built once and reused across theme and language variants, so the variants
 * differ only in how they are rendered.
 */
private fun feedbackFixtures(): List<ScreenFixture> {
    val mcq = tenQuestions(question("mcq-cornish-to-english"))
    val longMcq = tenQuestions(question("mcq-6-long-options"))
    val matching = tenQuestions(question("matching-pairs-8"))
    // Correct feedback takes the item id and the correct answer; this shows after 4 answered
    // questions.
    val correct = com.belnenia.kwysva.presentation.LearningSessionState(
        currentQuestion = mcq, sessionAnsweredCount = 4,
        answerFeedback = AnswerFeedback.Correct(mcq.learnableItemId, "dog"),
    )
    // The copy changes only the feedback, to Incorrect with correct answer "dog" and chosen "cat",
    // and keeps the question and answered count.
    val wrong = correct.copy(
        answerFeedback = AnswerFeedback.Incorrect(mcq.learnableItemId, "dog", "cat"),
    )
    // An answered count of 9 with a target of 10 makes this the last question; the long correct
    // answer comes from the question itself.
    val wrongLong = com.belnenia.kwysva.presentation.LearningSessionState(
        currentQuestion = longMcq, sessionAnsweredCount = 9,
        answerFeedback = AnswerFeedback.Incorrect(
            longMcq.learnableItemId, longMcq.correctAnswer, QA_LONG_MCQ_WRONG_CHOICE,
        ),
    )
    // A skipped answer passes no user answer and sets skipped = true instead.
    val skipped = wrongLong.copy(
        answerFeedback = AnswerFeedback.Incorrect(
            longMcq.learnableItemId, longMcq.correctAnswer,
            skipped = true,
        ),
    )
    // Matching feedback has a null correct answer; the user's pairing is the
    // QA_MATCHING_FAILED_ANSWER JSON string.
    val matchingFailed = com.belnenia.kwysva.presentation.LearningSessionState(
        currentQuestion = matching, sessionAnsweredCount = 6,
        answerFeedback = AnswerFeedback.Incorrect(
            matching.learnableItemId, null, QA_MATCHING_FAILED_ANSWER,
        ),
    )
    // An introduction state has no feedback, only a question and an answered count of 2.
    val introduction = com.belnenia.kwysva.presentation.LearningSessionState(
        currentQuestion = tenQuestions(question("introduction")), sessionAnsweredCount = 2,
    )
    // Both leave-dialog fixtures reuse the wrong-answer state with its feedback cleared, so no
    // feedback bar sits under the dialog.
    return listOf(
        session("learning-session-correct-answer", "Learning session: correct answer feedback bar", correct),
        session("learning-session-wrong-answer-long", "Learning session: wrong answer, long correct answer, last question", wrongLong),
        session("learning-session-skipped-long", "Learning session: skipped, long correct answer, last question", skipped),
        session("learning-session-skipped-long-evening", "Learning session: skipped, neutral bar (evening theme)", skipped, theme = "evening"),
        session("learning-session-skipped-long-night", "Learning session: skipped, neutral bar (night theme)", skipped, theme = "night"),
        session("learning-session-wrong-answer-long-evening", "Learning session: wrong answer bar (evening theme)", wrongLong, theme = "evening"),
        session("learning-session-wrong-answer-long-night", "Learning session: wrong answer bar (night theme)", wrongLong, theme = "night"),
        session("learning-session-matching-pairs-failed", "Learning session: matching pairs (8) failed, reveal under the bar", matchingFailed),
        session("learning-session-introduction", "Learning session: introduction card, no question counter", introduction),
        session("learning-session-introduction-kw", "Learning session: introduction card (Cornish UI)", introduction, kernewek = true),
        session("learning-session-correct-answer-kw", "Learning session: correct answer bar (Cornish UI)", correct, kernewek = true),
        session("learning-session-wrong-answer-kw", "Learning session: wrong answer bar (Cornish UI)", wrong, kernewek = true),
        session("learning-session-wrong-answer-long-kw", "Learning session: wrong answer, long answer (Cornish UI)", wrongLong, kernewek = true),
        session("learning-session-matching-pairs-failed-kw", "Learning session: matching pairs failed (Cornish UI)", matchingFailed, kernewek = true),
        leaveDialog("learning-session-leave-dialog", "Learning session: Leave this lesson? dialog", wrong.copy(answerFeedback = null)),
        leaveDialog("learning-session-leave-dialog-kw", "Learning session: Leave this lesson? dialog (Cornish UI)", wrong.copy(answerFeedback = null), kernewek = true),
    )
}

// No-op callbacks shared by every session fixture.
private val sessionCallbacks = LearningSessionCallbacks(
    {}, {}, {}, { _, _, _ -> },
    onWordClicked = { _, _, _, _ -> }, onPlayAudio = {}, onNavigateToDictionary = {},
    onDismissDropdown = {}, onDismissGrammarTip = {}, onContinue = {},
)

/**
 * Every session fixture except the tutorial renders through here with the shared no-op callbacks
 * and fixed flags false, true.
 */
@Composable
private fun sessionContent(state: com.belnenia.kwysva.presentation.LearningSessionState) {
    LearningSessionContent(state, sessionCallbacks, false, true)
}

/**
 * The loading, error and idle states carry no question; the rest use the ten-question wrapper.
 */
private fun sessionFixtures(): List<ScreenFixture> {
    val mcq = tenQuestions(question("mcq-cornish-to-english"))
    // Zero timestamps are enough here because the fixture only needs the tip text shown.
    val tip = GrammarTipData(
        id = "qa-tip", ruleId = "qa-rule",
        tip = "Remember: Soft mutation is the most common. Think 'softer' sounds: hard consonants become their softer equivalents (P→B, T→D, K→G).",
        createdAt = 0L, updatedAt = 0L,
    )
    // The result lists the plain session states first, then the feedback fixtures, then the two
    // tutorial steps.
    return listOf(
        session(
            "learning-session-loading", "Learning session: preparing",
            com.belnenia.kwysva.presentation.LearningSessionState(isLoadingNextQuestion = true),
        ),
        session(
            "learning-session-error", "Learning session: network error (retry)",
            com.belnenia.kwysva.presentation.LearningSessionState(
                sessionError = qaNetworkError,
            ),
        ),
        session(
            "learning-session-error-final", "Learning session: error without retry",
            com.belnenia.kwysva.presentation.LearningSessionState(
                sessionError = qaNotFoundError,
            ),
        ),
        session(
            "learning-session-question", "Learning session: question 4 of 10",
            com.belnenia.kwysva.presentation.LearningSessionState(
                currentQuestion = mcq, sessionAnsweredCount = 3,
            ),
        ),
        session(
            "learning-session-audio-failed", "Learning session: audio failed to play (LC-427)",
            com.belnenia.kwysva.presentation.LearningSessionState(
                currentQuestion = mcq, sessionAnsweredCount = 3,
                audioPlaybackFailed = true,
            ),
        ),
        session(
            "learning-session-wrong-answer", "Learning session: wrong answer feedback bar",
            com.belnenia.kwysva.presentation.LearningSessionState(
                currentQuestion = mcq, sessionAnsweredCount = 7,
                answerFeedback = AnswerFeedback.Incorrect(mcq.learnableItemId, "dog"),
            ),
        ),
        session(
            "learning-session-grammar-tip", "Learning session: grammar tip under the question",
            com.belnenia.kwysva.presentation.LearningSessionState(
                currentQuestion = tenQuestions(question("notes-present")), sessionAnsweredCount = 6,
                grammarTipToShow = tip,
            ),
        ),
        session(
            "learning-session-long-last", "Learning session: long question, last of 10",
            com.belnenia.kwysva.presentation.LearningSessionState(
                currentQuestion = tenQuestions(question("long-stimulus")), sessionAnsweredCount = 9,
            ),
        ),
        session(
            "learning-session-idle", "Learning session: nothing loaded yet",
            com.belnenia.kwysva.presentation.LearningSessionState(),
        ),
    ) + feedbackFixtures() + listOf(
        tutorial("learning-session-tutorial-progress", CoachMarkStep.ProgressBar),
        tutorial("learning-session-tutorial-counter", CoachMarkStep.SessionGoal),
    )
}

/** User answer of the failed eight-pair matching fixture. */
const val QA_MATCHING_FAILED_ANSWER =
    "{\"right-7\":\"ki\",\"right-6\":\"kath\",\"right-5\":\"margh\",\"right-4\":null}"

/**
 * Used as the chosen option in the long wrong-answer fixture, so the feedback bar shows a long
 * wrong choice next to a long correct one.
 */
const val QA_LONG_MCQ_WRONG_CHOICE = "My a vynn dos dhe'n chi gans ow hwoer a-vorow"

/**
 * by lazy builds the list on first read and caches it. If building throws, for example on an
 * unknown question id, nothing is cached and the next read tries again.
 */
val learningScreenFixtures: List<ScreenFixture> by lazy {
    // flatten keeps the area order (course, lesson, item, then session) and each area's own
    // fixture order.
    listOf(
        courseDetailFixtures(),
        lessonDetailFixtures(),
        itemDetailFixtures(),
        sessionFixtures(),
    ).flatten()
}
