// Part of the stand-in for the app's backend: verb-game rounds built from the conjugation tables of
// seed/dictionary.json. Level 1 picks the present form from choices, level 2 types present or
// preterite forms, level 3 turns a present form into the preterite.
package stub

import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import kotlinx.serialization.json.JsonObject

private val PERSONS = mapOf("1sg" to "my", "2sg" to "ty", "3sg" to "ev/hi", "1pl" to "ni", "2pl" to "hwi", "3pl" to "i")

fun Route.verbGameRoutes(store: Store) {
    get("/api/verb-game/generate") {
        val caller = store.caller(call) ?: return@get
        val level = call.request.queryParameters["level"]?.toIntOrNull()?.takeIf { it in 1..3 }
            ?: return@get call.fail(HttpStatusCode.BadRequest, "level must be 1, 2 or 3")
        val count = call.request.queryParameters["count"]?.toIntOrNull()?.coerceIn(1, 20) ?: 10
        val verbs = store.dictionary().lemmas.filter { it.conjugations.isNotEmpty() }
        // Every (verb, form) the level can ask, in an order that differs from one round to the next.
        val candidates = verbs.flatMap { verb -> verb.conjugations.map { verb to it } }
            .filter { (verb, form) ->
                when (level) {
                    1 -> form.str("tense") == "present"
                    2 -> true
                    else -> form.str("tense") == "preterite" && verb.conjugations.any { it.str("tense") == "present" && it.str("person") == form.str("person") }
                }
            }
            .shuffled()
        if (candidates.isEmpty()) return@get call.fail(HttpStatusCode.NotFound, "No verbs for level $level")
        val questions = (0 until count).map { i ->
            val (verb, form) = candidates[i % candidates.size]
            val person = form.str("person")!!
            val target = verbForm(form)
            val verbInfo = mapOf("lemma" to verb.cornish, "verb" to verb.cornish, "translation" to verb.english.first())
            if (level == 3) {
                val source = verb.conjugations.first { it.str("tense") == "present" && it.str("person") == person }
                mapOf(
                    "id" to "vg-$i-${verb.id}-$person", "questionType" to "TENSE_SWAP", "verbInfo" to verbInfo,
                    "prompt" to "Put ${source.str("form")} (${PERSONS[person]}) into the preterite",
                    "targetForm" to target, "sourceForm" to verbForm(source), "expectedAnswer" to form.str("form"), "inputMode" to "TYPED",
                )
            } else {
                val distractors = verb.conjugations.map { it.str("form")!! }.filter { it != form.str("form") }.distinct().shuffled().take(3)
                mapOf(
                    "id" to "vg-$i-${verb.id}-$person", "questionType" to "CONJUGATE", "verbInfo" to verbInfo,
                    "prompt" to "${verb.cornish}: ${form.str("tense")}, ${PERSONS[person]}",
                    "targetForm" to target, "expectedAnswer" to form.str("form"),
                    "distractors" to if (level == 1) distractors else null,
                    "inputMode" to if (level == 1) "MULTIPLE_CHOICE" else "TYPED",
                )
            }
        }
        store.learner(caller).verbGamesPlayed++
        call.respond(toJson(mapOf("config" to mapOf("level" to level), "questions" to questions)))
    }
}

private fun verbForm(form: JsonObject) =
    mapOf("mood" to "indicative", "tense" to form.str("tense"), "person" to form.str("person"), "form" to form.str("form"))
