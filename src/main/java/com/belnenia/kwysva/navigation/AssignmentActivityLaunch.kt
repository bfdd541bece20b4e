/*
 * Turns an assignment item's JSON parameters into launch settings for a mini-game or a daily
 * challenge. The game route is built by checking the game type, count, difficulty and time limit
 * in turn. Any failed check returns a route with an empty game type, which marks the item
 * unavailable. The daily challenge date keeps an absent date (null) apart from an unusable one
 * (empty string).
 */
package com.belnenia.kwysva.navigation

import com.belnenia.kwysva.model.AssignmentItemData
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import model.game.MiniGameDifficulty

private val MAX_ASSIGNED_COUNT = mapOf(
    "WORD_SEARCH" to 20,
    "MATCHING_PAIRS" to 20,
)

internal fun miniGameAssignmentRoute(item: AssignmentItemData): AssignmentGameRoute {
    val unavailable =
        AssignmentGameRoute(
            assignmentId = item.assignmentId,
            assignmentItemId = item.id,
            gameType = "",
        )
    // Parse failures and wrongly shaped JSON surface as IllegalArgumentException or its
    // subclasses, such as kotlinx SerializationException, and the catch turns them into the
    // unavailable route.
    return try {
        val configuration =
            item.parameters?.let { Json.parseToJsonElement(it).jsonObject }
        val configuredType =
            if (configuration?.containsKey("gameType") == true) {
                // An explicit gameType key overrides the reference id, and a JSON null there makes
                // the item unavailable rather than falling back.
                configuration.getValue("gameType").jsonPrimitive.contentOrNull ?: return unavailable
            } else {
                item.referenceId
            }
        val gameType = configuredType?.uppercase()
        if (gameType !in setOf(
                "WORD_SCRAMBLE",
                "FLASHCARD_SPRINT",
                "HANGMAN",
                "SPELLING_BEE",
                "PICTURE_MATCH",
                "GUESS_THE_WORD",
                "LISTENING_CHALLENGE",
                "SENTENCE_BUILDER",
                "FILL_IN_BLANK",
                "CROSSWORD",
                "WORD_SEARCH",
                "MATCHING_PAIRS",
            )
        ) {
            return unavailable
        }
        val configuredCount =
            (configuration?.get("questionCount") ?: configuration?.get("count"))
                ?.jsonPrimitive
                ?.int
        // The cap is 20 for word search and matching pairs and 100 otherwise, so a count of 25
        // rejects a WORD_SEARCH item but passes for HANGMAN.
        if (configuredCount != null &&
            configuredCount !in 1..(MAX_ASSIGNED_COUNT[gameType] ?: 100)
        ) {
            return unavailable
        }
        // Flashcard sprint ignores any configured difficulty and uses MEDIUM, while other games
        // default to MEDIUM when none is given.
        val configuredDifficulty =
            if (gameType == "FLASHCARD_SPRINT") {
                "MEDIUM"
            } else {
                configuration
                    ?.get("difficulty")
                    ?.jsonPrimitive
                    ?.content
                    ?.uppercase() ?: "MEDIUM"
            }
        if (configuredDifficulty !in MiniGameDifficulty.entries.map { it.name }) {
            return unavailable
        }
        // Only flashcard sprint reads a time limit, defaulting to 60 seconds, and any value below
        // 10 makes the item unavailable.
        val configuredDuration = if (gameType == "FLASHCARD_SPRINT") {
            configuration
                ?.get("timeLimitSeconds")
                ?.jsonPrimitive
                ?.int ?: 60
        } else {
            60
        }
        if (configuredDuration < 10) return unavailable
        AssignmentGameRoute(
            assignmentId = item.assignmentId,
            assignmentItemId = item.id,
            gameType = gameType!!,
            difficulty = configuredDifficulty,
            questionCount = configuredCount,
            timeLimitSeconds = configuredDuration,
        )
    } catch (_: IllegalArgumentException) {
        unavailable
    }
}

internal fun dailyChallengeAssignmentDate(item: AssignmentItemData): String? =
    try {
        val configuration =
            item.parameters?.let { Json.parseToJsonElement(it).jsonObject }
        if (configuration?.containsKey("date") == true) {
            // A date key holding JSON null gives an empty string, as does malformed JSON, while a
            // missing key or missing parameters give null.
            configuration.getValue("date").jsonPrimitive.contentOrNull ?: ""
        } else {
            null
        }
    } catch (_: IllegalArgumentException) {
        ""
    }
