// Stand-in for the app's own backend (the server behind SERVER_URL) and for Firebase Authentication.
// Runs on this machine only; state is kept in memory and seeded from seed.json (Cornish content).
// Start: mvn -B -f stubs/server/pom.xml compile exec:java   (port: KWYSVA_STUB_PORT, default 8080)
package stub

import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import io.ktor.server.application.Application
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.response.respond
import io.ktor.server.routing.RoutingCall
import io.ktor.server.routing.routing
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

val json = Json { ignoreUnknownKeys = true; encodeDefaults = true; explicitNulls = false }

fun main() {
    val port = System.getenv("KWYSVA_STUB_PORT")?.toIntOrNull() ?: 8080
    println("Stand-in server on http://127.0.0.1:$port")
    embeddedServer(CIO, port = port, host = "127.0.0.1") { stubModule() }.start(wait = true)
}

/** Every route of the stand-in; tests start it with testApplication { application { stubModule() } }. */
fun Application.stubModule(store: Store = Store(Seed.load())) {
    install(ContentNegotiation) { json(json) }
    routing {
        firebaseAuthRoutes(store)
        identityRoutes(store)
        userRoutes(store)
        classRoutes(store)
        liveSessionRoutes(store)
        friendRoutes(store)
        leaderboardRoutes(store)
        challengeRoutes(store)
        miniGameRoutes(store)
        achievementRoutes(store)
        learningRoutes(store)
        streakRoutes(store)
        dictionaryRoutes(store)
        thesaurusRoutes(store)
        grammarRoutes(store)
        resourcesRoutes(store)
        notificationRoutes(store)
        homeRoutes(store)
        profilePictureRoutes(store)
        telemetryRoutes(store)
        verbGameRoutes(store)
        wordGameRoutes(store)
        accountRoutes(store)
        creditsRoutes(store)
        mediaRoutes()
    }
}

/** The backend's error body: `{"error": code, "message": …}` with the given status. */
suspend fun RoutingCall.fail(status: HttpStatusCode, message: String, code: String = status.description) =
    respond(status, buildJsonObject { put("error", code); put("message", message) })
