package unnamed

/**
 * The signed-in user. progress is keyed by game id; authProvider is the sign-in method's
 * Firebase provider id ("password", "google.com", "apple.com").
 */
data class UserProfile(
    val id: String = "",
    val name: String = "",
    val email: String? = null,
    val username: String? = null,
    val displayName: String? = null,
    val profilePictureUrl: String? = null,
    val isGuest: Boolean = false,
    val hasJoinedGame: Boolean = false,
    val progress: Map<String, GameProgress> = emptyMap(),
    val streak: Int = 0,
    val longestStreak: Int = 0,
    val totalXp: Int = 0,
    val onboardingCompleted: Boolean = false,
    val authProvider: String = "password",
)
