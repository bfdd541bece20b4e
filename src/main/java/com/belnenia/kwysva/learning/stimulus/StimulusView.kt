package com.belnenia.kwysva.learning.stimulus

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belnenia.kwysva.components.media.AudioButtonState
import com.belnenia.kwysva.components.media.AudioTextReveal
import com.belnenia.kwysva.model.GrammaticalGender
import com.belnenia.kwysva.model.GrammaticalNumber
import com.belnenia.kwysva.model.GrammaticalPerson
import com.belnenia.kwysva.model.GrammaticalTense
import com.belnenia.kwysva.model.LearnableItemLinkData
import com.belnenia.kwysva.model.StimulusType
import com.belnenia.kwysva.model.WordDictionaryEntryData
import resources.localKwysvaColors
import resources.localStringResources

/**
 * Renders the stimulus (prompt) area of a learning item based on its [StimulusType].
 *
 * @param stimulusType The type of stimulus to render.
 * @param stimulusCornish Cornish text (used for TEXT_CORNISH and AUDIO_CORNISH).
 * @param stimulusEnglish English text (used for TEXT_ENGLISH).
 * @param audioUrlCornish URL for the stimulus audio. For AUDIO_CORNISH stimuli an error
 *   text is shown when it is missing or blank.
 * @param links Word links for clickable tokens in Cornish text.
 * @param onWordClicked Callback when a word link is tapped.
 * @param onPlayAudio Callback to trigger audio playback for a given URL.
 * @param isSubmittingAnswer Whether an answer submission is in progress.
 * @param audioState Shared audio state for coordinating playback.
 * @param selectedWordKey Key of currently selected word for showing selection state.
 * @param dropdownTranslations Translation strings to show in the word dropdown.
 * @param dropdownEntries Full dictionary entry data for each translation.
 * @param onNavigateToDictionary Callback to navigate to a word in the dictionary.
 * @param onDismissDropdown Callback to dismiss the word dropdown.
 * @param englishHeaderText Optional header text for TEXT_ENGLISH stimuli.
 * @param imageUrl Optional image URL; for IMAGE stimuli nothing is shown when it is missing or blank.
 * @param audioStimulusReveal Controls text display for AUDIO_CORNISH stimuli.
 *   Ignored for non-AUDIO_CORNISH stimulus types.
 * @param modifier Optional modifier.
 */
@Composable
fun StimulusView(
    stimulusType: StimulusType,
    stimulusCornish: String?,
    stimulusEnglish: String?,
    audioUrlCornish: String?,
    links: List<LearnableItemLinkData>?,
    onWordClicked: (wordId: String, translation: String?, mutations: List<String>, resourceId: Int) -> Unit,
    onPlayAudio: (url: String) -> Unit,
    isSubmittingAnswer: Boolean,
    audioState: AudioButtonState,
    selectedWordKey: String?,
    dropdownTranslations: List<String>,
    dropdownEntries: List<WordDictionaryEntryData> = emptyList(),
    onNavigateToDictionary: ((wordId: String) -> Unit)? = null,
    onDismissDropdown: () -> Unit,
    englishHeaderText: String? = null,
    imageUrl: String? = null,
    audioStimulusReveal: AudioTextReveal? = AudioTextReveal.ON_TAP,
    number: GrammaticalNumber? = GrammaticalNumber.SINGULAR,
    gender: GrammaticalGender? = null,
    subject: GrammaticalPerson? = null,
    tense: GrammaticalTense? = null,
    showMetadata: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // These values are read on every composition whatever the stimulus type, but only the
    // missing-audio error text uses them.
    val strings = localStringResources.current
    val colors = localKwysvaColors.current

    when (stimulusType) {
        StimulusType.TEXT_CORNISH -> {
            // Only null is skipped here. An empty string still renders an empty Cornish text
            // stimulus, and so does the English branch below.
            if (stimulusCornish != null) {
                CornishTextStimulus(
                    cornishText = stimulusCornish,
                    audioUrlCornish = audioUrlCornish,
                    links = links,
                    onWordClicked = onWordClicked,
                    onPlayAudio = onPlayAudio,
                    isSubmittingAnswer = isSubmittingAnswer,
                    audioState = audioState,
                    selectedWordKey = selectedWordKey,
                    dropdownTranslations = dropdownTranslations,
                    dropdownEntries = dropdownEntries,
                    onNavigateToDictionary = onNavigateToDictionary,
                    onDismissDropdown = onDismissDropdown,
                    imageUrl = imageUrl,
                )
            }
        }

        StimulusType.TEXT_ENGLISH -> {
            if (stimulusEnglish != null) {
                // The grammatical metadata (number, gender, subject, tense and showMetadata) is
                // forwarded only for English stimuli. number defaults to SINGULAR, while the other
                // three default to null.
                EnglishTextStimulus(
                    englishText = stimulusEnglish,
                    audioUrlCornish = audioUrlCornish,
                    onPlayAudio = onPlayAudio,
                    isSubmittingAnswer = isSubmittingAnswer,
                    audioState = audioState,
                    headerText = englishHeaderText,
                    imageUrl = imageUrl,
                    number = number,
                    gender = gender,
                    subject = subject,
                    tense = tense,
                    showMetadata = showMetadata,
                )
            }
        }

        StimulusType.AUDIO_CORNISH -> {
            // A missing or blank audio URL shows an error text instead of the player, because this
            // stimulus has nothing else to present. An image stimulus with no URL renders nothing
            // instead.
            if (audioUrlCornish.isNullOrBlank()) {
                Text(
                    strings.errorAudioMissing,
                    color = colors.error,
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                // isNullOrBlank's contract smart-casts audioUrlCornish to non-null here.
                // stimulusCornish may still be null and is passed through unchanged.
                // audioStimulusReveal only reaches this branch.
                AudioCornishStimulus(
                    stimulusCornish = stimulusCornish,
                    audioUrlCornish = audioUrlCornish,
                    audioState = audioState,
                    onPlayAudio = onPlayAudio,
                    isSubmittingAnswer = isSubmittingAnswer,
                    modifier = modifier,
                    imageUrl = imageUrl,
                    textReveal = audioStimulusReveal,
                )
            }
        }

        StimulusType.IMAGE -> {
            // Both null and blank URLs render nothing, with no error text. The negated
            // isNullOrBlank also smart-casts imageUrl to non-null for the call.
            if (!imageUrl.isNullOrBlank()) {
                ImageStimulus(imageUrl = imageUrl, modifier = modifier)
            }
        }

        // INTRODUCTION is listed explicitly so that every StimulusType value has its own branch.
        StimulusType.INTRODUCTION -> {
            // Nothing to render for introduction stimuli.
        }
    }
}
