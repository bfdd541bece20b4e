/*
 * Derives a positive verb level for an assignment from its JSON parameters, falling back to its
 * reference id.
 */
package com.belnenia.kwysva.navigation

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

private const val LEVEL_PREFIX = "level-"

/**
 * The positivity check runs after the fallback, so a parameter level of 0 yields null without
 * consulting the reference id.
 */
internal fun assignedVerbLevel(
    referenceId: String?,
    parameters: String?,
): Int? = (levelFromParameters(parameters) ?: levelFromReference(referenceId))
    ?.takeIf { it > 0 }

private fun levelFromParameters(parameters: String?): Int? {
    if (parameters == null) return null
    // Malformed JSON, a non-object root or a non-integer level yields null here, so the reference
    // id is tried next.
    return runCatching {
        Json.parseToJsonElement(parameters).jsonObject["level"]?.jsonPrimitive?.intOrNull
    }.getOrNull()
}

private fun levelFromReference(referenceId: String?): Int? =
    referenceId
        ?.takeIf { it.startsWith(LEVEL_PREFIX) }
        ?.removePrefix(LEVEL_PREFIX)
        ?.toIntOrNull()
