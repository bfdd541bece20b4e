/*
 * Builds three class-detail pieces: a peer-challenge card, a dialog for inviting a student by
 * email, and a private header card showing teacher, language and description. ChallengeCard
 * derives everything from the challenge and the viewer's id. The viewer's role picks the opponent
 * name and the score order, and the status string together with winnerId picks the label and its
 * color. The invite dialog keeps the typed address locally and reports it through onInviteByEmail,
 * while the caller drives isInviting and decides when to remove the dialog. The header card only
 * formats ClassData fields and skips any block that has no text.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.challenges.gameTypeIconAndLabel
import com.belnenia.kwysva.model.ClassData
import com.belnenia.kwysva.model.PeerChallengeData
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Shows one peer challenge as the viewer sees it. The whole card is a single tap target that calls
 * onClick, and nothing on it changes the challenge.
 */
@Composable
fun ChallengeCard(
    challenge: PeerChallengeData,
    currentUserId: String?,
    colorIndex: Int = 0,
    onClick: () -> Unit
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // The viewer's role is decided only by matching challengerId. Any other viewer, including a
    // null currentUserId against a non-null challengerId, is treated as the challenged side.
    val isChallenger = currentUserId == challenge.challengerId
    // The opponent is whichever side the viewer is not. A missing name falls back to the generic
    // opponent label.
    val opponentName = if (isChallenger) {
        challenge.challengedName ?: strings.classDetailOpponent
    } else {
        challenge.challengerName ?: strings.classDetailOpponent
    }
    // gameTypeIconAndLabel returns an icon and a label for the game type, and the pair is
    // destructured here. The icon is drawn without a content description, so only the label text
    // describes the game to screen readers.
    val (gameIcon, gameLabel) = gameTypeIconAndLabel(challenge.gameType, strings)
    // The scores are swapped by role, so the viewer's own score always comes first in the "my -
    // opponent" text.
    val myScore = if (isChallenger) challenge.challengerScore else challenge.challengedScore
    // Example: a challenger whose challengerScore is 4 against a challengedScore of 2 sees "4 -
    // 2". The challenged side sees the same challenge as "2 - 4".
    val oppScore = if (isChallenger) challenge.challengedScore else challenge.challengerScore

    // Branch order matters. The Won check runs before the null-winner check, so a completed
    // challenge counts as a draw only when winnerId is null and differs from currentUserId. Any
    // status not listed here is shown as its raw string.
    val statusText = when {
        // Example: a PENDING challenge shows Respond when the viewer is not the challenger, and
        // Waiting when they are. Every check compares the raw status string, so a status in a
        // different letter case falls through to else and is shown as it is.
        challenge.status == "PENDING" && !isChallenger ->
            strings.classDetailChallengeStatusRespond
        challenge.status == "PENDING" && isChallenger ->
            strings.classDetailChallengeStatusWaiting
        challenge.status == "ACTIVE" ->
            strings.classDetailChallengeStatusActive
        challenge.status == "COMPLETED" && challenge.winnerId == currentUserId ->
            strings.classDetailChallengeStatusWon
        challenge.status == "COMPLETED" && challenge.winnerId == null ->
            strings.draw
        // Example: a COMPLETED challenge whose winnerId names another user fails both checks above
        // and reads Lost.
        challenge.status == "COMPLETED" ->
            strings.classDetailChallengeStatusLost
        challenge.status == "EXPIRED" ->
            strings.classDetailChallengeStatusExpired
        challenge.status == "DECLINED" ->
            strings.classDetailChallengeStatusDeclined
        else -> challenge.status
    }

    // This follows the same order as statusText. A pending challenge the viewer sent, and expired
    // or declined challenges, all fall through to tertiaryText. Only a pending challenge the
    // viewer must answer uses the error colour.
    val statusColor = when {
        // Example: an ACTIVE challenge gets accent, a lost one gets error, a draw gets
        // secondaryText, and an unknown status string gets tertiaryText.
        challenge.status == "PENDING" && !isChallenger -> themeColors.error
        challenge.status == "ACTIVE" -> themeColors.accent
        challenge.status == "COMPLETED" && challenge.winnerId == currentUserId -> themeColors.accent
        challenge.status == "COMPLETED" && challenge.winnerId == null -> themeColors.secondaryText
        challenge.status == "COMPLETED" -> themeColors.error
        else -> themeColors.tertiaryText
    }

    // The palette index wraps with modulo, so callers can pass a running list position. With five
    // palette colours, index 7 uses colour 2.
    Card(
        onClick = onClick,
        shape = KwysvaShapes.card,
        colors = CardDefaults.cardColors(
            containerColor = themeColors.cardPalette[colorIndex % themeColors.cardPalette.size],
            contentColor = themeColors.cardContentColor
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.m),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon tint is always accent, whatever the status color is.
            Icon(
                imageVector = gameIcon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = themeColors.accent
            )
            Spacer(modifier = Modifier.width(KwysvaSpacing.s))
            // weight(1f) lets the name and label take the spare width, which pushes the score and
            // status column to the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                // The opponent line shows the vs string, a space, then opponentName, which can no
                // longer be null at this point.
                Text(
                    text = "${strings.vs} $opponentName",
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    text = gameLabel,
                    style = MaterialTheme.typography.labelSmall,
                    color = themeColors.secondaryText
                )
            }
            // Example: scores 3 and 5 print as "3 - 5". If either score is null the line is
            // skipped, but the 2 dp spacer still sits above the status.
            Column(horizontalAlignment = Alignment.End) {
                // A score is shown only when both sides have one. The status line still renders
                // below it either way.
                if (myScore != null && oppScore != null) {
                    Text(
                        text = "$myScore - $oppScore",
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = statusText,
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.Medium,
                    color = statusColor
                )
            }
        }
    }
}

/**
 * Collects one address and passes it to onInviteByEmail. The caller owns isInviting and must stop
 * composing the dialog to close it, because neither button hides it on its own.
 */
@Composable
fun InviteStudentDialog(
    onDismiss: () -> Unit,
    isInviting: Boolean,
    onInviteByEmail: (String) -> Unit
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // The address lives only while the dialog stays in composition. It resets to empty each time
    // the dialog is shown again.
    var email by remember { mutableStateOf("") }

    // While an invite is in flight, the dialog cannot be dismissed from outside. The cancel button
    // and the text field are disabled too, so the submitted address cannot change mid-request.
    AlertDialog(
        onDismissRequest = { if (!isInviting) onDismiss() },
        title = {
            Text(
                text = strings.classDetailInviteDialogTitle,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall,
                color = themeColors.accent
            )
        },
        text = {
            Column {
                Text(
                    text = strings.classDetailInviteDialogMessage,
                    style = MaterialTheme.typography.bodyMedium,
                    color = themeColors.secondaryText
                )
                // Example: a pasted address with spaces around it is stored without them, and a
                // space typed at the end disappears at once. Spaces inside the text stay.
                Spacer(modifier = Modifier.height(KwysvaSpacing.m))
                // Each edit is trimmed, so leading and trailing whitespace never reaches the
                // stored value or onInviteByEmail.
                OutlinedTextField(
                    value = email,
                    onValueChange = { email = it.trim() },
                    label = { Text(strings.classDetailInviteTitle) },
                    singleLine = true,
                    enabled = !isInviting,
                    modifier = Modifier.fillMaxWidth(),
                    shape = KwysvaShapes.button,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = themeColors.accent,
                        focusedLabelColor = themeColors.accent,
                        cursorColor = themeColors.accent
                    )
                )
            }
        },
        confirmButton = {
            Button(
                onClick = { onInviteByEmail(email) },
                enabled = !isInviting && email.isNotBlank(),
                shape = KwysvaShapes.button
            ) {
                // The spinner replaces the label while inviting. The button is also disabled then,
                // so a second tap cannot send a duplicate invite.
                if (isInviting) {
                    CircularProgressIndicator(
                        modifier = Modifier.height(16.dp),
                        strokeWidth = 2.dp
                    )
                } else {
                    // Because edits are trimmed, a whitespace-only entry is stored as empty, so
                    // Send is enabled only when the stored address is non-empty.
                    Text(strings.classDetailInviteDialogSendButton)
                }
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                enabled = !isInviting,
                shape = KwysvaShapes.button
            ) {
                Text(strings.cancel)
            }
        },
        shape = KwysvaShapes.card,
        containerColor = themeColors.cardBackground
    )
}

/**
 * A private header card for a class. The teacher line always shows, while the language chip and
 * the description appear only when they have text. It handles no clicks and takes the caller's
 * modifier for placement.
 */
@Composable
private fun ClassHeaderSection(
    classInfo: ClassData,
    teacherName: String?,
    modifier: Modifier = Modifier
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // orEmpty turns a null languageFocus into an empty string, so the single isNotBlank check
    // below covers both null and blank values.
    val languageFocus = classInfo.languageFocus.orEmpty()

    // The caller's modifier is extended with fillMaxWidth, so any outer padding or offset from the
    // caller applies around a full-width card.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = KwysvaShapes.card,
        colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.l)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = Icons.Default.Person,
                    contentDescription = null,
                    tint = themeColors.accent,
                    modifier = Modifier.size(20.dp)
                )
                Spacer(modifier = Modifier.width(KwysvaSpacing.s))
                // A null teacher name still shows the teacher prefix, followed by the no-teacher
                // text.
                Text(
                    text = "${strings.classDetailTeacher}: ${teacherName ?: strings.classDetailNoTeacher}",
                    style = MaterialTheme.typography.bodyMedium,
                    color = themeColors.secondaryText
                )
            }

            // The language chip and the spacer above it are shown only when languageFocus has
            // visible text.
            if (languageFocus.isNotBlank()) {
                Spacer(modifier = Modifier.height(KwysvaSpacing.xs))
                Surface(
                    shape = KwysvaShapes.chip,
                    color = themeColors.background
                ) {
                    // The text is shown as stored, without trimming. A value with spaces around it
                    // keeps them, while a value made only of spaces never reaches this point.
                    Text(
                        text = languageFocus,
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.Medium,
                        color = themeColors.accent,
                        modifier = Modifier.padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.xs)
                    )
                }
            }

            // A null or blank description adds neither the spacer nor the text.
            if (!classInfo.description.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(KwysvaSpacing.s))
                // Passing description directly relies on isNullOrBlank's contract: after the
                // negated check, the compiler treats it as non-null.
                Text(
                    text = classInfo.description,
                    style = MaterialTheme.typography.bodySmall,
                    color = themeColors.secondaryText
                )
            }
        }
    }
}
