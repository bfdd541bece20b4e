package authentication

/** A failed email sign-in or sign-up, thrown by the form's actions; [error] is the view model's failure. */
class AuthenticationException(val error: Exception) : Exception(error.message, error)
