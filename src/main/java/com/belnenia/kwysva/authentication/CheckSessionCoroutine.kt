/*
 * Restores the last signed-in user from the local database at start-up. It reads the stored User
 * rows, installs the last one as the view model's current Firebase user, and then fetches that
 * user's profile from the backend through a UserService. The user and the profile reach
 * onCompletion together as one pair.
 */
package com.belnenia.kwysva.authentication

import app.cash.sqldelight.async.coroutines.awaitAsList
import com.belnenia.kwysva.DatabaseQueries
import com.belnenia.kwysva.firebase.Firebase
import com.belnenia.kwysva.firebase.FirebaseUser
import com.belnenia.kwysva.firebase.currentUser
import com.belnenia.kwysva.firebase.readDatabaseResponse
import firebase.onCompletion
import unnamed.UserProfile

/**
 * Resumes the session stored by the last sign-in: the latest User row becomes the current
 * Firebase user, and the user's profile is read from the backend. Without a stored session, or
 * when the profile cannot be read, [onCompletion] gets the error.
 */
suspend fun checkSessionCoroutine(
    query: DatabaseQueries,
    onCompletion: onCompletion<Pair<FirebaseUser, UserProfile>>,
    viewModel: AuthenticationViewModel,
    userServiceFor: (FirebaseUser) -> UserService = { UserService(firebaseUser = it) },
) {
    // Only the last row the query returns is used, whatever else is stored.
    val user = query.selectAllUsers().awaitAsList().lastOrNull()
    val uid = user?.localId
    val idToken = user?.idToken
    // A row missing its id or its token counts as no session at all.
    if (user == null || uid == null || idToken == null) {
        onCompletion.onError(Exception("No stored session"))
        return
    }

    val firebaseUser = FirebaseUser(user.email, idToken, uid)
    viewModel.firebase.currentUser = firebaseUser
    // userServiceFor lets a caller supply its own service. By default, one is built around the
    // restored user.
    userServiceFor(firebaseUser).readFromDatabase(uid, object : onCompletion<readDatabaseResponse> {
        override fun onSuccess(result: readDatabaseResponse) {
            // A stale stored token is refreshed on the way, which replaces the current user.
            onCompletion.onSuccess(Pair(Firebase.currentUser ?: firebaseUser, result.toUserProfile()))
        }

        override fun onError(error: Exception) {
            onCompletion.onError(error)
        }
    })
}
