/*
 * Provides the class cards and the invitation and join actions behind them. InvitationCard and
 * ClassCard are stateless composables. Each turns one invitation or class summary into a card and
 * forwards taps to callbacks. The private coroutine helpers launch ClassApiService calls in a
 * scope the caller supplies. On success they write results into MutableState holders that the
 * caller owns, so any composable reading those holders recomposes. The getters and setters at the
 * end only read or replace a holder's current list.
 */
package com.belnenia.kwysva.classes

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Bold
import com.adamglin.phosphoricons.bold.Check
import com.adamglin.phosphoricons.bold.X
import com.adamglin.phosphoricons.regular.Envelope
import com.belnenia.kwysva.model.ClassInvitationData
import com.belnenia.kwysva.model.ClassSummaryData
import com.belnenia.kwysva.utils.formatString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import resources.KwysvaButton
import resources.KwysvaColorScheme
import resources.KwysvaGhostButton
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.KwysvaTheme
import resources.LocalKwysvaColors as LocalKwysvaThemeColors
import resources.StringResources
import resources.localStringResources

/**
 * strings arrives as a parameter while colours come from the composition local, so the caller
 * chooses the string set for each card.
 */
@Composable
internal fun InvitationCard(
    invitation: ClassInvitationData,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    strings: resources.StringResources,
    modifier: Modifier = Modifier,
) {
    // The alias resolves to resources.LocalKwysvaColors, the same provider the other screens read.
    val themeColors = LocalKwysvaThemeColors.current
    // Width is capped at 300dp and height starts at 160dp, so cards with short names keep the same
    // minimum size.
    Card(
        colors = CardDefaults.cardColors(containerColor = themeColors.cardSurface),
        shape = KwysvaShapes.card,
        modifier = modifier
            .fillMaxWidth()
            .widthIn(max = 300.dp)
            .defaultMinSize(minHeight = 160.dp),
    ) {
        // Top arrangement keeps the content packed upward. When the card is stretched to its 160dp
        // minimum, the extra space collects below the buttons.
        Column(
            modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.l),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A 40dp circle with a 15% accent tint behind a 20dp icon, which leaves 10dp of tint
            // around the glyph.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .background(themeColors.accent.copy(alpha = 0.15f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // The null description makes screen readers skip the icon. The class name text
                // carries the meaning.
                Icon(
                    imageVector = PhosphorIcons.Regular.Envelope,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = themeColors.accent,
                )
            }

            Spacer(Modifier.height(KwysvaSpacing.m))

            // Long class names wrap to two lines and are then cut with an ellipsis.
            Text(
                text = invitation.className,
                style = MaterialTheme.typography.titleMedium,
                color = themeColors.primaryText,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )

            // The inviter line is left out entirely when invitedByName is null.
            invitation.invitedByName?.let { name ->
                Text(
                    text = formatString(strings.myClassesInvitationFrom, name),
                    style = MaterialTheme.typography.bodySmall,
                    color = themeColors.secondaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(top = KwysvaSpacing.xs),
                )
            }

            Spacer(Modifier.height(KwysvaSpacing.m))

            // Both buttons have weight 1f, so they split the row equally. Long labels wrap within
            // the button instead of widening it.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                verticalAlignment = Alignment.Top,
            ) {
                // The content is white on the accent fill, so the accent color needs enough
                // contrast against white.
                FilledTonalButton(
                    onClick = onAccept,
                    shape = KwysvaShapes.md,
                    colors = ButtonDefaults.filledTonalButtonColors(
                        containerColor = themeColors.accent,
                        contentColor = Color.White,
                    ),
                    contentPadding = PaddingValues(
                        horizontal = KwysvaSpacing.s,
                        vertical = KwysvaSpacing.xs,
                    ),
                    modifier = Modifier.weight(1f),
                ) {
                    // The icon has no description because the button's text label already names
                    // the action.
                    Icon(
                        PhosphorIcons.Bold.Check,
                        null,
                        modifier = Modifier.size(16.dp),
                    )
                    // A fixed KwysvaSpacing.xs gap separates the icon from the label, which can
                    // wrap to two centred lines.
                    Spacer(Modifier.width(KwysvaSpacing.xs))
                    Text(
                        strings.myClassesInviteAction,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // Decline uses the outlined style with default colours, so it reads as the weaker
                // action next to the filled accept button.
                OutlinedButton(
                    onClick = onDecline,
                    shape = KwysvaShapes.md,
                    contentPadding = PaddingValues(
                        horizontal = KwysvaSpacing.s,
                        vertical = KwysvaSpacing.xs,
                    ),
                    modifier = Modifier.weight(1f),
                ) {
                    // Like the check icon, the X has no description because the label beside it
                    // names the action.
                    Icon(
                        PhosphorIcons.Bold.X,
                        null,
                        modifier = Modifier.size(16.dp),
                    )
                    Spacer(Modifier.width(KwysvaSpacing.xs))
                    Text(
                        strings.myClassesRemoveInviteAction,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
    }
}

/**
 * isTeaching switches the layout between the teacher view and the student view. The whole card is
 * clickable through onClick.
 */
@Composable
internal fun ClassCard(
    classSummary: ClassSummaryData,
    themeColors: KwysvaColorScheme,
    colorIndex: Int = 0,
    isTeaching: Boolean = false,
    onClick: () -> Unit,
) {
    // Strings are read from the composition here, whereas InvitationCard receives them as a
    // parameter.
    val strings = localStringResources.current
    // Remembered so the same source survives recomposition. It is the one passed to Card, so the
    // card's own presses drive isPressed.
    val interactionSource = remember { MutableInteractionSource() }
    // isPressed stays true from press until release or cancel, and the scale animation below
    // follows it.
    val isPressed by interactionSource.collectIsPressedAsState()
    // Pressing shrinks the card to 98% over 100 ms and releasing animates it back to full size.
    val scale by animateFloatAsState(
        targetValue = if (isPressed) 0.98f else 1f,
        animationSpec = tween(100),
    )

    // colorIndex picks a palette entry by remainder. For example, with 4 palette colours, index 5
    // uses colour 1. colorIndex must be non-negative and the palette non-empty, or the lookup
    // throws. scale only changes drawing, so the 98% shrink does not move neighbouring cards.
    Card(
        shape = KwysvaShapes.lg,
        colors = CardDefaults.cardColors(
            containerColor = themeColors.cardPalette[colorIndex % themeColors.cardPalette.size],
            contentColor = themeColors.cardContentColor,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .scale(scale),
        interactionSource = interactionSource,
    ) {
        // The card's bottomStart radius is used for both left corners of the bar, so the bar
        // follows the card's rounded left edge.
        val cornerSize = KwysvaShapes.lg.bottomStart
        Row(modifier = Modifier.fillMaxWidth()) {
            // White accent bar with rounded left corners
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(4.dp)
                    .clip(RoundedCornerShape(
                        topStart = cornerSize,
                        topEnd = ZeroCornerSize,
                        bottomEnd = ZeroCornerSize,
                        bottomStart = cornerSize,
                    ))
                    .background(Color.White),
            )
            // The column stacks the header row, class name, optional teacher line and stats row,
            // 12dp apart, inside 16dp padding.
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Top row: role badge + nick/teacher name + arrow
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Role badge
                    Surface(
                        shape = KwysvaShapes.xs,
                        color = Color.White.copy(alpha = 0.25f),
                    ) {
                        // The badge text depends only on isTeaching, never on any field of
                        // classSummary.
                        Text(
                            text = if (isTeaching) strings.labelTeacher else strings.labelStudent,
                            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                            style = KwysvaTheme.typography.labelSmall,
                            color = Color.White.copy(alpha = 0.9f),
                            fontWeight = FontWeight.Bold,
                        )
                    }

                    // Nick (student) or teacher name (teaching)
                    if (isTeaching) {
                        // ifBlank falls back to teacherEmail when teacherName is empty or only
                        // whitespace. For example, a name of two spaces shows the email instead.
                        Text(
                            text = classSummary.teacherName.ifBlank { classSummary.teacherEmail },
                            style = KwysvaTheme.typography.bodyMedium,
                            color = Color.White,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f),
                        )
                    } else {
                        // nick has no fallback, so an empty nick leaves this slot blank while it
                        // still takes the weighted width.
                        Text(
                            text = classSummary.nick,
                            style = KwysvaTheme.typography.bodyMedium,
                            color = Color.White,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f),
                        )
                    }

                    // This is a decorative arrow that hints the card opens on click.
                    Text(
                        text = "\u2192",
                        style = KwysvaTheme.typography.bodyLarge,
                        color = Color.White.copy(alpha = 0.8f),
                    )
                }

                // Class name
                Text(
                    text = classSummary.name,
                    style = KwysvaTheme.typography.titleMedium,
                    color = Color.White,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )

                // Student teacher secondary info
                if (!isTeaching) {
                    // classTeacher receives the same name-or-email fallback as the teacher view's
                    // header line.
                    Text(
                        text = strings.classTeacher(classSummary.teacherName.ifBlank { classSummary.teacherEmail }),
                        style = KwysvaTheme.typography.bodySmall,
                        color = Color.White.copy(alpha = 0.7f),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                // Stats row
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Learning set count
                    Text(
                        text = strings.classLearningSetCount(classSummary.learningSetCount),
                        style = KwysvaTheme.typography.bodySmall,
                        color = Color.White.copy(alpha = 0.7f),
                    )

                    // The average score pill is shown only to students, and only when a score
                    // exists. A null score omits the pill entirely.
                    if (!isTeaching) {
                        // Average score pill
                        if (classSummary.averageScore != null) {
                            // The pill uses a 20% white fill behind 90% white text, the same
                            // pattern as the role badge.
                            Surface(
                                shape = KwysvaShapes.xs,
                                color = Color.White.copy(alpha = 0.2f),
                            ) {
                                Text(
                                    text = strings.classAverageScore(classSummary.averageScore),
                                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                                    style = KwysvaTheme.typography.labelSmall,
                                    fontWeight = FontWeight.SemiBold,
                                    color = Color.White.copy(alpha = 0.9f),
                                )
                            }
                        }
                    }

                    // The spacer takes the remaining width, pushing the student count to the end
                    // of the row.
                    Spacer(Modifier.weight(1f))

                    // Student count (teacher view only)
                    if (isTeaching && classSummary.studentCount > 0) {
                        // A count of 0 shows no text. For example, 3 students fills
                        // classStudentCount with 3.
                        Text(
                            text = strings.classStudentCount(classSummary.studentCount),
                            style = KwysvaTheme.typography.bodySmall,
                            color = Color.White.copy(alpha = 0.7f),
                        )
                    }
                }
            }
        }
    }
}

// ── Coroutines ─────────────────────────────────────────────────────────

private fun onAcceptInvitation(
    coroutineScope: CoroutineScope,
    classApiService: com.belnenia.kwysva.network.ClassApiService,
    pendingInvitations: MutableState<List<ClassInvitationData>>,
    enrolledClasses: MutableState<List<ClassSummaryData>>,
    invitation: ClassInvitationData,
) {
    // Work runs in the caller's scope. If that scope is cancelled before the reply arrives,
    // neither list is updated.
    coroutineScope.launch {
        // The invitation leaves the pending list only after the server accepts it. On failure both
        // lists stay unchanged and nothing is reported.
        runCatching { classApiService.acceptInvitation(invitation.id) }.onSuccess {
            // Removal filters by id, so every pending entry with that id is removed and the
            // remaining invitations keep their order.
            pendingInvitations.value = pendingInvitations.value.filter { it.id != invitation.id }
            // The answer holds no class, so the enrolled list is reloaded
            enrolledClasses.value = classApiService.getEnrolledClasses()
        }
    }
}

/**
 * Only the pending list changes here. No class list is reloaded.
 */
private fun onDeclineInvitation(
    coroutineScope: CoroutineScope,
    classApiService: com.belnenia.kwysva.network.ClassApiService,
    pendingInvitations: MutableState<List<ClassInvitationData>>,
    invitation: ClassInvitationData,
) {
    // This runs in the caller's scope, so if that scope is cancelled before the reply arrives, the
    // invitation stays pending.
    coroutineScope.launch {
        // On failure the invitation stays pending and no error state is set.
        runCatching { classApiService.declineInvitation(invitation.id) }.onSuccess {
            pendingInvitations.value = pendingInvitations.value.filter { it.id != invitation.id }
        }
    }
}

/**
 * Coordinates one join attempt. joinLoading brackets the request, joinError holds the text for a
 * failed attempt, and showJoinDialog is set false on success.
 */
private fun onJoinClass(
    coroutineScope: CoroutineScope,
    classApiService: com.belnenia.kwysva.network.ClassApiService,
    strings: StringResources,
    joinLoading: MutableState<Boolean>,
    joinError: MutableState<String?>,
    showJoinDialog: MutableState<Boolean>,
    enrolledClasses: MutableState<List<ClassSummaryData>>,
    code: String,
) {
    coroutineScope.launch {
        // The old error is cleared when a new attempt starts, so a previous failure's text is not
        // shown while this request is pending.
        joinLoading.value = true
        joinError.value = null
        // The dialog is closed only on success. On failure it stays open so joinError can be shown
        // beside the code just entered.
        runCatching { classApiService.joinClass(code) }.onSuccess {
            showJoinDialog.value = false
            // The answer holds no class, so the enrolled list is reloaded.
            enrolledClasses.value = classApiService.getEnrolledClasses()
        }.onFailure { e ->
            joinError.value = when {
                // Matching is on substrings of the exception message, and 404 is checked first, so
                // a message holding both codes maps to not found. A null message falls through to
                // the generic text.
                e.message?.contains("404") == true -> strings.classJoinErrorNotFound
                // For example, a message of "HTTP 409 Conflict" yields the already-enrolled text,
                // while "HTTP 500" yields the generic one.
                e.message?.contains("409") == true -> strings.classJoinErrorAlreadyEnrolled
                else -> strings.classJoinErrorGeneric
            }
        }
        // onSuccess and onFailure run inline before this line, so loading is cleared only after
        // whichever branch applied has updated the state.
        joinLoading.value = false
    }
}

// ── State getters and setters ──────────────────────────────────────────

private fun getEnrolledClasses(enrolledClasses: MutableState<List<com.belnenia.kwysva.model.ClassSummaryData>>): List<com.belnenia.kwysva.model.ClassSummaryData> {
    // Returns the holder's current list. Read during composition, this read subscribes the caller
    // to later writes.
    return enrolledClasses.value
}

/**
 * Writes value straight into the holder without any server call, unlike the coroutines above,
 * which fill this holder from getEnrolledClasses on the service.
 */
fun setEnrolledClasses(enrolledClasses: MutableState<List<com.belnenia.kwysva.model.ClassSummaryData>>, value: List<com.belnenia.kwysva.model.ClassSummaryData>) {
    enrolledClasses.value = value
}

/**
 * Same read as getEnrolledClasses, applied to the teaching list.
 */
private fun getTeachingClasses(teachingClasses: MutableState<List<com.belnenia.kwysva.model.ClassSummaryData>>): List<com.belnenia.kwysva.model.ClassSummaryData> {
    return teachingClasses.value
}

/**
 * Same plain write as setEnrolledClasses, applied to the teaching list.
 */
private fun setTeachingClasses(teachingClasses: MutableState<List<com.belnenia.kwysva.model.ClassSummaryData>>, value: List<com.belnenia.kwysva.model.ClassSummaryData>) {
    teachingClasses.value = value
}

/**
 * Returns the current pending invitations, the same list the accept and decline helpers shrink by
 * filtering.
 */
fun getPendingInvitations(pendingInvitations: MutableState<List<com.belnenia.kwysva.model.ClassInvitationData>>): List<com.belnenia.kwysva.model.ClassInvitationData> {
    return pendingInvitations.value
}
