package com.belnenia.kwysva.classes

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.AssignmentSummaryData
import com.belnenia.kwysva.model.ChallengeSettingsData
import com.belnenia.kwysva.model.ClassData
import com.belnenia.kwysva.model.ClassMemberData
import com.belnenia.kwysva.model.FriendStatus
import com.belnenia.kwysva.model.LeaderboardResponse
import com.belnenia.kwysva.model.PeerChallengeData

/**
 * What the class detail screen shows: the loaded class with its members, assignments, leaderboard
 * and challenges, plus the member picked for the actions dialog and the flags of the dialogs.
 * classData stays null until the class has loaded (or when it was not found).
 */
data class ClassDetailState(
    val classData: ClassData? = null,
    val members: List<ClassMemberData> = emptyList(),
    val assignments: List<AssignmentSummaryData> = emptyList(),
    val leaderboard: LeaderboardResponse? = null,
    val challenges: List<PeerChallengeData> = emptyList(),
    val challengeSettings: ChallengeSettingsData? = null,
    val isLoading: Boolean = false,
    val error: AppError? = null,
    val selectedMember: ClassMemberData? = null,
    val friendStatus: FriendStatus? = null,
    val isAddingFriend: Boolean = false,
    val showFriendRequestDialog: Boolean = false,
    val showInviteDialog: Boolean = false,
    val isSendingInvitation: Boolean = false,
)
