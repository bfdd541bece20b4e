/*
 * Invites an email address to a class, then updates the class detail state and snackbar to match
 * the result. Whatever happens, isSendingInvitation ends up false.
 */
package com.belnenia.kwysva.classes

import androidx.compose.runtime.MutableState
import com.belnenia.kwysva.errors.userFacingMessage
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.network.ClassApiService
import resources.StringResources

suspend fun sendClassInvitation(
    classApiService: ClassApiService,
    classId: String,
    email: String,
    strings: StringResources,
    stateDelegate: MutableState<ClassDetailState>,
    snackbarMessageDelegate: MutableState<String?>,
) {
    try {
        classApiService.inviteToClassByEmail(classId, email)
        // Success closes the invite dialog and clears the sending flag in a single copy, so
        // observers never see one change without the other.
        stateDelegate.value = stateDelegate.value.copy(showInviteDialog = false, isSendingInvitation = false)
        snackbarMessageDelegate.value = strings.invitationSent
    } catch (e: AppError) {
        // On failure the dialog stays open; only the sending flag is reset
        stateDelegate.value = stateDelegate.value.copy(isSendingInvitation = false)
        snackbarMessageDelegate.value = e.userFacingMessage(strings, strings.classDetailFailedToSendInvitation)
    } catch (_: Exception) {
        // Failures that are not AppError take the same state path but always show the fixed
        // failure text.
        stateDelegate.value = stateDelegate.value.copy(isSendingInvitation = false)
        snackbarMessageDelegate.value = strings.classDetailFailedToSendInvitation
    }
}
