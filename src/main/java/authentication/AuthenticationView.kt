/*
 * Wires the authentication view model and the analytics service read from the composition into a
 * Compose form, together with Google and Apple sign-in helpers.
 */
package authentication

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belnenia.kwysva.analytics.LocalAnalyticsService
import com.belnenia.kwysva.authentication.AuthenticationViewModel
import com.belnenia.kwysva.authentication.ViewModelAuthenticationActions
import com.belnenia.kwysva.authentication.rememberAppleSignInHelper
import com.belnenia.kwysva.authentication.rememberGoogleSignInHelper

// Builds the view-model actions and the sign-in helpers, then shows the authentication form.
@Composable
fun AuthenticationView(authenticationViewModel: AuthenticationViewModel) {
    val analytics = LocalAnalyticsService.current
    // Keyed on both the view model and analytics, so the actions object is rebuilt only when
    // either changes and is otherwise reused across recompositions.
    val actions =
        remember(authenticationViewModel, analytics) {
            ViewModelAuthenticationActions(
                viewModel = authenticationViewModel,
                analytics = analytics,
            )
        }
    val googleSignInHelper = rememberGoogleSignInHelper()
    val appleSignInHelper = rememberAppleSignInHelper()

    AuthenticationForm(actions, googleSignInHelper, appleSignInHelper)
}
