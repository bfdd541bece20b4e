/*
 * Connects UserService's backend responses to UserProfile callbacks. Each function converts a
 * successful response with toUserProfile and passes errors on unchanged. Creation is for accounts
 * that may have no profile yet. The update is for logins of known accounts and also fills the
 * avatar in the view model's state.
 */
package com.belnenia.kwysva.authentication

import com.belnenia.kwysva.firebase.readDatabaseResponse
import firebase.onCompletion
import kotlinx.coroutines.flow.update
import unnamed.UserProfile

/** Creates the backend profile of a new (or returning social) account and hands it on. */
suspend fun createUserInDatabaseCoroutine(
    userService: UserService,
    uid: String,
    name: String,
    email: String,
    profilePictureUrl: String?,
    completion: onCompletion<UserProfile>,
) {
    userService.createUser(uid, name, email, profilePictureUrl, object : onCompletion<readDatabaseResponse> {
        override fun onSuccess(result: readDatabaseResponse) {
            completion.onSuccess(result.toUserProfile())
        }

        override fun onError(error: Exception) {
            completion.onError(error)
        }
    })
}

/**
 * Records a login on the backend profile and hands the profile on; its picture becomes the avatar
 * unless one is shown already.
 */
suspend fun updateUserInDatabaseCoroutine(
    userService: UserService,
    uid: String,
    completion: onCompletion<UserProfile>,
    viewModel: AuthenticationViewModel,
) {
    userService.updateUser(uid, object : onCompletion<readDatabaseResponse> {
        override fun onSuccess(result: readDatabaseResponse) {
            val profile = result.toUserProfile()
            // The elvis keeps a photo already shown. The backend picture only fills an empty slot,
            // and a null picture leaves it empty.
            viewModel._uiState.update { it.copy(userPhotoUrl = it.userPhotoUrl ?: profile.profilePictureUrl) }
            completion.onSuccess(profile)
        }

        override fun onError(error: Exception) {
            completion.onError(error)
        }
    })
}
