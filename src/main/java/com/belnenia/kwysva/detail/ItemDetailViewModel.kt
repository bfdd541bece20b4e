/*
 * Drives a detail screen for one item. It fetches the item and its progress when created, answers
 * taps on words with dictionary translations, and plays audio clips, publishing every change as a
 * new ItemDetailState on uiState. Each action updates the state through copy, so fields it does
 * not touch keep their values. Word lookups run in coroutines tagged with a generation number, and
 * only the newest lookup may write its result. The audio player is shared by playAudio and
 * stopAudio and is released when the ViewModel is cleared.
 */
package com.belnenia.kwysva.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.belnenia.kwysva.audio.AudioPlayback
import com.belnenia.kwysva.audio.PlatformAudioPlayback
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.network.CourseDetailApiService
import com.belnenia.kwysva.services.DictionaryApiService

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ItemDetailViewModel(
    private val itemId: String,
    private val apiService: CourseDetailApiService = CourseDetailApiService(),
    private val audioPlayerService: AudioPlayback = PlatformAudioPlayback(),
    private val dictionaryApiService: DictionaryApiService = DictionaryApiService()
) : ViewModel() {

    /**
     * Counts word taps. Each lookup remembers the value it started with and drops its result once
     * a newer tap has raised it.
     */
    private var wordLookupGeneration = 0

    private val _uiState = MutableStateFlow(ItemDetailState())
    val uiState: StateFlow<ItemDetailState> = _uiState.asStateFlow()

    /**
     * Catches failures that escape a launched coroutine's own try blocks, ending the loading state
     * and storing a generic error.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        _uiState.value = _uiState.value.copy(
            isLoading = false,
            error = exception.toLoggedAppError(
                "ItemDetailViewModel",
                "Unexpected error"
            )
        )
    }

    init {
        loadItemDetail()
    }

    fun loadItemDetail() {
        viewModelScope.launch(coroutineExceptionHandler) {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)

            try {
                val response = apiService.getItemDetail(itemId)
                // Builds a fresh state instead of copying, so any dropdown or audio fields fall
                // back to ItemDetailState defaults.
                _uiState.value = ItemDetailState(
                    item = response.item,
                    progress = response.progress,
                    isLoading = false,
                    error = null
                )
            } catch (e: Exception) {
                // Copy keeps any item shown from an earlier load, so a failed retry still leaves
                // the old content beside the error.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.toLoggedAppError("ItemDetailViewModel", "Failed to load item")
                )
            }

        }
    }

    fun onWordClicked(phrase: String, word: String, dictionaryEntryIds: List<String>, wordIndex: Int) {
        // The key includes the word's position, so repeated words in one phrase stay distinct: the
        // two "la" in "la ve la" give keys ending in :0 and :2.
        val wordKey = "$phrase:$wordIndex"
        // If taps A and then B get generations 1 and 2, A's late reply sees 1 != 2 and is
        // discarded.
        val generation = ++wordLookupGeneration
        _uiState.value = _uiState.value.copy(
            selectedWordKey = wordKey,
            dropdownTranslations = emptyList(),
            dropdownEntries = emptyList()
        )

        viewModelScope.launch {
            try {
                // First try the given dictionary entry IDs
                if (dictionaryEntryIds.isNotEmpty()) {
                    val entries = dictionaryApiService.getEntriesByIds(dictionaryEntryIds)
                    if (generation != wordLookupGeneration) return@launch
                    if (entries.isNotEmpty()) {
                        // Entries that share a template show only once in the dropdown.
                        val translations = entries.map { it.englishTranslationTemplate }.distinct()
                        _uiState.value = _uiState.value.copy(
                            dropdownTranslations = translations,
                            dropdownEntries = entries
                        )
                        return@launch
                    }
                }

                // Fall back to lookup (pattern + py-yeth)
                val lookup = dictionaryApiService.lookup(phrase, word)
                if (generation != wordLookupGeneration) return@launch
                if (lookup != null) {
                    // There are at most two translations, the filled-in pattern and the py-yeth
                    // term, and missing or blank ones are skipped.
                    val translations = listOfNotNull(
                        lookup.patternResult?.instantiatedTranslation,
                        lookup.pyYethResult?.englishTerm
                    ).filter { it.isNotBlank() }

                    if (translations.isEmpty()) {
                        dismissDropdown()
                    } else {
                        _uiState.value = _uiState.value.copy(
                            dropdownTranslations = translations
                        )
                    }
                } else {
                    dismissDropdown()
                }
            } catch (e: Exception) {
                println("Dictionary lookup failed: ${e.message}")
                // Only the newest lookup may close the dropdown, so a stale failure cannot hide a
                // newer word's results.
                if (generation == wordLookupGeneration) dismissDropdown()
            }
        }
    }

    fun dismissDropdown() {
        _uiState.value = _uiState.value.copy(
            selectedWordKey = null,
            dropdownTranslations = emptyList(),
            dropdownEntries = emptyList()
        )
    }

    fun playAudio(audioUrl: String) {
        // Stopping first keeps one clip playing at a time. The callback later clears the playing
        // URL and flags failure when success is false.
        audioPlayerService.stop()
        _uiState.value = _uiState.value.copy(
            currentlyPlayingAudioUrl = audioUrl,
            audioPlaybackFailed = false
        )

        audioPlayerService.play(audioUrl) { success ->
            _uiState.value = _uiState.value.copy(
                currentlyPlayingAudioUrl = null,
                audioPlaybackFailed = !success
            )
        }
    }

    fun stopAudio() {
        audioPlayerService.stop()
        _uiState.value = _uiState.value.copy(
            currentlyPlayingAudioUrl = null
        )
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    fun retry() {
        clearError()
        loadItemDetail()
    }

    override fun onCleared() {
        super.onCleared()
        // Frees the player once this ViewModel is cleared.
        audioPlayerService.release()
    }
}
