// Part of the stand-in for the app's backend: friend requests and friendships between accounts, the
// friendship status, looking a user up by email, and the friends' activity feed computed from their
// game results (XP and streak milestones).
package stub

import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import java.time.Instant
import java.time.ZoneOffset
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject

class Friendship(val id: String, val requesterId: String, val addresseeId: String, val createdAt: Long) {
    @Volatile var status: String = "PENDING"

    fun other(userId: String) = if (requesterId == userId) addresseeId else requesterId
    fun involves(userId: String) = requesterId == userId || addresseeId == userId
}

class Friends {
    val all = ConcurrentHashMap<String, Friendship>()

    fun between(a: String, b: String): Friendship? = all.values.firstOrNull { it.involves(a) && it.involves(b) }

    /** Ids of the users [userId] is friends with (accepted both ways). */
    fun friendsOf(userId: String): List<String> =
        all.values.filter { it.status == "ACCEPTED" && it.involves(userId) }.map { it.other(userId) }
}

fun Store.friends(): Friends = area("friends") { Friends() }

private val XP_MILESTONES = listOf(100, 250, 500, 1000, 2500, 5000)
private val STREAK_MILESTONES = listOf(3, 7, 14, 30)

fun Route.friendRoutes(store: Store) {
    val friends = store.friends()

    get("/api/friends") {
        val caller = store.caller(call) ?: return@get
        val mine = friends.all.values.filter { it.status == "ACCEPTED" && it.involves(caller.localId) }
        call.respond(toJson(mapOf("friends" to mine.sortedBy { it.createdAt }.map { store.view(it, caller.localId) })))
    }

    // Requests other users sent to the caller that wait for an answer.
    get("/api/friends/requests") {
        val caller = store.caller(call) ?: return@get
        val waiting = friends.all.values.filter { it.status == "PENDING" && it.addresseeId == caller.localId }
        call.respond(toJson(mapOf("friends" to waiting.sortedBy { it.createdAt }.map { store.view(it, caller.localId) })))
    }

    get("/api/friends/status/{userId}") {
        val caller = store.caller(call) ?: return@get
        val status = friends.between(caller.localId, call.parameters["userId"]!!)?.status ?: "NONE"
        call.respond(toJson(mapOf("status" to status)))
    }

    // A request to a user by email or by id. If that user already asked the caller, this accepts it.
    post("/api/friends/requests") {
        val caller = store.caller(call) ?: return@post
        val body = call.receive<JsonObject>()
        val target = body.text("email")?.let(store::byEmail) ?: body.text("userId")?.let(store.accounts::get)
        val existing = target?.let { friends.between(caller.localId, it.localId) }
        when {
            body.text("email") == null && body.text("userId") == null -> call.fail(HttpStatusCode.BadRequest, "Give an email or a userId")
            target == null -> call.fail(HttpStatusCode.NotFound, "No user with that ${if (body.text("email") != null) "email address" else "id"}")
            target.localId == caller.localId -> call.fail(HttpStatusCode.BadRequest, "You cannot add yourself as a friend")
            existing?.status == "ACCEPTED" -> call.fail(HttpStatusCode.Conflict, "You are already friends")
            existing != null && existing.requesterId == caller.localId -> call.fail(HttpStatusCode.Conflict, "Your friend request is already waiting for an answer")
            existing != null -> {
                existing.status = "ACCEPTED"
                call.respond(store.view(existing, caller.localId))
            }
            else -> {
                val friendship = Friendship(UUID.randomUUID().toString(), caller.localId, target.localId, System.currentTimeMillis())
                friends.all[friendship.id] = friendship
                call.respond(HttpStatusCode.Created, store.view(friendship, caller.localId))
            }
        }
    }

    // {friendId} is the other user's id or the friendship's id.
    post("/api/friends/{friendId}/accept") {
        val caller = store.caller(call) ?: return@post
        val friendship = friends.find(caller.localId, call.parameters["friendId"]!!)
        when {
            friendship == null || friendship.status != "PENDING" -> call.fail(HttpStatusCode.NotFound, "No friend request to accept")
            friendship.addresseeId != caller.localId -> call.fail(HttpStatusCode.Forbidden, "Only the person asked can accept a friend request")
            else -> {
                friendship.status = "ACCEPTED"
                call.respond(store.view(friendship, caller.localId))
            }
        }
    }

    // Ends a friendship, withdraws a request or declines one.
    delete("/api/friends/{friendId}") {
        val caller = store.caller(call) ?: return@delete
        val friendship = friends.find(caller.localId, call.parameters["friendId"]!!)
        val removed = friendship != null && friends.all.remove(friendship.id) != null
        call.respond(toJson(mapOf("removed" to removed)))
    }

    get("/api/users/lookup") {
        val caller = store.caller(call) ?: return@get
        val email = call.request.queryParameters["email"] ?: return@get call.fail(HttpStatusCode.BadRequest, "email is required")
        val user = call.found(store.byEmail(email), "User") ?: return@get
        call.respond(toJson(mapOf(
            "userId" to user.localId,
            "displayName" to user.shownName(),
            "email" to user.email,
            "avatarEmoji" to user.avatar(),
            "friendStatus" to (friends.between(caller.localId, user.localId)?.status ?: "NONE"),
        )))
    }

    // Friends' milestones, newest first: total XP passing 100, 250, 500 … and days in a row with a game.
    get("/api/friends/activity") {
        val caller = store.caller(call) ?: return@get
        val items = friends.friendsOf(caller.localId).mapNotNull(store.accounts::get).flatMap { friend ->
            val results = store.games().resultsOf(friend.localId)
            val events = mutableListOf<Map<String, Any?>>()
            var total = 0
            var streak = 0
            var lastDay: java.time.LocalDate? = null
            for (r in results) {
                val before = total
                total += r.xp
                XP_MILESTONES.filter { it in (before + 1)..total }.forEach { events += activity(friend, "XP_MILESTONE", r.at, it) }
                val day = Instant.ofEpochMilli(r.at).atZone(ZoneOffset.UTC).toLocalDate()
                if (day != lastDay) {
                    streak = if (lastDay != null && day == lastDay.plusDays(1)) streak + 1 else 1
                    lastDay = day
                    if (streak in STREAK_MILESTONES) events += activity(friend, "STREAK_MILESTONE", r.at, streak)
                }
            }
            events
        }
        call.respond(toJson(mapOf("activities" to items.sortedByDescending { it["timestamp"] as Long }.take(50))))
    }
}

private fun Friends.find(callerId: String, friendId: String): Friendship? =
    all[friendId]?.takeIf { it.involves(callerId) } ?: between(callerId, friendId)

private fun activity(friend: Account, type: String, at: Long, value: Int) = mapOf(
    "id" to "$type-${friend.localId}-$value",
    "userId" to friend.localId,
    "displayName" to friend.shownName(),
    "type" to type,
    "timestamp" to at,
    "value" to value.toString(),
)

/** The friendship as the caller sees it: friendId, name and email are the other user's. */
private fun Store.view(f: Friendship, callerId: String) = accounts[f.other(callerId)].let { other ->
    toJson(mapOf(
        "id" to f.id,
        "requesterId" to f.requesterId,
        "addresseeId" to f.addresseeId,
        "friendId" to f.other(callerId),
        "friendName" to (other?.shownName() ?: "Unknown"),
        "friendEmail" to other?.email,
        "avatarEmoji" to other?.avatar(),
        "status" to f.status,
        "createdAt" to f.createdAt,
    ))
}
