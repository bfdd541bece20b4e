package com.belnenia.kwysva.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Info
import com.belnenia.kwysva.errors.userFacingMessage
import com.belnenia.kwysva.learning.ClickablePhraseView
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.ItemDetailData
import com.belnenia.kwysva.model.WordDictionaryEntryData
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

// Card contents of the item detail sections (the main text card and the notes card) and the
// screen's error state.

/**
 * The Cornish text (its linked words tappable, with the dictionary dropdown under the selected
 * word), the part of speech and the English text.
 */
@Composable
internal fun mainTextCardLambda1(
    item: ItemDetailData,
    onWordClicked: (String, String, List<String>, Int) -> Unit,
    selectedWordKey: String?,
    dropdownTranslations: List<String>,
    dropdownEntries: List<WordDictionaryEntryData>,
    onNavigateToDictionary: ((String) -> Unit)?,
    onDismissDropdown: () -> Unit,
    themeColors: KwysvaColorScheme,
    scope: ColumnScope,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.xl),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ClickablePhraseView(
            phraseText = item.cornishText,
            mappings = item.links,
            onWordClick = onWordClicked,
            selectedWordKey = selectedWordKey,
            translations = dropdownTranslations,
            dropdownEntries = dropdownEntries,
            onNavigateToDictionary = onNavigateToDictionary,
            onDismiss = onDismissDropdown,
            textStyle = MaterialTheme.typography.headlineLarge.copy(fontWeight = FontWeight.Bold),
        )
        item.partOfSpeech?.let { pos ->
            Text(
                text = pos,
                style = MaterialTheme.typography.labelLarge,
                color = themeColors.cardContentColor.copy(alpha = 0.8f),
            )
        }
        HorizontalDivider(color = themeColors.secondaryBackground, thickness = 1.dp)
        Text(
            text = item.englishText,
            style = MaterialTheme.typography.titleLarge,
            color = themeColors.cardContentColor.copy(alpha = 0.8f),
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/** An info icon beside the notes text. */
@Composable
internal fun notesSectionLambda0(themeColors: KwysvaColorScheme, notes: String, scope: ColumnScope) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.l),
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            imageVector = PhosphorIcons.Regular.Info,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = themeColors.info,
        )
        Text(
            text = notes,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyMedium,
            color = themeColors.secondaryText,
        )
    }
}

/** A fixed title, the message for this error and a retry button. */
@Composable
internal fun ItemDetailErrorState(error: AppError, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        ) {
            Text(
                text = strings.itemDetailErrorLoading,
                color = themeColors.secondaryText,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = error.userFacingMessage(strings),
                color = themeColors.secondaryText,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            Button(
                onClick = onRetry,
                colors = ButtonDefaults.buttonColors(
                    containerColor = themeColors.secondaryButtonBackground,
                    contentColor = themeColors.secondaryButtonContent,
                ),
            ) {
                RetryButtonContent(strings)
            }
        }
    }
}
