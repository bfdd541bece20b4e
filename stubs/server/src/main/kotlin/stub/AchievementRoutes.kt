// Part of the stand-in for the app's backend: mini-game achievements, unlocked by the player's game
// results against the rules of seed/games.json ("achievements").
package stub

import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive

fun Route.achievementRoutes(store: Store) {
    // Unlocked achievements leave this list once celebrated (POST /api/achievements/{id}/celebrate).
    get("/api/achievements/uncelebrated") {
        val caller = store.caller(call) ?: return@get
        val celebrated = store.celebratedAchievements()[caller.localId].orEmpty()
        val unlocked = store.achievementsOf(caller.localId).filter { it["unlockedAt"] != null && it["id"] !in celebrated }
        call.respond(toJson(mapOf("achievements" to unlocked)))
    }
}

/**
 * Every achievement with the player's progress (at most the target) and, once the target is
 * reached, the time of the result that reached it (ISO-8601).
 */
fun Store.achievementsOf(userId: String): List<Map<String, Any?>> {
    val results = games().resultsOf(userId)
    return seed.section("games").objects("achievements").map { rule ->
        val target = rule["target"]!!.jsonPrimitive.int
        // Progress after each result, in order, so the unlock time is that of the result that reached the target.
        var reachedAt: Long? = null
        var progress = 0
        for (i in results.indices) {
            progress = progressOf(rule.text("rule")!!, results.subList(0, i + 1))
            if (progress >= target) { reachedAt = results[i].at; break }
        }
        mapOf(
            "id" to "${rule.text("type")!!.lowercase()}-$userId",
            "achievementType" to rule.text("type"),
            "name" to rule.text("name"),
            "description" to rule.text("description"),
            "iconEmoji" to rule.text("emoji"),
            "progress" to progress.coerceAtMost(target),
            "target" to target,
            "unlockedAt" to reachedAt?.let { Instant.ofEpochMilli(it).toString() },
        )
    }
}

private fun progressOf(rule: String, results: List<GameResult>): Int = when (rule) {
    "correctAnswers" -> results.sumOf { it.correct }
    // Under 4 s an answer on average, with at least 80% right.
    "fastGames" -> results.count { it.total > 0 && it.avgMs < 4_000 && it.correct * 5 >= it.total * 4 }
    "daysPlayed" -> results.map { Instant.ofEpochMilli(it.at).atZone(ZoneOffset.UTC).toLocalDate() }.distinct().size
    "perfectVerbGames" -> results.count { it.game == "VERB_GAME" && it.total > 0 && it.correct == it.total }
    else -> 0
}
