package resources

import androidx.compose.runtime.Immutable

/**
 * The app's localized UI strings, held as mutable properties.
 */
@Immutable
class StringResources {
    // Assignments
    var assignmentDailyChallengeUnavailable: String = ""
    var assignmentGameUnavailable: String = ""

    // App
    var appName: String = "Learn Cornish"
    /**
     * Every String here defaults to an empty string, so a key a locale leaves unset shows as blank
     * text. appName, just above, is the only one with a non-empty default, and it stays until a
     * locale overwrites it.
     */
    var helloWorld: String = ""

    // Learning content
    var quiz: String = ""
    var selectQuiz: String = ""
    var lessons: String = ""
    var selectLesson: String = ""
    var lessonComplete: String = ""
    var sessionComplete: String = ""
    var sessionEndNothingAnswered: String = ""
    var practiseAgain: String = ""
    var lessonDetailStartSession: String = ""
    /**
     * practiseAgain above and this lessonDetailPracticeAgain differ in spelling and are separate
     * keys. Filling one leaves the other empty.
     */
    var lessonDetailPracticeAgain: String = ""
    var leaderboard: String = ""
    var friends: String = ""
    var dictionary: String = ""
    var startQuiz: String = ""
    var quizAuthor: String = ""
    var questions: String = ""
    var difficulty: String = ""
    var quizComplete: String = ""
    var dailyReview: String = ""
    var verbConjugation: String = ""
    var spotTheBos: String = ""
    var reply: String = ""

    // Games
    var crossword: String = ""
    var crosswordPuzzle: String = ""
    var wordScramble: String = ""
    var flashcardSprint: String = ""
    var guessTheWord: String = ""
    var dailyChallenge: String = ""
    var pictureMatch: String = ""
    var gameAchievements: String = ""
    var sentenceBuilder: String = ""
    var wordSearch: String = ""
    var hangman: String = ""
    var spellingBee: String = ""
    var listeningChallenge: String = ""
    var fillInBlank: String = ""
    var matchingPairs: String = ""
    var games: String = ""
    var practice: String = ""
    var community: String = ""
    var comingSoon: String = ""

    // General
    var start: String = ""
    var next: String = ""
    var to: String = ""
    var check: String = ""
    var share: String = ""
    var back: String = ""
    var login: String = ""
    var cancel: String = ""
    var save: String = ""
    var close: String = ""
    var submit: String = ""
    var ok: String = ""
    var playAgain: String = ""
    var goBack: String = ""
    var tryAgain: String = ""
    var add: String = ""
    var remove: String = ""
    var join: String = ""
    var leave: String = ""
    var download: String = ""
    var resume: String = ""
    var gotIt: String = ""
    var later: String = ""
    /**
     * Named continueAction because continue is a reserved Kotlin keyword and cannot be used
     * unquoted as a property name.
     */
    var continueAction: String = ""
    var continueLearning: String = ""

    // Per-word progression stage labels
    var stageBadgeNew: String = ""
    var stageBadgeRecognising: String = ""
    var stageBadgeProducing: String = ""
    var stageBadgeMastering: String = ""

    // Session summary
    var summaryWordsDue: String = ""
    var summaryTotalMastered: String = ""

    // Actions
    var playAudio: String = ""
    var checkAnswer: String = ""
    var skip: String = ""
    var clear: String = ""
    var hint: String = ""
    var hinted: String = ""
    var hintLabel: String = ""
    /**
     * This is the only entry that takes an argument. A locale supplies a function so it can place
     * the Int wherever its grammar needs it. The default ignores the Int and returns an empty
     * string, so an unset locale gives a blank label for every value.
     */
    var hintButtonLabel: (Int) -> String = { "" }
    var reveal: String = ""
    var decline: String = ""
    var accept: String = ""
    var sendingEllipsis: String = ""
    var challenge: String = ""

    // Exit Game Dialog
    var exitGameTitle: String = ""
    var exitGameMessage: String = ""
    var exitGameConfirm: String = ""
    var exitGameCancel: String = ""

    // Leave Learning Session Dialog
    var learningSessionLeaveTitle: String = ""
    var learningSessionLeaveMessage: String = ""
    var learningSessionKeepGoing: String = ""

    // Authentication
    var email: String = ""
    var password: String = ""
    var name: String = ""
    /**
     * This sign-up label is a separate key from confirmPassword under Settings, so each must be
     * filled on its own.
     */
    var confirmPasswordLabel: String = ""
    var emailPlaceholder: String = ""
    var passwordPlaceholder: String = ""
    var createAPassword: String = ""
    var reenterYourPassword: String = ""
    var yourFullName: String = ""
    var showPassword: String = ""
    var hidePassword: String = ""

    // Profile
    var accountDetails: String = ""
    var logout: String = ""
    var deleteAccount: String = ""
    var confirmDeleteAccount: String = ""
    var confirmDeleteAccountMessage: String = ""
    var confirmLogout: String = ""
    var confirmLogoutMessage: String = ""
    var resetProgress: String = ""
    var confirmResetProgress: String = ""
    var confirmResetProgressMessage: String = ""
    var congratulationsCorrect: String = ""
    var unluckyIncorrect: String = ""

    // Settings
    var settings: String = ""
    var account: String = ""
    var subscription: String = ""
    var changePassword: String = ""
    var currentPassword: String = ""
    var newPassword: String = ""
    var confirmPassword: String = ""
    /**
     * Held as a plain String like the display texts, so an instance that was never filled reports
     * an empty code here.
     */
    var localeCode: String = ""
    var language: String = ""
    var currentlyEnglish: String = ""
    var currentlyKernewek: String = ""
    var theme: String = ""
    var nightMode: String = ""
    var duskMode: String = ""
    var dayMode: String = ""
    var privacy: String = ""
    var analyticsTogglePrivacyHeading: String = ""
    var analyticsToggleLabel: String = ""
    var analyticsToggleDescription: String = ""
    // Cookie consent banner
    var cookieBannerTitle: String = ""
    var cookieBannerMessage: String = ""
    var cookieBannerAccept: String = ""
    var cookieBannerReject: String = ""
    var hiddenFromLeaderboards: String = ""
    var visibleOnLeaderboards: String = ""

    // Progress Sharing
    var progressSharing: String = ""
    var progressSharingEnabled: String = ""
    var progressSharingDisabled: String = ""

    // Browser Notifications
    var browserNotifications: String = ""
    var browserNotificationsEnabled: String = ""
    var browserNotificationsDenied: String = ""
    var tapToEnableNotifications: String = ""
    var notificationsManagedBySystem: String = ""

    // Daily reminder opt-in prompt
    var reminderOfferTitle: String = ""
    var reminderOfferBody: String = ""
    var reminderOfferConfirm: String = ""
    var reminderOfferDismiss: String = ""

    // Reminder preferences
    var dailyReminders: String = ""
    /**
     * Toggle settings from here through weeklySummary share one pattern: a title plus an Enabled
     * and a Disabled text. A new toggle needs all three filled in every locale, or the unset state
     * shows blank.
     */
    var dailyRemindersEnabled: String = ""
    var dailyRemindersDisabled: String = ""

    var streakWarnings: String = ""
    var streakWarningsEnabled: String = ""
    var streakWarningsDisabled: String = ""

    var achievementNotifications: String = ""
    var achievementNotificationsEnabled: String = ""
    var achievementNotificationsDisabled: String = ""

    var dailyGoalNotifications: String = ""
    var dailyGoalNotificationsEnabled: String = ""
    var dailyGoalNotificationsDisabled: String = ""

    var socialNotifications: String = ""
    var socialNotificationsEnabled: String = ""
    var socialNotificationsDisabled: String = ""

    var weeklySummary: String = ""
    var weeklySummaryEnabled: String = ""
    var weeklySummaryDisabled: String = ""

    // Settings sections
    var settingsGeneral: String = ""
    var settingsLearning: String = ""
    var settingsNotifications: String = ""
    var settingsPrivacy: String = ""
    var dailyGoal: String = ""
    var dailyGoalDescription: String = ""
    var hapticFeedback: String = ""
    var hapticFeedbackEnabled: String = ""
    var hapticFeedbackDisabled: String = ""
    var autoPlayAudio: String = ""
    var autoPlayAudioEnabled: String = ""
    var autoPlayAudioDisabled: String = ""
    var skipAudioQuestions: String = ""
    var skipAudioQuestionsEnabled: String = ""
    var skipAudioQuestionsDisabled: String = ""
    var autoAddLookedUpWords: String = ""
    var autoAddLookedUpWordsEnabled: String = ""
    var autoAddLookedUpWordsDisabled: String = ""
    var themeDescription: String = ""
    var showActivityToFriends: String = ""
    var activityVisibleToFriends: String = ""
    var activityHiddenFromFriends: String = ""
    var dailyReminderTime: String = ""
    var dailyReminderTimeDescription: String = ""

    var audioPlaybackSpeed: String = ""
    var audioPlaybackSpeedDescription: String = ""

    // Accessibility
    var settingsAccessibility: String = ""
    var reduceAnimations: String = ""
    var reduceAnimationsEnabled: String = ""
    var reduceAnimationsDisabled: String = ""

    // In-app feedback & bug reports
    var settingsSupport: String = ""
    var feedbackTitle: String = ""
    var feedbackReportProblem: String = ""
    var feedbackTypeBug: String = ""
    var feedbackTypeSuggestion: String = ""
    var feedbackTypeContent: String = ""
    var feedbackTypeOther: String = ""
    var feedbackMessageLabel: String = ""
    var feedbackMessagePlaceholder: String = ""
    var feedbackMessageRequired: String = ""
    var feedbackAddScreenshot: String = ""
    var feedbackRemoveScreenshot: String = ""
    /**
     * The feedback form has its own submit, retry and close keys, separate from the general
     * submit, tryAgain/retry and close above. Changing a general key does not reach this form.
     */
    var feedbackSubmit: String = ""
    var feedbackSubmitting: String = ""
    var feedbackThanksTitle: String = ""
    var feedbackThanksBody: String = ""
    var feedbackErrorTitle: String = ""
    var feedbackRetry: String = ""
    var feedbackClose: String = ""
    var feedbackSettingsRowTitle: String = ""
    var feedbackSettingsRowDescription: String = ""

    // Navigation
    var home: String = ""
    var courses: String = ""
    var tools: String = ""
    var grammarTitle: String = ""
    var resourcesTitle: String = ""
    var welcomeTitle: String = ""
    var creditsTitle: String = ""
    var leaders: String = ""
    var profile: String = ""
    var notifications: String = ""
    var streak: String = ""
    // Streak info popover
    var streakInfoTitle: String = ""
    var streakInfoBody: String = ""
    var streakInfoLongest: String = ""

    // Course Selection
    var noCoursesAvailable: String = ""
    var publicCourse: String = ""
    var privateCourse: String = ""
    var created: String = ""

    // Browse Courses
    var browseCourses: String = ""
    var searchCoursesPlaceholder: String = ""
    var filterAll: String = ""
    var filterByCreator: String = ""
    var filterAllCreators: String = ""
    var filterNewest: String = ""
    var filterInProgress: String = ""
    /**
     * A plain String with no argument, unlike hintButtonLabel. Any number shown with it has to be
     * joined in by the caller.
     */
    var lessonsCount: String = ""
    var createdBy: String = ""
    var noCoursesFound: String = ""
    var tryAdjustingFilters: String = ""
    var errorLoadingCourses: String = ""
    var retry: String = ""

    // Question types
    var translateTheFollowing: String = ""
    var yourTranslation: String = ""
    var wrongAnswerTryAgain: String = ""
    var infinitive: String = ""

    // Game Setup
    var learnCornishInstruction: String = ""
    var selectDifficulty: String = ""
    var easy: String = ""
    var medium: String = ""
    var hard: String = ""
    var startGame: String = ""
    var easyDescription: String = ""
    var mediumDescription: String = ""
    var hardDescription: String = ""

    // Game in progress / submitting
    var preparingGame: String = ""
    var justAMoment: String = ""
    var submittingResults: String = ""

    // Results
    var score: String = ""
    var xpEarned: String = ""
    var accuracy: String = ""
    var correct: String = ""
    var incorrect: String = ""
    var newHighScore: String = ""
    var wrongGuesses: String = ""
    var category: String = ""
    var across: String = ""
    var down: String = ""
    var pinchToZoom: String = ""
    var iKnow: String = ""
    var dontKnow: String = ""
    var cornish: String = ""
    var english: String = ""
    var revealHintCost: String = ""
    var tapToContinue: String = ""
    var tapCardToReveal: String = ""
    var achievementsUnlocked: String = ""
    var unlocked: String = ""
    var noAchievementsYet: String = ""
    var unscrambleLetters: String = ""
    var findPlaceOnMap: String = ""
    var whatIsPlaceCalled: String = ""
    var listenAndIdentify: String = ""
    var typeWordYouHeard: String = ""

    // Feedback + results
    var correctAnswer: String = ""
    /**
     * Zero and unlimited replays each have their own text here, separate from replaysRemaining, so
     * neither case has to be written as a number.
     */
    var unlimitedReplays: String = ""
    var noReplaysRemaining: String = ""
    var replaysRemaining: String = ""

    // Session summary
    var yourAnswer: String = ""
    var nextLesson: String = ""
    var backToCourse: String = ""
    var backToHome: String = ""
    var recommendedForYou: String = ""
    var recommendationsForYou: String = ""
    var whatsNext: String = ""
    var known: String = ""
    var learning: String = ""
    var reviewed: String = ""
    var checkAnswers: String = ""

    // Game selector
    var selectGameType: String = ""

    // Friends
    var alreadyFriends: String = ""

    // Learning
    var leaveSession: String = ""
    var loadingCourses: String = ""
    var preparingSession: String = ""
    /**
     * questionLabel and ofLabel are separate plain strings, so the word order around any numbers
     * is fixed by the caller and is the same in every locale.
     */
    var questionLabel: String = ""
    var ofLabel: String = ""
    var gettingNextQuestion: String = ""

    // Question Screen Texts
    var formCornishSentenceFor: String = ""
    var yourSentence: String = ""
    var availableWords: String = ""
    var tapWordsToConstruct: String = ""
    var constructSentenceFirst: String = ""
    var errorNoWordTiles: String = ""
    var errorAudioMissing: String = ""
    var noOptionsAvailable: String = ""
    var tapToRevealText: String = ""
    var listenToAudio: String = ""
    var listenAndTypeInCornish: String = ""
    var translateToEnglish: String = ""
    var translateToCornish: String = ""
    var typeWhatYouHear: String = ""
    var enterEnglishTranslation: String = ""
    var enterCornishTranslation: String = ""
    var pleaseEnterAnswer: String = ""
    var enterKey: String = ""
    var wordNotFound: String = ""
    var wordNotFoundMessage: String = ""

    // Speaking Question Texts
    var sayThisInCornish: String = ""
    var typeThisInCornish: String = ""
    var speechNotAvailable: String = ""
    var typeCornishTranslation: String = ""

    // Question prompts
    var questionPromptLearnNewItem: String = ""
    var questionPromptLearnNewWord: String = ""
    var questionPromptLearnNewWordWithPlural: String = ""
    var questionPromptAudioUnavailable: String = ""
    var questionPromptNotAPhrase: String = ""
    var questionPromptListenSelectCornish: String = ""
    var questionPromptSelectEnglishTranslation: String = ""
    var questionPromptSelectCornishTranslation: String = ""
    var questionPromptSelectCornishForPicture: String = ""
    var questionPromptWhatDoesThisMean: String = ""
    var questionPromptHowDoYouSayInCornish: String = ""
    var questionPromptListenTypeCornish: String = ""
    var questionPromptTypeEnglishTranslation: String = ""
    var questionPromptTypeCornishTranslation: String = ""
    var questionPromptTypeCornishForPicture: String = ""
    var questionPromptTypePlural: String = ""
    var questionPromptArrangeWords: String = ""
    var questionPromptListenArrangeWords: String = ""
    var questionPromptSayInCornish: String = ""
    var questionPromptListenRepeat: String = ""
    var questionPromptReadAloud: String = ""
    var questionPromptMatchPairs: String = ""

    // Speaking stage audio
    var hearPronunciation: String = ""
    var tapToHearPronunciation: String = ""
    var loadingAudioEllipsis: String = ""
    var audioPlaybackFailed: String = ""
    var playingEllipsis: String = ""
    var youSaid: String = ""
    var listeningState: String = ""
    var processingState: String = ""
    var tapToTryAgain: String = ""
    var speechMissedPrompt: String = ""
    var speechSaidItButton: String = ""

    // Speaking rubric
    var speechHearYours: String = ""
    var speechHearModel: String = ""
    var speechRecordTake: String = ""
    var speechStopRecording: String = ""
    var speechSelfMarkPrompt: String = ""

    // Speech-to-text
    var tapToSpeak: String = ""
    var speechNotCaught: String = ""

    // Offline Dictionary Download
    var downloadDictionary: String = ""
    var downloadingDictionary: String = ""
    var downloadComplete: String = ""
    var downloadFailed: String = ""
    var downloadPaused: String = ""
    var dictionaryDownloadedMessage: String = ""
    var updateRequired: String = ""
    var updateAvailable: String = ""
    var updateRequiredMessage: String = ""
    var updateAvailableMessage: String = ""
    var whatsNew: String = ""

    // Teacher / Student Learning
    var joinCode: String = ""
    var joinCodePlaceholder: String = ""
    var joinClass: String = ""
    var requestPending: String = ""

    // Friend Management UI
    var blocked: String = ""
    var addFriend: String = ""
    var removeFriend: String = ""
    var removingEllipsis: String = ""
    var removeFriendConfirmTitle: String = ""
    var removeFriendConfirmMessage: String = ""

    // Friend Challenge
    var challengeToGame: String = ""
    var playNow: String = ""

    // Class Invitations
    var inviteToClass: String = ""
    var inviteStudent: String = ""
    var pendingInvitation: String = ""
    var teacher: String = ""
    var invitationSent: String = ""
    var selectClass: String = ""

    // In-App Notifications
    var notificationInbox: String = ""
    var markAllRead: String = ""
    var noNotifications: String = ""

    // Async Game Challenge
    var challengeReceived: String = ""
    var challengeAccepted: String = ""
    var challengeDeclined: String = ""
    var challengeCompleted: String = ""
    var challengeExpired: String = ""

    // Notification Preferences
    var notificationPreferences: String = ""
    var challengeNotifications: String = ""

    // Challenge Results Screen
    var challengeResults: String = ""
    var headToHead: String = ""
    var averageTime: String = ""
    var longestStreak: String = ""
    var rematch: String = ""
    var theirAnswer: String = ""
    var questionBreakdown: String = ""
    var noDetailedResults: String = ""
    var youWon: String = ""
    var youLost: String = ""
    var draw: String = ""
    var pointsDifference: String = ""
    var tiedScores: String = ""

    // Email Verification
    var emailVerificationTitle: String = ""
    var emailVerificationSubtitle: String = ""
    var emailVerificationDescription: String = ""
    var emailVerificationCheck: String = ""
}
