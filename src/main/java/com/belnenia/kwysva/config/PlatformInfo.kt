/*
 * Reports a fixed platform name and an app version found through the same property, then variable,
 * then default lookup as PlatformConfig.
 */
package com.belnenia.kwysva.config

/** What this build runs on, for telemetry and the version check. */
object PlatformInfo {
    val platformName: String = "desktop"

    val appVersion: String = setting("kwysva.appVersion", "KWYSVA_APP_VERSION", "1.0.0")
}
