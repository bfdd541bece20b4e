/*
 * Builds the account settings UI: a wrapper that reveals sections in a timed cascade, the account
 * details screen, and small pieces for feedback messages and labels. The screen gets or creates
 * one AccountViewModel, collects each of its flows as Compose state and packs them into a single
 * AccountDetailsState, so any emission recomposes the content with a fresh snapshot. Data flows
 * one way. The content calls lambdas, the lambdas call the account or authentication view model,
 * and results come back through the flows or through onUserUpdated, onLogout and
 * onDeleteAccountClick. The screen clears a success message on its own two seconds after it
 * appears.
 */
package settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.viewmodel.compose.viewModel
import com.belnenia.kwysva.authentication.AuthenticationViewModel
import com.belnenia.kwysva.components.ImageCompressor
import com.belnenia.kwysva.components.rememberImagePicker
import com.belnenia.kwysva.notifications.rememberNotificationManager
import com.belnenia.kwysva.settings.AccountViewModel
import com.belnenia.kwysva.util.LocalReduceAnimations
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources.DesignTokens
import resources.KwysvaOpacity
import resources.LocalKwysvaColors as LocalThemeColors
import unnamed.UserProfile

/**
 * Delay step between section reveals, in milliseconds. It is a Long, so an Int index times it is
 * already the Long that delay expects.
 */
private const val SECTION_STAGGER_MS = 80L

/**
 * Stiffness shared by the fade and scale springs. A lower value makes the reveal slower and
 * softer.
 */
private const val SECTION_SPRING_STIFFNESS = 200f

/**
 * A damping ratio below 1 makes the spring underdamped, so the scale-in overshoots slightly before
 * settling.
 */
private const val SECTION_SPRING_DAMPING = 0.5f

/**
 * Wraps one section so that, unless animations are reduced, it appears after a delay set by its
 * index and then fades and scales in. Callers give each section its own index to get the cascade.
 * Sections that share an index appear together.
 */
@Composable
internal fun AccountAnimatedSection(index: Int, content: @Composable () -> Unit) {
    // Read from a composition local, so a provider higher in the tree decides this for every
    // section at once.
    val reduceAnimations = LocalReduceAnimations.current

    // With reduced animations the content is shown directly, with no delay, fade or scale.
    if (reduceAnimations) {
        content()
    } else {
        // Starts false so the first frame is hidden and the enter animation has something to
        // animate from; remember keeps it true after the reveal.
        val visible = remember { mutableStateOf(false) }

        // Reveal sections one after another, staggered by their index
        LaunchedEffect(index) {
            // Each section waits index × 80 ms before appearing, so index 0 shows at once and
            // index 3 after 240 ms.
            delay(index * SECTION_STAGGER_MS)
            // If the index changes, the effect restarts and waits again. Because visible is
            // already true, a section that has been revealed never hides again.
            visible.value = true
        }

        // Sections grow from 80% scale while fading in, both on the same spring.
        AnimatedVisibility(
                visible = visible.value,
                enter =
                        fadeIn(
                                animationSpec =
                                        spring(
                                                dampingRatio = SECTION_SPRING_DAMPING,
                                                stiffness = SECTION_SPRING_STIFFNESS
                                        )
                        ) +
                                scaleIn(
                                        animationSpec =
                                                spring(
                                                        dampingRatio = SECTION_SPRING_DAMPING,
                                                        stiffness = SECTION_SPRING_STIFFNESS
                                                ),
                                        initialScale = 0.8f
                                ),
                content = { content() }
        )
    }
}

/**
 * Builds the account details screen from the user and the view models. Edits, saving, progress
 * reset and deletion go to the AccountViewModel, and deletion calls onDeleteAccountClick only from
 * the view model's completion callback. Logout calls the authentication view model first and then
 * onLogout. A photo pick runs as a coroutine on the screen's scope and can pass a new profile to
 * onUserUpdated.
 */
@Composable
fun AccountDetailsScreen(
        user: UserProfile,
        authViewModel: AuthenticationViewModel,
        onChangePasswordClick: () -> Unit,
        onDeleteAccountClick: () -> Unit,
        onLogout: () -> Unit,
        onUserUpdated: (UserProfile) -> Unit = {},
) {
    // The factory runs only when no AccountViewModel exists yet for this owner, so edit and saving
    // state survive recomposition.
    val accountViewModel: AccountViewModel = viewModel { AccountViewModel() }
    val imagePicker = rememberImagePicker()
    // Remembered so that one compressor serves every photo pick while the screen stays composed.
    val imageCompressor = remember { ImageCompressor() }
    // Tied to this composition, so a photo pick that is still running is cancelled when the screen
    // leaves.
    val scope = rememberCoroutineScope()
    // Needed only by logout, which receives it so that it can act on notifications while signing
    // out.
    val notificationManager = rememberNotificationManager()

    // Each collectAsState subscribes while the screen is composed. Reading the value in the state
    // below makes the screen recompose when that flow emits.
    val isEditing by accountViewModel.isEditing.collectAsState()
    val editedName by accountViewModel.editedName.collectAsState()
    val isSaving by accountViewModel.isSaving.collectAsState()
    val error by accountViewModel.error.collectAsState()
    val successMessage by accountViewModel.successMessage.collectAsState()
    val isUploadingPicture by accountViewModel.isUploadingPicture.collectAsState()
    val isDeleting by accountViewModel.isDeleting.collectAsState()
    val isResettingProgress by accountViewModel.isResettingProgress.collectAsState()

    // Clear success message after 2 seconds
    LaunchedEffect(successMessage) {
        // The effect restarts whenever the message changes, so a newer message cancels the older
        // wait and gets the full two seconds itself. A null message starts no timer.
        if (successMessage != null) {
            delay(2000)
            accountViewModel.clearSuccessMessage()
        }
    }

    // Saving passes the current user to saveName and forwards the updated profile to
    // onUserUpdated, which does nothing by default.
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
                    isResettingProgress = isResettingProgress,
            ),
            onEditClick = { accountViewModel.enterEditMode(user.name) },
            onNameChange = { accountViewModel.updateEditedName(it) },
            onCancelEdit = { accountViewModel.cancelEditMode() },
            onSave = {
                accountViewModel.saveName(user) { updatedUser -> onUserUpdated(updatedUser) }
            },
            onConfirmLogout = { authViewModel.logout(notificationManager); onLogout() },
            onConfirmResetProgress = { accountViewModel.resetProgress(user.id) {} },
            onConfirmDelete = { accountViewModel.deleteAccount(user.id) { onDeleteAccountClick() } },
            onPickImage = { scope.launch { accountDetailsPickPhoto(imagePicker, imageCompressor, accountViewModel, user, onUserUpdated) } },
    )
}

/**
 * Shows one status message in a full-width card. When isError is true it uses a light red
 * container with red text. Otherwise it uses the theme surface with the theme's primary colour.
 */
@Composable
private fun AccountFeedbackCard(message: String, isError: Boolean) {
    val themeColors = LocalThemeColors.current
    Card(
            colors =
                    CardDefaults.cardColors(
                            containerColor =
                                    if (isError) {
                                        // The 70% alpha is applied to both the error tint and the
                                        // theme surface.
                                        androidx.compose.ui.graphics.Color(0xFFFFEBEE)
                                    } else {
                                        themeColors.surface
                                    }.copy(alpha = KwysvaOpacity.SEVENTY_PERCENT)
                    ),
            modifier = Modifier.fillMaxWidth()
    ) {
        // Small inner spacing from the design tokens keeps the text off the card's edge.
        Column(modifier = Modifier.padding(DesignTokens.spacingSm)) {
            // The assertive live region makes screen readers announce new error or success text at
            // once, interrupting other speech.
            Text(
                    text = message,
                    color =
                            if (isError) {
                                androidx.compose.ui.graphics.Color.Red
                            } else {
                                themeColors.primary
                            },
                    modifier = Modifier.semantics { liveRegion = LiveRegionMode.Assertive }
            )
        }
    }
}

/**
 * Label for the name row in the secondary text colour. The strings and colours come in as
 * parameters instead of being read from composition locals.
 */
@Composable
private fun AccountNameText(strings: resources.StringResources, themeColors: resources.KwysvaColorScheme) {
    Text(
            text = strings.name,
            color = themeColors.secondaryText
    )
}
