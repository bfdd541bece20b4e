// Part of the stand-in for the app's backend: the in-memory state of the class, friend, challenge and
// game areas (one set per Store), and the seeded accounts they start with (seed/classes.json).
package stub

import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.RoutingCall
import java.time.DayOfWeek
import java.time.Instant
import java.time.ZoneOffset
import java.time.temporal.TemporalAdjusters
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

private val areas = ConcurrentHashMap<Store, MutableMap<String, Any>>()

/** The state [name] of this store, made by [create] on first use. */
@Suppress("UNCHECKED_CAST")
fun <T : Any> Store.area(name: String, create: () -> T): T {
    val map = areas.getOrPut(this) { HashMap() }
    // Reentrant: one area's create may ask for another (classes need the seeded accounts).
    return synchronized(map) { map.getOrPut(name) { create() } as T }
}

/**
 * The accounts of seed/classes.json ("accounts"): a teacher (role "teacher") and a few learners,
 * all with the password given there, so they can sign in through the Firebase stand-in.
 */
fun Store.seededPeople(): Map<String, Account> = area("people") {
    seed.section("classes").objects("accounts").associate { person ->
        val email = person.text("email")!!
        val account = byEmail(email) ?: newAccount(email, sha256Hex(person.text("password")!!))
        account.role = person.text("role") ?: account.role
        account.displayName = person.text("displayName") ?: account.displayName
        account.emailVerified = true
        email to account
    }
}

/** The name other users see: the display name, else the part of the email before the '@'. */
fun Account.shownName(): String =
    displayName?.takeIf { it.isNotBlank() } ?: email.substringBefore('@').replaceFirstChar { it.uppercase() }

private val AVATARS = listOf("🐦", "🐟", "🐱", "🐶", "🦊", "🐚", "🌊", "🌼")

/** A stable avatar emoji for the account. */
fun Account.avatar(): String = AVATARS[Math.floorMod(localId.hashCode(), AVATARS.size)]

/** Start (inclusive) and end (exclusive) in epoch ms of the UTC week, Monday first, that holds [now]. */
fun weekOf(now: Long): Pair<Long, Long> {
    val monday = Instant.ofEpochMilli(now).atZone(ZoneOffset.UTC).toLocalDate()
        .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
    val start = monday.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
    return start to start + 7 * DAY_MS
}

const val DAY_MS = 24 * 60 * 60 * 1000L

/** The objects of the array [key] of a seed section. */
fun JsonElement.objects(key: String): List<JsonObject> =
    jsonObject[key]?.jsonArray?.map { it.jsonObject } ?: emptyList()

/** Answers 404 with the backend's error body and returns null when [value] is null. */
suspend fun <T> RoutingCall.found(value: T?, what: String): T? {
    if (value == null) fail(HttpStatusCode.NotFound, "$what not found")
    return value
}

/** Plain values (strings, numbers, booleans, null, lists, maps, JSON) as JSON; map entries with a null value are left out. */
fun toJson(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Enum<*> -> JsonPrimitive(value.name)
    is Map<*, *> -> JsonObject(value.entries.filter { it.value != null }.associate { it.key.toString() to toJson(it.value) })
    is Iterable<*> -> JsonArray(value.map { toJson(it) })
    else -> error("Not a JSON value: $value")
}
