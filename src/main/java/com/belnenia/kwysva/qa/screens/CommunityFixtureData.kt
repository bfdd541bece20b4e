package com.belnenia.kwysva.qa.screens

import com.belnenia.kwysva.leaderboard.LeaderboardTab
import com.belnenia.kwysva.leaderboard.LeaderboardTabType
import com.belnenia.kwysva.model.ActivityFeedItem
import com.belnenia.kwysva.model.ActivityFeedResponse
import com.belnenia.kwysva.model.ActivityType
import com.belnenia.kwysva.model.ClassSummaryData
import com.belnenia.kwysva.model.FriendListResponse
import com.belnenia.kwysva.model.FriendRelationship
import com.belnenia.kwysva.model.FriendStatus
import com.belnenia.kwysva.model.LeaderboardEntry
import com.belnenia.kwysva.model.LeaderboardResponse

/**
 * Deterministic fixture data for the Community (friends), Leaderboard and
 * Class Summary screens. Everything derives from fixed literals plus one
 * fixed test epoch, so repeated QA runs render the same data.
 *
 * Very long names and descriptions exercise wrapping and truncation.
 */

const val COMMUNITY_AREA = "Community"

// One fixed epoch so "2 hours ago", XP stamps and league windows are
// all anchored to the same instant on every run.
const val QA_TIME_MS = 1_790_000_000_000L

const val QA_ME = "qa-me"

val qaPeople = listOf(
    "Kerensa",
    "Jowan",
    "Morwenna",
    "Peder",
    "Tamsin",
    "Jenifer",
    "Talan",
    "Elowen",
)

const val QA_LONG_NAME = "Morwenna Pengelly-Trewhella of Porthkurnow"

internal val qaFriends = FriendListResponse(
    friends = qaPeople.take(4).mapIndexed { index, name -> qaFriend(index, name) },
)

/**
 * Indices 10 and 11 keep these ids apart from the accepted friends at 0 to 3.
 */
internal val qaPendingRequests = FriendListResponse(
    friends = listOf(
        qaFriend(10, "Talan", FriendStatus.PENDING),
        qaFriend(11, QA_LONG_NAME, FriendStatus.PENDING),
    ),
)

internal fun qaFriend(
    index: Int,
    name: String,
    status: FriendStatus = FriendStatus.ACCEPTED,
    emoji: String = "🐦",
): FriendRelationship = FriendRelationship(
    id = "qa-rel-$index",
    requesterId = QA_ME,
    addresseeId = "qa-friend-$index",
    friendName = name,
    friendEmail = "${name.lowercase().filter(Char::isLetter)}@example.org",
    status = status,
    createdAt = QA_TIME_MS,
    avatarEmoji = emoji,
)

/**
 * The class tab uses the same id and name as the first entry in qaClassSummaries.
 */
internal val qaLeaderboardTabs: List<LeaderboardTab> = listOf(
    LeaderboardTab(type = LeaderboardTabType.GLOBAL),
    LeaderboardTab(type = LeaderboardTabType.FRIENDS),
    LeaderboardTab(type = LeaderboardTabType.CLASS, classId = "qa-class", className = "Kernewek Rag Dalleth"),
)

/**
 * A leaderboard page of [count] entries in which the current user holds
 * rank 3. With [longNames], every even rank gets [QA_LONG_NAME].
 */
internal fun qaLeaderboard(count: Int, longNames: Boolean = false): LeaderboardResponse {
    // Every rank gets its own entry, so a count of 0 yields an empty leaderboard. With a count
    // below 3, the current user appears only as currentUserEntry.
    val entries = (1..count).map { rank ->
        val name = if (longNames && rank % 2 == 0) {
            QA_LONG_NAME
        } else {
            // Names cycle through the eight qaPeople, so rank 9 wraps back to Kerensa.
            qaPeople[(rank - 1) % qaPeople.size]
        }
        // XP falls by 97 per rank, so the order matches rank: rank 1 has 1903 and rank 3 has 1709,
        // the same as currentUserEntry. From rank 21 on, the XP is negative.
        LeaderboardEntry(
            userId = if (rank == 3) QA_ME else "qa-user-$rank",
            displayName = name,
            xp = 2_000 - rank * 97,
            rank = rank,
        )
    }
    // The week window is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms after the epoch.
    return LeaderboardResponse(
        entries = entries,
        weekStart = QA_TIME_MS,
        weekEnd = QA_TIME_MS + 7 * 24 * 60 * 60 * 1_000L,
        currentUserEntry = LeaderboardEntry(userId = QA_ME, displayName = "Kerensa", xp = 1_709, rank = 3),
    )
}

/**
 * Friend activity feed of [count] items, cycling through every
 * [ActivityType] one hour apart.
 */
internal fun qaActivity(count: Int): ActivityFeedResponse {
    val types = ActivityType.entries
    // Item i is i hours older than the epoch, so item 0 is the newest. After one pass through
    // every ActivityType, the types start again.
    val items = (0 until count).map { i ->
        val type = types[i % types.size]
        ActivityFeedItem(
            id = "qa-activity-$i",
            userId = "qa-friend-$i",
            displayName = if (i == 1) QA_LONG_NAME else qaPeople[i % qaPeople.size],
            type = type,
            timestamp = QA_TIME_MS - i * 3_600_000L,
            value = when (type) {
                // Only the milestone types carry a value; all other types get an empty string.
                ActivityType.XP_MILESTONE -> "1000"
                ActivityType.STREAK_MILESTONE -> "30"
                else -> ""
            },
        )
    }
    return ActivityFeedResponse(activities = items)
}

internal val qaClassSummaries = listOf(
    ClassSummaryData(
        id = "qa-class",
        name = "Kernewek Rag Dalleth",
        description = "Beginners' Cornish, Thursday evenings",
        teacherId = "qa-teacher",
        memberCount = 14,
    ),
    ClassSummaryData(
        id = "qa-class-2",
        name = "Advanced Conversation and Translation Workshop for Returning Learners",
        description = "A long description that should wrap or truncate neatly.",
        teacherId = "qa-teacher-2",
        memberCount = 128,
    ),
)
