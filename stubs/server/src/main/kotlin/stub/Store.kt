// Stand-in server state, kept in memory: the sign-in accounts (Firebase Authentication stand-in) and
// the seed content the backend routes read.
package stub

import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.RoutingCall
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonPrimitive

class Account(
    val localId: String,
    val email: String,
    var passwordHash: String?,
    var displayName: String? = null,
    var photoUrl: String? = null,
    var emailVerified: Boolean = false,
    var role: String = "student",
    val createdAt: Long = System.currentTimeMillis(),
    var lastLoginAt: Long = createdAt,
    var verificationSentAt: Long = 0,
)

class Store(val seed: Seed, val tokens: Tokens = Tokens()) {
    val accounts = ConcurrentHashMap<String, Account>()            // by localId
    val refreshTokens = ConcurrentHashMap<String, String>()        // refresh token -> localId
    val oobCodes = ConcurrentHashMap<String, String>()             // verification code -> localId

    fun byEmail(email: String): Account? = accounts.values.firstOrNull { it.email.equals(email, ignoreCase = true) }

    fun newAccount(email: String, passwordHash: String?): Account =
        Account(UUID.randomUUID().toString().replace("-", "").take(28), email, passwordHash).also { accounts[it.localId] = it }

    fun newRefreshToken(account: Account): String =
        UUID.randomUUID().toString().also { refreshTokens[it] = account.localId }

    /** The account of the request's Bearer ID token; answers 401 and returns null when it is missing or stale. */
    suspend fun caller(call: RoutingCall): Account? {
        val token = call.request.headers[HttpHeaders.Authorization]?.removePrefix("Bearer ")?.trim()
        val claims = token?.let(tokens::verify)
        val account = claims?.get("user_id")?.jsonPrimitive?.content?.let(accounts::get)
        if (account == null) call.fail(HttpStatusCode.Unauthorized, "Sign in again: the ID token is missing, invalid or expired.")
        return account
    }
}

/** The Cornish content the stand-in serves: one JSON file a section, under seed/ beside this server. */
class Seed(private val read: (String) -> String?) {
    private val cache = ConcurrentHashMap<String, JsonElement>()

    fun section(name: String): JsonElement = cache.getOrPut(name) {
        json.parseToJsonElement(read(name) ?: error("no seed/$name.json"))
    }

    companion object {
        fun load() = Seed { name -> Seed::class.java.getResource("/seed/$name.json")?.readText() }
    }
}
