/*
 * Builds the picture-match question screen: a centered column, at most 480dp wide, whose scrolling
 * question body sits above a pinned feedback footer. PictureMatchAnimatedContent passes the state
 * and every question callback to PictureMatchQuestionBody and gives only onContinue to
 * PictureMatchFeedbackFooter. The smaller composables render pieces of that body: the image card,
 * the free-text placeholder and the hint label.
 */
package com.belnenia.kwysva.games

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.components.media.QuizImage
import com.belnenia.kwysva.games.components.PinnedFooterColumn
import com.belnenia.kwysva.presentation.PictureMatchUiState
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.StringResources
import resources.localStringResources

@Composable
internal fun AnimatedContentScope.PictureMatchAnimatedContent(
    uiState: PictureMatchUiState,
    onContinue: () -> Unit,
    themeColors: KwysvaColorScheme,
    onTypedAnswerChange: (String) -> Unit,
    onHint: () -> Unit,
    onSkip: () -> Unit,
    onSubmit: () -> Unit,
    onSelectOption: (String) -> Unit,
    animatedIndex: Int,
) {
    // fillMaxSize then wrapContentWidth lets the narrower child sit horizontally centered on wide
    // screens, while TopStart keeps it at the top.
    Box(
        Modifier.fillMaxSize().wrapContentWidth(Alignment.CenterHorizontally),
        contentAlignment = Alignment.TopStart,
    ) {
        // On a 600dp-wide screen the column is 480dp and centered, leaving 60dp on each side; on
        // narrower screens it takes the full width.
        val maxWidth = 480.dp
        // Modifier order matters: the width cap comes first, so the horizontal padding L is taken
        // from inside the 480dp. The bottom padding L is added above the navigation-bar inset, not
        // overlapping it.
        PinnedFooterColumn(
            topContent = {
                PictureMatchQuestionBody(
                    animatedIndex, uiState, themeColors, onTypedAnswerChange,
                    onSelectOption, onSubmit, onHint, onSkip,
                )
            },
            modifier = Modifier.widthIn(max = maxWidth).fillMaxSize()
                .windowInsetsPadding(WindowInsets.navigationBars)
                .padding(horizontal = KwysvaSpacing.L)
                .padding(bottom = KwysvaSpacing.L),
            footer = { PictureMatchFeedbackFooter(uiState, onContinue, themeColors) },
        )
    }
}

@Composable
internal fun ColumnScope.ImageCardContent(imageUrl: String) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The description comes from the string resources provided at this point in composition.
        val strings = localStringResources.current
        QuizImage(imageUrl, strings.pictureMatchGameImageDescription)
    }
}

@Composable
private fun FreeTextInputContent(themeColors: KwysvaColorScheme) {
    val strings = localStringResources.current
    Text(
        text = strings.pictureMatchGameTypeAnswerPlaceholder,
        color = themeColors.secondaryText,
    )
}

@Composable
private fun RowScope.ActionButtonsRowContent(
    hintUsed: Boolean,
    strings: StringResources,
) {
    // When hintUsed is true the label reads strings.hinted; otherwise it reads strings.hint.
    Text(
        text = if (hintUsed) strings.hinted else strings.hint,
        style = MaterialTheme.typography.labelMedium,
    )
}
