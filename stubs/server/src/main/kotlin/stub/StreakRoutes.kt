// Part of the stand-in for the app's backend: daily streak, daily XP goal, weekly progress, streak
// milestones and freezes, all computed from the activity the app records (XP and items a day, UTC).
package stub

import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/** XP one activity may book at most. */
private const val MAX_XP_PER_ACTIVITY = 100

fun Route.streakRoutes(store: Store) {
    get("/api/streak") {
        val learner = store.learner(store.caller(call) ?: return@get)
        call.respond(toJson(streakOf(learner)))
    }

    get("/api/streak/daily-goal") {
        val learner = store.learner(store.caller(call) ?: return@get)
        call.respond(toJson(dailyGoalOf(learner)))
    }

    get("/api/streak/weekly") {
        val caller = store.caller(call) ?: return@get
        val learner = store.learner(caller)
        // The 7 days ending today, oldest first: the app lays its columns out so, today on the right.
        val start = today().minusDays(6)
        val days = (0L until 7L).map { start.plusDays(it) }
        val daily = days.map { day ->
            val xp = learner.xpByDay[day] ?: 0
            mapOf(
                "date" to day.epochMs(), "xpEarned" to xp,
                "itemsLearned" to (learner.newItemsByDay[day] ?: 0), "itemsReviewed" to (learner.reviewsByDay[day] ?: 0),
                "goalCompleted" to (xp >= learner.targetDailyXp),
            )
        }
        call.respond(toJson(mapOf(
            "id" to "${caller.localId}-$start", "userId" to caller.localId,
            "weekStartDate" to start.epochMs(), "weekEndDate" to start.plusDays(6).epochMs(),
            "dailyBreakdown" to daily,
            "totalItemsLearned" to days.sumOf { learner.newItemsByDay[it] ?: 0 },
            "totalItemsReviewed" to days.sumOf { learner.reviewsByDay[it] ?: 0 },
            "totalXpEarned" to days.sumOf { learner.xpByDay[it] ?: 0 },
            "currentStreak" to learner.currentStreak(),
        )))
    }

    get("/api/streak/milestones/uncelebrated") {
        val learner = store.learner(store.caller(call) ?: return@get)
        call.respond(toJson(learner.uncelebratedMilestones()))
    }

    post("/api/streak/milestones/{milestone}/celebrate") {
        val learner = store.learner(store.caller(call) ?: return@post)
        val milestone = call.parameters["milestone"]?.toIntOrNull()
            ?: return@post call.fail(HttpStatusCode.BadRequest, "milestone must be a number")
        // Only a milestone that was reached and not yet celebrated can be celebrated.
        val reached = milestone in learner.uncelebratedMilestones()
        if (reached) learner.celebrated += milestone
        call.respond(toJson(mapOf("success" to reached)))
    }

    post("/api/streak/activity") {
        val learner = store.learner(store.caller(call) ?: return@post)
        val body = call.receive<JsonObject>()
        val xp = body["xpEarned"]?.jsonPrimitive?.intOrNull?.coerceIn(0, MAX_XP_PER_ACTIVITY)
            ?: return@post call.fail(HttpStatusCode.BadRequest, "xpEarned is required")
        val isNewItem = body["isNewItem"]?.jsonPrimitive?.booleanOrNull ?: false
        learner.addActivity(xp, isNewItem)
        // A wrong answer on a known item earns nothing: the daily goal is unchanged, so there is nothing to send.
        if (xp == 0 && !isNewItem) return@post call.respond(HttpStatusCode.NoContent)
        call.respond(toJson(dailyGoalOf(learner)))
    }

    post("/api/streak/freeze") {
        val learner = store.learner(store.caller(call) ?: return@post)
        val today = today()
        val yesterday = today.minusDays(1)
        val answer = when {
            learner.freezesLeft <= 0 -> mapOf("success" to false, "error" to "No streak freezes left.")
            (learner.xpByDay[today] ?: 0) > 0 || today in learner.frozenDays ->
                mapOf("success" to false, "error" to "Today already counts towards your streak.")
            learner.currentStreak() == 0 && (learner.xpByDay[yesterday] ?: 0) == 0 ->
                mapOf("success" to false, "error" to "There is no streak to keep.")
            else -> {
                learner.frozenDays += today
                mapOf("success" to true, "message" to "Streak frozen for today: ${learner.freezesLeft} freezes left.")
            }
        }
        call.respond(toJson(answer))
    }
}

/** Start of the UTC day in epoch ms, as the app's dates are sent. */
private fun LocalDate.epochMs() = atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

private fun streakOf(learner: Learner) = mapOf(
    "currentStreak" to learner.currentStreak(),
    "longestStreak" to maxOf(learner.longestStreak(), learner.currentStreak()),
)

private fun dailyGoalOf(learner: Learner) = mapOf(
    "currentXp" to (learner.xpByDay[today()] ?: 0),
    "targetXp" to learner.targetDailyXp,
)
