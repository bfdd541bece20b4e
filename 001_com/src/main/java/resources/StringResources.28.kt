package resources

import androidx.compose.runtime.Immutable

// Last part of the StringResources class: authentication, games, flashcards, notifications,
// dictionary and leaderboard text. The other parts declare the remaining members.
@Immutable
class StringResources internal constructor() {
    // Authentication Error Messages
    var authViewErrorInvalidCredentials: String = ""
        /**
         * Setters are internal, like the constructor, so only code in this module can create an
         * instance and assign its texts; code elsewhere can only read them.
         */
        internal set
    var authViewErrorNetworkIssue: String = ""
        /**
         * Every text starts as an empty string and stays so until module code assigns it, so
         * reading a field that was never set gives blank text rather than null or an error.
         */
        internal set
    var authViewErrorServerError: String = ""
        internal set
    var authViewSignUpFailed: String = ""
        internal set
    var authViewErrorAccountExists: String = ""
        internal set
    var authViewErrorWeakPassword: String = ""
        internal set
    var authViewSignInFailed: String = ""
        internal set
    var authViewErrorSignInCancelled: String = ""
        internal set
    var authViewErrorNetworkShort: String = ""
        internal set

    // Update Dialog Button
    var updateDialogUpdateButton: String = ""
        internal set

    // Change Password Errors
    var changePasswordErrorCurrentPasswordRequired: String = ""
        internal set
    var changePasswordErrorNewPasswordRequired: String = ""
        internal set
    var changePasswordErrorPasswordTooShort: String = ""
        internal set
    var changePasswordComingSoon: String = ""
        internal set

    // Common UI
    var resourcesNoResourcesIconDescription: String = ""
        internal set
    var recommendationCardViewDescription: String = ""
        internal set
    var errorDisplayRateLimitWait: String = ""
        internal set
    var errorDisplayRateLimitRetryNow: String = ""
        internal set

    // Join Class Dialog
    var joinClassDialogSubtitle: String = ""
        internal set

    // Class Detail
    var classDetailExtraVsOpponent: String = ""
        internal set
    var classDetailExtraChallengeSent: String = ""
        internal set

    // Verb Conjugation Game
    var verbConjugationGameFromForm: String = ""
        internal set
    var verbConjugationGameCompleteSubtitle: String = ""
        internal set

    // Guess The Word Game
    var guessTheWordGameAttemptCounter: String = ""
        internal set
    var guessTheWordGameIncredibleFirstTry: String = ""
        internal set
    var guessTheWordGameAmazingTwoGuesses: String = ""
        internal set
    var guessTheWordGameExcellentThreeGuesses: String = ""
        internal set
    var guessTheWordGameNiceTry: String = ""
        internal set
    var guessTheWordGameCorrectSubtitle: String = ""
        internal set
    var guessTheWordGameWordWas: String = ""
        internal set
    var guessTheWordGameAttemptsLabel: String = ""
        internal set
    var guessTheWordGameWinStreak: String = ""
        internal set

    // Game Achievements Unlocked banner
    var gameAchievementsUnlockedBanner: String = ""
        internal set

    // Flashcard Game
    var flashcardGameCardCounter: String = ""
        internal set
    var flashcardGameTimeRanOut: String = ""
        internal set
    var flashcardGameAllReviewed: String = ""
        internal set

    // Notification Inbox
    var notificationInboxDismiss: String = ""
        internal set

    // Dictionary Popup — noun plural label
    var dictionaryPopupPlurals: String = ""
        internal set

    // Leaderboard
    var leaderboardNoEntries: String = ""
        internal set
    var leaderboardWeeklyCaption: String = ""
        internal set
    var leaderboardTabGlobal: String = ""
        internal set
    var leaderboardFriendRequestSent: String = ""
        internal set
    var leaderboardChallengeSent: String = ""
        internal set
    var leaderboardYouSuffix: String = ""
        internal set

    // Word Scramble Game
    var wordScrambleGameComplete: String = ""
        internal set
}
