// Part of the stand-in for the app's backend: what the home screen asks about the learner (the
// getting-started checklist, the course picked at onboarding, recommendations worked out from what
// the learner has not done yet) and the app version check against seed/app.json.
package stub

import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingCall
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

fun Route.homeRoutes(store: Store) {
    val app = store.seed.section("app").jsonObject
    val milestones = app.objects("checklist")

    /** Done either by the learner's activity or by hand (completeChecklistItem). */
    fun done(account: Account, learner: Learner, id: String) = id in learner.checklistDone || when (id) {
        "create_account" -> true
        "first_streak" -> maxOf(learner.currentStreak(), learner.longestStreak()) >= 2
        "first_minigame" -> store.games().resultsOf(account.localId).isNotEmpty()
        "profile_photo" -> account.photoUrl != null
        else -> false
    }

    fun checklist(account: Account, learner: Learner): Map<String, Any?> {
        val items = milestones.map { m ->
            mapOf("id" to m.str("id"), "title" to m.str("title"), "completed" to done(account, learner, m.str("id")!!),
                "xpAwarded" to m["xp"]!!.jsonPrimitive.int)
        }
        val complete = items.count { it["completed"] == true }
        if (complete == items.size && !learner.checklistRewarded) {
            learner.checklistRewarded = true
            learner.xpByDay.merge(today(), app["checklistRewardXp"]!!.jsonPrimitive.int, Int::plus)
            learner.notify("checklist", "CHECKLIST_COMPLETE", "Getting started: done", "Every step is done. Here is a bonus of XP.", null, null)
        }
        return mapOf("rewardGranted" to learner.checklistRewarded, "milestones" to items,
            "completionPercentage" to complete * 100f / items.size)
    }

    get("/api/users/{userId}/onboarding-checklist") {
        val caller = call.ownUser(store) ?: return@get
        val learner = store.learner(caller)
        if (learner.checklistDismissed) return@get call.fail(HttpStatusCode.NotFound, "The checklist was dismissed")
        call.respond(toJson(checklist(caller, learner)))
    }

    post("/api/users/{userId}/onboarding-checklist/dismiss") {
        val caller = call.ownUser(store) ?: return@post
        val learner = store.learner(caller)
        learner.checklistDismissed = true
        call.respond(toJson(checklist(caller, learner)))
    }

    post("/api/users/{userId}/onboarding-checklist/items/{itemId}/complete") {
        val caller = call.ownUser(store) ?: return@post
        val id = call.found(milestones.firstOrNull { it.str("id") == call.parameters["itemId"] }?.str("id"), "Checklist item") ?: return@post
        val learner = store.learner(caller)
        learner.checklistDone += id
        call.respond(toJson(checklist(caller, learner)))
    }

    get("/api/users/{userId}/onboarding-preferences") {
        val caller = call.ownUser(store) ?: return@get
        val first = store.learner(caller).startedCourses.firstOrNull()
            ?: return@get call.fail(HttpStatusCode.NotFound, "No course picked yet")
        call.respond(toJson(mapOf("selectedCourseId" to first)))
    }

    get("/api/recommendations") {
        val caller = store.caller(call) ?: return@get
        val learner = store.learner(caller)
        val today = today()
        val recommendations = mutableListOf<Map<String, Any?>>()
        // Courses: unfinished ones not practised today, then ones never started.
        store.content().courses.filter { learner.hasStarted(it) && learner.firstIncomplete(it) != null && learner.sessionDays[it.id]?.contains(today) != true }
            .forEach { recommendations += mapOf("id" to "continue-${it.id}", "type" to "COURSE", "targetId" to it.id,
                "title" to "Keep going with ${it.nameEn}", "metadata" to mapOf("reason" to "in_progress", "lesson" to learner.firstIncomplete(it)!!.nameEn)) }
        store.content().courses.filterNot { learner.hasStarted(it) }
            .forEach { recommendations += mapOf("id" to "start-${it.id}", "type" to "COURSE", "targetId" to it.id,
                "title" to "Start ${it.nameEn}", "metadata" to mapOf("reason" to "not_started")) }
        if (learner.verbGamesPlayed == 0) {
            recommendations += mapOf("id" to "game-verb", "type" to "MINI_GAME", "targetId" to "VERB_GAME", "title" to "Try the verb game",
                "metadata" to mapOf("reason" to "not_played"))
        }
        // Difficulty: from the learner's share of right answers once there are enough of them.
        val seen = learner.progress.values.sumOf { it.timesSeen }
        val right = learner.progress.values.sumOf { it.timesCorrect }
        when {
            seen >= 20 && right * 10 >= seen * 9 -> recommendations += mapOf("id" to "difficulty-hard", "type" to "DIFFICULTY_SUGGESTION",
                "targetId" to "HARD", "title" to "You are ready for harder games", "metadata" to mapOf("accuracy" to "${right * 100 / seen}%"))
            seen >= 10 && right * 10 <= seen * 4 -> recommendations += mapOf("id" to "difficulty-easy", "type" to "DIFFICULTY_SUGGESTION",
                "targetId" to "EASY", "title" to "Try easier games for a while", "metadata" to mapOf("accuracy" to "${right * 100 / seen}%"))
        }
        call.respond(toJson(mapOf("recommendations" to recommendations)))
    }

    get("/api/version-check") {
        val q = call.request.queryParameters
        val platform = q["platform"] ?: return@get call.fail(HttpStatusCode.BadRequest, "platform is required")
        val version = q["version"] ?: return@get call.fail(HttpStatusCode.BadRequest, "version is required")
        val rule = app["versions"]?.jsonObject?.get(platform) as? JsonObject
            ?: return@get call.fail(HttpStatusCode.BadRequest, "Unknown platform $platform")
        val required = when {
            compareVersions(version, rule.str("minimum")!!) < 0 -> "HARD"
            compareVersions(version, rule.str("latest")!!) < 0 -> "SOFT"
            else -> "NONE"
        }
        call.respond(toJson(mapOf(
            "updateRequired" to required,
            "releaseNotes" to rule.str("releaseNotes").takeIf { required != "NONE" },
            "storeUrl" to rule.str("storeUrl").takeIf { required != "NONE" },
            "speakingSafeMode" to (rule["speakingSafeMode"]?.jsonPrimitive?.booleanOrNull ?: true),
            "ownTakePlayback" to (rule["ownTakePlayback"]?.jsonPrimitive?.booleanOrNull ?: false),
        )))
    }
}

/** The caller, when the path's userId is the caller's own id; else answers 403 (or 401) and returns null. */
private suspend fun RoutingCall.ownUser(store: Store): Account? {
    val caller = store.caller(this) ?: return null
    if (parameters["userId"] != caller.localId) {
        fail(HttpStatusCode.Forbidden, "You can only read your own settings")
        return null
    }
    return caller
}

/** Compares dotted versions number by number ("1.10.0" > "1.9.2"); text after a '-' is ignored. */
private fun compareVersions(a: String, b: String): Int {
    val x = a.substringBefore('-').split('.').map { it.toIntOrNull() ?: 0 }
    val y = b.substringBefore('-').split('.').map { it.toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(x.size, y.size)) {
        val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
        if (c != 0) return c
    }
    return 0
}
