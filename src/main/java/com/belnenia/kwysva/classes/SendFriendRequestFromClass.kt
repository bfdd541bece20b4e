/*
 * Sends a friend request to the member selected in the class detail state and updates the dialog,
 * friend status and snackbar to match. Every path closes the friend request dialog, and no
 * exception escapes.
 */
package com.belnenia.kwysva.classes

import androidx.compose.runtime.MutableState
import com.belnenia.kwysva.errors.userFacingMessage
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.FriendStatus
import network.FriendApiService
import resources.StringResources

suspend fun sendFriendRequestFromClass(
    friendApiService: FriendApiService,
    strings: StringResources,
    stateDelegate: MutableState<ClassDetailState>,
    snackbarMessageDelegate: MutableState<String?>,
) {
    try {
        // A missing selection makes !! throw, which lands in the generic Exception branch below.
        val userId = stateDelegate.value.selectedMember!!.userId
        friendApiService.addFriendById(userId)
        // Status becomes PENDING only after addFriendById returns without throwing; on failure
        // friendStatus is left as it was.
        stateDelegate.value = stateDelegate.value.copy(
            friendStatus = FriendStatus.PENDING,
            showFriendRequestDialog = false,
        )
        snackbarMessageDelegate.value = strings.classDetailFriendRequestSent
    } catch (e: AppError) {
        stateDelegate.value = stateDelegate.value.copy(showFriendRequestDialog = false)
        snackbarMessageDelegate.value = e.userFacingMessage(strings, strings.classDetailFailedToSendFriendRequest)
    } catch (_: Exception) {
        stateDelegate.value = stateDelegate.value.copy(showFriendRequestDialog = false)
        snackbarMessageDelegate.value = strings.classDetailFailedToSendFriendRequest
    }
}
