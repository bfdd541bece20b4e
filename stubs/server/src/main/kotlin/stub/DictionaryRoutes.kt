// Part of the stand-in for the app's backend: word look-ups for learning items, the PyYeth dictionary
// (search, lemmas, conjugations, declensions), the learner's own vocabulary and the dictionary
// practice over it, all answered from seed/dictionary.json and the learner's answers.
package stub

import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import java.util.UUID
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive

private const val PYYETH = "/api/dictionary/pyyeth"

/** Review intervals in days by practice stage; past the last the word is mastered. */
private val REVIEW_DAYS = listOf(0, 1, 3, 7, 14)

fun Route.dictionaryRoutes(store: Store) {
    val dictionary = store.dictionary()

    // A phrase pattern containing the word wins; else the lemma the word (or a mutated form) belongs to.
    get("/api/dictionary/lookup") {
        store.caller(call) ?: return@get
        val q = call.request.queryParameters
        val word = q["word"]?.takeIf { it.isNotBlank() } ?: return@get call.fail(HttpStatusCode.BadRequest, "word is required")
        val entryIds = q["entryIds"]?.split(',')?.filter { it.isNotBlank() } ?: emptyList()
        val phrase = normalizeAnswer(q["phrase"] ?: "")
        val w = normalizeAnswer(word)
        val pattern = dictionary.patterns.firstOrNull { p ->
            val text = normalizeAnswer(p.cornish)
            (p.id in entryIds || (phrase.contains(text) && text.split(' ').contains(w)) || text == w)
        }
        if (pattern != null) {
            return@get call.respond(toJson(mapOf(
                "source" to "pattern",
                "patternResult" to mapOf("instantiatedTranslation" to pattern.english),
                "definitions" to listOf(mapOf("definition" to pattern.english)),
            )))
        }
        val lemma = entryIds.mapNotNull { dictionary.lemma(it) }.firstOrNull { l -> l.cornish.equals(word, true) || l.forms.any { it.first.equals(word, true) } }
            ?: dictionary.byCornish(word)?.first
            ?: return@get call.fail(HttpStatusCode.NotFound, "No dictionary entry for $word")
        call.respond(toJson(mapOf(
            "source" to "pyyeth",
            "pyYethResult" to mapOf("englishTerm" to lemma.english.joinToString(", "), "partOfSpeech" to lemma.pos),
            "definitions" to lemma.english.map { mapOf("definition" to it) },
        )))
    }

    get("/api/dictionary/entries") {
        store.caller(call) ?: return@get
        val ids = call.request.queryParameters["ids"]?.split(',')?.filter { it.isNotBlank() } ?: emptyList()
        call.respond(toJson(ids.mapNotNull { id ->
            dictionary.patterns.firstOrNull { it.id == id }?.asWordEntry() ?: dictionary.lemma(id)?.asWordEntry()
        }))
    }

    // PyYeth: the learner "imports" the dictionary once; the status reports what the seed holds.
    get("$PYYETH/status") {
        val learner = store.learner(store.caller(call) ?: return@get)
        call.respond(toJson(mapOf(
            "isImported" to (learner.dictionaryImportedAt != null), "version" to dictionary.version,
            "importedAt" to learner.dictionaryImportedAt, "lemmaCount" to dictionary.lemmas.size,
            "cornishFormCount" to dictionary.lemmas.sumOf { 1 + it.forms.size },
            "englishFormCount" to dictionary.lemmas.sumOf { it.english.size },
            "verbConjugationCount" to dictionary.lemmas.count { it.conjugations.isNotEmpty() },
            "conjugationFormCount" to dictionary.lemmas.sumOf { it.conjugations.size },
        )))
    }

    post("$PYYETH/download") {
        val learner = store.learner(store.caller(call) ?: return@post)
        if (learner.dictionaryImportedAt == null) learner.dictionaryImportedAt = System.currentTimeMillis()
        val size = dictionary.lemmas.sumOf { it.json.toString().length }.toLong()
        call.respond(toJson(mapOf("status" to "COMPLETED", "percentComplete" to 100, "progressPercentage" to 100,
            "bytesDownloaded" to size, "totalBytes" to size)))
    }

    get("$PYYETH/lookup/cornish/{word}") {
        store.caller(call) ?: return@get
        val lemma = dictionary.byCornish(call.parameters["word"]!!)?.first
        call.respond(toJson(listOfNotNull(lemma).map { mapOf("englishTerm" to it.english.joinToString(", "), "partOfSpeech" to it.pos) }))
    }

    get("$PYYETH/lookup/english/{word}") {
        store.caller(call) ?: return@get
        val word = call.parameters["word"]!!
        call.respond(toJson(dictionary.byEnglish(word).map { mapOf("englishTerm" to word, "partOfSpeech" to it.pos, "cornishTerm" to it.cornish) }))
    }

    get("$PYYETH/search") {
        store.caller(call) ?: return@get
        val q = call.request.queryParameters
        val term = q["term"]?.takeIf { it.isNotBlank() } ?: return@get call.respond(toJson(emptyList<Any>()))
        val english = q["language"] == "en"
        val limit = q["limit"]?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        val offset = q["offset"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        call.respond(toJson(dictionary.search(term, english).drop(offset).take(limit).map { lemma ->
            val matched = if (english) null else lemma.forms.firstOrNull { normalizeAnswer(it.first).startsWith(normalizeAnswer(term)) }
                ?.takeUnless { normalizeAnswer(lemma.cornish).startsWith(normalizeAnswer(term)) }
            store.searchResult(lemma, english, matched)
        }))
    }

    get("$PYYETH/lemma/{lemmaId}") {
        store.caller(call) ?: return@get
        val lemma = call.found(dictionary.lemma(call.parameters["lemmaId"]), "Lemma") ?: return@get
        call.respond(toJson(store.searchResult(lemma)))
    }

    get("$PYYETH/paradigm/{name}/verbs") {
        store.caller(call) ?: return@get
        val name = call.parameters["name"]!!
        val verbs = dictionary.lemmas.filter { it.paradigm == name }
        if (verbs.isEmpty()) return@get call.fail(HttpStatusCode.NotFound, "No verbs follow the paradigm $name")
        val limit = call.request.queryParameters["limit"]?.toIntOrNull()?.coerceIn(1, 200) ?: 50
        val offset = call.request.queryParameters["offset"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        call.respond(toJson(mapOf("paradigm" to name, "verbs" to verbs.drop(offset).take(limit).map { store.searchResult(it) }, "total" to verbs.size)))
    }

    get("$PYYETH/conjugations/{lemmaId}") {
        store.caller(call) ?: return@get
        val lemma = dictionary.lemma(call.parameters["lemmaId"])?.takeIf { it.conjugations.isNotEmpty() }
            ?: return@get call.fail(HttpStatusCode.NotFound, "No conjugation table for ${call.parameters["lemmaId"]}")
        val participles = lemma.json["participles"] as? JsonObject
        call.respond(toJson(mapOf(
            "lemmaId" to lemma.id, "lemma" to lemma.cornish, "englishTranslation" to lemma.english.first(),
            "conjugations" to lemma.conjugations.map {
                mapOf("form" to it.str("form"), "mood" to "indicative", "tense" to it.str("tense"), "person" to it.str("person"), "negative" to false)
            },
            "presentParticiple" to participles?.str("present"), "pastParticiple" to participles?.str("past"),
        )))
    }

    get("$PYYETH/declensions/{lemmaId}") {
        store.caller(call) ?: return@get
        val lemma = dictionary.lemma(call.parameters["lemmaId"])?.takeIf { it.declensions.isNotEmpty() }
            ?: return@get call.fail(HttpStatusCode.NotFound, "No declension table for ${call.parameters["lemmaId"]}")
        call.respond(toJson(mapOf(
            "lemmaId" to lemma.id, "lemma" to lemma.cornish, "englishPreposition" to lemma.english.first(),
            "forms" to lemma.declensions.map { mapOf("person" to it.str("person"), "form" to it.str("form")) },
            "mutationType" to lemma.json.str("mutation")?.toIntOrNull(),
        )))
    }

    // The learner's vocabulary.
    post("/api/dictionary-practice/vocabulary") {
        val learner = store.learner(store.caller(call) ?: return@post)
        val body = call.receive<JsonObject>()
        val lemma = call.found(dictionary.lemma(body.str("pyYethId")), "Lemma") ?: return@post
        val created = learner.vocabulary.putIfAbsent(lemma.id, VocabWord(lemma.id, body.str("source") ?: "manual")) == null
        call.respond(toJson(mapOf("pyYethId" to lemma.id, "created" to created.toString())))
    }

    get("/api/dictionary-practice/vocabulary") {
        val learner = store.learner(store.caller(call) ?: return@get)
        val q = call.request.queryParameters
        val now = System.currentTimeMillis()
        val query = q["query"]?.let(::normalizeAnswer)
        val words = learner.vocabulary.values.sortedByDescending { it.firstSeenAt }.mapNotNull { w -> dictionary.lemma(w.lemmaId)?.let { w to it } }
            .filter { (w, _) ->
                when (q["filter"] ?: "ALL") {
                    "DUE" -> w.stage < REVIEW_DAYS.size && (w.nextReviewAt ?: 0) <= now
                    "LEARNING" -> w.stage in 1 until REVIEW_DAYS.size
                    "MASTERED" -> w.stage >= REVIEW_DAYS.size
                    "STRUGGLING" -> w.timesSeen >= 2 && w.timesCorrect * 2 < w.timesSeen
                    else -> true
                }
            }
            .filter { (_, l) -> query == null || normalizeAnswer(l.cornish).contains(query) || l.english.any { normalizeAnswer(it).contains(query) } }
        val limit = q["limit"]?.toIntOrNull()?.coerceIn(1, 200) ?: 50
        val offset = q["offset"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        call.respond(toJson(mapOf("total" to words.size, "words" to words.drop(offset).take(limit).map { (w, l) ->
            mapOf(
                "pyYethId" to l.id, "cornishTerm" to l.cornish, "englishTerm" to l.english.first(), "partOfSpeech" to l.pos,
                "currentStageIndex" to w.stage, "isMastered" to (w.stage >= REVIEW_DAYS.size), "timesSeen" to w.timesSeen,
                "timesCorrect" to w.timesCorrect, "accuracyPercent" to if (w.timesSeen == 0) 0 else w.timesCorrect * 100 / w.timesSeen,
                "nextReviewAt" to (w.nextReviewAt ?: JsonNull), "firstSeenAt" to w.firstSeenAt, "source" to w.source,
                "cornishPlurals" to l.json.strings("plurals"),
            )
        })))
    }

    delete("/api/dictionary-practice/vocabulary/{pyYethId}") {
        val learner = store.learner(store.caller(call) ?: return@delete)
        val removed = learner.vocabulary.remove(call.parameters["pyYethId"]) != null
        call.respond(toJson(mapOf("removed" to removed)))
    }

    // Dictionary practice over the vocabulary (or, before any word is added, over the whole dictionary).
    post("/api/dictionary-practice/start") {
        val learner = store.learner(store.caller(call) ?: return@post)
        val difficulty = call.request.queryParameters["difficulty"] ?: "medium"
        val count = when (difficulty) { "easy" -> 5; "medium" -> 8; "hard" -> 10; else -> return@post call.fail(HttpStatusCode.BadRequest, "difficulty must be easy, medium or hard") }
        val now = System.currentTimeMillis()
        val pool = learner.vocabulary.values.sortedWith(compareBy({ (it.nextReviewAt ?: 0) > now }, { it.stage })).map { it.lemmaId }
            .ifEmpty { dictionary.lemmas.map { it.id } }
        val session = PracticeSession(UUID.randomUUID().toString(), difficulty, pool.take(count))
        learner.practiceSessions[session.id] = session
        call.respond(toJson(mapOf(
            "sessionId" to session.id,
            "words" to session.lemmaIds.mapNotNull { dictionary.lemma(it)?.asWordEntry() },
            "firstQuestion" to dictionary.lemma(session.lemmaIds.firstOrNull())?.let { store.practiceQuestion(it, session, learner) },
            "currentWordIndex" to 0, "questionsAnswered" to 0, "correctAnswers" to 0,
        )))
    }

    get("/api/dictionary-practice/session/{sessionId}/next") {
        val learner = store.learner(store.caller(call) ?: return@get)
        val session = call.found(learner.practiceSessions[call.parameters["sessionId"]], "Practice session") ?: return@get
        val lemma = dictionary.lemma(session.lemmaIds.getOrNull(session.index))
            ?: return@get call.respond(toJson(mapOf("complete" to true, "questionsAnswered" to session.answered, "correctAnswers" to session.correct)))
        call.respond(toJson(store.practiceQuestion(lemma, session, learner)))
    }

    post("/api/dictionary-practice/session/{sessionId}/answer") {
        val learner = store.learner(store.caller(call) ?: return@post)
        val session = call.found(learner.practiceSessions[call.parameters["sessionId"]], "Practice session") ?: return@post
        val body = call.receive<JsonObject>()
        val lemma = call.found(dictionary.lemma(body.str("questionId")), "Word") ?: return@post
        val skipped = body["skipped"]?.jsonPrimitive?.booleanOrNull ?: false
        val given = body.str("userAnswer") ?: ""
        val expected = if (session.difficulty == "hard") listOf(lemma.cornish) else lemma.english
        val correct = !skipped && expected.any { normalizeAnswer(it) == normalizeAnswer(given) || normalizeAnswer(it).removePrefix("to ") == normalizeAnswer(given) }
        val word = learner.vocabulary[lemma.id]
        val timesSeen = if (word != null) {
            synchronized(word) {
                word.timesSeen++
                if (correct) { word.timesCorrect++; word.stage++ } else word.stage = 0
                word.nextReviewAt = REVIEW_DAYS.getOrNull(word.stage)?.let { System.currentTimeMillis() + DAY_MS * it }
                word.timesSeen
            }
        } else 1
        if (session.lemmaIds.getOrNull(session.index) == lemma.id) session.index++
        session.answered++
        if (correct) session.correct++
        call.respond(toJson(mapOf(
            "wasCorrect" to correct, "correctAnswerText" to expected.first(),
            "newProgress" to mapOf("id" to "v-${lemma.id}", "learnableItemId" to lemma.id, "timesSeen" to timesSeen),
            "feedbackMessage" to if (correct) "Da yw!" else "The answer is ${expected.first()}",
            "wasSkipped" to skipped,
        )))
    }

    get("/api/dictionary-practice/progress") {
        val learner = store.learner(store.caller(call) ?: return@get)
        val now = System.currentTimeMillis()
        call.respond(toJson(mapOf(
            "dueWordCount" to learner.vocabulary.values.count { it.stage < REVIEW_DAYS.size && (it.nextReviewAt ?: 0) <= now },
            "wordsMastered" to learner.vocabulary.values.count { it.stage >= REVIEW_DAYS.size },
        )))
    }
}

/** Easy: choose the English; medium: type the English; hard: type the Cornish. */
private fun Store.practiceQuestion(lemma: Lemma, session: PracticeSession, learner: Learner): Map<String, Any?> {
    val others = dictionary().lemmas.filter { it.id != lemma.id }.sortedBy { Math.floorMod((it.id + lemma.id).hashCode(), 100) }.take(3)
    val base = mapOf(
        "learnableItemId" to lemma.id, "currentStageIndex" to (learner.vocabulary[lemma.id]?.stage ?: 0),
        "stimulusCornish" to lemma.cornish, "stimulusEnglish" to lemma.english.first(),
        "sessionQuestionsAnswered" to session.answered, "sessionTargetQuestions" to session.lemmaIds.size, "totalStagesForItem" to REVIEW_DAYS.size,
    )
    return base + when (session.difficulty) {
        "easy" -> mapOf("questionType" to "MCQ_CORNISH_TO_ENGLISH", "stimulusType" to "TEXT_CORNISH", "answerFormat" to "SINGLE_CHOICE_OPTION",
            "promptText" to "What does this mean?", "correctAnswer" to lemma.english.first(), "stimulusEnglish" to null,
            "options" to (others + lemma).sortedBy { it.cornish.hashCode() }.mapIndexed { i, l -> mapOf("id" to "o$i", "text" to l.english.first()) })
        "hard" -> mapOf("questionType" to "TYPE_ENGLISH_TO_CORNISH", "stimulusType" to "TEXT_ENGLISH", "answerFormat" to "TEXT_INPUT",
            "promptText" to "Type the Cornish", "correctAnswer" to lemma.cornish, "stimulusCornish" to null)
        else -> mapOf("questionType" to "TYPE_CORNISH_TO_ENGLISH", "stimulusType" to "TEXT_CORNISH", "answerFormat" to "TEXT_INPUT",
            "promptText" to "Type the English", "correctAnswer" to lemma.english.first(), "stimulusEnglish" to null)
    }
}
