/*
 * Shows the question's picture through QuizImage, inside a rounded card that spans the parent's
 * width.
 */
package com.belnenia.kwysva.learning.stimulus

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.components.media.QuizImage
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/** Picture prompt: the question's image in a card, as large as the width allows. */
@Composable
fun ImageStimulus(
    imageUrl: String,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    // The caller's modifier is applied to the card, not to QuizImage.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(KwysvaSpacing.xl),
        colors = CardDefaults.cardColors(
            containerColor = colors.cardBackground,
            contentColor = colors.cardContentColor,
        ),
    ) {
        // heightIn comes before padding, so the 280dp cap includes the padding, and the image area
        // gets at most 280dp minus twice KwysvaSpacing.m.
        QuizImage(
            imageUrl = imageUrl,
            contentDescription = LocalStringResources.current.quizImagePlaceholderDescription,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 280.dp)
                .padding(KwysvaSpacing.m),
        )
    }
}
