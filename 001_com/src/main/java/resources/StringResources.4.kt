package resources

import androidx.compose.runtime.Immutable

/**
 * Localized UI strings. Every property is publicly readable; only this module can assign it.
 */
@Immutable
class StringResources {
    var assignmentDailyChallengeUnavailable: String = ""
        internal set
    /**
     * Every property except appName starts as an empty string. A property that is never assigned
     * shows up as blank text, with no error or fallback, so each one needs a value set for every
     * supported language.
     */
    var assignmentGameUnavailable: String = ""
        internal set
    /**
     * This is the only property with a non-empty default, so it still reads as this text if
     * nothing ever assigns it.
     */
    var appName: String = "Learn Cornish"
        internal set
    var helloWorld: String = ""
        internal set
    var quiz: String = ""
        internal set
    var selectQuiz: String = ""
        internal set
    var lessons: String = ""
        internal set
    var selectLesson: String = ""
        internal set
    var lessonComplete: String = ""
        internal set
    var sessionComplete: String = ""
        internal set
    var sessionEndNothingAnswered: String = ""
        internal set
    var practiseAgain: String = ""
        internal set
    var lessonDetailStartSession: String = ""
        internal set
    var lessonDetailPracticeAgain: String = ""
        internal set
    var leaderboard: String = ""
        internal set
    var friends: String = ""
        internal set
    var dictionary: String = ""
        internal set
    var startQuiz: String = ""
        internal set
    var quizAuthor: String = ""
        internal set
    var questions: String = ""
        internal set
    var difficulty: String = ""
        internal set
    var quizComplete: String = ""
        internal set
    var dailyReview: String = ""
        internal set
    var verbConjugation: String = ""
        internal set
    var spotTheBos: String = ""
        internal set
    var reply: String = ""
        internal set
    var crossword: String = ""
        internal set
    var crosswordPuzzle: String = ""
        internal set
    var wordScramble: String = ""
        internal set
    var flashcardSprint: String = ""
        internal set
    var guessTheWord: String = ""
        internal set
    var dailyChallenge: String = ""
        internal set
    var pictureMatch: String = ""
        internal set
    var gameAchievements: String = ""
        internal set
    var sentenceBuilder: String = ""
        internal set
    var wordSearch: String = ""
        internal set
    var hangman: String = ""
        internal set
    var spellingBee: String = ""
        internal set
    var listeningChallenge: String = ""
        internal set
    var fillInBlank: String = ""
        internal set
    var matchingPairs: String = ""
        internal set
    var feedbackHangmanLost: String = ""
        internal set
    var lessonCardStartLesson: String = ""
        internal set
    var onboardingChecklistIconDescription: String = ""
        internal set
    var onboardingChecklistTitle: String = ""
        internal set
    var onboardingChecklistDismiss: String = ""
        internal set
    var onboardingChecklistProgress: String = ""
        internal set
    var onboardingChecklistItemCompleted: String = ""
        internal set
    var onboardingChecklistItemNotCompleted: String = ""
        internal set
    var quizImageFailedToLoad: String = ""
        internal set
    var quizImageUnavailable: String = ""
        internal set
    var quizImageNoImage: String = ""
        internal set
    var quizImagePlaceholderDescription: String = ""
        internal set
    var courseCardFeaturedBadge: String = ""
        internal set
    var courseCardFeaturedDescription: String = ""
        internal set
    var searchUiSearchIconDescription: String = ""
        internal set
    var searchUiClearSearchDescription: String = ""
        internal set
    var navUnsupportedGameTypeTitle: String = ""
        internal set
    var navUnsupportedGameTypeBody: String = ""
        internal set
    var notesInfoViewNotes: String = ""
        internal set
    var introductionImageDescription: String = ""
        internal set
    var introductionMascotDescription: String = ""
        internal set
    var kwysLessonSelectionWellLearned: String = ""
        internal set
    var kwysLessonSelectionNeedsPractice: String = ""
        internal set
    var kwysLessonSelectionPercentMastered: String = ""
        internal set
    var kwysLessonSelectionCompletedTimes: String = ""
        internal set
    var kwysLessonSelectionQuestionsCount: String = ""
        internal set
    var translateQuestionTapHint: String = ""
        internal set
    var translateQuestionTranslationsLabel: String = ""
        internal set
    var accountScreenChangePhoto: String = ""
        internal set
    var accountScreenEditProfile: String = ""
        internal set
    var grammarTipCardBadge: String = ""
        internal set
    var grammarTipCardGotIt: String = ""
        internal set
    var grammarExerciseCardBadge: String = ""
        internal set
    var grammarExerciseTypeMissingWord: String = ""
        internal set
    var grammarExerciseTypeCorrectOrder: String = ""
        internal set
    var grammarExerciseChecking: String = ""
        internal set
    var grammarExerciseNotQuite: String = ""
        internal set
    var wordSearchGameWordsFoundCounter: String = ""
        internal set
    var wordSearchGameWordsToFind: String = ""
        internal set
    var wordSearchGameInstructionEasy: String = ""
        internal set
    var wordSearchGameInstructionMedium: String = ""
        internal set
    var wordSearchGameInstructionHard: String = ""
        internal set
    var wordSearchGameHintInstruction: String = ""
        internal set
    var wordSearchGameTimesUp: String = ""
        internal set
    var wordSearchGameFoundAllWords: String = ""
        internal set
    var wordSearchGameFoundNOfN: String = ""
        internal set
    var wordSearchGameStatFound: String = ""
        internal set
    var wordSearchGameStatTime: String = ""
        internal set
    var namePlaceGamePrompt: String = ""
        internal set
    var namePlaceGameTypePlaceholder: String = ""
        internal set
    var namePlaceGameNotQuite: String = ""
        internal set
    var namePlaceGameOutstanding: String = ""
        internal set
    var namePlaceGameGoodEffort: String = ""
        internal set
    var namePlaceGameKeepExploring: String = ""
        internal set
    var namePlaceGameCompleteSubtitle: String = ""
        internal set
    var matchingPairsGameMovesCounter: String = ""
        internal set
    var matchingPairsGameInstruction: String = ""
        internal set
    var matchingPairsGameStatMatched: String = ""
        internal set
    var matchingPairsGameStatMoves: String = ""
        internal set
    var matchingPairsGameCompleteSubtitle: String = ""
        internal set
    var locatePlaceGameTitleOutstanding: String = ""
        internal set
    var locatePlaceGameTitleGreatJob: String = ""
        internal set
    var locatePlaceGameTitleGoodEffort: String = ""
        internal set
    var locatePlaceGameTitleKeepExploring: String = ""
        internal set
    var locatePlaceGameStatAvgDistance: String = ""
        internal set
    var locatePlaceGameCompleteSubtitle: String = ""
        internal set
    var locatePlaceGameRegionLabel: String = ""
        internal set
    var mapGameFeedbackNotQuite: String = ""
        internal set
    var mapGameFeedbackFromCorrectLocation: String = ""
        internal set
    var mapGameComingSoon: String = ""
        internal set
    var mapGamePlatformSupportRequired: String = ""
        internal set
    var errorSnackbarDismiss: String = ""
        internal set
    var authViewWelcomeBack: String = ""
        internal set
    var authViewCreateAccount: String = ""
        internal set
    var authViewSignIn: String = ""
        internal set
    var authViewSignUp: String = ""
        internal set
    var authViewSignInSubtitle: String = ""
        internal set
    var authViewSignUpSubtitle: String = ""
        internal set
    var authViewFullNameLabel: String = ""
        internal set
    var authViewOrContinueWith: String = ""
        internal set
    var authViewNoAccount: String = ""
        internal set
    var authViewHaveAccount: String = ""
        internal set
    var authViewValidationError: String = ""
        internal set
    var authViewErrorInvalidEmail: String = ""
        internal set
    var authViewErrorNameRequired: String = ""
        internal set
    var authViewErrorPasswordRequired: String = ""
        internal set
    var authViewErrorPasswordMismatch: String = ""
        internal set
    var authViewErrorCheckInputs: String = ""
        internal set
    var authViewLoginFailed: String = ""
        internal set
    var authViewErrorInvalidCredentials: String = ""
        internal set
    var authViewErrorNetworkIssue: String = ""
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
    var updateDialogUpdateButton: String = ""
        internal set
    var changePasswordErrorCurrentPasswordRequired: String = ""
        internal set
    var changePasswordErrorNewPasswordRequired: String = ""
        internal set
    var changePasswordErrorPasswordTooShort: String = ""
        internal set
    var changePasswordComingSoon: String = ""
        internal set
    var resourcesNoResourcesIconDescription: String = ""
        internal set
    var recommendationCardViewDescription: String = ""
        internal set
    var errorDisplayRateLimitWait: String = ""
        internal set
    var errorDisplayRateLimitRetryNow: String = ""
        internal set
    var joinClassDialogSubtitle: String = ""
        internal set
    var classDetailExtraVsOpponent: String = ""
        internal set
    var classDetailExtraChallengeSent: String = ""
        internal set
    var verbConjugationGameFromForm: String = ""
        internal set
    var verbConjugationGameCompleteSubtitle: String = ""
        internal set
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
    var gameAchievementsUnlockedBanner: String = ""
        internal set
    var flashcardGameCardCounter: String = ""
        internal set
    var flashcardGameTimeRanOut: String = ""
        internal set
    var flashcardGameAllReviewed: String = ""
        internal set
    var notificationInboxDismiss: String = ""
        internal set
    var dictionaryPopupPlurals: String = ""
        internal set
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
    var wordScrambleGameComplete: String = ""
        internal set
}
