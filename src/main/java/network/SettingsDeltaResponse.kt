package network

import com.belnenia.kwysva.model.UserSettingsData
import kotlinx.serialization.Serializable

/** The user's settings on the server; null when there are none newer than asked for. */
@Serializable
data class SettingsDeltaResponse(
    val settings: UserSettingsData? = null,
)
