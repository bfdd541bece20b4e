/*
 * Resolves three connection settings once, when the object is first used. Each setting comes from
 * a system property, else an environment variable, else a fixed default.
 */
package com.belnenia.kwysva.config

/**
 * Desktop settings for the Firebase Authentication REST calls. Each value comes from a system
 * property or an environment variable, and defaults to the stand-in on this machine (see README).
 */
object PlatformConfig {
    val firebaseApiKey: String = setting("kwysva.firebaseApiKey", "KWYSVA_FIREBASE_API_KEY", "local-api-key")

    val firebaseDatabaseUrl: String = setting("kwysva.firebaseDatabaseUrl", "KWYSVA_FIREBASE_DATABASE_URL", "http://localhost:8080")

    /** Base of the Identity Toolkit and Secure Token endpoints, laid out as the auth emulator lays them. */
    val firebaseAuthUrl: String = setting("kwysva.firebaseAuthUrl", "KWYSVA_FIREBASE_AUTH_URL", "http://localhost:8080")
}

/**
 * A system property is used whenever it is set, even if blank, while an environment variable
 * counts only when it is not blank. So an unset property and a variable of "  " give the default.
 */
internal fun setting(property: String, variable: String, default: String): String =
    System.getProperty(property) ?: System.getenv(variable)?.takeIf { it.isNotBlank() } ?: default
