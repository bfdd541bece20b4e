/*
 * Reads claims from a JWT's payload segment without checking its signature, and turns them into
 * role and freshness decisions. Both readers split on dots, take the second segment, restore
 * base64 padding, decode it as URL-safe base64 and parse it as JSON, and any failure becomes null.
 * isFirebaseIdTokenStale builds on the expiry reader, and isTeachingRole checks a decoded role
 * against a fixed set.
 */
package com.belnenia.kwysva.firebase

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

// Roles that grant the teaching surface.
private val TEACHING_ROLES = setOf("teacher", "admin", "super_admin")

/**
 * Reads `role` from a JWT's payload without verifying its signature. Base64url-
 * decodes the (unpadded) payload segment and parses it as JSON to extract `role`.
 *
 * Returns null on any malformed/absent input or a blank role.
 */
@OptIn(ExperimentalEncodingApi::class)
fun decodeFirebaseIdTokenRole(idToken: String): String? {
    val payload = idToken.split('.').getOrNull(1) ?: return null
    // A 10-character payload gets (4 - 10 % 4) % 4 = 2 '=' signs, while a length that is already a
    // multiple of 4 gets none because of the outer modulo.
    val padded = payload + "=".repeat((4 - payload.length % 4) % 4)
    val bytes = runCatching { Base64.UrlSafe.decode(padded) }.getOrNull() ?: return null
    val json = bytes.decodeToString()
    return runCatching {
        val role = Json.parseToJsonElement(json).jsonObject["role"]?.jsonPrimitive?.content
        role?.takeIf { it.isNotBlank() }
    }.getOrNull()
}

/** Reads the `exp` claim (epoch seconds) from a JWT's payload, or null if absent/malformed. */
@OptIn(ExperimentalEncodingApi::class)
fun firebaseIdTokenExpiry(idToken: String): Long? {
    val payload = idToken.split('.').getOrNull(1) ?: return null
    val padded = payload + "=".repeat((4 - payload.length % 4) % 4)
    val bytes = runCatching { Base64.UrlSafe.decode(padded) }.getOrNull() ?: return null
    return runCatching {
        Json.parseToJsonElement(bytes.decodeToString()).jsonObject["exp"]
            ?.jsonPrimitive
            ?.content
            ?.toLongOrNull()
    }.getOrNull()
}

// A token without a readable expiry counts as stale.
fun isFirebaseIdTokenStale(
    idToken: String,
    nowEpochSeconds: Long,
    marginSeconds: Long,
): Boolean {
    val exp = firebaseIdTokenExpiry(idToken) ?: return true
    // With exp 1000, now 900 and margin 100, 1000 <= 1000, so the token already counts as stale.
    return exp <= nowEpochSeconds + marginSeconds
}

/** True when the decoded role grants the teaching surface. */
fun isTeachingRole(role: String?): Boolean = role != null && role in TEACHING_ROLES
