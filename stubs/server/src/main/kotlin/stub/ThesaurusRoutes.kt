// Part of the stand-in for the app's backend: the Cornish thesaurus (synsets of seed/dictionary.json
// with their Cornish members and relations), searched by a Cornish or English word.
package stub

import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive

private const val SOURCE = "wordnet-kw"

fun Route.thesaurusRoutes(store: Store) {
    val synsets = store.dictionary().synsets
    fun synset(id: Int?) = synsets.firstOrNull { it.id() == id }
    fun relations(s: JsonObject) = s.objects("relations").mapNotNull { r -> synset(r["target"]!!.jsonPrimitive.int)?.let { r.str("type")!! to it } }
    fun parents(s: JsonObject) = relations(s).filter { it.first == "hypernym" }.map { it.second }

    /** A synset as SynsetSummary; [matched] is the member the search hit. */
    fun summary(s: JsonObject, matched: JsonObject? = null) = mapOf(
        "id" to s.id(), "wordnetSynsetId" to s.str("wordnet"), "source" to SOURCE, "englishGloss" to s.str("gloss"),
        "pos" to s.str("pos"), "semanticCategory" to s.str("category"), "memberCount" to s.objects("members").size,
        "topMembers" to s.objects("members").take(3).mapIndexed { i, m ->
            mapOf("id" to m.id(), "cornishText" to m.str("cornish"), "role" to if (i == 0) "canonical" else "member", "sourceEnglishGloss" to m.str("english"))
        },
        "lemmas" to s.objects("members").mapNotNull { it.str("english") }.distinct(),
        "matchedMemberId" to matched?.id(),
        "relationCounts" to relations(s).groupingBy { it.first }.eachCount().map { (type, count) -> mapOf("relationType" to type, "count" to count) },
        "hasCornish" to s.objects("members").isNotEmpty(),
        "coveredDescendantCount" to relations(s).count { it.first == "hyponym" },
    )

    get("/api/thesaurus/search") {
        store.caller(call) ?: return@get
        val q = call.request.queryParameters
        val term = normalizeAnswer(q["q"] ?: "")
        val english = q["lang"] == "en"
        val limit = q["limit"]?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        val offset = q["offset"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val hits = synsets.mapNotNull { s ->
            val member = s.objects("members").firstOrNull { m -> normalizeAnswer(m.str(if (english) "english" else "cornish") ?: "").startsWith(term) }
            when {
                term.isEmpty() -> s to null
                member != null -> s to member
                english && normalizeAnswer(s.str("gloss") ?: "").split(' ').contains(term) -> s to null
                else -> null
            }
        }
        call.respond(toJson(mapOf("total" to hits.size, "synsets" to hits.drop(offset).take(limit).map { (s, m) -> summary(s, m) })))
    }

    get("/api/thesaurus/synsets/{id}") {
        store.caller(call) ?: return@get
        val s = synset(call.parameters["id"]?.toIntOrNull()) ?: return@get call.fail(HttpStatusCode.NotFound, "No such synset")
        val siblingsLimit = call.request.queryParameters["siblingsLimit"]?.toIntOrNull()?.coerceAtLeast(0) ?: 20
        val siblingParents = parents(s)
        val siblings = synsets.filter { other -> other !== s && parents(other).any { it in siblingParents } }
        val members = s.objects("members").mapIndexed { i, m ->
            mapOf(
                "id" to m.id(), "cornishText" to m.str("cornish"), "role" to if (i == 0) "canonical" else "member",
                "verificationStatus" to "verified", "confidence" to 1.0, "displayOrder" to i + 1, "pyyethLexiconId" to m.str("lemmaId"),
                "sourceEnglishGloss" to m.str("english"),
                "otherSenseSynsetIds" to synsets.filter { o -> o !== s && o.objects("members").any { it.str("cornish") == m.str("cornish") } }.map { it.id() },
            )
        }
        call.respond(toJson(mapOf(
            "id" to s.id(), "wordnetSynsetId" to s.str("wordnet"), "source" to SOURCE, "englishGloss" to s.str("gloss"),
            "pos" to s.str("pos"), "semanticCategory" to s.str("category"),
            "canonicalMember" to members.firstOrNull(), "members" to members,
            "relations" to relations(s).mapIndexed { i, (type, target) ->
                mapOf("id" to s.id() * 100 + i, "relationType" to type, "source" to SOURCE, "targetSynset" to summary(target))
            },
            "siblings" to siblings.take(siblingsLimit).map { summary(it) },
            "siblingsHasMore" to (siblings.size > siblingsLimit),
            "siblingParents" to siblingParents.map { summary(it) },
        )))
    }
}

private fun JsonObject.id(): Int = this["id"]!!.jsonPrimitive.int
