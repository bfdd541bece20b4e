/*
 * Builds the full-screen email authentication screen and owns all of its form state as remembered
 * MutableState holders. The same holders go to the header, the card host and the submit lambda.
 * Typing writes into them, and submit validates them and then either launches sign-in or sign-up
 * on this composition's coroutine scope or fills the dialog holders. Results come back the same
 * way, by writing the loading flag and the dialog title, text and open flag. A one-shot effect
 * flips a visibility flag after a short delay so both cards animate in, and an alert dialog is
 * drawn whenever the open flag is true.
 */
package authentication

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.authentication.AppleSignInHelper
import com.belnenia.kwysva.authentication.AuthenticationActions
import com.belnenia.kwysva.authentication.GoogleSignInHelper
import kotlinx.coroutines.delay
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * The two helpers may be null and are passed on unchanged to the card host. initialSignInMode only
 * chooses the mode the form opens in.
 */
@Composable
fun AuthenticationForm(
    actions: AuthenticationActions,
    googleSignInHelper: GoogleSignInHelper?,
    appleSignInHelper: AppleSignInHelper?,
    initialSignInMode: Boolean = true,
) {
    // Theme colours and strings come from composition locals, so the form uses whatever values the
    // enclosing tree provides.
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // All four text fields start empty each time the form enters composition.
    val name = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val confirmPassword = remember { mutableStateOf("") }
    // Read only on first composition: `remember` has no key, so a later change to
    // `initialSignInMode` does not switch the mode.
    val isSignInMode = remember { mutableStateOf(initialSignInMode) }
    // Validity starts true and the error flags start false, so no field shows an error before the
    // first submit.
    val nameValid = remember { mutableStateOf(true) }
    val emailValid = remember { mutableStateOf(true) }
    val passwordError = remember { mutableStateOf(false) }
    val confirmPasswordError = remember { mutableStateOf(false) }
    // The dialog reads its title and text only while openDialog is true. Every path that opens it
    // writes both first.
    val openDialog = remember { mutableStateOf(false) }
    val openDialogTitle = remember { mutableStateOf("") }
    val openDialogText = remember { mutableStateOf("") }
    // These states use `remember`, not `rememberSaveable`, so typed input and flags are lost when
    // the activity is recreated.
    val isLoading = remember { mutableStateOf(false) }

    // Bound to this composition, so a coroutine launched from submit is cancelled when the form
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Used only by the keyboard actions, to clear focus on Done or move it on Next.
    val focusManager = LocalFocusManager.current

    // Animation state for entrance effect
    var cardVisible by remember { mutableStateOf(false) }
    // Runs once while this form stays in composition. AnimatedVisibility plays no enter animation
    // when it starts already visible, so `cardVisible` must flip from false to true after the
    // first frame.
    LaunchedEffect(Unit) {
        // The 100 ms wait lets the first frame draw with both cards hidden before they start
        // animating in.
        delay(100)
        cardVisible = true
    }

    // The lambda passes the MutableState holders themselves, so `submitForm` reads the current
    // values and writes validation, loading and dialog results back into this form's state.
    val submit = {
        authenticationFormSubmit(
            actions,
            strings,
            coroutineScope,
            isLoading,
            email,
            emailValid,
            isSignInMode,
            name,
            nameValid,
            password,
            passwordError,
            confirmPassword,
            confirmPasswordError,
            openDialogTitle,
            openDialogText,
            openDialog,
        )
    }

    // Done submits the form through `onDoneAction` and Next moves focus. `this` is the
    // KeyboardActionScope, passed so the helpers can fall back to default handling.
    val keyboardActions =
        KeyboardActions(
            onDone = { authenticationFormDoneAction(focusManager, submit) },
            onNext = {
                // Move to the next field
                authenticationFormNextAction(focusManager)
            },
        )

    // The Box paints the background and centres its content. The dialog below is emitted inside
    // the Box but outside the scrolling Column.
    Box(
        Modifier
            .fillMaxSize()
            .background(themeColors.primaryBackground),
        contentAlignment = Alignment.Center,
    ) {
        // Main content with entrance animation
        Column(
            Modifier
                .fillMaxSize()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Animated header card
            AnimatedVisibility(
                visible = cardVisible,
                enter =
                    fadeIn(animationSpec = tween(600)) +
                        scaleIn(
                            animationSpec = tween(600, easing = EaseOutCubic),
                            initialScale = 0.8f,
                        ),
            ) {
                // The header fades in and grows from 80% to full scale over 600 ms, starting as
                // soon as cardVisible turns true.
                AuthenticationFormHeader(strings, themeColors)
            }

            // The sign-in card's enter waits 200 ms so it follows the header. It starts a third of
            // its own height below its resting place, e.g. 120 px lower for a 360 px card.
            Spacer(Modifier.height(32.dp))

            // Animated sign in card
            AnimatedVisibility(
                visible = cardVisible,
                enter =
                    slideInVertically(
                        animationSpec = tween(600, delayMillis = 200, easing = EaseOutCubic),
                        initialOffsetY = { it / 3 },
                    ) +
                        fadeIn(animationSpec = tween(600, delayMillis = 200)),
            ) {
                // The card host gets the same holders that submit reads, so whatever it shows and
                // edits is exactly what submit validates.
                AuthenticationFormCardHost(
                    strings,
                    themeColors,
                    keyboardActions,
                    submit,
                    googleSignInHelper,
                    appleSignInHelper,
                    actions,
                    isSignInMode,
                    name,
                    nameValid,
                    email,
                    emailValid,
                    password,
                    passwordError,
                    confirmPassword,
                    confirmPasswordError,
                    isLoading,
                    openDialogTitle,
                    openDialogText,
                    openDialog,
                )
            }
        }

        // The dialog stays until dismissed or confirmed. `submitForm` sets its title and text
        // before opening it.
        if (openDialog.value) {
            // Dismissing by back or an outside tap clears only openDialog. The title and text keep
            // their old values until the next failure overwrites them.
            AlertDialog(
                onDismissRequest = { openDialog.value = false },
                confirmButton = {
                    dismissDialogButton(openDialog, strings, themeColors)
                },
                title = {
                    openDialogTitleText(openDialogTitle, themeColors)
                },
                text = { openDialogBodyText(openDialogText, themeColors) },
                shape = MaterialTheme.shapes.medium,
                containerColor = themeColors.cardBackground,
            )
        }
    }
}
