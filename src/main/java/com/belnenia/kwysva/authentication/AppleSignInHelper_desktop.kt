/*
 * Hashing and randomness helpers passed to the desktop Apple sign-in flow.
 */
package com.belnenia.kwysva.authentication

import java.security.MessageDigest
import java.security.SecureRandom

internal fun sha256Hex(input: String): String {
    val bytes = MessageDigest.getInstance("SHA-256")
        .digest(input.toByteArray(Charsets.UTF_8))
    // Each byte becomes two lowercase hex digits: 0x0A gives 10+256=266, "10a", then "0a".
    return bytes.joinToString("") { ((it.toInt() and 0xFF) + 0x100).toString(16).substring(1) }
}

internal fun secureRandomBytes(n: Int): ByteArray =
    ByteArray(n).also { SecureRandom().nextBytes(it) }
