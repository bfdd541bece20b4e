/*
 * Shows the profile page in two layers. ProfileScreen collects the user, weekly progress, streak
 * and course flows from KwysvaViewModel and asks it to fetch the last three once per view model.
 * It then passes plain values and click callbacks to ProfileContent, which holds no state of its
 * own. ProfileContent lays out the avatar and name, three stat cards, the weekly progress card,
 * four link rows and a share button. StatCard shows a spinner for a null value, ProfileLinkRow
 * caps its badge, and profileShareText builds the one-line text the share button sends.
 */
package com.belnenia.kwysva.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Badge
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Bell
import com.adamglin.phosphoricons.regular.CaretRight
import com.adamglin.phosphoricons.regular.Info
import com.adamglin.phosphoricons.regular.Medal
import com.adamglin.phosphoricons.regular.ShareNetwork
import com.adamglin.phosphoricons.regular.Toolbox
import com.belnenia.kwysva.components.UserAvatar
import com.belnenia.kwysva.model.WeeklyProgressData
import com.belnenia.kwysva.sharing.ShareHelper
import com.belnenia.kwysva.streak.WeeklyProgressCard
import com.belnenia.kwysva.streak.currentWeekday
import com.belnenia.kwysva.utils.formatString
import com.belnenia.kwysva.utils.toLocaleString
import kotlinx.datetime.DayOfWeek
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources
import unnamed.KwysvaViewModel

/**
 * The profile page: the user, this week's progress, the streak and the user's courses, with the
 * ways on to achievements, notifications, settings and credits. The counts for the badges are the
 * shell's.
 */
@Composable
fun ProfileScreen(
    viewModel: KwysvaViewModel,
    achievementCount: Int,
    unreadNotificationCount: Int,
    onAchievementsClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onCreditsClick: () -> Unit,
) {
    val strings = LocalStringResources.current
    // collectAsStateWithLifecycle stops collecting while the screen is below the started state;
    // each flow drives its own part of the page.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val weeklyProgress by viewModel.weeklyProgressData.collectAsStateWithLifecycle()
    val weeklyProgressLoading by viewModel.weeklyProgressLoading.collectAsStateWithLifecycle()
    val streak by viewModel.streakData.collectAsStateWithLifecycle()
    val streakLoading by viewModel.streakLoading.collectAsStateWithLifecycle()
    val activeCourses by viewModel.activeCourses.collectAsStateWithLifecycle()
    // remember keeps one ShareHelper across recompositions instead of creating a new one each
    // time.
    val shareHelper = remember { ShareHelper() }

    // Keyed on the view model, so the three fetches run on first composition and again only when a
    // different view model is passed, not on every recomposition.
    LaunchedEffect(viewModel) {
        viewModel.fetchWeeklyProgress()
        viewModel.fetchStreak()
        viewModel.fetchActiveCourses()
    }

    // The fetched streak wins. While it is null, the value stored on the user is shown and shared
    // instead, so the stat card and the share text always agree.
    val currentStreak = streak?.currentStreak ?: state.user.streak
    // Badge counts and navigation come from the caller. Only the share action is built here, from
    // the same values the page shows.
    ProfileContent(
        userName = state.user.name,
        userEmail = state.user.email,
        profilePictureUrl = state.user.profilePictureUrl,
        weeklyProgress = weeklyProgress,
        progressLoading = weeklyProgressLoading,
        streak = currentStreak,
        streakLoading = streakLoading,
        courseCount = activeCourses.size,
        achievementCount = achievementCount,
        unreadNotificationCount = unreadNotificationCount,
        onAchievementsClick = onAchievementsClick,
        onNotificationsClick = onNotificationsClick,
        onShareClick = { shareHelper.shareText(profileShareText(strings, state.user.name, currentStreak, weeklyProgress)) },
        onSettingsClick = onSettingsClick,
        onCreditsClick = onCreditsClick,
    )
}

/** "Kerensa · 12 days · 640 XP" and the app's name, for the clipboard. */
internal fun profileShareText(strings: StringResources, name: String, streak: Int, weeklyProgress: WeeklyProgressData?): String =
    buildString {
        // Parts are joined with a middle dot: the name, then the streak label and its day count,
        // then the XP part, then the app name.
        append(name)
        append(" · ")
        // The day count goes through the profileStreakDaysValue format string, the same one the
        // streak stat card uses.
        append(strings.streak).append(' ').append(formatString(strings.profileStreakDaysValue, streak))
        // The XP part is left out when weekly progress is null, so the text then has three parts
        // instead of four.
        weeklyProgress?.let { append(" · ").append(it.totalXpEarned.toLocaleString()).append(' ').append(strings.profileStatXp) }
        append(" · ").append(strings.appName)
    }

/**
 * Takes every value as a parameter and reads only theme colors and strings from composition
 * locals. weekday defaults to the current weekday and decides which day WeeklyProgressCard marks
 * as today. The settings and credits callbacks default to doing nothing.
 */
@Composable
fun ProfileContent(
    userName: String,
    userEmail: String?,
    profilePictureUrl: String?,
    weeklyProgress: WeeklyProgressData?,
    progressLoading: Boolean,
    streak: Int,
    streakLoading: Boolean,
    courseCount: Int,
    achievementCount: Int,
    unreadNotificationCount: Int,
    onAchievementsClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onShareClick: () -> Unit,
    weekday: DayOfWeek = currentWeekday(),
    onSettingsClick: () -> Unit = {},
    onCreditsClick: () -> Unit = {},
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // fillMaxWidth together with wrapContentWidth centers the column once widthIn caps it at 700
    // dp on wide screens.
    Box(modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally)) {
        // verticalScroll comes before padding, so the padding sits inside the scrolled content and
        // scrolls with it.
        Column(
            modifier = Modifier
                .widthIn(max = 700.dp)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(KwysvaSpacing.m),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.l),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            UserAvatar(profilePictureUrl = profilePictureUrl, emoji = null, displayName = userName, size = 96.dp)
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(userName, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, color = colors.primaryText, maxLines = 2, overflow = TextOverflow.Ellipsis)
                // The email line is dropped entirely when userEmail is null.
                userEmail?.let { Text(it, color = colors.secondaryText, maxLines = 1, overflow = TextOverflow.Ellipsis) }
            }

            // Equal weights give each of the three cards one third of the row.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
                // A null value makes StatCard show a spinner, so streak and XP show one while they
                // load. The course count has no loading state and shows the current list size at
                // once.
                StatCard(strings.streak, if (streakLoading) null else formatString(strings.profileStreakDaysValue, streak), Modifier.weight(1f))
                StatCard(strings.courses, courseCount.toLocaleString(), Modifier.weight(1f))
                // When loading has ended without progress data, this shows 0 XP rather than a
                // spinner.
                StatCard(strings.profileStatXp, if (progressLoading) null else (weeklyProgress?.totalXpEarned ?: 0).toLocaleString(), Modifier.weight(1f))
            }

            when {
                // Existing progress stays visible while a refresh loads. The spinner appears only
                // when there is no data yet, and nothing is shown when loading ended without data.
                weeklyProgress != null -> WeeklyProgressCard(weeklyProgress = weeklyProgress, today = weekday)
                progressLoading -> CircularProgressIndicator(modifier = Modifier.size(40.dp), color = colors.progressFill)
            }

            ProfileLinkRow(PhosphorIcons.Regular.Medal, strings.profileAchievementsTitle, strings.profileAchievementsSubtitle, achievementCount, onAchievementsClick)
            ProfileLinkRow(PhosphorIcons.Regular.Bell, strings.notificationInbox, strings.profileNotificationsSubtitle, unreadNotificationCount, onNotificationsClick)
            // A badge value of 0 hides the badge, so settings and credits never show one.
            ProfileLinkRow(PhosphorIcons.Regular.Toolbox, strings.settings, strings.profileSettingsSubtitle, 0, onSettingsClick)
            ProfileLinkRow(PhosphorIcons.Regular.Info, strings.profileCreditsTitle, strings.profileCreditsSubtitle, 0, onCreditsClick)

            // The callback receives no text; the caller decides what is shared.
            OutlinedButton(onClick = onShareClick, modifier = Modifier.fillMaxWidth()) {
                Icon(PhosphorIcons.Regular.ShareNetwork, contentDescription = null, modifier = Modifier.size(18.dp))
                Text(strings.share, modifier = Modifier.padding(start = KwysvaSpacing.s))
            }
        }
    }
}

/**
 * Shows a value above its label; a null value is replaced by a small spinner while the label
 * stays.
 */
@Composable
private fun StatCard(label: String, value: String?, modifier: Modifier) {
    val colors = LocalKwysvaColors.current
    Card(modifier = modifier, shape = KwysvaShapes.md, colors = CardDefaults.cardColors(containerColor = colors.cardBackground)) {
        Column(modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.m), horizontalAlignment = Alignment.CenterHorizontally) {
            if (value == null) CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp, color = colors.progressFill)
            else Text(value, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = colors.primaryText, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(label, style = MaterialTheme.typography.labelMedium, color = colors.secondaryText)
        }
    }
}

/** A row leading to another screen, with a count badge when [badge] is above zero. */
@Composable
private fun ProfileLinkRow(icon: ImageVector, title: String, subtitle: String, badge: Int, onClick: () -> Unit) {
    val colors = LocalKwysvaColors.current
    // Card's onClick makes the whole row clickable.
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth(), shape = KwysvaShapes.md, colors = CardDefaults.cardColors(containerColor = colors.cardBackground)) {
        Row(modifier = Modifier.padding(KwysvaSpacing.m), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m)) {
            Icon(icon, contentDescription = null, tint = colors.accent, modifier = Modifier.size(24.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleMedium, color = colors.primaryText)
                Text(subtitle, style = MaterialTheme.typography.bodySmall, color = colors.secondaryText)
            }
            // Example: 7 shows 7, 150 shows 99+, and 0 or a negative count shows no badge.
            if (badge > 0) Badge { Text(if (badge > 99) "99+" else badge.toString()) }
            Icon(PhosphorIcons.Regular.CaretRight, contentDescription = null, tint = colors.tertiaryText, modifier = Modifier.size(16.dp))
        }
    }
}
