/*
 * Composes the motivation step: a question heading, one selectable card for each
 * OnboardingMotivation entry, and a row with back and next buttons. The caller owns the selection
 * and passes the chosen key in as selectedMotivation. A tapped card reports its entry's key
 * through onMotivationSelected and lights up only once the caller passes that key back. Each
 * card's click handler is remembered, keyed on the callback and the entry, so it stays the same
 * object across recompositions until either of them changes.
 */
package com.belnenia.kwysva.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

// This part of the file holds the motivation screen. It lays out the heading,
// the list of motivation cards, and the back and next buttons.

// Pure UI — holds no state of its own; both selection and navigation belong
// to the caller.
@Composable
internal fun MotivationScreen(
    selectedMotivation: String?,
    onMotivationSelected: (String) -> Unit,
    onNext: () -> Unit,
    onBack: () -> Unit,
) {
    // Colors and strings come from composition locals, which an ancestor must provide.
    val colors = LocalKwysvaColors.current
    // The strings supply the heading, the card labels through label(strings) and both button
    // texts.
    val strings = LocalStringResources.current
    // Padding comes before verticalScroll, so the xl inset stays fixed around the viewport instead
    // of scrolling with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(KwysvaSpacing.xl)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // The bold weight overrides whatever weight headlineMedium sets.
        Text(
            text = strings.onboardingMotivationQuestion,
            color = colors.primaryText,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium,
        )
        // An l gap separates the heading from the first card.
        Spacer(Modifier.height(KwysvaSpacing.l))
        // Cards appear in the declaration order of OnboardingMotivation.entries. A card is
        // highlighted when its key equals selectedMotivation, so null highlights none.
        OnboardingMotivation.entries.forEach { motivation ->
            MotivationCard(
                motivation = motivation.label(strings),
                isSelected = motivation.key == selectedMotivation,
                onClick = remember(onMotivationSelected, motivation) { { onMotivationSelected(motivation.key) } },
            )
            // Every card, the last one included, is followed by an m gap.
            Spacer(Modifier.height(KwysvaSpacing.m))
        }
        // This adds to the last card's m spacer, leaving m plus l above the buttons.
        Spacer(Modifier.height(KwysvaSpacing.l))
        // Both buttons take weight 1f, so they split the row width equally at a fixed 56dp height.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            verticalAlignment = Alignment.Top,
        ) {
            // Back has no enabled condition, so the user can always leave this step, even with
            // nothing selected.
            OutlinedButton(
                onClick = onBack,
                modifier = Modifier
                    .weight(1f)
                    .height(56.dp),
                shape = KwysvaShapes.md,
                colors = ButtonDefaults.outlinedButtonColors(contentColor = colors.primaryText),
            ) {
                Text(strings.onboardingBackButton)
            }
            // Next is disabled until an option is picked.
            Button(
                onClick = onNext,
                modifier = Modifier
                    .weight(1f)
                    .height(56.dp),
                enabled = selectedMotivation != null,
                shape = KwysvaShapes.md,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.actionButtonBackground,
                    contentColor = colors.actionButtonContent,
                ),
            ) {
                // The label stays visible while the button is disabled; only the colours change,
                // to the Material defaults for a disabled button.
                Text(strings.onboardingNextButton)
            }
        }
    }
}
