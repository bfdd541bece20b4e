/*
 * Builds the Community tab from two sources of state. Friends, activity and enrolled classes sit
 * in MutableState holders that CommunityScreen owns and hands to load functions, while the
 * leaderboard comes from LeaderboardViewModel flows. Each ON_RESUME refreshes the view model and
 * bumps a counter that keys a LaunchedEffect, which starts the three loads side by side.
 * CommunityScreen then packs the holders into CommunityTabState and passes it, with the
 * leaderboard and classes sections as slots, to CommunityTabContent, which only reads. Every
 * section is a SectionCard and follows one rule: a spinner only while loading with nothing loaded
 * yet, otherwise the data or an empty text.
 */
package com.belnenia.kwysva.community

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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Badge
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.belnenia.kwysva.classes.MyClassesSection
import com.belnenia.kwysva.friends.ActivityFeedRow
import com.belnenia.kwysva.leaderboard.LeaderboardTab
import com.belnenia.kwysva.leaderboard.LeaderboardViewModel
import com.belnenia.kwysva.leaderboard.displayLabel
import com.belnenia.kwysva.model.ActivityFeedResponse
import com.belnenia.kwysva.model.ClassSummaryData
import com.belnenia.kwysva.model.FriendListResponse
import com.belnenia.kwysva.model.LeaderboardResponse
import com.belnenia.kwysva.network.ClassApiService
import com.belnenia.kwysva.utils.toLocaleString
import kotlinx.coroutines.launch
import network.FriendApiService
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/** Entries the community tab shows of the leaderboard; the rest is behind "View all". */
private const val LEADERBOARD_PREVIEW_SIZE = 5

/** Friends' activities the community tab previews. */
private const val ACTIVITY_PREVIEW_SIZE = 3

/**
 * The Community tab: friends, the weekly leaderboard, the friends' activity, the user's classes and
 * the classes to challenge classmates in. Friends, activity and classes load each time the tab is
 * shown again; until a load has answered, the previous values stay.
 */
@Composable
fun CommunityScreen(
    onViewAllFriends: () -> Unit,
    onViewActivityFeed: () -> Unit,
    onViewFullLeaderboard: () -> Unit,
    onClassClick: (String) -> Unit,
    pendingRequestCount: Int = 0,
    friendApiService: FriendApiService = remember { FriendApiService() },
    classApiService: ClassApiService = remember { ClassApiService() },
    leaderboardViewModel: LeaderboardViewModel = viewModel { LeaderboardViewModel() },
) {
    // Read once here and passed down, so both section slots use the same colour scheme as the rest
    // of the tab.
    val colors = LocalKwysvaColors.current
    // The holders are plain remember, not rememberSaveable, so they start empty again whenever
    // CommunityScreen leaves composition and comes back; the load functions get the holders
    // themselves and write into them.
    val friendsResponse = remember { mutableStateOf<FriendListResponse?>(null) }
    val friendsLoading = remember { mutableStateOf(false) }
    val activityFeedResponse = remember { mutableStateOf<ActivityFeedResponse?>(null) }
    val activityLoading = remember { mutableStateOf(false) }
    // Starts as an empty list with classesLoaded false, so the challenge section stays hidden
    // until a load has set both.
    val enrolledClasses = remember { mutableStateOf<List<ClassSummaryData>>(emptyList()) }
    val classesLoaded = remember { mutableStateOf(false) }
    // Used only as the LaunchedEffect key: every change cancels the running effect together with
    // its child loads and starts a new set.
    var loads by remember { mutableStateOf(0) }

    // Fires on first display as well as on every return to the tab; the leaderboard is refreshed
    // through its view model, and everything else goes through the key.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        loads++
        leaderboardViewModel.refresh()
    }
    LaunchedEffect(loads) {
        // Key 0 is the composition before any resume; the loads start only once the first
        // ON_RESUME has moved the key to 1.
        if (loads == 0) return@LaunchedEffect
        // Each load runs as its own child coroutine, so a slow friends call does not hold back the
        // activity or classes, and a restart of the effect cancels all three.
        launch { loadFriends(friendApiService, friendsResponse, friendsLoading) }
        launch { loadActivityFeed(friendApiService, activityFeedResponse, activityLoading) }
        launch { loadEnrolledClasses(classApiService, enrolledClasses, classesLoaded) }
    }

    // Collection pauses while the lifecycle is below STARTED, so the view model's updates are not
    // collected in the background.
    val tabs by leaderboardViewModel.tabs.collectAsStateWithLifecycle()
    val selectedTab by leaderboardViewModel.selectedTabIndex.collectAsStateWithLifecycle()
    val leaderboard by leaderboardViewModel.leaderboardResponse.collectAsStateWithLifecycle()
    val leaderboardLoading by leaderboardViewModel.isLoading.collectAsStateWithLifecycle()

    // Reading each .value here subscribes CommunityScreen to that holder, so any write by a load
    // recomposes the tab with a new CommunityTabState.
    CommunityTabContent(
        state = CommunityTabState(
            friendsResponse = friendsResponse.value,
            friendsLoading = friendsLoading.value,
            pendingFriendRequestCount = pendingRequestCount,
            activityFeedResponse = activityFeedResponse.value,
            activityLoading = activityLoading.value,
            enrolledClasses = enrolledClasses.value,
            classesLoaded = classesLoaded.value,
        ),
        leaderboardSection = {
            LeaderboardSectionContent(
                colors = colors,
                tabs = tabs,
                selectedTab = selectedTab,
                leaderboard = leaderboard,
                isLoading = leaderboardLoading,
                onSelectTab = { leaderboardViewModel.selectTabByIndex(it) },
                onViewFullLeaderboard = onViewFullLeaderboard,
            )
        },
        classesSection = { MyClassesSection(themeColors = colors, onClassClick = onClassClick) },
        onViewAllFriends = onViewAllFriends,
        onViewActivityFeed = onViewActivityFeed,
        onPeerChallengeClassClick = onClassClick,
    )
}

/**
 * The tab's sections top to bottom. The classes to challenge in are listed only once the classes
 * have loaded and there is at least one.
 */
@Composable
fun CommunityTabContent(
    state: CommunityTabState,
    leaderboardSection: @Composable () -> Unit,
    classesSection: @Composable () -> Unit,
    onViewAllFriends: () -> Unit = {},
    onViewActivityFeed: () -> Unit = {},
    onPeerChallengeClassClick: (String) -> Unit = {},
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // wrapContentWidth centres the column, which is capped at 900 dp, on windows wider than that.
    Box(modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally)) {
        // The padding comes after verticalScroll, so it sits inside the scrolling content and
        // scrolls with it.
        Column(
            modifier = Modifier
                .widthIn(max = 900.dp)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(KwysvaSpacing.m),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.l),
        ) {
            // Friends
            SectionCard(
                colors = colors,
                title = strings.friends,
                badge = state.pendingFriendRequestCount,
                onViewAll = FriendsViewAllAction(onViewAllFriends),
                viewAllDescription = strings.communityViewAllFriendsDesc,
            ) {
                // A missing response and a response without friends both become an empty list
                // here.
                val friends = state.friendsResponse?.friends.orEmpty()
                when {
                    // The spinner needs both conditions, so a reload over friends already shown
                    // keeps them on screen instead of flashing a spinner.
                    state.friendsLoading && state.friendsResponse == null -> SectionSpinner(colors)
                    // Also reached when nothing is loading and no response ever arrived, so that
                    // case shows the empty text rather than a spinner.
                    friends.isEmpty() -> Text(strings.communityFriendsEmpty, color = colors.cardContentColor.copy(alpha = 0.7f))
                    else -> {
                        // Built once per composition and then called for each index with the lazy
                        // item scope as its receiver.
                        val item = FriendsSectionItem(friends, onViewAllFriends, colors)
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs)) {
                            items(friends.size) { index -> item(this, index) }
                        }
                    }
                }
            }

            // A slot: CommunityScreen fills it with LeaderboardSectionContent wired to the view
            // model, between the friends and activity cards.
            leaderboardSection()

            // Activity preview
            SectionCard(
                colors = colors,
                title = strings.communityActivityTitle,
                onViewAll = onViewActivityFeed,
                viewAllDescription = strings.communityViewAllActivityDesc,
            ) {
                val activities = state.activityFeedResponse?.activities.orEmpty()
                when {
                    // Same rule as for friends: the spinner appears only before the first response
                    // has arrived.
                    state.activityLoading && state.activityFeedResponse == null -> SectionSpinner(colors)
                    activities.isEmpty() -> Text(strings.communityActivityEmpty, color = colors.cardContentColor.copy(alpha = 0.7f))
                    else -> Column(verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
                        // Only the first three activities appear here; for example, a feed of ten
                        // shows three rows, and the rest is reached through onViewActivityFeed.
                        activities.take(ACTIVITY_PREVIEW_SIZE).forEach { ActivityFeedRow(it) }
                    }
                }
            }

            // A slot filled by MyClassesSection; CommunityTabContent only places it.
            classesSection()

            // Both conditions hide the section: before the first load, and after a load that
            // returned no classes.
            if (state.classesLoaded && state.enrolledClasses.isNotEmpty()) {
                PeerChallengesSection(
                    themeColors = colors,
                    enrolledClasses = state.enrolledClasses,
                    onClassClick = onPeerChallengeClassClick,
                )
            }
        }
    }
}

/**
 * The weekly leaderboard in short: the tab chips, the first entries, and the user's own row below
 * them when the user ranks further down.
 */
@Composable
fun LeaderboardSectionContent(
    colors: KwysvaColorScheme,
    tabs: List<LeaderboardTab>,
    selectedTab: Int,
    leaderboard: LeaderboardResponse?,
    isLoading: Boolean,
    onSelectTab: (Int) -> Unit,
    onViewFullLeaderboard: () -> Unit,
) {
    // The chip labels, the empty text and the current user's suffix all come from these strings.
    val strings = LocalStringResources.current
    SectionCard(
        colors = colors,
        title = strings.leaderboard,
        onViewAll = onViewFullLeaderboard,
        viewAllDescription = strings.communityViewAllLeaderboardDesc,
    ) {
        // The bottom padding keeps the chips apart from the entry rows below.
        LazyRow(horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s), contentPadding = PaddingValues(bottom = KwysvaSpacing.s)) {
            // A chip reports its own index to onSelectTab; because selection compares the index
            // with selectedTab, an out-of-range selectedTab leaves every chip unselected.
            items(tabs.size) { index ->
                FilterChip(
                    selected = index == selectedTab,
                    onClick = { onSelectTab(index) },
                    label = { Text(tabs[index].displayLabel(strings), maxLines = 1, overflow = TextOverflow.Ellipsis) },
                    colors = FilterChipDefaults.filterChipColors(
                        selectedContainerColor = colors.progressFill.copy(alpha = 0.25f),
                        labelColor = colors.cardContentColor,
                        selectedLabelColor = colors.cardContentColor,
                    ),
                )
            }
        }
        // A missing response and a response without entries both become an empty list here.
        val entries = leaderboard?.entries.orEmpty()
        when {
            // As with the other cards, a refresh over an answer already shown keeps the old rows
            // instead of showing a spinner.
            isLoading && leaderboard == null -> SectionSpinner(colors)
            entries.isEmpty() -> Text(strings.communityLeaderboardNoEntries, color = colors.cardContentColor.copy(alpha = 0.7f))
            else -> Column(verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs)) {
                // Example: ranks 1 to 5 are shown and the user is 12th, so no shown row matches
                // the user's id and a sixth row "12. Name" with the you-suffix follows; if the
                // user is 3rd, that row is highlighted in place and no extra row appears.
                val shown = entries.take(LEADERBOARD_PREVIEW_SIZE)
                // The highlight is matched by userId against currentUserEntry, so a response
                // without a current user entry highlights no row.
                shown.forEach { LeaderboardPreviewRow(colors, it.rank, it.displayName, it.xp, isCurrentUser = it.userId == leaderboard?.currentUserEntry?.userId) }
                val me = leaderboard?.currentUserEntry
                if (me != null && shown.none { it.userId == me.userId }) {
                    // Only this extra row gets the you-suffix; a highlighted row among the first
                    // five keeps the bare name.
                    LeaderboardPreviewRow(colors, me.rank, me.displayName + strings.leaderboardYouSuffix, me.xp, isCurrentUser = true)
                }
            }
        }
    }
}

/**
 * One leaderboard line: the rank and name take the remaining width and are cut with an ellipsis,
 * so the XP figure always fits at the end; the current user is bold in the progress colour.
 */
@Composable
private fun LeaderboardPreviewRow(colors: KwysvaColorScheme, rank: Int, name: String, xp: Int, isCurrentUser: Boolean) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            "$rank. $name",
            modifier = Modifier.weight(1f),
            color = if (isCurrentUser) colors.progressFill else colors.cardContentColor,
            fontWeight = if (isCurrentUser) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text("${xp.toLocaleString()} XP", color = colors.cardContentColor.copy(alpha = 0.7f), style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * The frame shared by every card on the tab: a title row with an optional count badge and a View
 * all button, and the caller's content below it.
 */
@Composable
private fun SectionCard(
    colors: KwysvaColorScheme,
    title: String,
    onViewAll: () -> Unit,
    viewAllDescription: String,
    badge: Int = 0,
    content: @Composable () -> Unit,
) {
    val strings = LocalStringResources.current
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = KwysvaShapes.lg,
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground, contentColor = colors.cardContentColor),
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.l), verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
                Text(title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = colors.cardContentColor)
                // The badge is drawn only for counts above zero, so zero and negative counts show
                // nothing.
                if (badge > 0) Badge { Text(badge.toString()) }
                // This weighted empty box takes up the free width and pushes View all to the end
                // of the row.
                Box(Modifier.weight(1f))
                // Every card shows the same View all text, so the section-specific description is
                // what tells screen reader users which list it opens.
                TextButton(onClick = onViewAll, modifier = Modifier.semantics { contentDescription = viewAllDescription }) {
                    Text(strings.communityViewAll, color = colors.accent)
                }
            }
            content()
        }
    }
}

/**
 * Centred, fixed-size progress indicator that a card shows while its first answer is still
 * loading.
 */
@Composable
private fun SectionSpinner(colors: KwysvaColorScheme) {
    Box(Modifier.fillMaxWidth().padding(KwysvaSpacing.m), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(32.dp), color = colors.progressFill)
    }
}
