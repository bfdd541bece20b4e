package com.belnenia.kwysva.notifications

import com.belnenia.kwysva.navigation.NavSection

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

private const val OPEN_APP_ACTION = "open_app"
private const val CLASS_ANNOUNCEMENT_TYPE = "class_announcement"

/**
 * Maps a tapped notification's `open_app` screen to a destination.
 */
private val OPEN_APP_SCREENS = mapOf(
    "home" to PushTapDestination.Section(NavSection.COURSES),
    "practice" to PushTapDestination.Section(NavSection.PRACTICE),
    "achievements" to PushTapDestination.Achievements,
    "friends" to PushTapDestination.Friends,
    "class_invitations" to PushTapDestination.Section(NavSection.COMMUNITY),
    "class_detail" to PushTapDestination.Section(NavSection.COMMUNITY),
    "daily_challenge" to PushTapDestination.DailyChallenge,
)

/**
 * Anchored full match of 8-4-4-4-12 hex groups, either case. Braces or extra text fail.
 */
private val UUID_PATTERN =
    Regex("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$")

/**
 * Maps a tapped notification's data payload to a destination, or null when the tap can't be
 * routed.
 *
 * Three shapes are recognised:
 *  - `action == "open_app"` with a known `screen` → the mapped destination.
 *  - `challengeNotificationType` + `actionPayload` naming a `challengeId` → the shared challenge.
 *  - `type == "class_announcement"` + `classId` → that class's detail.
 */
fun pushTapDestination(data: Map<String, String>): PushTapDestination? {
    // The first matching shape wins. An open_app payload with an absent or unknown screen returns
    // null without trying the other shapes.
    if (data["action"] == OPEN_APP_ACTION) {
        return data["screen"]?.let { OPEN_APP_SCREENS[it] }
    }
    // Any non-null value selects this shape. The notification type itself is never inspected.
    if (data["challengeNotificationType"] != null) {
        return data["actionPayload"]
            ?.let { challengeIdIn(it) }
            ?.let { PushTapDestination.ChallengeDetail(it) }
    }
    if (data["type"] == CLASS_ANNOUNCEMENT_TYPE) {
        // The destination carries the trimmed id, so surrounding whitespace is dropped.
        return data["classId"]
            ?.let { uuidOrNull(it) }
            ?.let { PushTapDestination.ClassDetail(it) }
    }
    return null
}

/**
 * Classifies a notification's data payload and records the destination on [PushTapEventBus].
 * Does nothing when the payload can't be routed.
 */
fun handlePushTap(data: Map<String, String>) {
    // An unroutable tap leaves any earlier pending tap in place.
    pushTapDestination(data)?.let(PushTapEventBus::emit)
}

/**
 * Malformed JSON, a non-object payload or a non-primitive challengeId throws here, and any of
 * these yields null.
 */
private fun challengeIdIn(actionPayload: String): String? =
    try {
        val element = Json.parseToJsonElement(actionPayload).jsonObject["challengeId"]
        element?.jsonPrimitive?.content?.let(::uuidOrNull)
    } catch (e: Exception) {
        null
    }

// Accepts only a trimmed value in plain UUID shape.
private fun uuidOrNull(value: String): String? =
    value.trim().takeIf { UUID_PATTERN.matches(it) }
