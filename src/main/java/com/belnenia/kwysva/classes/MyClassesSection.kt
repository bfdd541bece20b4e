/*
 * Shows the signed-in user's enrolled and teaching classes and pending class invitations, and lets
 * them accept or decline invitations or join a class by code. Remembered state holds the three
 * lists and the dialog flags. A one-time effect fills the lists, and handlers launched on the
 * composition's coroutine scope update them after each server call, so MyClassesSectionContent and
 * JoinClassDialog recompose from the new values.
 */
package com.belnenia.kwysva.classes

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.belnenia.kwysva.firebase.Firebase
import com.belnenia.kwysva.firebase.decodeFirebaseIdTokenRole
import com.belnenia.kwysva.firebase.isTeachingRole
import com.belnenia.kwysva.model.ClassInvitationData
import com.belnenia.kwysva.model.ClassSummaryData
import com.belnenia.kwysva.network.ClassApiService
import kotlinx.coroutines.launch
import resources.KwysvaColorScheme
import resources.LocalStringResources

@Composable
fun MyClassesSection(
    themeColors: KwysvaColorScheme,
    onClassClick: (classId: String) -> Unit,
    classApiService: ClassApiService = remember { ClassApiService() }
) {
    val strings = LocalStringResources.current
    var enrolledClasses by remember { mutableStateOf<List<ClassSummaryData>>(emptyList()) }
    var teachingClasses by remember { mutableStateOf<List<ClassSummaryData>>(emptyList()) }
    var pendingInvitations by remember { mutableStateOf<List<ClassInvitationData>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    var showJoinDialog by remember { mutableStateOf(false) }
    var joinLoading by remember { mutableStateOf(false) }
    var joinError by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    // Computed once while this section stays in composition. With no current user or no token,
    // null goes to isTeachingRole, and a later sign-in is not reflected here.
    val canTeach = remember {
        isTeachingRole(Firebase.currentUser?.idToken?.let { decodeFirebaseIdTokenRole(it) })
    }

    // Keyed on Unit, so it runs once when the section enters composition. The three fetches run
    // one after another, and each failure is swallowed so that list keeps its empty default. The
    // loading flag is cleared only after all of them finish.
    LaunchedEffect(Unit) {
        try {
            enrolledClasses = classApiService.getEnrolledClasses()
        } catch (_: Exception) { }
        // Teaching classes are requested only for a teaching role; otherwise the list stays empty.
        if (canTeach) {
            try {
                teachingClasses = classApiService.getTeachingClasses()
            } catch (_: Exception) { }
        }
        // Pending invitations; a failure leaves the list empty.
        try {
            pendingInvitations = classApiService.getPendingInvitations()
        } catch (_: Exception) { }
        loading = false
    }

    fun onAcceptInvitation(invitation: ClassInvitationData) {
        scope.launch {
            try {
                val response = classApiService.acceptInvitation(invitation.id)
                val answer = response.answer
                // already_member also removes the invitation from the list, but only success
                // refetches the enrolled list. Any other answer, or an exception, leaves the
                // invitation listed and is only printed.
                if (answer == "success" || answer == "already_member") {
                    pendingInvitations = pendingInvitations.filter {
                        it.id != invitation.id
                    }
                    if (answer == "success") {
                        enrolledClasses = classApiService.getEnrolledClasses()
                    }
                } else {
                    println("MyClassesSection: accept invitation failed for ${invitation.id} — answer=$answer")
                }
            } catch (e: Exception) {
                println("MyClassesSection: accept invitation failed for ${invitation.id} — ${e.message}")
            }
        }
    }

    fun onDeclineInvitation(invitation: ClassInvitationData) {
        scope.launch {
            try {
                // The invitation is removed once this call returns without throwing; its response
                // is not inspected.
                classApiService.declineInvitation(invitation.id)
                pendingInvitations = pendingInvitations.filter {
                    it.id != invitation.id
                }
            } catch (e: Exception) {
                println("MyClassesSection: decline invitation failed for ${invitation.id} — ${e.message}")
            }
        }
    }

    MyClassesSectionContent(
        themeColors = themeColors,
        loading = loading,
        teachingClasses = teachingClasses,
        enrolledClasses = enrolledClasses,
        pendingInvitations = pendingInvitations,
        onJoinClick = {
            joinError = null
            showJoinDialog = true
        },
        onAcceptInvitation = ::onAcceptInvitation,
        onDeclineInvitation = ::onDeclineInvitation,
        onClassClick = onClassClick
    )

    // The dialog is shown while the flag is true. onJoinClick clears any earlier error before
    // opening it, and dismissing clears it again.
    if (showJoinDialog) {
        JoinClassDialog(
            onDismiss = {
                showJoinDialog = false
                joinError = null
            },
            onJoin = { code ->
                joinError = null
                joinLoading = true
                scope.launch {
                    // joinLoading was set before launching, so the dialog shows its busy state at
                    // once. The finally block resets it on every path, including exceptions.
                    try {
                        val response = classApiService.joinClass(code)
                        // The known answers already_member and class_not_found get their own
                        // messages. Any other answer and any exception show the generic join error
                        // and keep the dialog open; only success closes it and reloads enrolled
                        // classes.
                        when (response.answer) {
                            "success" -> {
                                showJoinDialog = false
                                enrolledClasses = classApiService.getEnrolledClasses()
                            }
                            "already_member" -> joinError = strings.alreadyMemberError
                            "class_not_found" -> joinError = strings.classNotFoundError
                            else -> joinError = strings.joinClassError
                        }
                    } catch (e: Exception) {
                        println("MyClassesSection: join class failed — ${e.message}")
                        joinError = strings.joinClassError
                    } finally {
                        joinLoading = false
                    }
                }
            },
            isLoading = joinLoading,
            error = joinError
        )
    }
}
