/*
 * Turns a sign-in failure into the message text the form displays.
 */
package authentication

import com.belnenia.kwysva.authentication.AuthError
import com.belnenia.kwysva.errors.userFacingMessage
import com.belnenia.patron.Yeth
import resources.LocaleStringResources

/** Texts the sign-in form shows for a failure; the form is always shown in English (App.kt). */
object References {
    fun authenticationErrorMessage(error: Exception): String {
        // A fresh English string set is built on every call, independent of any other locale
        // setting.
        val strings = LocaleStringResources(Yeth.English)
        // Known AuthError kinds are checked first and get form-specific texts. Any other exception
        // falls through to userFacingMessage with the same English strings.
        return when (error) {
            is AuthError.InvalidCredentials -> strings.authViewErrorInvalidCredentials
            is AuthError.UserExists -> strings.authViewErrorAccountExists
            is AuthError.WeakPassword -> strings.authViewErrorWeakPassword
            is AuthError.PasswordMismatch -> strings.authViewErrorPasswordMismatch
            is AuthError.NetworkError -> strings.authViewErrorNetworkIssue
            is AuthError.ServerError -> strings.authViewErrorServerError
            else -> error.userFacingMessage(strings)
        }
    }
}
