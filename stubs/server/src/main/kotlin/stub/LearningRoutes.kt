// Part of the stand-in for the app's backend: courses to browse, active courses, course/lesson/item
// detail, and learning sessions (the next question picked from the learner's progress, answers
// graded against the item).
package stub

import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingCall
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive

/** Questions in one session before it is complete. */
private const val SESSION_TARGET = 10

/** The question of each stage; with skipAudioQuestions the listening stage is a typed one instead. */
private val STAGES = listOf("INTRODUCTION", "MCQ_CORNISH_TO_ENGLISH", "MCQ_ENGLISH_TO_CORNISH", "MCQ_AUDIO_TO_CORNISH_TEXT", "TYPE_ENGLISH_TO_CORNISH")

/**
 * The spoken question of a stage that has one: read the Cornish aloud, repeat what you hear, say it
 * in Cornish. It takes the written one's turn every other time an item is asked, unless audio and
 * speech questions are skipped.
 */
private val SPOKEN = mapOf("MCQ_CORNISH_TO_ENGLISH" to "READ_ALOUD", "MCQ_AUDIO_TO_CORNISH_TEXT" to "REPEAT_AUDIO", "TYPE_ENGLISH_TO_CORNISH" to "SPEAK_CORNISH")

fun Route.learningRoutes(store: Store) {
    val content = store.content()

    get("/api/courses") {
        store.caller(call) ?: return@get
        call.respond(toJson(content.courses.map {
            mapOf("id" to it.id, "name" to it.name, "description" to it.description, "creatorId" to it.creator?.str("id"),
                "isActive" to true, "createdAt" to it.createdAt, "updatedAt" to it.createdAt)
        }))
    }

    get("/api/browse/courses") {
        val caller = store.caller(call) ?: return@get
        val learner = store.learner(caller)
        val lang = call.language()
        val size = call.request.queryParameters["size"]?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        val page = call.request.queryParameters["page"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val learnersOf = { course: Course -> store.learners().values.count { it.hasStarted(course) } }
        val sorted = when (call.request.queryParameters["sort"] ?: "popular") {
            "newest" -> content.courses.sortedByDescending { it.createdAt }
            "popular" -> content.courses.sortedWith(compareByDescending(learnersOf).thenBy { it.name })
            else -> return@get call.fail(HttpStatusCode.BadRequest, "sort must be popular or newest")
        }
        call.respond(toJson(mapOf("data" to sorted.drop(page * size).take(size).map { course ->
            mapOf(
                "id" to course.id, "name" to course.shownName(lang), "description" to course.description,
                "accentColor" to course.accentColor, "thumbnailUrl" to call.imageUrl(course.id), "creator" to course.creator,
                "lessonCount" to course.lessons.size, "userProgress" to learner.courseProgress(course), "createdAt" to course.createdAt,
                "currentLessonName" to learner.firstIncomplete(course)?.takeIf { learner.hasStarted(course) }?.shownName(lang),
            )
        })))
    }

    get("/api/browse/active-courses") {
        val caller = store.caller(call) ?: return@get
        val learner = store.learner(caller)
        val lang = call.language()
        val today = today()
        call.respond(toJson(mapOf("data" to content.courses.filter { learner.hasStarted(it) }.map { course ->
            val current = learner.firstIncomplete(course)
            mapOf(
                "id" to course.id, "name" to course.shownName(lang), "description" to course.description,
                "accentColor" to course.accentColor, "thumbnailUrl" to call.imageUrl(course.id), "creator" to course.creator,
                "lessonCount" to course.lessons.size, "userProgress" to learner.courseProgress(course),
                "totalExercises" to course.items.size,
                "totalXp" to course.items.sumOf { (learner.progress[it.id]?.timesCorrect ?: 0) * XP_PER_CORRECT },
                "masteredCount" to learner.masteredCount(course.items), "totalItemCount" to course.items.size,
                "currentLessonName" to current?.shownName(lang), "currentLessonId" to current?.id,
                "courseStreak" to learner.courseStreak(course.id), "isMastered" to (current == null),
                "hasActiveSession" to (learner.sessions[course.id]?.active == true),
                "sessionCompletedToday" to (learner.sessionDays[course.id]?.contains(today) == true),
            )
        })))
    }

    post("/learning-session/start") {
        val caller = store.caller(call) ?: return@post
        val course = call.found(content.course(call.receive<JsonObject>().str("courseId")), "Course") ?: return@post
        val learner = store.learner(caller)
        learner.startCourse(course.id)
        learner.sessions[course.id] = CourseSession(course.id)
        call.respond(toJson(mapOf("courseId" to course.id, "started" to true)))
    }

    post("/learning-session/complete") {
        val caller = store.caller(call) ?: return@post
        val body = call.receive<JsonObject>()
        val course = call.found(content.course(body.str("courseId")), "Course") ?: return@post
        val learner = store.learner(caller)
        learner.sessions.remove(course.id)
        learner.sessionDays.getOrPut(course.id) { ConcurrentHashMap.newKeySet() } += today()
        val lesson = body.str("lessonId")?.let { id -> course.lessons.firstOrNull { it.id == id } }
        val next = learner.firstIncomplete(course)
        call.respond(toJson(mapOf(
            "courseStreak" to learner.courseStreak(course.id),
            "lessonCompleted" to (lesson != null && learner.completed(lesson)),
            "nextLessonId" to next?.id,
            "courseFinished" to (next == null),
        )))
    }

    post("/learning-session/abandon") {
        val caller = store.caller(call) ?: return@post
        val course = call.found(content.course(call.receive<JsonObject>().str("courseId")), "Course") ?: return@post
        store.learner(caller).sessions.remove(course.id)
        call.respond(toJson(mapOf("courseId" to course.id, "abandoned" to true)))
    }

    get("/api/courses/{courseId}") {
        val caller = store.caller(call) ?: return@get
        val course = call.found(content.course(call.parameters["courseId"]), "Course") ?: return@get
        val learner = store.learner(caller)
        val lang = call.language()
        val current = learner.firstIncomplete(course)
        call.respond(toJson(mapOf(
            "course" to mapOf(
                "id" to course.id, "name" to course.shownName(lang), "description" to course.description, "emoji" to course.emoji,
                "bannerUrl" to call.imageUrl(course.id), "instructions" to course.instructions, "accentColor" to course.accentColor,
                "creator" to course.creator, "tags" to course.tags, "lessonCount" to course.lessons.size,
                "lessonsCompleted" to course.lessons.count { learner.completed(it) }, "itemCount" to course.items.size,
            ),
            "lessons" to course.lessons.map { lesson ->
                val done = learner.completed(lesson)
                mapOf(
                    "id" to lesson.id, "name" to lesson.shownName(lang), "slug" to lesson.id, "description" to lesson.description,
                    "imageUrl" to call.imageUrl(lesson.id), "accentColor" to lesson.accentColor, "lessonOrder" to lesson.order,
                    "itemCount" to lesson.items.size, "masteredCount" to learner.masteredCount(lesson.items),
                    "status" to when { done -> "COMPLETED"; learner.started(lesson) -> "IN_PROGRESS"; else -> "NOT_STARTED" },
                    "completedCycles" to if (done) 1 else 0, "unlocked" to learner.unlocked(lesson), "completed" to done,
                )
            },
            "overallProgress" to learner.courseProgress(course),
            "courseStreak" to learner.courseStreak(course.id),
            "sessionCompletedToday" to (learner.sessionDays[course.id]?.contains(today()) == true),
            "hasActiveSession" to (learner.sessions[course.id]?.active == true),
            "currentLessonName" to current?.shownName(lang),
            "currentLessonId" to current?.id,
        )))
    }

    get("/api/courses/{courseId}/first-incomplete-lesson") {
        val caller = store.caller(call) ?: return@get
        val course = call.found(content.course(call.parameters["courseId"]), "Course") ?: return@get
        call.respond(toJson(mapOf("lessonId" to store.learner(caller).firstIncomplete(course)?.id)))
    }

    get("/api/courses/{courseId}/lessons/{lessonId}") {
        val caller = store.caller(call) ?: return@get
        val course = call.found(content.course(call.parameters["courseId"]), "Course") ?: return@get
        val lesson = call.found(course.lessons.firstOrNull { it.id == call.parameters["lessonId"] }, "Lesson") ?: return@get
        val learner = store.learner(caller)
        val lang = call.language()
        call.respond(toJson(mapOf(
            "lesson" to mapOf(
                "id" to lesson.id, "name" to lesson.shownName(lang), "description" to lesson.description,
                "thumbnailUrl" to call.imageUrl(lesson.id), "accentColor" to lesson.accentColor, "courseId" to course.id,
                "courseName" to course.shownName(lang), "lessonOrder" to lesson.order,
            ),
            "items" to lesson.items.map {
                mapOf("id" to it.id, "cornish" to it.cornish, "english" to it.english, "note" to it.note, "type" to it.type,
                    "mastered" to learner.mastered(it), "sortOrder" to it.order)
            },
            "isUnlocked" to learner.unlocked(lesson),
            "isCompleted" to learner.completed(lesson),
        )))
    }

    get("/api/items/{itemId}") {
        val caller = store.caller(call) ?: return@get
        val item = call.found(content.items[call.parameters["itemId"]], "Item") ?: return@get
        val p = store.learner(caller).progress[item.id]
        call.respond(toJson(mapOf(
            "item" to mapOf(
                "id" to item.id, "cornishText" to item.cornish, "englishText" to item.english, "partOfSpeech" to item.partOfSpeech,
                "imageUrl" to call.imageUrl(item.id), "audioUrls" to listOf(call.audioUrl(item.id)), "notes" to item.note,
                "links" to store.links(item), "lessonId" to item.lesson.id, "lessonName" to item.lesson.nameEn,
                "courseId" to item.lesson.course.id, "courseName" to item.lesson.course.nameEn,
            ),
            // lifecycleStages has a bit per stage passed; a mastered item stays on the last stage (Master).
            "progress" to p?.let {
                mapOf(
                    "mastered" to (it.stage >= ITEM_STAGES), "repetitions" to it.timesCorrect, "responseCount" to it.timesSeen,
                    "currentStageIndex" to it.stage.coerceAtMost(ITEM_STAGES - 1), "lifecycleStages" to (1 shl it.stage) - 1, "timesSeen" to it.timesSeen,
                    "timesCorrectInARow" to it.correctInARow, "lastReviewedAt" to it.lastReviewedAt,
                    "intervalDays" to (1 shl it.correctInARow.coerceAtMost(6)) / 2,
                    "nextReviewAt" to it.lastReviewedAt?.let { at -> at + DAY_MS * ((1 shl it.correctInARow.coerceAtMost(6)) / 2) },
                )
            },
        )))
    }

    get("/api/learning/courses/{courseId}/next-question") {
        val caller = store.caller(call) ?: return@get
        val course = call.found(content.course(call.parameters["courseId"]), "Course") ?: return@get
        val q = call.request.queryParameters
        val lesson = q["lessonId"]?.let { id -> call.found(course.lessons.firstOrNull { it.id == id }, "Lesson") ?: return@get }
        val learner = store.learner(caller)
        learner.startCourse(course.id)
        val session = learner.sessions.getOrPut(course.id) { CourseSession(course.id) }
        call.respond(store.nextQuestion(call, learner, session, course, lesson, q["practiceMode"] == "true", q["skipAudioQuestions"] == "true"))
    }

    post("/api/learning/answers") {
        val caller = store.caller(call) ?: return@post
        val body = call.receive<JsonObject>()
        val item = call.found(content.items[body.str("learnableItemId")], "Item") ?: return@post
        val learner = store.learner(caller)
        val session = learner.sessions.getOrPut(item.lesson.course.id) { CourseSession(item.lesson.course.id) }
        call.respond(grade(learner, session, item, body))
    }

    // Vocabulary review of an assignment: the words of the lesson its VOCAB_REVIEW item names, else the items the
    // learner has met, weakest first; with neither, the session is over with nothing answered.
    get("/api/assignments/{assignmentId}/vocab-review/next-question") {
        val caller = store.caller(call) ?: return@get
        val learner = store.learner(caller)
        val session = learner.sessions.getOrPut("review:" + call.parameters["assignmentId"]) { CourseSession("review") }
        val lessonId = store.classes().assignments[call.parameters["assignmentId"]]?.items?.firstOrNull { it.itemType == "VOCAB_REVIEW" }?.referenceId
        val words = content.lesson(lessonId)?.items
            ?: learner.progress.values.filter { it.timesSeen > 0 }.mapNotNull { content.items[it.itemId] }
        if (words.isEmpty() || session.answered >= SESSION_TARGET) return@get call.respond(sessionOver(session))
        val item = words.minWith(compareBy<Item>({ learner.progress[it.id]?.correctInARow ?: 0 }, { learner.progress[it.id]?.lastReviewedAt ?: 0L }))
        call.respond(question(store, call, learner, session, item, reviewStage(learner, item), skipAudio = true))
    }

    post("/api/assignments/{assignmentId}/vocab-review/answers") {
        val caller = store.caller(call) ?: return@post
        val body = call.receive<JsonObject>()
        val learner = store.learner(caller)
        val session = learner.sessions["review:" + call.parameters["assignmentId"]]
            ?: return@post call.fail(HttpStatusCode.NotFound, "No vocabulary review running for this assignment")
        val item = call.found(content.items[body.str("learnableItemId")], "Item") ?: return@post
        call.respond(grade(learner, session, item, body))
    }

    post("/api/assignments/{assignmentId}/vocab-review/finish") {
        val caller = store.caller(call) ?: return@post
        val session = store.learner(caller).sessions.remove("review:" + call.parameters["assignmentId"])
        // A review with answers credits the assignment's vocabulary-review item.
        val school = store.classes()
        val assignment = school.assignments[call.parameters["assignmentId"]]?.takeIf { school.classes[it.classId]?.students?.containsKey(caller.localId) == true }
        val item = assignment?.items?.firstOrNull { it.itemType == "VOCAB_REVIEW" }
        if (session != null && session.answered > 0 && item != null) {
            school.record(assignment, item, caller.localId, "COMPLETED", session.correct * 100 / session.answered, session.correct * XP_PER_CORRECT)
        }
        call.respond(toJson(mapOf("answered" to (session?.answered ?: 0), "correct" to (session?.correct ?: 0))))
    }
}

const val XP_PER_CORRECT = 10

private fun RoutingCall.language() = request.headers["Accept-Language"]?.substringBefore(',')?.trim()?.lowercase() ?: "en"

private fun sessionOver(session: CourseSession) = toJson(mapOf(
    "sessionComplete" to true, "sessionCorrectCount" to session.correct, "sessionAnsweredCount" to session.answered,
))

/** A review asks a mastered item in its hardest (typed) form. */
private fun reviewStage(learner: Learner, item: Item) = (learner.progress[item.id]?.stage ?: 0).coerceIn(1, ITEM_STAGES - 1)

/**
 * The next question of the session: in practice mode the weakest item already met in the lesson (or course);
 * otherwise the item at the lowest stage of the lesson asked for, or of the first lesson not completed.
 */
private fun Store.nextQuestion(
    call: RoutingCall, learner: Learner, session: CourseSession, course: Course, lesson: Lesson?, practice: Boolean, skipAudio: Boolean,
): JsonObject {
    if (session.answered >= SESSION_TARGET) return sessionOver(session).let { it as JsonObject }
    if (practice) {
        val met = (lesson?.items ?: course.items).filter { (learner.progress[it.id]?.timesSeen ?: 0) > 0 }
        val item = met.minByOrNull { learner.progress[it.id]!!.correctInARow }
            ?: return toJson(mapOf("sessionComplete" to false, "error" to "Practice needs words you have met: start a lesson first.")) as JsonObject
        return question(this, call, learner, session, item, reviewStage(learner, item), skipAudio)
    }
    val target = lesson ?: learner.firstIncomplete(course)
        ?: return toJson(mapOf("sessionComplete" to true, "sessionCorrectCount" to session.correct,
            "sessionAnsweredCount" to session.answered, "error" to "All levels mastered in this course.")) as JsonObject
    session.lessonId = target.id
    val open = target.items.filterNot { learner.mastered(it) }
    if (open.isEmpty()) return sessionOver(session) as JsonObject
    // The lowest stage first; the item just asked goes last when another is open.
    val item = open.sortedWith(compareBy<Item>({ it.id == session.lastItemId }, { learner.progress[it.id]?.stage ?: 0 }, { it.order })).first()
    return question(this, call, learner, session, item, learner.progress[item.id]?.stage ?: 0, skipAudio)
}

private fun question(store: Store, call: RoutingCall, learner: Learner, session: CourseSession, item: Item, stage: Int, skipAudio: Boolean): JsonObject {
    session.lastItemId = item.id
    val spoken = !skipAudio && (item.order + (learner.progress[item.id]?.timesSeen ?: 0)) % 2 == 0
    val type = STAGES[stage].let { if (skipAudio && it == "MCQ_AUDIO_TO_CORNISH_TEXT") "TYPE_CORNISH_TO_ENGLISH" else if (spoken) SPOKEN[it] ?: it else it }
    val pool = item.lesson.course.items.filter { it.id != item.id }
    // Three other items of the course as distractors, picked by the item and the session count so a repeat differs.
    val others = pool.sortedBy { Math.floorMod((it.id + item.id + session.answered).hashCode(), 1000) }.take(3)
    fun options(text: (Item) -> String) = (others + item).sortedBy { Math.floorMod((text(it) + session.answered).hashCode(), 97) }
        .mapIndexed { i, it -> mapOf("id" to "o$i", "text" to text(it)) }
    val base = mapOf(
        "learnableItemId" to item.id, "questionType" to type, "currentStageIndex" to stage,
        "stimulusCornish" to item.cornish, "stimulusEnglish" to item.english, "audioUrlCornish" to call.audioUrl(item.id),
        "imageUrl" to call.imageUrl(item.id), "notes" to item.note, "links" to store.links(item),
        "totalStagesForItem" to ITEM_STAGES, "sessionQuestionsAnswered" to session.answered, "sessionTargetQuestions" to SESSION_TARGET,
    )
    val shape = when (type) {
        "INTRODUCTION" -> mapOf("promptText" to "New word", "stimulusType" to "INTRODUCTION", "answerFormat" to "NO_INPUT_REQUIRED", "correctAnswer" to item.cornish)
        "MCQ_CORNISH_TO_ENGLISH" -> mapOf("promptText" to "What does this mean?", "stimulusType" to "TEXT_CORNISH", "answerFormat" to "SINGLE_CHOICE_OPTION",
            "options" to options { it.english }, "correctAnswer" to item.english, "stimulusEnglish" to null)
        "MCQ_ENGLISH_TO_CORNISH" -> mapOf("promptText" to "How do you say this in Cornish?", "stimulusType" to "TEXT_ENGLISH", "answerFormat" to "SINGLE_CHOICE_OPTION",
            "options" to options { it.cornish }, "correctAnswer" to item.cornish, "stimulusCornish" to null)
        "MCQ_AUDIO_TO_CORNISH_TEXT" -> mapOf("promptText" to "Which word do you hear?", "stimulusType" to "AUDIO_CORNISH", "answerFormat" to "SINGLE_CHOICE_OPTION",
            "options" to options { it.cornish }, "correctAnswer" to item.cornish, "stimulusCornish" to null, "stimulusEnglish" to null)
        "READ_ALOUD" -> mapOf("promptText" to "Read this aloud in Cornish", "stimulusType" to "TEXT_CORNISH", "answerFormat" to "SPEECH_INPUT",
            "correctAnswer" to item.cornish, "stimulusEnglish" to null)
        "REPEAT_AUDIO" -> mapOf("promptText" to "Listen and repeat what you hear", "stimulusType" to "AUDIO_CORNISH", "answerFormat" to "SPEECH_INPUT",
            "correctAnswer" to item.cornish, "stimulusEnglish" to null)
        "SPEAK_CORNISH" -> mapOf("promptText" to "Say this in Cornish", "stimulusType" to "TEXT_ENGLISH", "answerFormat" to "SPEECH_INPUT",
            "correctAnswer" to item.cornish, "stimulusCornish" to null)
        "TYPE_CORNISH_TO_ENGLISH" -> mapOf("promptText" to "Type the English", "stimulusType" to "TEXT_CORNISH", "answerFormat" to "TEXT_INPUT",
            "correctAnswer" to item.english, "stimulusEnglish" to null)
        else -> mapOf("promptText" to "Type the Cornish", "stimulusType" to "TEXT_ENGLISH", "answerFormat" to "TEXT_INPUT",
            "correctAnswer" to item.cornish, "stimulusCornish" to null)
    }
    return toJson(mapOf(
        "question" to (base + shape),
        "sessionComplete" to false,
        "sessionCorrectCount" to session.correct,
        "sessionAnsweredCount" to session.answered,
        "canSkipStage" to false,
        "lessonId" to item.lesson.id,
        "speechPassThreshold" to 0.6,
    )) as JsonObject
}

/**
 * Grades an answer against the item: a typed or chosen answer is compared with the item's text in
 * the language the question asked for; spoken answers (whose text is what a recogniser heard, or
 * the answer itself when the learner marked their own attempt) and answers with no text keep the
 * app's verdict; an introduction is always right; a skip is always wrong. A right answer moves the
 * item one stage on.
 */
private fun grade(learner: Learner, session: CourseSession, item: Item, body: JsonObject): JsonObject {
    val type = body.str("questionTypeAnswered") ?: "INTRODUCTION"
    val skipped = body["skipped"]?.jsonPrimitive?.booleanOrNull ?: false
    val given = (body.str("submittedAnswer") ?: body.str("userAnswerText"))?.takeIf { it.isNotBlank() }
    val appVerdict = (body["isCorrect"] ?: body["wasCorrect"])?.jsonPrimitive?.booleanOrNull ?: false
    val expected = if (type.endsWith("_TO_ENGLISH")) item.englishAnswers else listOf(item.cornish)
    val correct = when {
        skipped -> false
        type == "INTRODUCTION" -> true
        type in SPOKEN.values -> appVerdict
        given != null -> expected.any { normalizeAnswer(it) == normalizeAnswer(given) }
        else -> appVerdict
    }
    val p = learner.itemProgress(item.id)
    val lessonDoneBefore = learner.completed(item.lesson)
    synchronized(p) {
        p.timesSeen++
        p.lastReviewedAt = System.currentTimeMillis()
        if (p.firstSeenOn == null) p.firstSeenOn = today()
        if (correct) { p.stage = (p.stage + 1).coerceAtMost(ITEM_STAGES); p.timesCorrect++; p.correctInARow++ } else p.correctInARow = 0
    }
    if (type != "INTRODUCTION") {
        session.answered++
        if (correct) session.correct++
    }
    if (type != "INTRODUCTION" || correct) learner.checklistDone += "first_lesson"
    if (!lessonDoneBefore && learner.completed(item.lesson)) {
        learner.notify("lesson-${item.lesson.id}", "LESSON_COMPLETED", "Lesson complete: ${item.lesson.nameEn}",
            "You mastered every word of ${item.lesson.name}.", "OPEN_COURSE", """{"courseId":"${item.lesson.course.id}"}""")
        if (learner.firstIncomplete(item.lesson.course) == null) {
            learner.notify("course-${item.lesson.course.id}", "COURSE_COMPLETED", "Course complete: ${item.lesson.course.nameEn}",
                "Gwres da! You finished ${item.lesson.course.name}.", "OPEN_COURSE", """{"courseId":"${item.lesson.course.id}"}""")
        }
    }
    return toJson(mapOf(
        "wasCorrect" to correct,
        "correctAnswerText" to expected.first(),
        "newProgress" to mapOf("id" to p.id, "learnableItemId" to item.id, "timesSeen" to p.timesSeen, "lastSyncedAt" to p.lastReviewedAt),
        "feedbackMessage" to when { skipped -> "Skipped: ${expected.first()}"; correct -> "Da yw!"; else -> "The answer is ${expected.first()}" },
        "wasSkipped" to skipped,
    )) as JsonObject
}
