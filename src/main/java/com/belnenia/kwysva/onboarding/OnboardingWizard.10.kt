/*
 * A private welcome step that centres one full-width, bold get-started button on the screen and
 * calls onNext when it is pressed. It keeps no state and reads its label from the string resources
 * provided by the composition.
 */
package com.belnenia.kwysva.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import resources.LocalStringResources

// The welcome step of the OnboardingWizard.7.kt wizard, moved here out of the build:
// the wizard shows OnboardingWizard.4.kt's fuller WelcomeScreen.
@Composable
private fun WelcomeScreen(onNext: () -> Unit) {
    val strings = LocalStringResources.current

    // fillMaxSize with a centred vertical arrangement places the lone button halfway down the
    // screen.
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Button(
            onClick = onNext,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // labelLarge sets the text size, and the bold weight is applied on top of it.
            Text(
                text = strings.onboardingGetStarted,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}
