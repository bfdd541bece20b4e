package resources

import androidx.compose.runtime.Immutable

@Immutable
class StringResources {
    // Metadata
    var metadataTenseSubjunctivePresent : String = ""
        /**
         * The setter is internal, so only code in this module can assign these strings. Code in
         * other modules can only read them, which keeps every write in one place.
         */
        internal set
    var metadataTenseSubjunctiveImperfect : String = ""
        internal set
    var metadataTenseImperative : String = ""
        internal set

    // Friends screen strings
    var friendsNoFriendsYet: String = ""
        /**
         * Nothing here checks that a field was ever assigned. One left unset keeps its empty
         * default and is read without any error.
         */
        internal set
    var friendsEmptyHint: String = ""
        internal set
    var friendsRequestsSectionTitle: String = ""
        internal set
    var friendsRequestAccepted: String = ""
        internal set
    var friendsRequestDeclined: String = ""
        internal set
    var friendsRemovedSnackbar: String = ""
        internal set
    var friendsChallengeSentSnackbar: String = ""
        internal set
    var friendsEnterEmailPrompt: String = ""
        internal set
    var friendsEmailPlaceholder: String = ""
        internal set
    var friendsUserNotFound: String = ""
        internal set
    var friendsStatusAlreadyFriends: String = ""
        internal set
    var friendsStatusRequestPending: String = ""
        internal set
    var friendsStatusBlocked: String = ""
        internal set
    var friendsSearchButton: String = ""
        internal set

    // Onboarding strings
    var onboardingWelcomeBody: String = ""
        internal set
    var onboardingGetStarted: String = ""
        internal set
    var onboardingMotivationQuestion: String = ""
        internal set
    var onboardingMotivationHeritage: String = ""
        internal set
    var onboardingMotivationTravel: String = ""
        internal set
    var onboardingMotivationCuriosity: String = ""
        internal set
    var onboardingMotivationSchool: String = ""
        internal set
    var onboardingDailyGoalQuestion: String = ""
        internal set
    var onboardingDailyGoalDescription: String = ""
        internal set
    var onboardingMinutes: String = ""
        internal set
    var onboardingCourseSelectionTitle: String = ""
        internal set
    var onboardingCourseSelected: String = ""
        internal set
    var onboardingSavePreferencesError: String = ""
        internal set
    var onboardingLoadCoursesError: String = ""
        internal set
    var onboardingPreferencesSubtitle: String = ""
        internal set
    var onboardingStartLearning: String = ""
        internal set

    // Daily Challenge
    var dailyChallengePreparingLoading: String = ""
        internal set
    var dailyChallengeRoundOf: String = ""
        internal set
    var dailyChallengeTimeLimit: String = ""
        internal set
    var dailyChallengeSubmitting: String = ""
        internal set
    var dailyChallengePlayRound: String = ""
        internal set
    var dailyChallengeCompletedRounds: String = ""
        internal set
    var dailyChallengeRoundCorrect: String = ""
        internal set
    var dailyChallengePoints: String = ""
        internal set
    var dailyChallengeCalculating: String = ""
        internal set
    var dailyChallengeAddingXpStreak: String = ""
        internal set
    var dailyChallengeFinishingUp: String = ""
        internal set
    var dailyChallengeTotalScore: String = ""
        internal set
    var dailyChallengeStreakBonus: String = ""
        internal set
    var dailyChallengeTotalXp: String = ""
        internal set
    var dailyChallengeStreakDays: String = ""
        internal set
    var dailyChallengeCompleteTitle: String = ""
        internal set
    var dailyChallengeCompleteSubtitle: String = ""
        internal set
}
