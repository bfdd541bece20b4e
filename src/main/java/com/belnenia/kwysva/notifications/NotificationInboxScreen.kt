/*
 * Renders an in-app notification inbox with Jetpack Compose and forwards user actions to a
 * NotificationInboxViewModel. NotificationInboxScreen collects the view model's UI state and its
 * one-shot navigation events, then passes the state and a set of callbacks to the stateless
 * NotificationInboxContent. NotificationInboxContent picks an error, loading, empty or list view
 * from that state. Each list row is a NotificationItem card whose icon, tint, title weight, unread
 * dot and inline accept/decline buttons depend on the notification's type string and read flag.
 * Challenge actions need a challenge id parsed from the notification's JSON action payload by
 * extractChallengeId, and timestamps are shown as coarse relative ages by formatTimeAgo.
 */
package com.belnenia.kwysva.notifications

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Bell
import com.adamglin.phosphoricons.regular.CheckCircle
import com.adamglin.phosphoricons.regular.Clock
import com.adamglin.phosphoricons.regular.GameController
import com.adamglin.phosphoricons.regular.Star
import com.adamglin.phosphoricons.regular.Sword
import com.adamglin.phosphoricons.regular.Trophy
import com.adamglin.phosphoricons.regular.X
import com.adamglin.phosphoricons.regular.XCircle
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.components.Mascot
import com.belnenia.kwysva.components.MascotImage
import com.belnenia.kwysva.model.InAppNotificationData

import kotlinx.coroutines.flow.collectLatest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import kotlin.time.Clock as SystemClock

import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.localKwysvaColors
import resources.localStringResources

/**
 * Connects the view model to the stateless content: state flows down, and taps flow back up as
 * view model calls; navigation goes out through the two lambdas supplied by the caller.
 */
@Composable
fun NotificationInboxScreen(
    viewModel: NotificationInboxViewModel,
    onNavigateToChallengeDetail: (challengeId: String) -> Unit,
    onNavigateToChallengeGame: (challengeId: String, gameType: String) -> Unit
) {
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED, so the
    // inbox does not take updates while it is off screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on Unit, so the collector starts once per composition and is not restarted on
    // recomposition; the navigation lambdas it calls are the ones captured on the first
    // composition.
    LaunchedEffect(Unit) {
        // Each navigation event is mapped to one of the caller's navigation lambdas, carrying the
        // challenge id and, for the game route, the game type as well.
        viewModel.navEvents.collectLatest { event ->
            when (event) {
                is NotificationNavEvent.NavigateToChallengeDetail ->
                    onNavigateToChallengeDetail(event.challengeId)
                is NotificationNavEvent.NavigateToChallengeGame ->
                    onNavigateToChallengeGame(event.challengeId, event.gameType)
            }
        }
    }

    NotificationInboxContent(
        uiState = uiState,
        onMarkAllRead = { viewModel.markAllAsRead() },
        onRetry = { viewModel.loadNotifications() },
        onNotificationTap = { notification ->
            viewModel.onNotificationTapped(notification)
        },
        onAcceptChallenge = { notification ->
            val challengeId = extractChallengeId(notification)
            if (challengeId != null) {
                // The view model gets both the notification id and the challenge id parsed from
                // the payload; if the payload has no readable challengeId, the tap does nothing
                // and gives no feedback.
                viewModel.acceptChallenge(notification.id, challengeId)
            }
        },
        onDeclineChallenge = { notification ->
            val challengeId = extractChallengeId(notification)
            if (challengeId != null) {
                viewModel.declineChallenge(notification.id, challengeId)
            }
        },
        onDelete = { notification -> viewModel.deleteNotification(notification.id) }
    )
}

/**
 * Stateless: everything it shows comes from uiState, and every interaction is reported through a
 * callback, so it can be driven by test or preview state without a view model.
 */
@Composable
fun NotificationInboxContent(
    uiState: NotificationInboxUiState,
    onMarkAllRead: () -> Unit,
    onRetry: () -> Unit,
    onNotificationTap: (InAppNotificationData) -> Unit,
    onAcceptChallenge: (InAppNotificationData) -> Unit,
    onDeclineChallenge: (InAppNotificationData) -> Unit,
    onDelete: (InAppNotificationData) -> Unit,
) {
    val themeColors = localKwysvaColors.current
    val strings = localStringResources.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColors.primaryBackground)
    ) {
        // Action bar — only when there are unread notifications
        if (uiState.unreadCount > 0) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.xs),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Sits in a right-aligned bar that is composed only while unreadCount is above
                // zero, so the bar vanishes once the count reaches zero.
                TextButton(onClick = onMarkAllRead) {
                    Text(strings.markAllRead, color = themeColors.accent)
                }
            }
        }

        when {
            // Branch order matters: an error takes the whole screen only when there is nothing to
            // show, and it beats loading. With an error, isLoading true and an empty list, the
            // error view appears. With an error and cached items, the list stays and the error is
            // not shown. Both dismiss and retry reload.
            uiState.error != null && uiState.notifications.isEmpty() -> {
                ErrorDisplay(
                    error = uiState.error!!,
                    onDismiss = onRetry,
                    onRetry = onRetry,
                    modifier = Modifier.fillMaxSize()
                )
            }

            // The spinner appears only on a first load with an empty list; a reload while items
            // exist keeps the list on screen with no indicator.
            uiState.isLoading && uiState.notifications.isEmpty() -> {
                // Loading state — mascot and spinner centered
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.l),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        MascotImage(Mascot.SEARCHING, Modifier.size(64.dp))
                        CircularProgressIndicator(
                            modifier = Modifier.size(48.dp),
                            color = themeColors.progressFill,
                            strokeWidth = 4.dp,
                        )
                    }
                }
            }

            // Reached only when there is no error and no load in progress, so an empty list here
            // means the inbox really is empty.
            uiState.notifications.isEmpty() -> {
                EmptyNotificationsView(modifier = Modifier.fillMaxSize())
            }

            else -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.s),
                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)
                ) {
                    // Items are keyed by notification id so row state and position follow each
                    // notification when items are deleted or reordered; LazyColumn rejects
                    // duplicate keys, so ids must be unique within the list. A row shows a busy
                    // state when its parsed challenge id is in the accepting or declining set.
                    items(uiState.notifications, key = { it.id }) { notification ->
                        NotificationItem(
                            notification = notification,
                            isAccepting = extractChallengeId(notification) in uiState.acceptingChallengeIds,
                            isDeclining = extractChallengeId(notification) in uiState.decliningChallengeIds,
                            onTap = { onNotificationTap(notification) },
                            onAccept = { onAcceptChallenge(notification) },
                            onDecline = { onDeclineChallenge(notification) },
                            onDelete = { onDelete(notification) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one notification card. Unread notifications get more elevation, a bold title and an accent
 * dot, and an unread CHALLENGE_RECEIVED notification also gets accept and decline buttons.
 */
@Composable
internal fun NotificationItem(
    notification: InAppNotificationData,
    isAccepting: Boolean,
    isDeclining: Boolean,
    onTap: () -> Unit,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    onDelete: () -> Unit,
) {
    val themeColors = localKwysvaColors.current
    val strings = localStringResources.current
    val cardColor = themeColors.cardBackground

    // The whole card is clickable; the dismiss and challenge buttons inside handle their own
    // clicks, so tapping them does not also trigger onTap. Elevation is 1dp for read items and 2dp
    // for unread ones.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onTap() },
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = cardColor),
        elevation = CardDefaults.cardElevation(
            defaultElevation = if (notification.isRead) 1.dp else 2.dp
        ),
    ) {
        Column(modifier = Modifier.padding(KwysvaSpacing.m)) {
            // The icon column, content column and dismiss button share one top-aligned row, so a
            // two-line body does not shift the icon or the dismiss button down.
            Row(verticalAlignment = Alignment.Top) {
                // Icon
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .background(
                            notificationIconColor(notification.notificationType, themeColors).copy(alpha = 0.15f),
                            CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Uses the same type colour as the circle behind it, at full opacity instead
                    // of 15% alpha. The null content description makes screen readers skip this
                    // icon, because the title already carries the meaning.
                    Icon(
                        imageVector = notificationIcon(notification.notificationType),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = notificationIconColor(notification.notificationType, themeColors)
                    )
                }

                Spacer(Modifier.width(KwysvaSpacing.m))

                // Content
                Column(modifier = Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f) lets the title take the free width, which keeps the unread
                        // dot pinned to the right edge however long the title is.
                        Text(
                            text = notification.title,
                            style = MaterialTheme.typography.titleSmall,
                            fontWeight = if (notification.isRead) FontWeight.Normal else FontWeight.Bold,
                            modifier = Modifier.weight(1f),
                            color = themeColors.primaryText,
                        )
                        // The dot and its spacer are composed only for unread items, so read
                        // titles use the full row width.
                        if (!notification.isRead) {
                            Spacer(Modifier.width(KwysvaSpacing.s))
                            Box(
                                modifier = Modifier
                                    .size(8.dp)
                                    .clip(CircleShape)
                                    .background(themeColors.accent)
                            )
                        }
                    }

                    Spacer(Modifier.height(KwysvaSpacing.xs))

                    // The body is limited to two lines with an ellipsis, which keeps cards close
                    // to one height in the list.
                    Text(
                        text = notification.body,
                        style = MaterialTheme.typography.bodyMedium,
                        color = themeColors.secondaryText,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )

                    Spacer(Modifier.height(KwysvaSpacing.xs))

                    // The age string is worked out during composition, so it is refreshed only
                    // when this item recomposes and does not tick on its own.
                    Text(
                        text = formatTimeAgo(notification.createdAt),
                        style = MaterialTheme.typography.bodySmall,
                        color = themeColors.tertiaryText,
                    )
                }

                // Dismiss button
                IconButton(
                    onClick = onDelete,
                    modifier = Modifier.size(32.dp)
                ) {
                    // This icon carries the dismiss label for accessibility, since the IconButton
                    // around it has no text of its own.
                    Icon(
                        imageVector = PhosphorIcons.Regular.X,
                        contentDescription = strings.notificationInboxDismiss,
                        modifier = Modifier.size(16.dp),
                        tint = themeColors.tertiaryText
                    )
                }
            }

            // Inline accept/decline buttons for CHALLENGE_RECEIVED
            if (notification.notificationType == "CHALLENGE_RECEIVED" && !notification.isRead) {
                // The buttons show only while the notification is both CHALLENGE_RECEIVED and
                // unread; once isRead becomes true they disappear from the card.
                Spacer(Modifier.height(KwysvaSpacing.m))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Both buttons are disabled while either request is pending, so accept and
                    // decline cannot be in flight together for the same challenge. The pending
                    // button swaps its label for a small spinner.
                    OutlinedButton(
                        onClick = onDecline,
                        modifier = Modifier.weight(1f),
                        enabled = !isDeclining && !isAccepting,
                    ) {
                        if (isDeclining) {
                            CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                        } else {
                            Text(strings.decline)
                        }
                    }
                    Button(
                        onClick = onAccept,
                        modifier = Modifier.weight(1f),
                        enabled = !isAccepting && !isDeclining,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = themeColors.secondaryButtonBackground,
                            contentColor = themeColors.secondaryButtonContent
                        )
                    ) {
                        if (isAccepting) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(16.dp),
                                color = themeColors.primaryText,
                                strokeWidth = 2.dp
                            )
                        } else {
                            Text(strings.accept)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shown when there is no error, no loading and no notifications: a mascot above the empty-inbox
 * text, centred in whatever space the modifier gives it.
 */
@Composable
private fun EmptyNotificationsView(modifier: Modifier = Modifier) {
    val themeColors = localKwysvaColors.current
    val strings = localStringResources.current
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m)
        ) {
            MascotImage(Mascot.EMPTY, Modifier.size(80.dp))
            Text(
                text = strings.noNotifications,
                style = MaterialTheme.typography.bodyLarge,
                color = themeColors.secondaryText,
            )
        }
    }
}

/**
 * Maps the server's type string to an icon, and any unrecognised type falls back to the bell.
 * ACHIEVEMENT has its own icon here but no entry in notificationIconColor, so it takes the
 * fallback secondaryText tint.
 */
private fun notificationIcon(type: String): ImageVector = when (type) {
    "CHALLENGE_RECEIVED" -> PhosphorIcons.Regular.Sword
    "CHALLENGE_ACCEPTED" -> PhosphorIcons.Regular.CheckCircle
    "CHALLENGE_DECLINED" -> PhosphorIcons.Regular.XCircle
    "CHALLENGE_SCORE_SUBMITTED" -> PhosphorIcons.Regular.GameController
    "CHALLENGE_COMPLETED" -> PhosphorIcons.Regular.Trophy
    "CHALLENGE_EXPIRED" -> PhosphorIcons.Regular.Clock
    "ACHIEVEMENT" -> PhosphorIcons.Regular.Star
    else -> PhosphorIcons.Regular.Bell
}

/**
 * Declined challenges use the error colour and expired ones the muted tertiary colour; every other
 * listed challenge type uses the accent colour, and all other types use secondaryText.
 */
@Composable
private fun notificationIconColor(type: String, colors: KwysvaColorScheme): Color = when (type) {
    "CHALLENGE_RECEIVED" -> colors.accent
    "CHALLENGE_ACCEPTED" -> colors.accent
    "CHALLENGE_DECLINED" -> colors.error
    "CHALLENGE_SCORE_SUBMITTED" -> colors.accent
    "CHALLENGE_COMPLETED" -> colors.accent
    "CHALLENGE_EXPIRED" -> colors.tertiaryText
    else -> colors.secondaryText
}

/**
 * Returns null when the payload is null, is not a JSON object, has no challengeId key, or holds a
 * non-primitive value; the parse and cast exceptions are caught and turned into null.
 */
private fun extractChallengeId(notification: InAppNotificationData): String? {
    val payload = notification.actionPayload ?: return null
    return try {
        val json = Json.parseToJsonElement(payload).jsonObject
        // content returns the primitive's literal text, so {"challengeId":"abc"} gives "abc" and
        // {"challengeId":42} gives "42".
        json["challengeId"]?.jsonPrimitive?.content
    } catch (_: Exception) {
        null
    }
}

/**
 * Integer division truncates at each unit step, and the first matching range wins. For example,
 * 150 minutes gives diffHours 2, so "2h ago"; 20 days gives 20 / 7 = 2, so "2w ago". A timestamp
 * in the future makes the difference negative, which is below 1 minute and shows "Just now".
 */
@OptIn(kotlin.time.ExperimentalTime::class)
private fun formatTimeAgo(timestampMs: Long): String {
    // The kotlin.time Clock is imported under the alias SystemClock because the Phosphor icon
    // import also brings in the name Clock.
    val now = SystemClock.System.now().toEpochMilliseconds()
    val diffMs = now - timestampMs

    val diffMinutes = diffMs / 60000
    val diffHours = diffMinutes / 60
    val diffDays = diffHours / 24

    return when {
        diffMinutes < 1L -> "Just now"
        diffMinutes < 60L -> "${diffMinutes}m ago"
        diffHours < 24L -> "${diffHours}h ago"
        diffDays < 7L -> "${diffDays}d ago"
        else -> "${diffDays / 7}w ago"
    }
}
