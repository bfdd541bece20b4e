// Stand-in for Firebase Authentication's REST API (Identity Toolkit and Secure Token), at the paths the
// auth emulator uses: /identitytoolkit.googleapis.com/v1/accounts:* and /securetoken.googleapis.com/v1/token.
// Email verification: the link is printed on the console and served at /verify-email?oobCode=…
package stub

import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receiveParameters
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingCall
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import java.security.MessageDigest
import java.util.UUID
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

private const val TOOLKIT = "/identitytoolkit.googleapis.com/v1"
private const val RESEND_WINDOW_MS = 20_000L

fun Route.firebaseAuthRoutes(store: Store) {
    post("$TOOLKIT/accounts:signUp") {
        val body = call.receive<JsonObject>()
        val email = body.text("email")
        val password = body.text("password")
        when {
            email.isNullOrBlank() || !email.contains('@') -> call.authError("INVALID_EMAIL")
            password.isNullOrEmpty() -> call.authError("MISSING_PASSWORD")
            password.length < 6 -> call.authError("WEAK_PASSWORD : Password should be at least 6 characters")
            store.byEmail(email) != null -> call.authError("EMAIL_EXISTS")
            else -> call.respond(session(store, store.newAccount(email, hash(password))))
        }
    }

    post("$TOOLKIT/accounts:signInWithPassword") {
        val body = call.receive<JsonObject>()
        val account = body.text("email")?.let(store::byEmail)
        when {
            body.text("password").isNullOrEmpty() -> call.authError("MISSING_PASSWORD")
            account == null || account.passwordHash != hash(body.text("password")!!) -> call.authError("INVALID_LOGIN_CREDENTIALS")
            else -> call.respond(session(store, account.also { it.lastLoginAt = System.currentTimeMillis() }) { put("registered", true) })
        }
    }

    // Google and Apple: the identity token comes from the stand-in's sign-in pages (IdentityPages.kt).
    post("$TOOLKIT/accounts:signInWithIdp") {
        val body = call.receive<JsonObject>()
        val form = io.ktor.http.parseQueryString(body.text("postBody") ?: "")
        val claims = form["id_token"]?.let(store.tokens::verify)
        val provider = form["providerId"]
        val nonceOk = provider != "apple.com" || claims?.text("nonce") == form["nonce"]?.let(::sha256Hex)
        val email = claims?.text("email")
        if (claims == null || email == null || claims.text("iss") != provider || !nonceOk) {
            call.authError("INVALID_IDP_RESPONSE : The supplied auth credential is malformed or has expired.")
            return@post
        }
        val account = store.byEmail(email) ?: store.newAccount(email, null)
        account.emailVerified = true
        claims.text("name")?.let { account.displayName = it }
        call.respond(session(store, account) {
            put("providerId", provider)
            put("email", email)
            put("emailVerified", true)
            account.displayName?.let { put("displayName", it) }
        })
    }

    post("$TOOLKIT/accounts:sendOobCode") {
        val body = call.receive<JsonObject>()
        val account = call.accountOf(store, body) ?: return@post
        val now = System.currentTimeMillis()
        // Only the VERIFY_EMAIL request type is served here; Firebase's sendOobCode also accepts
        // PASSWORD_RESET and EMAIL_SIGNIN, which this stub answers with INVALID_REQ_TYPE.
        if (body.text("requestType") != "VERIFY_EMAIL") return@post call.authError("INVALID_REQ_TYPE")
        if (now - account.verificationSentAt < RESEND_WINDOW_MS) return@post call.authError("TOO_MANY_ATTEMPTS_TRY_LATER")
        account.verificationSentAt = now
        val code = UUID.randomUUID().toString()
        store.oobCodes[code] = account.localId
        println("Verify ${account.email}: open ${call.request.local.scheme}://${call.request.local.serverHost}:${call.request.local.serverPort}/verify-email?oobCode=$code")
        call.respond(buildJsonObject { put("kind", "identitytoolkit#GetOobConfirmationCodeResponse"); put("email", account.email) })
    }

    post("$TOOLKIT/accounts:lookup") {
        val account = call.accountOf(store, call.receive()) ?: return@post
        call.respond(buildJsonObject {
            put("kind", "identitytoolkit#GetAccountInfoResponse")
            put("users", buildJsonArray {
                add(buildJsonObject {
                    put("localId", account.localId)
                    put("email", account.email)
                    put("emailVerified", account.emailVerified)
                    account.displayName?.let { put("displayName", it) }
                    account.photoUrl?.let { put("photoUrl", it) }
                    put("createdAt", account.createdAt.toString())
                    put("lastLoginAt", account.lastLoginAt.toString())
                })
            })
        })
    }

    post("/securetoken.googleapis.com/v1/token") {
        val form = call.receiveParameters()
        val localId = form["refresh_token"]?.let(store.refreshTokens::get)
        val account = localId?.let(store.accounts::get)
        if (form["grant_type"] != "refresh_token" || account == null) return@post call.authError("INVALID_REFRESH_TOKEN")
        val idToken = store.tokens.idToken(account)
        call.respond(buildJsonObject {
            put("access_token", idToken)
            put("expires_in", store.tokens.lifetime().toString())
            put("token_type", "Bearer")
            put("refresh_token", form["refresh_token"])
            put("id_token", idToken)
            put("user_id", account.localId)
            // The project id is fixed, whereas Firebase's Secure Token service returns the id of
            // the project the refresh token belongs to.
            put("project_id", "kwysva-stand-in")
        })
    }

    get("/verify-email") {
        val localId = call.request.queryParameters["oobCode"]?.let(store.oobCodes::remove)
        val account = localId?.let(store.accounts::get)
        if (account == null) return@get call.respondText("This link is invalid or was used already.", status = HttpStatusCode.BadRequest)
        account.emailVerified = true
        call.respondText("Your email address ${account.email} is verified. You can go back to the app.")
    }
}

private fun session(store: Store, account: Account, extra: JsonObjectBuilder.() -> Unit = {}) = buildJsonObject {
    // Sign-up and IdP sign-in answers also carry the VerifyPasswordResponse kind here, where
    // Firebase gives them kinds of their own (SignupNewUserResponse and VerifyAssertionResponse).
    put("kind", "identitytoolkit#VerifyPasswordResponse")
    put("localId", account.localId)
    put("email", account.email)
    put("idToken", store.tokens.idToken(account))
    put("refreshToken", store.newRefreshToken(account))
    put("expiresIn", store.tokens.lifetime().toString())
    extra()
}

/** The account of the `idToken` in a request body; answers INVALID_ID_TOKEN when there is none. */
private suspend fun RoutingCall.accountOf(store: Store, body: JsonObject): Account? {
    val account = body.text("idToken")?.let(store.tokens::verify)?.text("user_id")?.let(store.accounts::get)
    if (account == null) authError("INVALID_ID_TOKEN")
    return account
}

/** Firebase's error shape: `{"error": {"code": 400, "message": "EMAIL_EXISTS", "errors": [...]}}`. */
private suspend fun RoutingCall.authError(message: String) = respond(HttpStatusCode.BadRequest, buildJsonObject {
    put("error", buildJsonObject {
        put("code", 400)
        put("message", message)
        put("errors", buildJsonArray { add(buildJsonObject { put("message", message); put("domain", "global"); put("reason", "invalid") }) })
    })
})

fun JsonObject.text(key: String): String? = this[key]?.takeUnless { it is JsonNull }?.let { runCatching { it.jsonPrimitive.content }.getOrNull() }

private fun hash(password: String): String = sha256Hex(password)

fun sha256Hex(value: String): String =
    MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }
