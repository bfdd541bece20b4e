// Part of the stand-in for the app's backend: the dictionary of seed/dictionary.json (lemmas with
// their mutated and inflected forms, phrase patterns, thesaurus synsets) and the look-ups on it.
package stub

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

class Lemma(val json: JsonObject) {
    val id = json.str("id")!!
    val cornish = json.str("cornish")!!
    val english = json.strings("english")
    val pos = json.str("pos") ?: "noun"
    val paradigm = json.str("paradigm")
    val forms = json.objects("forms").map { it.str("form")!! to it.str("type")!! }
    val conjugations = json.objects("conjugations")
    val declensions = json.objects("declensions")
}

class Pattern(val id: String, val cornish: String, val english: String)

class Dictionary(val version: String, val lemmas: List<Lemma>, val patterns: List<Pattern>, val synsets: List<JsonObject>) {
    /** The cornish headword of a lemma or pattern id. */
    fun entry(id: String): Pattern? =
        patterns.firstOrNull { it.id == id } ?: lemmas.firstOrNull { it.id == id }?.let { Pattern(it.id, it.cornish, it.english.first()) }

    /** The patterns as lemmas of part of speech "phrase", so a phrase is found, opened and saved like a word. */
    private val phrases = patterns.map { p ->
        Lemma(buildJsonObject { put("id", p.id); put("cornish", p.cornish); putJsonArray("english") { add(p.english) }; put("pos", "phrase") })
    }

    fun lemma(id: String?) = lemmas.firstOrNull { it.id == id } ?: phrases.firstOrNull { it.id == id }

    /** The lemma whose headword or one of whose forms is [word], with the form it matched (null for the headword). */
    fun byCornish(word: String): Pair<Lemma, Pair<String, String>?>? {
        val w = normalizeAnswer(word)
        lemmas.firstOrNull { normalizeAnswer(it.cornish) == w }?.let { return it to null }
        for (lemma in lemmas) lemma.forms.firstOrNull { normalizeAnswer(it.first) == w }?.let { return lemma to it }
        return null
    }

    fun byEnglish(word: String): List<Lemma> {
        val w = normalizeAnswer(word)
        return lemmas.filter { lemma -> lemma.english.any { normalizeAnswer(it) == w || normalizeAnswer(it).removePrefix("to ") == w } }
    }

    /** Lemmas and phrases whose headword, a form or an English sense starts with [term]. */
    fun search(term: String, english: Boolean): List<Lemma> {
        val t = normalizeAnswer(term)
        return (lemmas + phrases).filter { lemma ->
            if (english) lemma.english.any { normalizeAnswer(it).startsWith(t) || normalizeAnswer(it).removePrefix("to ").startsWith(t) }
            else normalizeAnswer(lemma.cornish).startsWith(t) || lemma.forms.any { normalizeAnswer(it.first).startsWith(t) }
        }
    }
}

fun Store.dictionary(): Dictionary = area("dictionary") {
    val seed = seed.section("dictionary").jsonObject
    Dictionary(
        seed.str("version") ?: "1",
        seed.objects("lemmas").map(::Lemma),
        seed.objects("patterns").map { Pattern(it.str("id")!!, it.str("cornish")!!, it.str("english")!!) },
        seed.objects("synsets"),
    )
}

/** A lemma or pattern as the app's WordDictionaryEntryData. */
fun wordEntry(id: String, cornish: String, english: String, pos: String?, isPattern: Boolean, plurals: List<String>) = mapOf(
    "id" to id, "cornishPattern" to cornish, "englishTranslationTemplate" to english, "partOfSpeech" to pos,
    "isPattern" to isPattern, "cornishPlurals" to plurals, "createdAt" to SEEDED_AT, "updatedAt" to SEEDED_AT,
)

fun Lemma.asWordEntry() = wordEntry(id, cornish, english.first(), pos, false, json.strings("plurals"))
fun Pattern.asWordEntry() = wordEntry(id, cornish, english, "phrase", true, emptyList())

/** A lemma as the app's DictionarySearchResult, from Cornish ([matched] = the form searched for) or from English. */
fun Store.searchResult(lemma: Lemma, englishSide: Boolean = false, matched: Pair<String, String>? = null): Map<String, Any?> {
    val courseRefs = content().items.values.filter { lemma.id in it.entryIds }.map {
        mapOf("courseId" to it.lesson.course.id, "courseName" to it.lesson.course.nameEn, "lessonId" to it.lesson.id,
            "lessonName" to it.lesson.nameEn, "accentColor" to it.lesson.accentColor)
    }
    return mapOf(
        "direction" to if (englishSide) "EN_TO_KW" else "KW_TO_EN",
        "term" to if (englishSide) lemma.english.first() else lemma.cornish,
        "pos" to lemma.pos,
        "translations" to if (englishSide) listOf(lemma.cornish) else lemma.english,
        "gender" to lemma.json.str("gender"),
        "plurals" to lemma.json.strings("plurals"),
        "hasConjugations" to lemma.conjugations.isNotEmpty(),
        "hasDeclensions" to lemma.declensions.isNotEmpty(),
        "matchContext" to matched?.let { (form, type) ->
            mapOf("matchedForm" to form, "formType" to type,
                "mutationInfo" to if (type in setOf("soft", "hard", "aspirate", "mixed")) mapOf("originalSearchTerm" to form, "unmutatedForm" to lemma.cornish,
                    "mutationType" to type) else null)
        },
        // A verb (an entry with conjugations) gets no related forms: the app draws a verb's conjugation table, and never
        // its mutation card, under a Mutations heading that any related form brings up.
        "relatedForms" to lemma.forms.takeIf { lemma.conjugations.isEmpty() }.orEmpty().map { (form, type) -> mapOf("form" to form, "formType" to type) },
        "primaryLemmaId" to lemma.id,
        "courseReferences" to courseRefs,
        "examples" to lemma.json.objects("examples").map { mapOf("cornish" to it.str("kw"), "english" to it.str("en")) },
        "paradigm" to lemma.paradigm,
    )
}

/** When the seed content counts as created and last changed (1 January 2025, UTC). */
const val SEEDED_AT = 1735689600000L
