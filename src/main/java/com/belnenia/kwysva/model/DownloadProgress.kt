package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Progress of the offline dictionary download; percentComplete runs from 0 to 100.
 */
@Serializable
data class DownloadProgress(
    val status: DownloadStatus,
    val percentComplete: Int = 0,
    val bytesDownloaded: Long = 0L,
    val totalBytes: Long = 0L,
)
