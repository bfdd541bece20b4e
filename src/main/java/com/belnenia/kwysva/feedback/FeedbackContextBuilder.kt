package com.belnenia.kwysva.feedback

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Builder for the in-app feedback "context" arguments.
 */
object FeedbackContextBuilder {

    /**
     * Serialises the non-null/non-blank entries into a compact JSON object. Returns null when
     * nothing is worth storing.
     */
    fun buildContextJson(
        entryPoint: String,
        gameId: String?,
        questionId: String?,
    ): String? {
        // buildMap keeps insertion order, so the keys are serialised as entryPoint, gameId,
        // questionId.
        val entries = buildMap {
            if (entryPoint.isNotBlank()) put("entryPoint", entryPoint)
            if (!gameId.isNullOrBlank()) put("gameId", gameId)
            if (!questionId.isNullOrBlank()) put("questionId", questionId)
        }
        if (entries.isEmpty()) return null

        // For example {"entryPoint":"menu","gameId":"g1"}. Blank values never reach this point.
        val jsonObject = JsonObject(entries.mapValues { JsonPrimitive(it.value) })
        return Json.encodeToString(JsonObject.serializer(), jsonObject)
    }

    /**
     * Source identifier for the feedback; always `in_app`, whatever the entry point.
     */
    fun sourceFor(entryPoint: String): String = "in_app"
}
