/*
 * Builds the account settings screen. AccountDetailsScreen gets an AccountViewModel, collects its
 * state flows into one AccountDetailsState and passes it, with callbacks, to
 * AccountDetailsContent. AccountDetailsContent draws a lazy list of profile info, status messages,
 * edit buttons and account actions. Reset-progress and delete first open local confirmation
 * dialogs, and only a confirm click reaches the view model. A picture upload runs in a coroutine
 * tied to the composition: it picks an image, compresses it and hands the bytes to the view model.
 */
package settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.belnenia.kwysva.authentication.AuthenticationViewModel
import com.belnenia.kwysva.components.ImageCompressor
import com.belnenia.kwysva.components.ImagePicker
import com.belnenia.kwysva.components.rememberImagePicker
import com.belnenia.kwysva.notifications.rememberNotificationManager
import com.belnenia.kwysva.settings.AccountViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.UserProfile

/**
 * Picks an image, compresses it and passes the bytes, the current user and onUserUpdated to the
 * view model. An exception thrown by the picker, the compressor or the upload call is caught and
 * only printed, so it never reaches the launching coroutine and sets no error state here.
 */
private suspend fun uploadProfilePicture(
    imagePicker: ImagePicker,
    imageCompressor: ImageCompressor,
    accountViewModel: AccountViewModel,
    currentUser: UserProfile,
    onUserUpdated: (UserProfile) -> Unit
) {
    try {
        val selectedImage = imagePicker.pickImage()
        // A null result from the picker uploads nothing and leaves the function silently.
        if (selectedImage != null) {
            val compressedBytes = imageCompressor.compressImageForProfilePicture(selectedImage)
            accountViewModel.uploadProfilePicture(compressedBytes, currentUser, onUserUpdated)
        }
    } catch (e: Exception) {
        println("Error uploading profile picture: ${e.message}")
    }
}

@Composable
fun AccountDetailsContent(
    user: UserProfile,
    state: AccountDetailsState,
    onEditClick: () -> Unit,
    onNameChange: (String) -> Unit,
    onCancelClick: () -> Unit,
    onSaveClick: () -> Unit,
    onLogoutClick: () -> Unit,
    onResetProgressClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onUploadPictureClick: () -> Unit
) {
    // The dialog flags live in remembered composition state, not in the view model, so they affect
    // only this composable.
    var showResetConfirmation by remember { mutableStateOf(false) }
    var showDeleteConfirmation by remember { mutableStateOf(false) }

    PageLayoutWithAppBar(
        topBarProps = PageTopBarProps(user.name)
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = relativePaddingValues(
                top = 16.rdp,
                bottom = 32.rdp,
                horizontal = 16.rdp
            ),
            verticalArrangement = Arrangement.spacedBy(12.rdp)
        ) {
            // Profile Picture and User Info Section
            item {
                UserInfoSection(
                    user = user,
                    isEditing = state.isEditing,
                    editedName = state.editedName,
                    isUploadingPicture = state.isUploadingPicture,
                    onNameChange = onNameChange,
                    onEditClick = onEditClick,
                    onUploadPictureClick = onUploadPictureClick
                )
            }

            // Error message if any
            if (state.error != null) {
                item {
                    ErrorContent(state.error)
                }
            }

            // Success message if any
            if (state.successMessage != null) {
                item {
                    SuccessContent(state.successMessage)
                }
            }

            // Save/Cancel buttons if editing
            if (state.isEditing) {
                // The Save and Cancel row appears only while the view model reports edit mode.
                item {
                    EditingButtonsSection(
                        isSaving = state.isSaving,
                        onCancel = onCancelClick,
                        onSave = onSaveClick
                    )
                }
            }

            // Account Actions Section
            item {
                GlassPanel(
                    modifier = Modifier.fillMaxWidth(),
                    cornerRadius = 16.rdp,
                    padding = 14.rdp,
                    isInteractive = false
                ) {
                    // Logout goes straight to the caller, but delete and reset only set a flag
                    // that opens a dialog below.
                    AccountActionsSection(
                        onLogoutClick = onLogoutClick,
                        onDeleteClick = { showDeleteConfirmation = true },
                        onResetProgressClick = { showResetConfirmation = true },
                        isResettingProgress = state.isResettingProgress,
                        isDeleting = state.isDeleting
                    )
                }
            }
        }
    }

    // The dialog is drawn outside the LazyColumn, so it appears above the list whenever its flag
    // is true.
    if (showResetConfirmation) {
        // Confirm clears the flag before it calls onResetProgressClick. While a reset is running,
        // isResettingProgress disables both buttons, but outside taps can still close the dialog
        // through onDismissRequest.
        AlertDialog(
            onDismissRequest = { showResetConfirmation = false },
            title = { Text("Reset All Progress?") },
            text = {
                Text("This will permanently delete all your lesson progress and statistics. This action cannot be undone.")
            },
            confirmButton = {
                Button(
                    onClick = {
                        showResetConfirmation = false
                        onResetProgressClick()
                    },
                    enabled = !state.isResettingProgress,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.error
                    )
                ) {
                    Text("Reset")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { showResetConfirmation = false },
                    enabled = !state.isResettingProgress
                ) {
                    Text("Cancel")
                }
            }
        )
    }

    if (showDeleteConfirmation) {
        // Works like the reset dialog, but it is guarded by isDeleting and ends by calling
        // onDeleteClick.
        AlertDialog(
            onDismissRequest = { showDeleteConfirmation = false },
            title = { Text("Delete Account?") },
            text = { Text("This will permanently delete your account and all your progress data. This action cannot be undone.") },
            confirmButton = {
                Button(
                    onClick = {
                        showDeleteConfirmation = false
                        onDeleteClick()
                    },
                    enabled = !state.isDeleting,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.error
                    )
                ) {
                    Text("Delete")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { showDeleteConfirmation = false },
                    enabled = !state.isDeleting
                ) {
                    Text("Cancel")
                }
            }
        )
    }
}

/**
 * Turns the view model's flows and the caller's callbacks into the stateless
 * AccountDetailsContent. Callers must supply the user to show; onUserUpdated defaults to a no-op.
 */
@Composable
fun AccountDetailsScreen(
    user: UserProfile,
    authViewModel: AuthenticationViewModel,
    onChangePasswordClick: () -> Unit,
    onDeleteAccountClick: () -> Unit,
    onLogout: () -> Unit,
    onUserUpdated: (UserProfile) -> Unit = {}
) {
    // The factory passed to viewModel is used only when the owner has no AccountViewModel yet.
    // Later recompositions get the same instance back.
    val accountViewModel = viewModel<AccountViewModel>(
        factory = viewModelFactory {
            initializer { AccountViewModel.factory() }
        }
    )
    val imagePicker = rememberImagePicker()
    // ImageCompressor is kept with remember, so one instance serves every recomposition.
    val imageCompressor = remember { ImageCompressor() }
    val coroutineScope = rememberCoroutineScope()
    val notificationManager = rememberNotificationManager()

    // Collect state from ViewModel
    val isEditing by accountViewModel.isEditing.collectAsStateWithLifecycle()
    // Each flow is collected only while the lifecycle is at least STARTED. Any change makes the
    // screen recompose and build a new AccountDetailsState.
    val editedName by accountViewModel.editedName.collectAsStateWithLifecycle()
    val isSaving by accountViewModel.isSaving.collectAsStateWithLifecycle()
    val error by accountViewModel.error.collectAsStateWithLifecycle()
    val successMessage by accountViewModel.successMessage.collectAsStateWithLifecycle()
    val isUploadingPicture by accountViewModel.isUploadingPicture.collectAsStateWithLifecycle()
    val isDeleting by accountViewModel.isDeleting.collectAsStateWithLifecycle()
    val isResettingProgress by accountViewModel.isResettingProgress.collectAsStateWithLifecycle()

    // Each callback is wrapped in remember keyed on the values it captures, so it keeps the same
    // identity across recompositions until a key changes. For example, a new user object rebuilds
    // onEditClick, which then enters edit mode with the new user's name.
    AccountDetailsContent(
        user = user,
        state = AccountDetailsState(
            isEditing = isEditing,
            editedName = editedName,
            isSaving = isSaving,
            error = error,
            successMessage = successMessage,
            isUploadingPicture = isUploadingPicture,
            isDeleting = isDeleting,
            isResettingProgress = isResettingProgress
        ),
        onEditClick = remember(accountViewModel, user) { { accountViewModel.enterEditMode(user.name) } },
        onNameChange = remember(accountViewModel) { { name -> accountViewModel.updateEditedName(name) } },
        onCancelClick = remember(accountViewModel) { { accountViewModel.cancelEditMode() } },
        onSaveClick = remember(accountViewModel, user, onUserUpdated) {
            {
                // The caller's onUserUpdated gets the updated profile only when the view model
                // calls this lambda.
                accountViewModel.saveProfile(user) { updatedUser ->
                    onUserUpdated(updatedUser)
                }
            }
        },
        onLogoutClick = remember(authViewModel, notificationManager, onLogout) {
            {
                // Logout on the authentication view model runs before the caller's onLogout, so
                // the caller's navigation comes after the logout call has been made.
                authViewModel.logout(notificationManager)
                onLogout()
            }
        },
        onResetProgressClick = remember(accountViewModel, user) {
            {
                // The reset is keyed by the user's id, and no work is passed to run when it
                // completes.
                accountViewModel.resetProgress(user.id) { }
            }
        },
        onDeleteClick = remember(accountViewModel, user, onDeleteAccountClick) {
            {
                // onDeleteAccountClick runs only when the view model calls this completion lambda,
                // not at the moment of the click.
                accountViewModel.deleteAccount(user.id) {
                    onDeleteAccountClick()
                }
            }
        },
        onUploadPictureClick = remember(coroutineScope, imagePicker, accountViewModel, user, onUserUpdated) {
            {
                // The coroutine runs in rememberCoroutineScope, so leaving the composition cancels
                // it, including while the picker is still waiting for the user.
                coroutineScope.launch {
                    uploadProfilePicture(imagePicker, imageCompressor, accountViewModel, user, onUserUpdated)
                }
            }
        }
    )
}
