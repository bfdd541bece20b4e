// Part of the stand-in for the app's backend: the in-app notification inbox, filled by events of the
// learner's own activity (daily goal reached, streak milestones, lessons and courses completed,
// checklist finished).
package stub

import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post

fun Route.notificationRoutes(store: Store) {
    get("/api/notifications") {
        val caller = store.caller(call) ?: return@get
        val learner = store.learner(caller)
        call.respond(toJson(mapOf(
            "notifications" to learner.notifications.map { n ->
                mapOf(
                    "id" to n.id, "userId" to caller.localId, "notificationType" to n.type,
                    "title" to n.title, "body" to n.body, "actionType" to n.actionType, "actionPayload" to n.actionPayload,
                    "isRead" to n.isRead, "createdAt" to n.createdAt,
                )
            },
            "unreadCount" to learner.notifications.count { !it.isRead },
        )))
    }

    get("/api/notifications/unread-count") {
        val learner = store.learner(store.caller(call) ?: return@get)
        call.respond(toJson(mapOf("count" to learner.notifications.count { !it.isRead })))
    }

    post("/api/notifications/read-all") {
        val learner = store.learner(store.caller(call) ?: return@post)
        val changed = learner.notifications.count { !it.isRead }
        learner.notifications.forEach { it.isRead = true }
        call.respond(toJson(mapOf("updated" to changed)))
    }

    post("/api/notifications/{id}/read") {
        val learner = store.learner(store.caller(call) ?: return@post)
        val n = call.found(learner.notifications.firstOrNull { it.id == call.parameters["id"] }, "Notification") ?: return@post
        n.isRead = true
        call.respond(toJson(mapOf("id" to n.id, "isRead" to true)))
    }

    delete("/api/notifications/{id}") {
        val learner = store.learner(store.caller(call) ?: return@delete)
        val removed = learner.notifications.removeIf { it.id == call.parameters["id"] }
        if (!removed) return@delete call.fail(HttpStatusCode.NotFound, "Notification not found")
        call.respond(toJson(mapOf("deleted" to true)))
    }
}
