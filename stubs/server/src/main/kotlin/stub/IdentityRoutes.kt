// Stand-in for the Google and Apple sign-in pages (sign-in services) and for the backend's callbacks
// that relay their ID tokens to the desktop app, which polls /google-callback/result and
// /apple-callback/result. The pages ask for an email and a name; the tokens they issue are signed by
// this server, so the Firebase stand-in's signInWithIdp accepts them.
package stub

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.server.request.receiveParameters
import io.ktor.server.response.respond
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingCall
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

private const val GOOGLE_AUTHORIZE = "/accounts.google.com/o/oauth2/v2/auth"
private const val APPLE_AUTHORIZE = "/appleid.apple.com/auth/authorize"

fun Route.identityRoutes(store: Store) {
    val relayed = ConcurrentHashMap<String, JsonObject>()   // state -> what the provider posted back

    get(GOOGLE_AUTHORIZE) { call.signInPage("Google", call.request.queryParameters) }
    get(APPLE_AUTHORIZE) { call.signInPage("Apple", call.request.queryParameters) }

    post(GOOGLE_AUTHORIZE) {
        val form = call.receiveParameters()
        // Whatever email the form holds goes into a signed token with no password or account
        // check, whereas the real providers sign the user in first.
        val token = store.tokens.sign(claims("google.com", form))
        // Any client_id and redirect_uri pass as sent, whereas Google and Apple accept only a
        // registered client and the redirect URIs registered for it.
        call.formPost(form["redirect_uri"], mapOf("id_token" to token, "state" to form["state"]))
    }

    post(APPLE_AUTHORIZE) {
        val form = call.receiveParameters()
        val token = store.tokens.sign(claims("apple.com", form))
        // The user object goes back on every sign-in here, while Apple sends it only the first
        // time a user authorizes the app.
        val (first, last) = form["name"].orEmpty().trim().split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        val user = buildJsonObject {
            put("name", buildJsonObject { put("firstName", first); put("lastName", last) })
            put("email", form["email"])
        }
        call.formPost(form["redirect_uri"], mapOf("id_token" to token, "state" to form["state"], "user" to user.toString()))
    }

    for (provider in listOf("google", "apple")) {
        post("/$provider-callback") {
            val form = call.receiveParameters()
            val state = form["state"]
            val idToken = form["id_token"]
            if (state == null || idToken == null) return@post call.respondText("Sign-in failed: nothing was sent back.", status = HttpStatusCode.BadRequest)
            relayed[state] = buildJsonObject { put("idToken", idToken); form["user"]?.let { put("userJson", it) } }
            call.respondText("You are signed in. You can go back to the app.")
        }

        // 204 until the provider has posted back for this state; the answer is handed out once.
        get("/$provider-callback/result") {
            val answer = call.request.queryParameters["state"]?.let(relayed::remove)
            if (answer == null) call.respond(HttpStatusCode.NoContent) else call.respond(answer)
        }
    }
}

private fun claims(issuer: String, form: Parameters): JsonObject {
    val email = form["email"].orEmpty().trim().lowercase()
    val now = System.currentTimeMillis() / 1000
    return buildJsonObject {
        put("iss", issuer)
        put("aud", form["client_id"])
        put("sub", sha256Hex("$issuer:$email").take(21))
        put("email", email)
        form["name"]?.trim()?.takeIf { it.isNotEmpty() }?.let { put("name", it) }
        form["nonce"]?.let { put("nonce", it) }
        put("iat", now)
        put("exp", now + 600)
    }
}

/** The provider's page: an email and a name, sent back to this server with the request's parameters. */
private suspend fun RoutingCall.signInPage(provider: String, query: Parameters) {
    val hidden = listOf("client_id", "redirect_uri", "state", "nonce").joinToString("") { key ->
        "<input type=\"hidden\" name=\"$key\" value=\"${query[key].orEmpty().html()}\">"
    }
    respondText(
        """<!doctype html><html><body><h1>Sign in with $provider (stand-in)</h1>
        <form method="post">$hidden
        <p><label>Email <input name="email" type="email" required></label></p>
        <p><label>Name <input name="name"></label></p>
        <p><button type="submit">Continue</button></p></form></body></html>""",
        ContentType.Text.Html,
    )
}

/** Hands the answer to [redirectUri] as a form post, as the providers' response_mode=form_post does. */
private suspend fun RoutingCall.formPost(redirectUri: String?, fields: Map<String, String?>) {
    if (redirectUri == null) return respondText("redirect_uri missing", status = HttpStatusCode.BadRequest)
    val inputs = fields.entries.joinToString("") { (key, value) ->
        "<input type=\"hidden\" name=\"$key\" value=\"${value.orEmpty().html()}\">"
    }
    respondText(
        """<!doctype html><html><body onload="document.forms[0].submit()">
        <form method="post" action="${redirectUri.html()}">$inputs<noscript><button type="submit">Continue</button></noscript></form>
        </body></html>""",
        ContentType.Text.Html,
    )
}

private fun String.html(): String = replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;")
