/*
 * Shows the email verification screen, where the user can ask whether their address is now
 * verified, request another verification email, or go back to sign in. EmailVerificationView reads
 * the AuthenticationViewModel state and takes its verificationEmailError as the starting error. It
 * builds an actions object from the view model and a notification manager and passes both to
 * EmailVerificationForm. The form keeps its own short-lived flags for busy state, error text and
 * resend success, and runs each action in a coroutine from its composition scope. Both buttons are
 * disabled while either request is running, so only one check or resend is active at a time.
 */
package com.belnenia.kwysva.authentication

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.belnenia.kwysva.components.Mascot
import com.belnenia.kwysva.components.MascotImage
import com.belnenia.kwysva.notifications.rememberNotificationManager

import kotlinx.coroutines.launch

import resources.LocalKwysvaColors
import resources.LocalStringResources

@Composable
fun EmailVerificationView(
    email: String,
    authenticationViewModel: AuthenticationViewModel,
) {
    val notificationManager = rememberNotificationManager()
    // collectAsStateWithLifecycle recomposes this function on each new uiState emission and pauses
    // collection while the lifecycle is below STARTED.
    val authState by authenticationViewModel.uiState.collectAsStateWithLifecycle()
    // This value is read again on every recomposition, so the form always gets whatever error the
    // view model holds now, not a copy taken at first composition.
    val initialVerificationEmailError = authState.verificationEmailError
    // Keyed on both inputs, so the same actions instance survives recomposition and is rebuilt
    // only when the view model or notification manager changes.
    val actions = remember(authenticationViewModel, notificationManager) {
        ViewModelEmailVerificationActions(
            viewModel = authenticationViewModel,
            notificationManager = notificationManager,
        )
    }
    EmailVerificationForm(
        email = email,
        initialVerificationEmailError = initialVerificationEmailError,
        actions = actions,
    )
}

/**
 * Depends only on plain values and the EmailVerificationActions type, not on the view model. Any
 * EmailVerificationActions implementation can therefore drive it.
 */
@Composable
fun EmailVerificationForm(
    email: String,
    initialVerificationEmailError: VerificationEmailSendError?,
    actions: EmailVerificationActions,
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Coroutines launched from this scope are cancelled when the form leaves composition, so state
    // writes after a suspended call then never run.
    val coroutineScope = rememberCoroutineScope()

    // These flags are kept with remember, not rememberSaveable. They start again from false or
    // null whenever the form enters composition anew.
    var isCheckingVerification by remember { mutableStateOf(false) }
    var isResending by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var resendSuccess by remember { mutableStateOf(false) }
    // Turns the incoming error into display text; for example, RATE_LIMITED becomes the "too many"
    // string and null shows nothing. Because this when is an expression, it must cover every case.
    val initialSendErrorMessage =
        when (initialVerificationEmailError) {
            null -> null
            VerificationEmailSendError.RATE_LIMITED -> strings.emailVerificationResendTooMany
            VerificationEmailSendError.OTHER -> strings.emailVerificationResendError
        }
    // An error from a user action takes precedence over the initial send error.
    val displayedError = errorMessage ?: initialSendErrorMessage

    // The outer Box paints the theme background over the whole screen. The Column scrolls
    // vertically, so the card can still be reached when it is taller than the screen.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(themeColors.primaryBackground),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // Limits the card to 500dp on wide screens. On narrower ones it takes the available
            // width inside the Column's 16dp side padding.
            Box(
                modifier = Modifier.widthIn(max = 500.dp),
                contentAlignment = Alignment.Center,
            ) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = MaterialTheme.shapes.medium,
                    colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground),
                    elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top,
                    ) {
                        MascotImage(
                            mascot = Mascot.POINTING,
                            modifier = Modifier.size(80.dp),
                        )

                        Spacer(modifier = Modifier.height(16.dp))

                        Text(
                            text = strings.emailVerificationTitle,
                            style = MaterialTheme.typography.headlineMedium,
                            color = themeColors.primaryText,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                        )

                        Spacer(modifier = Modifier.height(8.dp))

                        // Every literal "{email}" in the subtitle is replaced by the given
                        // address. If the string has no such placeholder, the address does not
                        // appear.
                        Text(
                            text = strings.emailVerificationSubtitle.replace("{email}", email),
                            style = MaterialTheme.typography.bodyLarge,
                            color = themeColors.secondaryText,
                            textAlign = TextAlign.Center,
                        )

                        Spacer(modifier = Modifier.height(16.dp))

                        Text(
                            text = strings.emailVerificationDescription,
                            style = MaterialTheme.typography.bodyMedium,
                            color = themeColors.secondaryText,
                            textAlign = TextAlign.Center,
                        )

                        // Each spacer sits inside its branch, so a hidden message leaves no gap.
                        if (displayedError != null) {
                            Spacer(modifier = Modifier.height(12.dp))
                            Text(
                                text = displayedError,
                                style = MaterialTheme.typography.bodySmall,
                                color = themeColors.error,
                                textAlign = TextAlign.Center,
                            )
                        }

                        if (resendSuccess) {
                            Spacer(modifier = Modifier.height(12.dp))
                            Text(
                                text = strings.emailVerificationResent,
                                style = MaterialTheme.typography.bodySmall,
                                color = themeColors.progressFill,
                                textAlign = TextAlign.Center,
                            )
                        }

                        Spacer(modifier = Modifier.height(32.dp))

                        // The handler sets the busy flag and clears the old error and success
                        // before launching. This way stale messages vanish at once, not after the
                        // check returns.
                        Button(
                            onClick = {
                                isCheckingVerification = true
                                errorMessage = null
                                resendSuccess = false
                                coroutineScope.launch {
                                    // Suspends until the actions report whether the address is
                                    // verified.
                                    val verified = actions.checkVerification()
                                    // The busy flag is cleared whichever way the check went. This
                                    // turns both buttons back on, since each button's enabled
                                    // state depends on both flags.
                                    isCheckingVerification = false
                                    // Only a failed check changes this form; on success, whatever
                                    // follows is left to the actions.
                                    if (!verified) {
                                        errorMessage = strings.emailVerificationNotVerified
                                    }
                                }
                            },
                            modifier = Modifier.fillMaxWidth().height(56.dp),
                            enabled = !isCheckingVerification && !isResending,
                            shape = MaterialTheme.shapes.medium,
                            colors =
                                ButtonDefaults.buttonColors(
                                    containerColor = themeColors.actionButtonBackground,
                                    contentColor = themeColors.actionButtonContent,
                                ),
                        ) {
                            // A spinner replaces the label while checking. It is drawn in the
                            // background colour so it stands out against the action button's
                            // container.
                            if (isCheckingVerification) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(24.dp),
                                    color = themeColors.primaryBackground,
                                    strokeWidth = 2.dp,
                                )
                            } else {
                                Text(
                                    text = strings.emailVerificationCheck,
                                    style = MaterialTheme.typography.titleMedium,
                                    fontWeight = FontWeight.Bold,
                                )
                            }
                        }

                        Spacer(modifier = Modifier.height(12.dp))

                        // Clears the same flags as the check button. It also tells the actions to
                        // drop the initial error before starting, so the message that shows
                        // afterwards belongs to this resend attempt.
                        OutlinedButton(
                            onClick = {
                                isResending = true
                                errorMessage = null
                                resendSuccess = false
                                actions.clearInitialVerificationEmailError()
                                coroutineScope.launch {
                                    // Returns null when the send worked, otherwise the kind of
                                    // failure.
                                    val sendError = actions.resendVerificationEmail()
                                    isResending = false
                                    // For example, RATE_LIMITED sets the "too many" message, OTHER
                                    // sets the general resend error, and null turns on the green
                                    // resent notice.
                                    when (sendError) {
                                        null -> resendSuccess = true
                                        VerificationEmailSendError.RATE_LIMITED ->
                                            errorMessage = strings.emailVerificationResendTooMany
                                        VerificationEmailSendError.OTHER ->
                                            errorMessage = strings.emailVerificationResendError
                                    }
                                }
                            },
                            modifier = Modifier.fillMaxWidth().height(56.dp),
                            enabled = !isCheckingVerification && !isResending,
                            shape = MaterialTheme.shapes.medium,
                        ) {
                            // This spinner uses the primary text colour because the outlined
                            // button has no filled container.
                            if (isResending) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(24.dp),
                                    color = themeColors.primaryText,
                                    strokeWidth = 2.dp,
                                )
                            } else {
                                Text(
                                    text = strings.emailVerificationResend,
                                    style = MaterialTheme.typography.titleMedium,
                                    color = themeColors.primaryText,
                                )
                            }
                        }

                        Spacer(modifier = Modifier.height(16.dp))

                        // Unlike the other two buttons, this one stays enabled while a check or
                        // resend is running, and it calls backToSignIn directly without a
                        // coroutine.
                        TextButton(onClick = { actions.backToSignIn() }) {
                            Text(
                                text = strings.emailVerificationBackToSignIn,
                                style = MaterialTheme.typography.bodyMedium,
                                color = themeColors.secondaryText,
                            )
                        }
                    }
                }
            }
        }
    }
}
