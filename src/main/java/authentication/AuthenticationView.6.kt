/*
 * Composables for the top of the authentication screen: a header with the round app icon and the
 * app name, a width-capped card that hosts the sign-in or sign-up form, and the label of the
 * dialog's confirm button. The header and card host are extensions on AnimatedVisibilityScope, so
 * they can only be called from inside an AnimatedVisibility content block. All form state lives in
 * MutableState objects owned by the caller. The card host passes them unchanged to
 * AuthenticationCardContent, which reads and writes the same instances. Colors always come from
 * KwysvaColorScheme and texts from StringResources, so the theme and the strings are chosen by the
 * caller.
 */
package authentication

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import com.belnenia.kwysva.authentication.AppleSignInHelper
import com.belnenia.kwysva.authentication.AuthenticationActions
import com.belnenia.kwysva.authentication.GoogleSignInHelper
import kwysva.composeapp.generated.resources.Res
import kwysva.composeapp.generated.resources.app_icon
import resources.KwysvaColorScheme
import resources.StringResources

// Header with the round app icon and the app name.
@Composable
internal fun AnimatedVisibilityScope.AuthenticationFormHeader(
    strings: StringResources,
    themeColors: KwysvaColorScheme
) {
    // Centering keeps the icon and the name on one vertical axis whatever their widths.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The content description repeats the app name, so a screen reader announces the same text
        // as the title shown below. Clipping the 120.dp square to a circle gives the round icon.
        Image(
            painter = painterResource(resource = Res.drawable.app_icon),
            contentDescription = strings.appName,
            modifier = Modifier
                .size(120.dp)
                .clip(shape = CircleShape)
        )
        // A fixed 16.dp gap between icon and title, so the header's height is 120.dp plus 16.dp
        // plus the height of the title line.
        Spacer(modifier = Modifier.height(height = 16.dp))
        // The typography supplies the size, Bold overrides the style's weight, and
        // themeColors.primaryText overrides whatever color the Material style carries.
        Text(
            text = strings.appName,
            color = themeColors.primaryText,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineLarge
        )
    }
}

// Card of limited width that holds the sign-in / sign-up form.
@Composable
internal fun AnimatedVisibilityScope.AuthenticationFormCardHost(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
    keyboardActions: KeyboardActions,
    submit: () -> Unit,
    googleSignInHelper: GoogleSignInHelper?,
    appleSignInHelper: AppleSignInHelper?,
    actions: AuthenticationActions,
    isSignInMode: MutableState<Boolean>,
    name: MutableState<String>,
    nameValid: MutableState<Boolean>,
    email: MutableState<String>,
    emailValid: MutableState<Boolean>,
    password: MutableState<String>,
    passwordError: MutableState<Boolean>,
    confirmPassword: MutableState<String>,
    confirmPasswordError: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    openDialogTitle: MutableState<String>,
    openDialogText: MutableState<String>,
    openDialog: MutableState<Boolean>
) {
    // The 500.dp cap keeps the form from stretching on wide screens. On narrower screens the card
    // just takes the available width.
    Box(
        modifier = Modifier.widthIn(max = 500.dp),
        contentAlignment = Alignment.Center
    ) {
        // fillMaxWidth fills the box only up to its 500.dp cap, so the card's width is
        // min(available, 500.dp).
        Card(
            modifier = Modifier
                .fillMaxWidth(),
            shape = MaterialTheme.shapes.medium,
            colors = CardDefaults.cardColors(
                containerColor = themeColors.cardBackground
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 8.dp
            )
        ) {
            // Inside Card the receiver `this` is a ColumnScope, passed on explicitly so the
            // content can use column-only modifiers while still running in the outer
            // AnimatedVisibilityScope. The states are passed as MutableState, so edits made in the
            // content write straight back to the caller.
            AuthenticationCardContent(
                strings = strings,
                themeColors = themeColors,
                keyboardActions = keyboardActions,
                submit = submit,
                googleSignInHelper = googleSignInHelper,
                appleSignInHelper = appleSignInHelper,
                actions = actions,
                isSignInMode = isSignInMode,
                name = name,
                nameValid = nameValid,
                email = email,
                emailValid = emailValid,
                password = password,
                passwordError = passwordError,
                confirmPassword = confirmPassword,
                confirmPasswordError = confirmPasswordError,
                isLoading = isLoading,
                openDialogTitle = openDialogTitle,
                openDialogText = openDialogText,
                openDialog = openDialog
            )
        }
    }
}

// Label of the dialog's confirm text button.
@Composable
private fun RowScope.AuthenticationDialogOkLabel(
    strings: StringResources,
    themeColors: KwysvaColorScheme
) {
    // The confirm label uses bold primary text, independent of any button color the row may
    // supply.
    Text(
        text = strings.ok,
        color = themeColors.primaryText,
        fontWeight = FontWeight.Bold
    )
}
