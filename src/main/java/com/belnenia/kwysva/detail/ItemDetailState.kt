/*
 * An immutable snapshot of an item detail screen. It holds the loaded item and its progress, the
 * audio playback status, loading and error, and the selected word with its dropdown translations
 * and dictionary entries. By default it describes a screen that is still loading with nothing
 * selected.
 */
package com.belnenia.kwysva.detail

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.ItemDetailData
import com.belnenia.kwysva.model.ItemProgressInfo
import com.belnenia.kwysva.model.WordDictionaryEntryData

data class ItemDetailState(
    val item: ItemDetailData? = null,
    val progress: ItemProgressInfo? = null,
    val currentlyPlayingAudioUrl: String? = null,
    val isAudioLoading: Boolean = false,
    val audioPlaybackFailed: Boolean = false,
    val isLoading: Boolean = true,
    val error: AppError? = null,
    val selectedWordKey: String? = null,
    val dropdownTranslations: List<String> = emptyList(),
    val dropdownEntries: List<WordDictionaryEntryData> = emptyList()
)
