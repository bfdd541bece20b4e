package resources

import androidx.compose.runtime.Immutable

/**
 * Compose treats this class as unchanging. A composable given the same instance may skip
 * recomposition and keep showing the old text. So every field must be set before the instance
 * reaches composition, and new text has to come as a new instance rather than by reassigning
 * fields on one already in use.
 */
@Immutable
class StringResources {
    // Live Session
    var liveSessionQuestionOf: String = ""
        /**
         * The setter is internal, so only code in this module can fill in the text. Other modules
         * can read it but not change it. Every field below follows the same rule.
         */
        internal set
    var liveSessionSubmitAnswer: String = ""
        internal set
    var liveSessionCorrectExclaim: String = ""
        internal set
    var liveSessionCorrectAnswerLabel: String = ""
        internal set
    var liveSessionPointsAwarded: String = ""
        internal set
    var liveSessionSessionComplete: String = ""
        internal set
    var liveSessionAnswered: String = ""
        internal set
    var liveSessionFinalRankings: String = ""
        internal set
    var liveSessionUnknownState: String = ""
        internal set
    var liveSessionSubmitErrorRetry: String = ""
        internal set
    var liveSessionSubmitErrorConnection: String = ""
        internal set
    var liveSessionScoreOf: String = ""
        internal set
    var liveSessionPointsBadge: String = ""
        internal set

    // Community
    var communityViewAll: String = ""
        internal set
    var communityViewAllLeaderboardDesc: String = ""
        internal set
    var communityViewAllFriendsDesc: String = ""
        internal set
    var communityViewAllActivityDesc: String = ""
        internal set
    var communityLeaderboardNoEntries: String = ""
        internal set
    var communityFriendsEmpty: String = ""
        internal set
    var communityFriendRequestSent: String = ""
        internal set
    var communityActivityTitle: String = ""
        internal set
    var communityActivityEmpty: String = ""
        internal set
    var communityPeerChallengesTitle: String = ""
        internal set
    var communityPeerChallengesSubtitle: String = ""
        internal set
    var communityMembersCount: String = ""
        internal set

    // Tense Swap
    var tenseSwapConvertTheForm: String = ""
        internal set
    var tenseSwapFromLabel: String = ""
        internal set
    var tenseSwapToLabel: String = ""
        internal set
    var tenseSwapEnterConvertedForm: String = ""
        internal set

    // Dictionary
    var dictionarySearchPlaceholderCornish: String = ""
        internal set
    var dictionarySearchPlaceholderEnglish: String = ""
        internal set
    var dictionarySearchIconDescription: String = ""
        internal set
    var dictionaryEmptyPrompt: String = ""
        internal set
    var dictionaryEmptySubtitleCornish: String = ""
        internal set
    var dictionaryEmptySubtitleEnglish: String = ""
        internal set
    var dictionaryNoResultsTitle: String = ""
        internal set
    var dictionaryNoResultsSubtitle: String = ""
        internal set
    var dictionaryTipsLabel: String = ""
        internal set
    var dictionaryTipCheckSpelling: String = ""
        internal set
    var dictionaryTipBaseForm: String = ""
        internal set
    var dictionaryTipConjugatedForms: String = ""
        internal set

    // Profile
    var profilePictureContentDescription: String = ""
        internal set
    var profileStatXp: String = ""
        internal set
    var profileStreakDaysValue: String = ""
        internal set
    var profileAchievementsTitle: String = ""
        internal set
    var profileAchievementsSubtitle: String = ""
        internal set
    var profileNotificationsSubtitle: String = ""
        internal set
    var profileCreditsTitle: String = ""
        internal set
    var profileCreditsSubtitle: String = ""
        internal set
}
