// Part of the stand-in for the app's backend: the account screen's reset of the learner's progress and
// the deletion of the account with everything kept for it.
package stub

import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.post

fun Route.accountRoutes(store: Store) {
    // Progress, XP, streaks and game results start again from nothing; the account and its friends stay.
    post("/api/users/{uid}/reset-progress") {
        val account = store.caller(call) ?: return@post
        if (call.parameters["uid"] != account.localId) return@post call.fail(HttpStatusCode.Forbidden, "Only your own progress can be reset")
        store.learners().remove(account.localId)
        store.games().results.removeIf { it.userId == account.localId }
        call.respond(HttpStatusCode.NoContent)
    }

    // The account can no longer sign in; its friendships and its profile go with it.
    delete("/api/users/{uid}") {
        val account = store.caller(call) ?: return@delete
        if (call.parameters["uid"] != account.localId) return@delete call.fail(HttpStatusCode.Forbidden, "Only your own account can be deleted")
        store.learners().remove(account.localId)
        store.games().results.removeIf { it.userId == account.localId }
        store.friends().all.values.removeIf { it.involves(account.localId) }
        store.refreshTokens.values.removeIf { it == account.localId }
        store.accounts.remove(account.localId)
        call.respond(HttpStatusCode.NoContent)
    }
}
