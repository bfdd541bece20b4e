/*
 * Composes the welcome step as a padded, scrollable column holding the welcome mascot, a fixed
 * greeting, the localised welcome body and a full-width next button that calls onNext directly. It
 * holds no state, and the caller decides what the next step is. Every colour, spacing token, shape
 * and string is read from the theme and string resources in the composition.
 */
package com.belnenia.kwysva.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.belnenia.kwysva.components.Mascot
import com.belnenia.kwysva.components.MascotImage
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

// Welcome step of the onboarding wizard: lays out the mascot, a greeting, a short body
// text and a button that moves to the next step.
@Composable
internal fun WelcomeScreen(onNext: () -> Unit) {
    // Both values come from composition locals, so the screen renders only under an ancestor that
    // provides LocalKwysvaColors and LocalStringResources.
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    // Scrolling keeps the button reachable when the body text is taller than the screen.
    // fillMaxSize comes before verticalScroll, so content that fits still fills the height and
    // stays centred.
    Column(
        modifier = Modifier.fillMaxSize().padding(KwysvaSpacing.xl).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Screen readers announce the mascot by the app name.
        MascotImage(
            mascot = Mascot.WELCOME,
            modifier = Modifier.size(80.dp),
            contentDescription = strings.appName,
        )
        Spacer(Modifier.height(KwysvaSpacing.xl))
        // This greeting is the same in every locale, while the body text below comes from the
        // string resources.
        Text("Dydh da!", style = MaterialTheme.typography.displaySmall, color = colors.primaryText, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        Spacer(Modifier.height(KwysvaSpacing.l))
        Text(
            strings.onboardingWelcomeBody,
            style = MaterialTheme.typography.bodyLarge,
            color = colors.secondaryText,
            textAlign = TextAlign.Center,
        )
        // The xxl gap is the largest in the column and sets the button apart from the text above
        // it.
        Spacer(Modifier.height(KwysvaSpacing.xxl))
        // A fixed 56 dp height and full width make the button span the padded column. Its
        // container and content colours come from the theme instead of the Material defaults.
        Button(
            onClick = onNext,
            modifier = Modifier.fillMaxWidth().height(56.dp),
            shape = KwysvaShapes.md,
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.actionButtonBackground,
                contentColor = colors.actionButtonContent,
            ),
        ) {
            // Button content is laid out in a row, so the label, the 8 dp gap and the 18 dp arrow
            // sit side by side in that order.
            Text(strings.onboardingNext)
            Spacer(Modifier.width(8.dp))
            // The icon has no content description because the text beside it already names the
            // action, so screen readers announce the button only once.
            Icon(Icons.Default.ArrowForward, null, modifier = Modifier.size(18.dp))
        }
    }
}
