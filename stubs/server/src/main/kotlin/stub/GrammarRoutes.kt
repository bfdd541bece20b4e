// Part of the stand-in for the app's backend: the grammar rules, exercises and lesson tips of
// seed/grammar.json; exercise answers are graded against the exercise and kept per learner.
package stub

import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive

fun Route.grammarRoutes(store: Store) {
    val rules = store.seed.section("grammar").objects("rules")
    val exercises = rules.flatMap { rule -> rule.objects("exercises").map { it to rule } }

    fun ruleJson(rule: JsonObject) = mapOf(
        "id" to rule.str("id"), "title" to rule.str("title"), "titleKw" to rule.str("titleKw"),
        "description" to rule.str("description"), "descriptionKw" to rule.str("descriptionKw"),
        "category" to rule.str("category"), "difficultyLevel" to rule["difficultyLevel"]?.jsonPrimitive?.int,
        "examples" to rule.objects("examples").map { mapOf("kernewek" to it.str("kernewek"), "english" to it.str("english"), "mutationType" to it.str("mutationType")) },
        "createdBy" to "skol-kernewek", "createdAt" to SEEDED_AT, "updatedAt" to SEEDED_AT,
    )
    fun tipJson(tip: JsonObject, rule: JsonObject) = mapOf(
        "id" to tip.str("id"), "ruleId" to rule.str("id"), "tip" to tip.str("tip"), "tipKw" to tip.str("tipKw"),
        "triggerContext" to store.content().lesson(tip.str("lessonId"))
            ?.let { "In the lesson ${it.nameEn} (${it.course.nameEn})" },
        "createdAt" to SEEDED_AT, "updatedAt" to SEEDED_AT,
    )

    get("/api/grammar/rules") {
        store.caller(call) ?: return@get
        val q = call.request.queryParameters
        val page = q["page"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val size = q["size"]?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        val matching = rules.filter { rule ->
            (q["category"] == null || rule.str("category") == q["category"]) &&
                (q["difficulty"] == null || rule.str("difficultyLevel") == q["difficulty"])
        }.sortedWith(compareBy({ it["difficultyLevel"]?.jsonPrimitive?.int }, { it.str("title") }))
        call.respond(toJson(mapOf("total" to matching.size, "rules" to matching.drop(page * size).take(size).map(::ruleJson))))
    }

    get("/api/grammar/rules/{ruleId}") {
        store.caller(call) ?: return@get
        val rule = call.found(rules.firstOrNull { it.str("id") == call.parameters["ruleId"] }, "Grammar rule") ?: return@get
        call.respond(toJson(mapOf(
            "rule" to ruleJson(rule),
            "exercises" to rule.objects("exercises").map { e ->
                mapOf(
                    "id" to e.str("id"), "ruleId" to rule.str("id"), "exerciseType" to e.str("type"), "promptEn" to e.str("question"),
                    "correctAnswer" to e.str("answer"), "distractors" to e.strings("options").filter { it != e.str("answer") },
                    "vocabularyPool" to e.strings("words"),
                    "explanation" to e.str("explanation"), "createdAt" to SEEDED_AT, "updatedAt" to SEEDED_AT,
                )
            },
            "tips" to rule.objects("tips").map { tipJson(it, rule) },
        )))
    }

    post("/api/grammar/exercises/{exerciseId}/answer") {
        val learner = store.learner(store.caller(call) ?: return@post)
        val (exercise, rule) = call.found(exercises.firstOrNull { it.first.str("id") == call.parameters["exerciseId"] }, "Exercise") ?: return@post
        val answer = call.receive<JsonObject>().str("answer") ?: return@post call.fail(HttpStatusCode.BadRequest, "answer is required")
        val correct = normalizeAnswer(answer) == normalizeAnswer(exercise.str("answer")!!)
        learner.grammarAnswers[exercise.str("id")!!] = correct
        call.respond(toJson(mapOf(
            "correct" to correct,
            "explanation" to if (correct) exercise.str("explanation") else "The answer is ${exercise.str("answer")}. ${exercise.str("explanation")}",
            "ruleId" to rule.str("id"),
        )))
    }

    get("/api/grammar/progress") {
        val learner = store.learner(store.caller(call) ?: return@get)
        val answered = learner.grammarAnswers
        call.respond(toJson(mapOf(
            "exercisesAnswered" to answered.size,
            "correctAnswers" to answered.values.count { it },
            "rulesPracticed" to exercises.filter { it.first.str("id") in answered.keys }.map { it.second.str("id") }.distinct(),
        )))
    }

    get("/api/grammar/lessons/{lessonId}/tips") {
        store.caller(call) ?: return@get
        val lessonId = call.parameters["lessonId"]
        call.respond(toJson(rules.flatMap { rule -> rule.objects("tips").filter { it.str("lessonId") == lessonId }.map { tipJson(it, rule) } }))
    }

    get("/api/grammar/lessons/{lessonId}/rules") {
        store.caller(call) ?: return@get
        val lessonId = call.parameters["lessonId"]!!
        call.respond(toJson(rules.filter { lessonId in it.strings("lessonIds") }.map(::ruleJson)))
    }
}
