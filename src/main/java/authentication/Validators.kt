/*
 * Holds the format check for the email field.
 */
package authentication

/** Checks on what the sign-in form's fields hold. */
object Validators {
    // The address rule AuthenticationViewModel.validateEmail applies when the form is submitted.
    private val emailRegex = "^[a-zA-Z0-9+_.-]+@[a-zA-Z0-9.-]+$".toRegex()

    fun isValidEmail(email: String): Boolean = emailRegex.matches(email)
}
