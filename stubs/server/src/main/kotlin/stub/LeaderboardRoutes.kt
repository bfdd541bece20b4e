// Part of the stand-in for the app's backend: weekly XP leaderboards (all players, or the caller and
// friends), ranked from the XP of the mini-game results posted this week (UTC, Monday first).
package stub

import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import kotlinx.serialization.json.JsonElement

private const val MAX_ENTRIES = 50

fun Route.leaderboardRoutes(store: Store) {
    get("/api/leaderboard") {
        val caller = store.caller(call) ?: return@get
        val q = call.request.queryParameters
        if ((q["period"] ?: "WEEKLY") != "WEEKLY") return@get call.fail(HttpStatusCode.BadRequest, "period must be WEEKLY")
        when (q["scope"] ?: "GLOBAL") {
            // Everyone who earned XP this week, and the caller.
            "GLOBAL" -> call.respond(store.rankings(store.accounts.keys, caller, keepIdle = false))
            // The caller and every friend, with or without XP.
            "FRIENDS" -> call.respond(store.rankings(store.friends().friendsOf(caller.localId), caller, keepIdle = true))
            else -> call.fail(HttpStatusCode.BadRequest, "scope must be GLOBAL or FRIENDS")
        }
    }
}

/**
 * The leaderboard of [userIds] and the caller by XP earned this week: equal XP shares a rank (1, 2,
 * 2, 4). Users without XP this week are left out unless [keepIdle]; the caller's own row (unless
 * not [includeCaller], as for a teacher looking at a class) is currentUserEntry either way. [more] adds
 * fields to a user's entry.
 */
fun Store.rankings(
    userIds: Collection<String>,
    caller: Account,
    keepIdle: Boolean,
    includeCaller: Boolean = true,
    rivalryVisibility: Boolean = false,
    more: (String) -> Map<String, Any?> = { emptyMap() },
): JsonElement {
    val (weekStart, weekEnd) = weekOf(System.currentTimeMillis())
    val ledger = games()
    val rows = (if (includeCaller) userIds + caller.localId else userIds).distinct().mapNotNull(accounts::get)
        .map { it to ledger.xp(it.localId, weekStart, weekEnd) }
        .filter { (account, xp) -> keepIdle || xp > 0 || account.localId == caller.localId }
        .sortedWith(compareByDescending<Pair<Account, Int>> { it.second }.thenBy { it.first.shownName() })
    val entries = rows.map { (account, xp) ->
        val rank = rows.count { it.second > xp } + 1
        val names = account.shownName().split(' ', limit = 2)
        mapOf(
            "userId" to account.localId,
            "displayName" to account.shownName(),
            "xp" to xp,
            "rank" to rank,
            "avatarEmoji" to account.avatar(),
            "profilePictureUrl" to account.photoUrl,
            "firstName" to names[0],
            "lastName" to names.getOrElse(1) { "" },
            "primaryScore" to "$xp XP",
        ) + more(account.localId)
    }
    return toJson(mapOf(
        "entries" to entries.take(MAX_ENTRIES),
        "weekStart" to weekStart,
        "weekEnd" to weekEnd,
        "currentUserEntry" to entries.firstOrNull { it["userId"] == caller.localId },
        "rivalryVisibility" to rivalryVisibility,
    ))
}
