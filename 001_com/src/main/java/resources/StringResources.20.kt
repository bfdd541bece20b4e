package resources

import androidx.compose.runtime.Immutable

@Immutable
class StringResources {
    // Credits
    var creditsCheckBackBody: String = ""
        /**
         * The internal setter limits writes to this module, so callers elsewhere see read-only
         * strings. Every field starts as an empty string, so one that is never assigned renders as
         * blank text rather than failing.
         */
        internal set
    /**
     * The singular and plural fields are set separately, so each needs its own value.
     */
    var creditsItemSingular: String = ""
        internal set
    var creditsItemPlural: String = ""
        internal set
    var creditsExpandSection: String = ""
        internal set
    var creditsCollapseSection: String = ""
        internal set
    var creditsNoItemsYet: String = ""
        internal set
    var creditsLogoUnavailable: String = ""
        internal set
    var creditsOpenLink: String = ""
        internal set
    // Item Detail
    var itemDetailImageContentDescription: String = ""
        internal set
    var itemDetailAudioPronunciation: String = ""
        internal set
    var itemDetailAudioVariant: String = ""
        internal set
    var itemDetailYourProgress: String = ""
        internal set
    var itemDetailNotStartedYet: String = ""
        internal set
    var itemDetailCorrectInARow: String = ""
        internal set
    var itemDetailSeenCount: String = ""
        internal set
    var itemDetailPracticeThisLesson: String = ""
        internal set
    var itemDetailSharing: String = ""
        internal set
    var itemDetailErrorLoading: String = ""
        internal set
    // Class Detail
    var classDetailNotFound: String = ""
        internal set
    var classDetailMemberCount: String = ""
        internal set
    var classDetailTabAssignments: String = ""
        internal set
    var classDetailTabMembers: String = ""
        internal set
    var classDetailTabChallenges: String = ""
        internal set
    var classDetailNoAssignmentsYet: String = ""
        internal set
    var classDetailNoMembersYet: String = ""
        internal set
    var classDetailLeaderboardDisabled: String = ""
        internal set
    var classDetailNoLeaderboardDataYet: String = ""
        internal set
    var classDetailNoChallengesYet: String = ""
        internal set
    var classDetailChallengeActionRequired: String = ""
        internal set
    var classDetailChallengeWaiting: String = ""
        internal set
    var classDetailChallengeActive: String = ""
        internal set
    var classDetailChallengeHistory: String = ""
        internal set
    var classDetailChallengeStatusRespond: String = ""
        internal set
    var classDetailChallengeStatusWaiting: String = ""
        internal set
    var classDetailChallengeStatusActive: String = ""
        internal set
    var classDetailChallengeStatusWon: String = ""
        internal set
    var classDetailChallengeStatusLost: String = ""
        internal set
    var classDetailChallengeStatusExpired: String = ""
        internal set
    var classDetailChallengeStatusDeclined: String = ""
        internal set
    var classDetailOpponent: String = ""
        internal set
    var classDetailDefaultStudentName: String = ""
        internal set
    var classDetailYouSuffix: String = ""
        internal set
    var classDetailAssignmentItemCount: String = ""
        internal set
    var classDetailOverdue: String = ""
        internal set
    var classDetailDue: String = ""
        internal set
    var classDetailViewAssignment: String = ""
        internal set
    var classDetailCreateChallenge: String = ""
        internal set
    var classDetailInviteEmailPrompt: String = ""
        internal set
    var classDetailFriendRequestSent: String = ""
        internal set
    var classDetailFailedToSendInvitation: String = ""
        internal set
    var classDetailFailedToSendFriendRequest: String = ""
        internal set
}
