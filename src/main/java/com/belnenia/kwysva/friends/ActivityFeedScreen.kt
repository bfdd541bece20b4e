/*
 * ActivityFeedScreen owns the feed state and the load. ActivityFeedContent draws whatever state it
 * is given, and ActivityFeedRow draws one card per item, with describe supplying the sentence
 * under the name. The screen only reads the two MutableStates after passing them to
 * loadActivityFeed, and derives the error text from them rather than storing it.
 */
package com.belnenia.kwysva.friends

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.community.loadActivityFeed
import com.belnenia.kwysva.components.UserAvatar
import com.belnenia.kwysva.model.ActivityFeedItem
import com.belnenia.kwysva.model.ActivityFeedResponse
import com.belnenia.kwysva.model.ActivityType
import com.belnenia.kwysva.utils.formatShortDate
import com.belnenia.kwysva.utils.formatString
import kotlinx.coroutines.launch
import network.FriendApiService
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

/**
 * Friends' milestones, newest first. loadActivityFeed keeps the previous feed on a failure, so a
 * load that ends with no feed at all is shown as the load error.
 */
@Composable
fun ActivityFeedScreen(friendApiService: FriendApiService = remember { FriendApiService() }) {
    val strings = LocalStringResources.current
    // null means no feed yet. Because loading starts at true, the first frame shows the spinner
    // and not the error.
    val response = remember { mutableStateOf<ActivityFeedResponse?>(null) }
    val loading = remember { mutableStateOf(true) }
    val scope = rememberCoroutineScope()

    // Keyed on the service, so the first load runs once on entering composition and again only if
    // a different FriendApiService is passed.
    LaunchedEffect(friendApiService) {
        loadActivityFeed(friendApiService, response, loading)
    }

    ActivityFeedContent(
        response = response.value,
        isLoading = loading.value,
        error = if (!loading.value && response.value == null) strings.activityFeedLoadError else null,
        onRetry = { scope.launch { loadActivityFeed(friendApiService, response, loading) } },
    )
}

@Composable
fun ActivityFeedContent(
    response: ActivityFeedResponse?,
    isLoading: Boolean,
    error: String?,
    onRetry: () -> Unit = {},
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Centres a column at most 800dp wide. On a 1280dp window the feed is 800dp with 240dp on each
    // side; on a 400dp phone it fills the width.
    Box(modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally)) {
        Box(modifier = Modifier.widthIn(max = 800.dp).fillMaxSize()) {
            // Branch order matters. A feed already on screen stays visible during a later load or
            // after a failed one, because the spinner and the error only take over while response
            // is null.
            when {
                isLoading && response == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(modifier = Modifier.size(48.dp), color = colors.progressFill)
                }

                error != null && response == null -> Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(error, color = colors.error, textAlign = TextAlign.Center)
                    TextButton(onClick = onRetry) { Text(strings.retry, color = colors.accent) }
                }

                // With no feed, this branch is reached only when the caller passes no error. From
                // ActivityFeedScreen, a null feed after loading always carries the error, so here
                // this is the empty-feed case.
                response == null || response.activities.isEmpty() -> Column(
                    modifier = Modifier.fillMaxSize().padding(KwysvaSpacing.xl),
                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(strings.activityFeedEmptyTitle, style = MaterialTheme.typography.titleMedium, color = colors.primaryText)
                    Text(strings.activityFeedEmptyHint, color = colors.secondaryText, textAlign = TextAlign.Center)
                }

                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = KwysvaSpacing.m),
                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                ) {
                    // The same item is added at both ends of the list, because contentPadding here
                    // sets only horizontal padding.
                    item(content = activityFeedSpacer)
                    // Item keys are activity ids, so ids must be unique within a feed; LazyColumn
                    // rejects duplicate keys.
                    items(response.activities, key = { it.id }) { ActivityFeedRow(it) }
                    item(content = activityFeedSpacer)
                }
            }
        }
    }
}

/** "Jowan achieved a 30-day streak!": the name followed by the phrase of the activity type. */
internal fun ActivityFeedItem.describe(strings: StringResources): String = when (type) {
    // value is text: "30" becomes 30 in the phrase, while a value that is not an integer, such as
    // "30.5" or "thirty", shows as 0 rather than failing.
    ActivityType.STREAK_MILESTONE -> formatString(strings.activityFeedStreakMilestone, value.toIntOrNull() ?: 0)
    // There is no else branch, so the when must cover every ActivityType; adding a type fails to
    // compile until it gets a phrase here. Only the two milestone types read value.
    ActivityType.LESSON_COMPLETED -> strings.activityFeedLessonCompleted
    ActivityType.XP_MILESTONE -> formatString(strings.activityFeedXpMilestone, value.toIntOrNull() ?: 0)
    ActivityType.DAILY_GOAL_ACHIEVED -> strings.activityFeedDailyGoalAchieved
}

@Composable
internal fun ActivityFeedRow(item: ActivityFeedItem) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    Card(
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        modifier = Modifier.fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier.padding(KwysvaSpacing.m),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        ) {
            // The avatar gets only the display name; no picture or emoji is passed from the feed
            // item.
            UserAvatar(profilePictureUrl = null, emoji = null, displayName = item.displayName, size = 40.dp)
            // weight(1f) gives the name and phrase the leftover width. The date at the end keeps
            // its own width, and a long name is cut with an ellipsis.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    item.displayName,
                    fontWeight = FontWeight.SemiBold,
                    color = colors.primaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(item.describe(strings), color = colors.secondaryText, style = MaterialTheme.typography.bodyMedium)
            }
            Text(formatShortDate(item.timestamp, strings), color = colors.tertiaryText, style = MaterialTheme.typography.bodySmall)
        }
    }
}
