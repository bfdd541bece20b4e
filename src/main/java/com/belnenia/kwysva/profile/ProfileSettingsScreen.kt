/*
 * Renders the profile settings page and sends every control back to the view model.
 * ProfileSettingsScreen collects the view model's UI state and wraps the view model and analytics
 * service in one settings-actions object. It also keeps the notification permission in local
 * state, which a launched effect fills in and which is handed to the request coroutine.
 * ProfileSettingsContent is stateless: it draws the sections from that state and calls the
 * actions, while the private row composables share one title-and-description layout. No control
 * changes anything locally, so a switch or chip only moves once new state flows back from the view
 * model.
 */
package com.belnenia.kwysva.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnenia.kwysva.analytics.LocalAnalyticsService
import com.belnenia.kwysva.notifications.NotificationPermissionStatus
import com.belnenia.kwysva.notifications.rememberNotificationManager
import com.belnenia.kwysva.notifications.rememberNotificationPermissionRequester
import com.belnenia.patron.Yeth
import kotlinx.coroutines.launch
import model.game.KwysvaState
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import unnamed.KwysvaViewModel

/** The daily XP targets offered; a target set elsewhere stays shown as it is. */
private val DAILY_XP_TARGETS = listOf(20, 50, 100, 200)

/** The audio playback speeds offered. */
private val AUDIO_SPEEDS = listOf(0.75f, 1f, 1.25f)

/** The theme slugs, lightest first. */
private val THEMES = listOf("day", "evening", "night")

/**
 * Settings over the app state of [viewModel]: every change goes through the view model, which
 * stores it with UserSettingsRepository. The notification permission is read once and asked for on
 * request.
 */
@Composable
fun ProfileSettingsScreen(
    viewModel: KwysvaViewModel,
    onOpenAccountSettings: () -> Unit,
    onOpenSystemNotificationSettings: () -> Unit = {},
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so
    // settings changed elsewhere appear once the screen resumes.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val analyticsService = LocalAnalyticsService.current
    // Keyed on both inputs so the same actions object survives recomposition; a new view model or
    // analytics service builds a fresh one.
    val actions = remember(viewModel, analyticsService) { ViewModelSettingsActions(viewModel, analyticsService) }
    val notificationManager = rememberNotificationManager()
    val requestPermission = rememberNotificationPermissionRequester(notificationManager)
    // Starts as NOT_DETERMINED, so until the check below returns, the row offers the tap-to-enable
    // action even if permission was already granted or denied.
    val permissionStatus = remember { mutableStateOf(NotificationPermissionStatus.NOT_DETERMINED) }
    val scope = rememberCoroutineScope()

    // Runs once for each notification manager instance and writes the status it reports over the
    // initial value.
    LaunchedEffect(notificationManager) {
        permissionStatus.value = notificationManager.checkPermissionStatus()
    }

    // Each permission request runs in the screen's coroutine scope, which is cancelled when the
    // screen leaves composition. It is given the status holder itself, not its current value.
    ProfileSettingsContent(
        kwysvaState = state,
        actions = actions,
        notificationPermissionStatus = permissionStatus.value,
        onOpenSystemNotificationSettings = onOpenSystemNotificationSettings,
        onOpenAccountSettings = onOpenAccountSettings,
        onRequestNotificationPermission = { scope.launch { awaitNotificationPermission(requestPermission, permissionStatus) } },
    )
}

/**
 * Stateless body of the screen: it reads only kwysvaState and notificationPermissionStatus and
 * reports every change through actions or the callbacks. A null permission status drops the
 * permission row, and the default onRequestNotificationPermission does nothing when tapped.
 */
@Composable
fun ProfileSettingsContent(
    kwysvaState: KwysvaState,
    actions: ProfileSettingsActions,
    notificationPermissionStatus: NotificationPermissionStatus?,
    onOpenSystemNotificationSettings: () -> Unit,
    onOpenAccountSettings: () -> Unit,
    onRequestNotificationPermission: () -> Unit = {},
) {
    val strings = LocalStringResources.current
    // On wide screens the column is capped at 700 dp and centred by wrapContentWidth; on narrow
    // ones it fills the width. Scroll comes before padding, so the padding scrolls with the
    // content.
    Box(modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally)) {
        Column(
            modifier = Modifier
                .widthIn(max = 700.dp)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(KwysvaSpacing.m),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.l),
        ) {
            SettingsSection(strings.settingsGeneral) {
                // The switch is on only for Yeth.Kernewek; any other value counts as English for
                // both the switch and the description.
                ToggleRow(
                    title = strings.language,
                    description = if (kwysvaState.yeth == Yeth.Kernewek) strings.currentlyKernewek else strings.currentlyEnglish,
                    checked = kwysvaState.yeth == Yeth.Kernewek,
                    onToggle = actions::toggleLanguage,
                )
                // A stored theme outside THEMES leaves every chip unselected, and any slug other
                // than night or evening is labelled as day mode.
                ChoiceRow(strings.theme, strings.themeDescription, THEMES, kwysvaState.theme, actions::setTheme) {
                    when (it) {
                        "night" -> strings.nightMode
                        "evening" -> strings.duskMode
                        else -> strings.dayMode
                    }
                }
                // The description always shows the stored target, so a target such as 30, which is
                // not in DAILY_XP_TARGETS, still appears there while no chip is selected.
                ChoiceRow(
                    strings.dailyGoal,
                    "${strings.dailyGoalDescription}: ${kwysvaState.targetDailyXp} XP",
                    DAILY_XP_TARGETS,
                    kwysvaState.targetDailyXp,
                    actions::updateTargetDailyXp,
                ) { "$it XP" }
            }

            SettingsSection(strings.settingsLearning) {
                // Each toggle row pairs a stored flag with an enabled or disabled description and
                // an action that takes no value, so the action itself must flip the flag.
                ToggleRow(strings.hapticFeedback, if (kwysvaState.enableHapticFeedback) strings.hapticFeedbackEnabled else strings.hapticFeedbackDisabled, kwysvaState.enableHapticFeedback, actions::toggleHapticFeedback)
                ToggleRow(strings.autoPlayAudio, if (kwysvaState.enableAudioAutoPlay) strings.autoPlayAudioEnabled else strings.autoPlayAudioDisabled, kwysvaState.enableAudioAutoPlay, actions::toggleAudioAutoPlay)
                // Chips match by Float equality, so only exactly 0.75, 1 or 1.25 selects one.
                // Labels use Float's toString, so 1f reads "1.0×".
                ChoiceRow(strings.audioPlaybackSpeed, strings.audioPlaybackSpeedDescription, AUDIO_SPEEDS, kwysvaState.audioPlaybackSpeed, actions::updateAudioPlaybackSpeed) { "${it}×" }
                ToggleRow(strings.skipAudioQuestions, if (kwysvaState.skipAudioQuestions) strings.skipAudioQuestionsEnabled else strings.skipAudioQuestionsDisabled, kwysvaState.skipAudioQuestions, actions::toggleSkipAudioQuestions)
                ToggleRow(strings.autoAddLookedUpWords, if (kwysvaState.autoAddLookedUpWords) strings.autoAddLookedUpWordsEnabled else strings.autoAddLookedUpWordsDisabled, kwysvaState.autoAddLookedUpWords, actions::toggleAutoAddLookedUpWords)
            }

            SettingsSection(strings.settingsNotifications) {
                NotificationPermissionRow(notificationPermissionStatus, onRequestNotificationPermission, onOpenSystemNotificationSettings)
                ToggleRow(strings.dailyReminders, if (kwysvaState.dailyReminderEnabled) strings.dailyRemindersEnabled else strings.dailyRemindersDisabled, kwysvaState.dailyReminderEnabled, actions::toggleDailyReminderEnabled)
                ToggleRow(strings.streakWarnings, if (kwysvaState.streakWarningsEnabled) strings.streakWarningsEnabled else strings.streakWarningsDisabled, kwysvaState.streakWarningsEnabled, actions::toggleStreakWarningsEnabled)
                ToggleRow(strings.achievementNotifications, if (kwysvaState.achievementNotificationsEnabled) strings.achievementNotificationsEnabled else strings.achievementNotificationsDisabled, kwysvaState.achievementNotificationsEnabled, actions::toggleAchievementNotificationsEnabled)
                ToggleRow(strings.dailyGoalNotifications, if (kwysvaState.dailyGoalNotificationsEnabled) strings.dailyGoalNotificationsEnabled else strings.dailyGoalNotificationsDisabled, kwysvaState.dailyGoalNotificationsEnabled, actions::toggleDailyGoalNotificationsEnabled)
                ToggleRow(strings.socialNotifications, if (kwysvaState.socialNotificationsEnabled) strings.socialNotificationsEnabled else strings.socialNotificationsDisabled, kwysvaState.socialNotificationsEnabled, actions::toggleSocialNotificationsEnabled)
                ToggleRow(strings.weeklySummary, if (kwysvaState.weeklySummaryEnabled) strings.weeklySummaryEnabled else strings.weeklySummaryDisabled, kwysvaState.weeklySummaryEnabled, actions::toggleWeeklySummaryEnabled)
            }

            SettingsSection(strings.settingsPrivacy) {
                // The switch shows visibility, so it is on while the user has not opted out.
                ToggleRow(strings.leaderboard, if (kwysvaState.optOutOfLeaderboards) strings.hiddenFromLeaderboards else strings.visibleOnLeaderboards, !kwysvaState.optOutOfLeaderboards, actions::toggleOptOutOfLeaderboards)
                ToggleRow(strings.showActivityToFriends, if (kwysvaState.showActivityToFriends) strings.activityVisibleToFriends else strings.activityHiddenFromFriends, kwysvaState.showActivityToFriends, actions::toggleShowActivityToFriends)
                ToggleRow(strings.progressSharing, if (kwysvaState.allowProgressSharing) strings.progressSharingEnabled else strings.progressSharingDisabled, kwysvaState.allowProgressSharing, actions::toggleAllowProgressSharing)
                // Unlike the other switches, this one passes an explicit value: the opposite of
                // the value shown when the row was drawn.
                ToggleRow(strings.analyticsToggleLabel, strings.analyticsToggleDescription, kwysvaState.analyticsEnabled) {
                    actions.setAnalyticsEnabled(!kwysvaState.analyticsEnabled)
                }
            }

            SettingsSection(strings.settingsAccessibility) {
                ToggleRow(strings.reduceAnimations, if (kwysvaState.reduceAnimations) strings.reduceAnimationsEnabled else strings.reduceAnimationsDisabled, kwysvaState.reduceAnimations, actions::toggleReduceAnimations)
            }

            SettingsSection(strings.account) {
                // Shows the email when there is one, otherwise the user's name; the row is always
                // clickable.
                LinkRow(strings.accountDetails, kwysvaState.user.email ?: kwysvaState.user.name, onOpenAccountSettings)
            }
        }
    }
}

/**
 * Undecided: tapping asks for the permission. Denied: tapping opens the system settings, the only
 * place left to allow it. Granted or managed by the system: nothing to do here.
 */
@Composable
private fun NotificationPermissionRow(
    status: NotificationPermissionStatus?,
    onRequest: () -> Unit,
    onOpenSystemSettings: () -> Unit,
) {
    val strings = LocalStringResources.current
    when (status) {
        NotificationPermissionStatus.NOT_DETERMINED -> LinkRow(strings.browserNotifications, strings.tapToEnableNotifications, onRequest)
        NotificationPermissionStatus.DENIED -> LinkRow(strings.browserNotifications, strings.browserNotificationsDenied, onOpenSystemSettings)
        NotificationPermissionStatus.GRANTED -> LinkRow(strings.browserNotifications, strings.browserNotificationsEnabled, null)
        NotificationPermissionStatus.NOT_APPLICABLE -> LinkRow(strings.browserNotifications, strings.notificationsManagedBySystem, null)
        // A null status draws no row at all, so the section starts at the reminder toggles.
        null -> {}
    }
}

/**
 * Draws an uppercased label above a full-width card. Rows run in the card's ColumnScope and stack
 * in call order with no extra spacing beyond their own padding.
 */
@Composable
private fun SettingsSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    val colors = LocalKwysvaColors.current
    Column(verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
        Text(title.uppercase(), style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold, color = colors.secondaryText)
        Card(shape = KwysvaShapes.card, colors = CardDefaults.cardColors(containerColor = colors.cardBackground), modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(vertical = KwysvaSpacing.xs)) {
                content()
            }
        }
    }
}

/**
 * Title over description. Callers pass weight(1f) inside a Row so a trailing switch keeps its
 * width, or a bare Modifier inside a column.
 */
@Composable
private fun RowText(title: String, description: String, modifier: Modifier) {
    val colors = LocalKwysvaColors.current
    Column(modifier = modifier) {
        Text(title, style = MaterialTheme.typography.titleMedium, color = colors.primaryText)
        Text(description, style = MaterialTheme.typography.bodySmall, color = colors.secondaryText)
    }
}

/**
 * The whole row and the switch both call onToggle, and the switch's new value is ignored, so
 * either tap does the same thing. Padding follows clickable, so the tap area and ripple cover the
 * padding too.
 */
@Composable
private fun ToggleRow(title: String, description: String, checked: Boolean, onToggle: () -> Unit) {
    val colors = LocalKwysvaColors.current
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onToggle).padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.s),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RowText(title, description, Modifier.weight(1f))
        Switch(
            checked = checked,
            onCheckedChange = { onToggle() },
            colors = SwitchDefaults.colors(checkedTrackColor = colors.accent),
        )
    }
}

/**
 * One chip per option, selected where option == selected; tapping any chip, even the selected one,
 * calls onSelect with it. A divider follows each choice row outside its padding, while toggle rows
 * get none.
 */
@Composable
private fun <T> ChoiceRow(title: String, description: String, options: List<T>, selected: T, onSelect: (T) -> Unit, label: (T) -> String) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.s)) {
        RowText(title, description, Modifier)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
            options.forEach { option ->
                FilterChip(selected = option == selected, onClick = { onSelect(option) }, label = { Text(label(option)) })
            }
        }
    }
    HorizontalDivider(color = LocalKwysvaColors.current.secondaryBackground)
}

/**
 * With a null onClick the row is not clickable and gives no ripple; it only shows its title and
 * description.
 */
@Composable
private fun LinkRow(title: String, description: String, onClick: (() -> Unit)?) {
    val base = Modifier.fillMaxWidth()
    Row(
        modifier = (if (onClick != null) base.clickable(onClick = onClick) else base).padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.s),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RowText(title, description, Modifier.weight(1f))
    }
}
