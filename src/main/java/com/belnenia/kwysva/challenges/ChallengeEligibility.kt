package com.belnenia.kwysva.challenges

import com.belnenia.kwysva.leaderboard.LeaderboardTabType
import com.belnenia.kwysva.model.FriendStatus

/**
 * Cho phép mở dialog thách đấu từ một dòng trên bảng xếp hạng.
 *
 * Cho phép khi mối quan hệ bạn bè đã được chấp nhận (ACCEPTED), hoặc khi
 * dòng đó nằm trong bảng bạn bè hay bảng lớp học.
 */
fun canChallengeFromLeaderboard(tab: LeaderboardTabType, friendStatus: FriendStatus?): Boolean {
    // An accepted friend can be challenged from any tab; a null status falls through to the tab
    // checks.
    if (friendStatus == FriendStatus.ACCEPTED) return true
    // Bảng xếp hạng bạn bè.
    if (tab == LeaderboardTabType.FRIENDS) return true
    // Bảng lớp học. Các bảng còn lại bị khoá.
    if (tab == LeaderboardTabType.CLASS) return true
    // Every other tab refuses unless the status is ACCEPTED.
    return false
}
