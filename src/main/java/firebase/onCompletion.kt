package firebase

/**
 * Callback of the sign-in calls: exactly one of the two methods is called once the call ends.
 */
interface onCompletion<T> {
    fun onSuccess(result: T)

    fun onError(error: Exception)
}
