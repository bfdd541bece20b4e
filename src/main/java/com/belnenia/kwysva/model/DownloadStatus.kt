/*
 * Held in DownloadProgress.status beside the percentage and byte counts.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * State of the offline dictionary download. Serialized by constant name.
 */
@Serializable
enum class DownloadStatus {
    NOT_DOWNLOADED,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    FAILED,
}
