// Part of the stand-in for the app's backend: the user's profile (/api/users) and offline sync
// (/api/sync), computed from the account and what the learner has done.
package stub

import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put

/** Profiles made by POST /api/users, by account id. */
private fun Store.profiles(): ConcurrentHashMap<String, JsonObject> = area("profiles") { ConcurrentHashMap<String, JsonObject>() }

/** Settings pushed by the app, by account id, with the time they arrived. */
private class StoredSettings(val settings: JsonObject, val receivedAt: Long)

private fun Store.settings(): ConcurrentHashMap<String, StoredSettings> = area("settings") { ConcurrentHashMap<String, StoredSettings>() }

fun Route.userRoutes(store: Store) {
    post("/api/users") {
        val account = store.caller(call) ?: return@post
        val body = call.receive<JsonObject>()
        if (body.text("id") != account.localId) return@post call.fail(HttpStatusCode.Forbidden, "A profile can only be made for the signed-in user")
        store.profiles().putIfAbsent(account.localId, body)
        body.text("name")?.takeIf { account.displayName == null }?.let { account.displayName = it }
        body.text("profilePictureUrl")?.let { account.photoUrl = it }
        call.respond(store.profileOf(account))
    }

    get("/api/users/{uid}") {
        val account = store.caller(call) ?: return@get
        val target = call.parameters["uid"]?.let(store.accounts::get)
        if (target == null || target.localId != account.localId && store.profiles()[target.localId] == null) {
            return@get call.fail(HttpStatusCode.NotFound, "User not found")
        }
        call.respond(store.profileOf(target))
    }

    patch("/api/users/{uid}") {
        val account = store.caller(call) ?: return@patch
        if (call.parameters["uid"] != account.localId) return@patch call.fail(HttpStatusCode.Forbidden, "Only your own profile can be changed")
        val body = call.receive<JsonObject>()
        body["lastLoginAt"]?.jsonPrimitive?.long?.let { account.lastLoginAt = it }
        // The account screen renames the user and sets the uploaded picture.
        body.text("name")?.trim()?.takeIf { it.isNotEmpty() }?.let { name ->
            store.profiles().compute(account.localId) { _, made -> JsonObject((made ?: JsonObject(emptyMap())) + ("name" to JsonPrimitive(name))) }
            account.displayName = name
        }
        body.text("profilePictureUrl")?.let { account.photoUrl = it }
        call.respond(store.profileOf(account))
    }

    get("/api/sync/progress") {
        val account = store.caller(call) ?: return@get
        val since = call.request.queryParameters["since"]?.toLongOrNull() ?: 0L
        val items = store.learner(account).progress.values
            .filter { (it.lastReviewedAt ?: 0L) > since }
            .map { mapOf("id" to it.id, "learnableItemId" to it.itemId, "timesSeen" to it.timesSeen, "lastSyncedAt" to it.lastReviewedAt) }
        call.respond(buildJsonObject { put("items", toJson(items)) })
    }

    get("/api/sync/settings") {
        val account = store.caller(call) ?: return@get
        val since = call.request.queryParameters["since"]?.toLongOrNull() ?: 0L
        val stored = store.settings()[account.localId]?.takeIf { it.receivedAt > since }
        call.respond(buildJsonObject { put("settings", stored?.settings ?: JsonNull) })
    }

    post("/api/sync/settings") {
        val account = store.caller(call) ?: return@post
        val settings = call.receive<JsonObject>()["settings"] as? JsonObject
            ?: return@post call.fail(HttpStatusCode.BadRequest, "settings missing")
        if (settings.text("userId") != account.localId) return@post call.fail(HttpStatusCode.Forbidden, "Settings of another user")
        val now = System.currentTimeMillis()
        // The newer copy wins: a push older than what the server holds changes nothing.
        val current = store.settings()[account.localId]
        val updated = current == null || settings.millis("updatedAt") >= current.settings.millis("updatedAt")
        if (updated) store.settings()[account.localId] = StoredSettings(settings, now)
        // A daily goal is set in onboarding (minutes a day) or in Settings (an XP target other than the seed's).
        val goalSet = settings.text("dailyGoalMinutes") != null || settings.text("targetDailyXp").let { it != null && it != "${store.appSettings().dailyGoalXp}" }
        if (updated && goalSet) store.learner(account).checklistDone += "set_daily_goal"
        call.respond(toJson(mapOf(
            "success" to true,
            "message" to if (updated) "Settings saved" else "The server holds newer settings",
            "itemsUpdated" to if (updated) 1 else 0,
        )))
    }
}

/** The daily XP target of the settings [userId]'s app synced; null while none are held or they leave it at the app's default. */
fun Store.syncedDailyXp(userId: String): Int? = settings()[userId]?.settings?.get("targetDailyXp")?.jsonPrimitive?.intOrNull

private fun JsonObject.millis(key: String): Long = this[key]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L

/** The profile as the app reads it (readDatabaseResponse), with streak and XP from the learner's activity. */
private fun Store.profileOf(account: Account): JsonElement {
    val made = profiles()[account.localId]
    val learner = learner(account)
    return toJson(mapOf(
        "id" to account.localId,
        "name" to (made?.text("name") ?: account.shownName()),
        "email" to account.email,
        "displayName" to account.shownName(),
        "profilePictureUrl" to (account.photoUrl ?: made?.text("profilePictureUrl")),
        "hasJoinedGame" to learner.xpByDay.isNotEmpty(),
        "streak" to learner.currentStreak(),
        "longestStreak" to learner.longestStreak(),
        "totalXp" to learner.xpByDay.values.sum(),
        // Onboarding ends by starting the picked course; settings synced from a device count too.
        "onboardingCompleted" to (learner.startedCourses.isNotEmpty() || settings()[account.localId] != null),
    ))
}
