/*
 * Serializable reply to a version check; only updateRequired is required, and absent fields take
 * their declared defaults.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class VersionCheckResponse(
    val updateRequired: UpdateRequirement,
    val releaseNotes: String? = null,
    val storeUrl: String? = null,
    val speakingSafeMode: Boolean = true,
    val ownTakePlayback: Boolean = false,
)
