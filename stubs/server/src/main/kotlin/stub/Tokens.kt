// Stand-in for Firebase Authentication: the ID tokens it issues are JWTs signed with HMAC-SHA256 and
// a key made at start, carrying the claims the app reads (exp, role) and the user's id and email.
package stub

import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put

class Tokens(private val lifetimeSeconds: Long = 3600, private val now: () -> Long = { System.currentTimeMillis() / 1000 }) {
    private val key = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private val encoder = Base64.getUrlEncoder().withoutPadding()

    // Firebase signs ID tokens with RS256 under a kid header and adds aud and auth_time; this stub
    // signs HS256 with a key made per instance, adds neither, and its tokens fail after a restart.
    fun idToken(account: Account): String = sign(buildJsonObject {
        put("iss", "kwysva-stand-in")
        put("sub", account.localId)
        put("user_id", account.localId)
        put("email", account.email)
        put("email_verified", account.emailVerified)
        put("role", account.role)
        put("iat", now())
        put("exp", now() + lifetimeSeconds)
    })

    /** Any signed claims, e.g. the Google or Apple identity tokens of the sign-in pages. */
    fun sign(claims: JsonObject): String {
        val head = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val body = encoder.encodeToString(claims.toString().toByteArray())
        return "$head.$body.${mac("$head.$body")}"
    }

    /** The claims of a token this server signed and that has not expired, else null. */
    fun verify(token: String): JsonObject? {
        val parts = token.split('.')
        if (parts.size != 3 || mac("${parts[0]}.${parts[1]}") != parts[2]) return null
        val claims = runCatching {
            json.parseToJsonElement(Base64.getUrlDecoder().decode(parts[1]).decodeToString()).jsonObject
        }.getOrNull() ?: return null
        val exp = claims["exp"]?.jsonPrimitive?.long ?: return null
        return claims.takeIf { exp > now() }
    }

    fun lifetime(): Long = lifetimeSeconds

    private fun mac(data: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        return encoder.encodeToString(mac.doFinal(data.toByteArray()))
    }
}
