/*
 * Every field except id has a default, so a reply that omits a field still decodes with that
 * default, such as streak 0 or a null email. toUserProfile maps this wire form into the app's
 * UserProfile.
 */
package com.belnenia.kwysva.firebase

import kotlinx.serialization.Serializable
import unnamed.UserProfile

/** A user's profile as the backend's /api/users endpoints return it. */
@Serializable
data class readDatabaseResponse(
    val id: String,
    val name: String = "",
    val email: String? = null,
    val username: String? = null,
    val displayName: String? = null,
    val profilePictureUrl: String? = null,
    val hasJoinedGame: Boolean = false,
    val streak: Int = 0,
    val longestStreak: Int = 0,
    val totalXp: Int = 0,
    val onboardingCompleted: Boolean = false,
) {
    /**
     * Copies all eleven fields by name. A field added to both classes must also be added here, or
     * its value is not carried over.
     */
    fun toUserProfile(): UserProfile = UserProfile(
        id = id,
        name = name,
        email = email,
        username = username,
        displayName = displayName,
        profilePictureUrl = profilePictureUrl,
        hasJoinedGame = hasJoinedGame,
        streak = streak,
        longestStreak = longestStreak,
        totalXp = totalXp,
        onboardingCompleted = onboardingCompleted,
    )
}
