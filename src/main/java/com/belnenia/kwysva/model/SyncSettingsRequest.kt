/*
 * Request body that sends one device's settings, tagged with that device's id.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class SyncSettingsRequest(
    val deviceId: String,
    val settings: UserSettingsData,
)
