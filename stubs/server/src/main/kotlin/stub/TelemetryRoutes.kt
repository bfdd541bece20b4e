// Part of the stand-in for the app's backend: the telemetry the app posts (transport failures and
// speech-recognition attempts), checked against the limits of the wire contract and kept in memory,
// and the feedback form.
package stub

import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingCall
import io.ktor.server.routing.post
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

private val CLIENT_ERROR_KINDS = setOf("TIMEOUT", "CONNECT", "TLS", "NETWORK_OTHER", "HTTP_5XX", "HTTP_429")
private val PLATFORMS = setOf("android", "ios", "desktop", "web")
private val FEEDBACK_TYPES = setOf("bug", "suggestion", "content", "other")

/** Speech batches a client (by caller, else by address) may post a minute. */
private const val SPEECH_BATCHES_PER_MINUTE = 30

private class Telemetry {
    val clientErrors = CopyOnWriteArrayList<JsonObject>()
    val speechAttempts = CopyOnWriteArrayList<JsonObject>()
    val speechPosts = ConcurrentHashMap<String, MutableList<Long>>()
    val feedback = CopyOnWriteArrayList<JsonObject>()
}

fun Route.telemetryRoutes(store: Store) {
    val telemetry = store.area("telemetry") { Telemetry() }

    post("/telemetry/client-errors") {
        val events = call.events(50) ?: return@post
        val bad = events.firstOrNull { e ->
            e.str("kind") !in CLIENT_ERROR_KINDS || e.str("platform") !in PLATFORMS || (e.str("route")?.length ?: 0) > 200 || e.str("method") == null
        }
        if (bad != null) return@post call.fail(HttpStatusCode.BadRequest, "Invalid event: $bad")
        telemetry.clientErrors += events
        call.respond(HttpStatusCode.Accepted, toJson(mapOf("accepted" to events.size)))
    }

    post("/telemetry/speech-attempts") {
        val client = call.request.headers["Authorization"] ?: call.request.local.remoteAddress
        val now = System.currentTimeMillis()
        val recent = telemetry.speechPosts.getOrPut(client) { mutableListOf() }
        val allowed = synchronized(recent) {
            recent.removeAll { now - it > 60_000 }
            (recent.size < SPEECH_BATCHES_PER_MINUTE).also { if (it) recent += now }
        }
        if (!allowed) return@post call.fail(HttpStatusCode.TooManyRequests, "Too many speech batches; try again in a minute")
        val events = call.events(20) ?: return@post
        val bad = events.firstOrNull { e -> e.str("flow") !in setOf("lesson", "course") || e.str("platform") !in PLATFORMS }
        if (bad != null) return@post call.fail(HttpStatusCode.BadRequest, "Invalid event: $bad")
        telemetry.speechAttempts += events
        call.respond(HttpStatusCode.Accepted, toJson(mapOf("accepted" to events.size)))
    }

    post("/feedback") {
        val body = call.receive<JsonObject>()
        val type = body.str("type")
        val message = body.str("message")?.trim()
        when {
            type !in FEEDBACK_TYPES -> return@post call.fail(HttpStatusCode.BadRequest, "Unknown feedback type $type")
            message.isNullOrEmpty() -> return@post call.fail(HttpStatusCode.BadRequest, "message is required")
            message.length > 5000 -> return@post call.fail(HttpStatusCode.BadRequest, "message is longer than 5000 characters")
        }
        val id = UUID.randomUUID().toString()
        // A filled honeypot field means a bot: it is answered like any other but not kept.
        val status = if (body.str("honeypot").isNullOrEmpty()) "received".also { telemetry.feedback += body } else "discarded"
        call.respond(HttpStatusCode.Created, toJson(mapOf("id" to id, "status" to status)))
    }
}

/** The "events" of a batch body, at most [max] of them; else answers 400 and returns null. */
private suspend fun RoutingCall.events(max: Int): List<JsonObject>? {
    val events = (receive<JsonObject>()["events"] as? JsonArray)?.map { it.jsonObject }
    if (events == null || events.isEmpty() || events.size > max) {
        fail(HttpStatusCode.BadRequest, "A batch holds 1 to $max events")
        return null
    }
    return events
}
