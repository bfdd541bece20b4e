package network

import com.belnenia.kwysva.model.UserProgressData
import kotlinx.serialization.Serializable

/** The progress records that changed on the server. */
@Serializable
data class ProgressDeltaResponse(
    val items: List<UserProgressData> = emptyList(),
)
