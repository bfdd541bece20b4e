/*
 * Renders a signed-in user's account details from an AccountDetailsState and sends every action
 * out through callbacks: editing, saving or cancelling the name, picking a picture, logging out,
 * resetting progress and deleting the account. The caller owns every progress flag and message and
 * must update the state in response. This function only reads them and remembers just the three
 * confirm-dialog flags. Each destructive action takes two steps: a button that raises its dialog
 * flag, then a confirm that clears the flag and calls the callback. Sections sit in a centred
 * column at most 600 dp wide and enter staggered by index, from 0 to 4.
 */
package settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import androidx.compose.ui.layout.ContentScale
import com.belnenia.kwysva.settings.message
import resources.AppControlRadius
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import unnamed.UserProfile

// ─────────────────────────────────────────────────────────────────────────────
// UI Composables — Logged-In State
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun AccountDetailsContent(
    user: UserProfile,
    state: AccountDetailsState,
    onEditClick: () -> Unit,
    onNameChange: (String) -> Unit,
    onCancelEdit: () -> Unit,
    onSave: () -> Unit,
    onConfirmLogout: () -> Unit,
    onConfirmResetProgress: () -> Unit,
    onConfirmDelete: () -> Unit,
    onPickImage: () -> Unit
) {
    // All colours below come from this palette, except the error and success texts, which use
    // MaterialTheme's error and primary colours.
    val themeColors = LocalKwysvaColors.current
    // Labels, dialog texts and content descriptions all come from this table. The error is also
    // rendered through it, but successMessage is not.
    val strings = LocalStringResources.current

    // These are read from state on each recomposition. Every flag below follows the caller's
    // state, and nothing here writes back to it.
    val isEditing = state.isEditing
    // editedName is read only in edit mode, where it feeds both the text field and the enabled
    // check on Save.
    val editedName = state.editedName
    val isSaving = state.isSaving
    val error = state.error
    val successMessage = state.successMessage
    val isUploadingPicture = state.isUploadingPicture
    val isDeleting = state.isDeleting
    val isResettingProgress = state.isResettingProgress


    // Dialog visibility states
    var showLogoutConfirmDialog by remember { mutableStateOf(false) }
    // These dialog flags live only in this composable's remembered state, not in
    // AccountDetailsState. They reset to false if this content leaves composition.
    var showDeleteConfirmDialog by remember { mutableStateOf(false) }
    var showResetProgressDialog by remember { mutableStateOf(false) }

    // The outer box fills the width and centres its child, so on wide screens the content sits in
    // the middle instead of hugging the start edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth(Alignment.CenterHorizontally)
    ) {
        // Caps the content at 600dp. On narrower screens fillMaxWidth takes the whole width
        // instead.
        Box(
            modifier = Modifier
                .widthIn(max = 600.dp)
                .fillMaxWidth()
        ) {
            // Background comes before verticalScroll, so the gradient covers the viewport and
            // stays still. Padding comes after it, so the padding scrolls with the content.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Brush.verticalGradient(themeColors.screenBackgroundGradient))
                    .verticalScroll(rememberScrollState())
                    .padding(
                        horizontal = KwysvaSpacing.m,
                        vertical = KwysvaSpacing.m
                    ),
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xl),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
        // ── Profile Banner ──
        AccountAnimatedSection(index = 0) {
            // One size drives every avatar measurement. At 192dp the spinner is 192 × 0.3 = 57.6dp
            // and the icon is 192 × 0.55 = 105.6dp.
            val pictureSize = 192.dp
            // These alias the callbacks for the header: the floating button starts name editing,
            // and tapping the circle itself opens the picture picker. imageVector is the Material
            // Edit glyph drawn on that button.
            val onEditClickHeader = onEditClick
            val onPickImageHeader = onPickImage
            val imageVector = Icons.Filled.Edit

            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs)
            ) {
                // 1. Avatar picture with the edit button overlay
                val strokeWidthDp = 10.dp
                // This fills the inner circle behind the spinner, the photo or the placeholder
                // icon.
                val circleContentBackground = themeColors.sectionBackground

                // The outer padding is 10 + 2 × 1.5 = 13dp per side, so the bordered circle is 192
                // − 26 = 166dp. The inner 2dp padding leaves 162dp for the background and the tap
                // target. The clickable comes after both clips, so its ripple stays inside the
                // circle.
                Box(
                    modifier = Modifier
                        .size(pictureSize)
                        .padding(strokeWidthDp + (2.dp * 1.5f)) // Outer padding around the frame
                        .clip(CircleShape)
                        .border(
                            strokeWidthDp,
                            themeColors.primaryAccent,
                            CircleShape
                        )
                        .padding(2.dp) // Background surface spacing inside
                        .clip(CircleShape)
                        .background(circleContentBackground)
                        .clickable(enabled = !isUploadingPicture, onClick = onPickImageHeader),
                    contentAlignment = Alignment.Center
                ) {
                    // While a picture uploads, the spinner takes the icon's place and the
                    // clickable above is disabled. A second pick cannot start until
                    // isUploadingPicture clears.
                    if (isUploadingPicture) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(pictureSize * 0.3f),
                            color = themeColors.primaryAccent
                        )
                    } else if (user.profilePictureUrl != null) {
                        // Only a null URL selects the placeholder icon; any non-null string, even
                        // an empty one, goes to the image loader. Crop with fillMaxSize covers the
                        // whole 162 dp inner circle.
                        AsyncImage(
                            model = user.profilePictureUrl,
                            contentDescription = strings.profilePictureContentDescription,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        AccountIcon(
                            tint = themeColors.primaryAccent,
                            modifier = Modifier.size(pictureSize * 0.55f)
                        )
                    }

                    // ── Bottom-end edit button (starts editing the name) ──
                    if (!isEditing) {
                        // Shown only when not editing, so the edit flow cannot be re-entered while
                        // the name field is open. The -4dp offset pulls the 44dp button inward
                        // from the bottom-end corner.
                        FloatingActionButton(
                            onClick = onEditClickHeader,
                            containerColor = themeColors.primaryAccent,
                            contentColor = themeColors.onAccent,
                            modifier = Modifier
                                .size(44.dp)
                                .align(Alignment.BottomEnd)
                                .offset(x = (-4).dp, y = (-4).dp)
                        ) {
                            // The 24 dp glyph sits centred in the 44 dp button. Its description
                            // reuses the name field's hint because the button opens name editing.
                            Icon(
                                imageVector = imageVector,
                                contentDescription = strings.editNameHint,
                                modifier = Modifier.size(24.dp)
                            )
                        }
                    }


                }

            }
        }

        // ── Error Message ──
        if (error != null) {
            // The error and success messages both use index 1 and can appear at the same time if
            // both are set.
            AccountAnimatedSection(index = 1) {
                // message(strings) turns the error into wording from the current string table.
                // This section enters composition when error goes from null to a value, so its
                // entrance plays each time an error appears after being cleared. It does not
                // replay when one error replaces another.
                Text(
                    error.message(strings),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }

        // ── Success Message ──
        if (successMessage != null) {
            AccountAnimatedSection(index = 1) {
                // successMessage is shown as given rather than looked up in the strings table.
                // Like the error section, this one replays its entrance each time the message goes
                // from null to a value.
                Text(
                    successMessage,
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }

        // 2. Editable Name & Read-only Email Section
        AccountAnimatedSection(index = 2) {
            // The name and email card is the third section to appear. The column inside it puts 16
            // dp of padding round its content and 16 dp between the name block and the email row.
            kwysvaCard(containerColor = themeColors.cardBackground) {
                Column(
                    modifier = Modifier.padding(KwysvaSpacing.m),
                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m)
                ) {
                    // isError reflects any error in state, not only one about the name.
                    if (isEditing) {
                        // The field is controlled: it shows editedName from state and only reports
                        // keystrokes through onNameChange, so a change the caller does not store
                        // back never appears. singleLine keeps Enter from adding a line break.
                        OutlinedTextField(
                            value = editedName,
                            onValueChange = onNameChange,
                            label = { Text(strings.editNameHint) },
                            singleLine = true,
                            isError = error != null,
                            modifier = Modifier.fillMaxWidth()
                        )
                    } else {
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
                            Icon(Account, contentDescription = null, tint = themeColors.primaryAccent, modifier = Modifier.size(24.dp))
                            Column {
                                // The label uses secondaryText and the value uses primaryText, the
                                // same pair as the email row below.
                                Text(strings.accountNameLabel, style = MaterialTheme.typography.labelMedium, color = themeColors.secondaryText)
                                // A null displayName falls back to the generic guest name.
                                Text(
                                    user.displayName ?: strings.genericGuestName,
                                    style = MaterialTheme.typography.titleMedium,
                                    color = themeColors.primaryText
                                )
                            }
                        }
                    }

                    // This row is outside the isEditing branch, so the email shows in both modes
                    // and is never editable.
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
                        Icon(Account, contentDescription = null, tint = themeColors.primaryAccent, modifier = Modifier.size(24.dp))
                        Column {
                            Text(
                                text = strings.accountEmailLabel,
                                style = MaterialTheme.typography.labelMedium,
                                color = themeColors.secondaryText
                            )
                            // The guest check wins even when an email is present. The elvis
                            // applies only in the non-guest branch, so a null email shows the
                            // no-email text.
                            Text(
                                text = if (user.isGuest) strings.genericGuestEmail else user.email ?: strings.genericNoEmail,
                                style = MaterialTheme.typography.titleMedium,
                                color = themeColors.primaryText
                            )
                        }
                    }
                }
            }
        }

        // ── Save/Cancel Edit Name Row ──
        if (isEditing) {
            // This row and the action buttons both use index 3. Only one of them is composed at a
            // time, because they depend on opposite values of isEditing.
            AccountAnimatedSection(index = 3) {
                // Cancel and Save each take weight 1f and split the width left after the 12 dp
                // gap. At the 600 dp cap, the 568 dp inner width gives (568 − 12) / 2 = 278 dp per
                // button.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Cancel has no enabled condition, so it stays tappable during a save. It only
                    // calls onCancelEdit; edit mode ends when the caller clears isEditing.
                    kwysvaButton(
                        onClick = onCancelEdit,
                        modifier = Modifier.weight(1f),
                        containerColor = themeColors.sectionBackground,
                        contentColor = themeColors.primaryText
                    ) {
                        Text(strings.genericCancel)
                    }
                    // Save needs a name that is not blank, so "" or "   " keeps it disabled. It
                    // also stays disabled while a save is running, so onSave cannot fire twice for
                    // one edit.
                    kwysvaButton(
                        onClick = onSave,
                        modifier = Modifier.weight(1f),
                        enabled = editedName.isNotBlank() && !isSaving,
                        containerColor = themeColors.primaryAccent,
                        contentColor = themeColors.onAccent
                    ) {
                        // The spinner takes the label's place inside the same button, so the
                        // button keeps its slot in the row.
                        if (isSaving) {
                            // The spinner's 20 dp size and 2 dp stroke let it fit into the
                            // button's content row in the label's place.
                            CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                color = themeColors.primaryText,
                                strokeWidth = 2.dp
                            )
                        } else {
                            Text(strings.genericSaveChanges)
                        }
                    }
                }
            }
        }

        // ── Action Buttons ──
        if (!isEditing) {
            // This section is composed only outside edit mode, so when editing ends it is composed
            // anew and replays its entrance. The button's 52 dp height is set here, and the 8 dp
            // spacer separates the icon from the label inside the button's row.
            AccountAnimatedSection(index = 3) {
                // Tapping only opens the confirm dialog. onConfirmLogout runs only from the
                // dialog's confirm button.
                kwysvaButton(
                    onClick = { showLogoutConfirmDialog = true },
                    modifier = Modifier.fillMaxWidth(),
                    containerColor = themeColors.borderColor,
                    contentColor = themeColors.primaryText,
                    height = 52.dp
                ) {
                    Icon(XMarkCircle, contentDescription = strings.authLogoutBtn, modifier = Modifier.size(20.dp))
                    Spacer(Modifier.size(8.dp))
                    Text(strings.authLogoutBtn, style = MaterialTheme.typography.titleSmall)
                }
            }

            // ── Destructive Danger Zone ──
            AccountAnimatedSection(index = 4) {
                // The danger zone shares the not-editing branch with the logout button, so neither
                // reset nor delete can be started while the name field is open. Its heading,
                // description and buttons are spaced s (8 dp) apart inside 16 dp of padding.
                kwysvaCard(
                    modifier = Modifier.fillMaxWidth(),
                    containerColor = themeColors.perfectResultColor.copy(alpha = 0.15f),
                    border = BorderStroke(1.dp, themeColors.sectionBackground)
                ) {
                    Column(
                        modifier = Modifier.padding(KwysvaSpacing.m),
                        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)
                    ) {
                        // The heading shares badResultColor with the delete button, while the
                        // reset button uses wrongResultColor for its text, border and spinner.
                        Text(
                            strings.dangerZoneLabel,
                            style = MaterialTheme.typography.titleMedium,
                            color = themeColors.badResultColor
                        )
                        Text(
                            strings.dangerZoneDesc,
                            style = MaterialTheme.typography.bodySmall,
                            color = themeColors.secondaryText
                        )

                        // Reset is disabled while either a reset or a delete is in progress.
                        OutlinedButton(
                            onClick = { showResetProgressDialog = true },
                            enabled = !isResettingProgress && !isDeleting,
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(AppControlRadius),
                            colors = ButtonDefaults.outlinedButtonColors(
                                contentColor = themeColors.wrongResultColor
                            ),
                            border = BorderStroke(1.dp, themeColors.wrongResultColor)
                        ) {
                            // The 16 dp spinner with a 2 dp stroke takes the label's place in
                            // wrongResultColor, so the button keeps its colour and its slot in the
                            // column while resetting.
                            if (isResettingProgress) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(16.dp),
                                    strokeWidth = 2.dp,
                                    color = themeColors.wrongResultColor
                                )
                            } else {
                                Text(strings.settingsResetProgressBtn)
                            }
                        }

                        // This adds xs on top of the column's s spacing, which sets the delete
                        // button slightly further apart than the other rows.
                        Spacer(modifier = Modifier.height(KwysvaSpacing.xs))

                        // Delete is disabled only by isDeleting, so it stays enabled while a reset
                        // runs.
                        kwysvaButton(
                            onClick = { showDeleteConfirmDialog = true },
                            enabled = !isDeleting,
                            modifier = Modifier.fillMaxWidth(),
                            containerColor = themeColors.badResultColor,
                            contentColor = themeColors.onAccent
                        ) {
                            // While deleting, the spinner replaces the label and is drawn in
                            // cardBackground over the badResultColor fill.
                            if (isDeleting) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(16.dp),
                                    strokeWidth = 2.dp,
                                    color = themeColors.cardBackground
                                )
                            } else {
                                Text(strings.settingsDeleteAccountBtn)
                            }
                        }
                    }
                }
            }
        }
        // This trailing spacer adds m after the last section, on top of the column's xl spacing
        // and its vertical padding.
        Spacer(Modifier.height(KwysvaSpacing.m))
            }
        }
    }

    // ── Destructive Action Confirm Dialogs ──
    if (showLogoutConfirmDialog) {
        // Each confirm handler clears its flag before calling the action. That way the dialog is
        // already set to close whatever the callback does next. Dismissing by tapping outside or
        // pressing back only clears the flag.
        AlertDialog(
            onDismissRequest = { showLogoutConfirmDialog = false },
            title = { Text(strings.settingsLogoutTitle, color = themeColors.primaryText) },
            text = { Text(strings.settingsLogoutMsg, color = themeColors.secondaryText) },
            confirmButton = {
                TextButton(onClick = {
                    showLogoutConfirmDialog = false
                    onConfirmLogout()
                }) { Text(strings.genericLogout, color = themeColors.badResultColor) }
            },
            dismissButton = { TextButton(onClick = { showLogoutConfirmDialog = false }) { Text(strings.genericCancel, color = themeColors.secondaryText) } },
            containerColor = themeColors.cardBackground
        )
    }

    // This follows the same two-step pattern as logout: confirming clears showResetProgressDialog
    // before calling onConfirmResetProgress. The confirm label reuses the danger-zone button's
    // text, so both read the same.
    if (showResetProgressDialog) {
        AlertDialog(
            onDismissRequest = { showResetProgressDialog = false },
            title = { Text(strings.settingsResetProgressTitle, color = themeColors.primaryText) },
            text = { Text(strings.settingsResetProgressMsg, color = themeColors.secondaryText) },
            confirmButton = {
                TextButton(onClick = {
                    showResetProgressDialog = false
                    onConfirmResetProgress()
                }) { Text(strings.settingsResetProgressBtn, color = themeColors.badResultColor) }
            },
            dismissButton = { TextButton(onClick = { showResetProgressDialog = false }) { Text(strings.genericCancel, color = themeColors.secondaryText) } },
            containerColor = themeColors.cardBackground
        )
    }

    // Raising this dialog does not set isDeleting. The delete button stays enabled until the
    // caller sets isDeleting after onConfirmDelete runs.
    if (showDeleteConfirmDialog) {
        // Account deletion, like the other two actions, needs an explicit confirm. The button in
        // the danger zone only sets showDeleteConfirmDialog.
        AlertDialog(
            onDismissRequest = { showDeleteConfirmDialog = false },
            title = { Text(strings.settingsDeleteAccountTitle, color = themeColors.primaryText) },
            text = { Text(strings.settingsDeleteAccountMsg, color = themeColors.secondaryText) },
            confirmButton = {
                TextButton(onClick = {
                    showDeleteConfirmDialog = false
                    onConfirmDelete()
                }) { Text(strings.settingsDeleteAccountBtn, color = themeColors.badResultColor) }
            },
            dismissButton = { TextButton(onClick = { showDeleteConfirmDialog = false }) { Text(strings.genericCancel, color = themeColors.secondaryText) } },
            containerColor = themeColors.cardBackground
        )
    }
}
