/*
 * Holds the texts that the screens display. Each text is a property that any module can read, but
 * only code in this module can assign. Most fields are plain strings. A few are functions that
 * take a count, a name or both and return the text, so each language can shape its wording around
 * the argument. Read-only aliases at the end return another field's current value, so several
 * names share one text. Every field starts empty, except appName. An instance therefore has to be
 * filled in before screens read it, and new texts arrive as a new instance.
 */
package resources

import androidx.compose.runtime.Immutable

// User-facing strings for the class detail, my classes, profile settings, daily goal,
// challenge, home and assignment screens.
/**
 * The app's localized UI strings, held as mutable properties.
 *
 * Compose treats this annotation as a promise that an instance never changes once built, so
 * composables handed the same instance may skip recomposing. There is no equals override, so
 * equality is by identity: assigning a field on an instance already in use will not redraw the
 * screens that read it. To switch language, fill every field on a fresh instance before handing it
 * over, then pass that new instance in.
 *
 * Localized UI strings. Every property is publicly readable; only this module can assign it.
 *
 * Compose treats this class as never changing after construction, so it may skip recomposing
 * readers of an instance it has already seen. All fields must therefore be assigned before the
 * instance reaches composition. To change texts later, pass a new instance. There is no equals
 * override, so equality is identity and a new instance always counts as changed.
 *
 * String properties for the vocabulary, dictionary practice, resource and
 * thesaurus screens. Each property has a public getter and an internal setter.
 *
 * Localized UI strings for the dictionary detail, tools and metadata screens.
 * Values start empty and are filled in through the internal setters.
 *
 * Compose treats this class as unchanging. A composable given the same instance may skip
 * recomposition and keep showing the old text. So every field must be set before the instance
 * reaches composition, and new text has to come as a new instance rather than by reassigning
 * fields on one already in use.
 *
 * String properties, each with a public getter and an internal setter.
 *
 * Localized strings for feedback messages, onboarding checklist, quiz images, course
 * cards, search UI, unsupported game navigation, notes, introduction, lesson selection,
 * translation questions, account screen, grammar tips and exercises, and word search game text.
 */
@Immutable
class StringResources {
    // Assignments
    var assignmentDailyChallengeUnavailable: String = ""
        /**
         * The internal modifier sits on each setter on its own, not on the class. So reading
         * strings.quiz compiles in any module, while assigning strings.quiz compiles only inside
         * this one. A field declared later without its own internal set line would be writable
         * from every module, so each new var needs that line too.
         */
        internal set
    var assignmentGameUnavailable: String = ""
        internal set

    // App
    var appName: String = "Learn Cornish"
        /**
         * appName is the only field whose default is not empty. An instance that was never filled
         * still shows a name here while every other text renders blank. A fill-in that assigns
         * appName replaces this default like any other field.
         */
        internal set
    var helloWorld: String = ""
        internal set

    // Learning content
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
    /**
     * practiseAgain and lessonDetailPracticeAgain are separate fields with separate storage.
     * Assigning one leaves the other unchanged. They are unlike the aliases at the end of the
     * class, which always read through to one shared field.
     */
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

    // Games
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
    var games: String = ""
        internal set
    var practice: String = ""
        internal set
    var community: String = ""
        internal set
    var comingSoon: String = ""
        internal set

    // General
    var start: String = ""
        internal set
    /**
     * next is also read through onboardingNext and onboardingNextButton. Both aliases return
     * whatever this field holds at the moment they are read, so the value assigned here shows
     * under all three names.
     */
    var next: String = ""
        internal set
    var to: String = ""
        internal set
    var check: String = ""
        internal set
    var share: String = ""
        internal set
    /**
     * back is the target of three aliases: backAction, onboardingBack and onboardingBackButton.
     * Assigning back once changes what all four names return. None of the aliases can be assigned
     * on its own.
     */
    var back: String = ""
        internal set
    var login: String = ""
        internal set
    /**
     * cancel is also read as genericCancel and classDetailInviteDismiss. exitGameCancel further
     * down is a separate field, so the exit dialog's cancel text does not follow this one.
     */
    var cancel: String = ""
        internal set
    /**
     * save is read through the alias genericSaveChanges, so both names always show the same text.
     */
    var save: String = ""
        internal set
    var close: String = ""
        internal set
    /**
     * submit backs the alias submitButton. feedbackSubmit and liveSessionSubmitAnswer are
     * independent fields and keep their own values.
     */
    var submit: String = ""
        internal set
    /**
     * ok backs the alias okButton. Reading okButton calls a getter that returns ok at that moment,
     * so an ok assigned after construction still shows under okButton.
     */
    var ok: String = ""
        internal set
    var playAgain: String = ""
        internal set
    var goBack: String = ""
        internal set
    /**
     * tryAgain is also read as courseDetailTryAgain. tapToTryAgain and wrongAnswerTryAgain are
     * separate fields with their own values.
     */
    var tryAgain: String = ""
        internal set
    var add: String = ""
        internal set
    var remove: String = ""
        internal set
    var join: String = ""
        internal set
    var leave: String = ""
        internal set
    var download: String = ""
        internal set
    var resume: String = ""
        internal set
    /**
     * gotIt backs the alias actionGotIt. grammarTipCardGotIt is a separate field, so the tip card
     * can word it differently.
     */
    var gotIt: String = ""
        internal set
    var later: String = ""
        internal set
    /**
     * continueAction is the target of two aliases, courseDetailContinue and
     * dailyChallengeContinue. A screen reading either name gets the text assigned here.
     */
    var continueAction: String = ""
        internal set
    var continueLearning: String = ""
        internal set

    // Per-word progression stage labels
    var stageBadgeNew: String = ""
        internal set
    /**
     * The four stage labels are unrelated fields with no order or lookup among them. Whatever maps
     * a word's stage to one of them has to pick the field itself. A new stage needs a new field,
     * assigned in every language.
     */
    var stageBadgeRecognising: String = ""
        internal set
    var stageBadgeProducing: String = ""
        internal set
    var stageBadgeMastering: String = ""
        internal set

    // Session summary
    var summaryWordsDue: String = ""
        internal set
    var summaryTotalMastered: String = ""
        internal set

    // Actions
    var playAudio: String = ""
        internal set
    var checkAnswer: String = ""
        internal set
    /**
     * skip backs the alias skipButton.
     */
    var skip: String = ""
        internal set
    var clear: String = ""
        internal set
    var hint: String = ""
        internal set
    /**
     * hinted is also read as hintUsed. hintLabel and hint are separate fields.
     */
    var hinted: String = ""
        internal set
    var hintLabel: String = ""
        internal set
    // Builds the hint button text for the given count
    var hintButtonLabel: (Int) -> String = { "" }
        /**
         * The default function ignores its count and returns an empty string. hintButtonLabel(0)
         * and hintButtonLabel(3) both give "" until a language assigns its own function. Callers
         * get the text only by invoking the property with a count; reading it without a call
         * yields the function, not a string.
         */
        internal set
    var reveal: String = ""
        internal set
    /**
     * decline is also read as classInvitationDecline, and accept below as classInvitationAccept.
     * The invitation buttons therefore always match the generic accept and decline texts.
     */
    var decline: String = ""
        internal set
    var accept: String = ""
        internal set
    var sendingEllipsis: String = ""
        internal set
    var challenge: String = ""
        internal set

    // exit game dialog
    // Exit Game Dialog
    var exitGameTitle: String = ""
        internal set
    var exitGameMessage: String = ""
        internal set
    var exitGameConfirm: String = ""
        internal set
    /**
     * The exit dialog keeps its own confirm and cancel texts, separate from cancel and close
     * above. A language can word them differently, and assigning cancel does not change
     * exitGameCancel.
     */
    var exitGameCancel: String = ""
        internal set

    // learning session leave dialog
    // Leave Learning Session Dialog
    var learningSessionLeaveTitle: String = ""
        internal set
    var learningSessionLeaveMessage: String = ""
        internal set
    var learningSessionKeepGoing: String = ""
        internal set

    // Authentication
    var email: String = ""
        /**
         * email is also read as accountEmailLabel. name, three fields below, is read as
         * accountNameLabel. The account screen's labels always match the sign-in field labels.
         */
        internal set
    var password: String = ""
        internal set
    var name: String = ""
        internal set
    /**
     * confirmPasswordLabel here and confirmPassword under Settings are distinct fields. Filling
     * one does not fill the other.
     */
    var confirmPasswordLabel: String = ""
        internal set
    var emailPlaceholder: String = ""
        internal set
    var passwordPlaceholder: String = ""
        internal set
    var createAPassword: String = ""
        internal set
    var reenterYourPassword: String = ""
        internal set
    var yourFullName: String = ""
        internal set
    /**
     * Both texts of the password visibility toggle are held here. Which one shows is decided by
     * the screen that reads them, from its own state.
     */
    var showPassword: String = ""
        internal set
    var hidePassword: String = ""
        internal set

    // Profile
    var accountDetails: String = ""
        internal set
    /**
     * logout has two aliases, genericLogout and authLogoutBtn, so all three names show the same
     * text.
     */
    var logout: String = ""
        internal set
    var deleteAccount: String = ""
        internal set
    /**
     * confirmDeleteAccount and confirmDeleteAccountMessage are read again as
     * settingsDeleteAccountTitle and settingsDeleteAccountMsg. The same holds for the reset and
     * logout confirmation pairs below and for deleteAccount and resetProgress, which back
     * settingsDeleteAccountBtn and settingsResetProgressBtn.
     */
    var confirmDeleteAccount: String = ""
        internal set
    var confirmDeleteAccountMessage: String = ""
        internal set
    var confirmLogout: String = ""
        internal set
    var confirmLogoutMessage: String = ""
        internal set
    var resetProgress: String = ""
        internal set
    var confirmResetProgress: String = ""
        internal set
    var confirmResetProgressMessage: String = ""
        internal set
    /**
     * These two result texts are separate fields. The screen that reads them chooses between them
     * from its own check of the answer.
     */
    var congratulationsCorrect: String = ""
        internal set
    var unluckyIncorrect: String = ""
        internal set

    // Settings
    var settings: String = ""
        internal set
    var account: String = ""
        internal set
    var subscription: String = ""
        internal set
    var changePassword: String = ""
        internal set
    var currentPassword: String = ""
        internal set
    var newPassword: String = ""
        internal set
    var confirmPassword: String = ""
        internal set
    /**
     * Held as a plain String like the display texts, so an instance that was never filled reports
     * an empty code here.
     *
     * Like the display texts, localeCode stays empty until assigned, so code that reads it must
     * handle an empty value.
     */
    var localeCode: String = ""
        internal set
    var language: String = ""
        internal set
    /**
     * The two language-state texts are held separately from localeCode. Nothing in this class
     * derives one from the other, so a fill-in must assign all three.
     */
    var currentlyEnglish: String = ""
        internal set
    var currentlyKernewek: String = ""
        internal set
    var theme: String = ""
        internal set
    /**
     * The three theme names are independent fields. Nothing here links them to a theme value, so
     * the screen maps each theme choice to one of them.
     */
    var nightMode: String = ""
        internal set
    var duskMode: String = ""
        internal set
    var dayMode: String = ""
        internal set
    var privacy: String = ""
        internal set
    // Analytics consent toggle strings
    var analyticsTogglePrivacyHeading: String = ""
        internal set
    var analyticsToggleLabel: String = ""
        internal set
    var analyticsToggleDescription: String = ""
        internal set
    // Cookie consent
    // Cookie consent banner
    var cookieBannerTitle: String = ""
        internal set
    var cookieBannerMessage: String = ""
        internal set
    var cookieBannerAccept: String = ""
        internal set
    var cookieBannerReject: String = ""
        internal set
    // Privacy toggles
    var hiddenFromLeaderboards: String = ""
        /**
         * The leaderboard visibility texts come as a pair, one per state of the toggle.
         */
        internal set
    var visibleOnLeaderboards: String = ""
        internal set

    // Progress Sharing
    var progressSharing: String = ""
        internal set
    var progressSharingEnabled: String = ""
        internal set
    var progressSharingDisabled: String = ""
        internal set

    // Browser notifications
    // Browser Notifications
    var browserNotifications: String = ""
        internal set
    /**
     * The browser notification texts distinguish enabled from denied, not from disabled.
     * notificationsManagedBySystem is a fourth, separate text; any choice among the four is made
     * by the reading screen.
     */
    var browserNotificationsEnabled: String = ""
        internal set
    var browserNotificationsDenied: String = ""
        internal set
    var tapToEnableNotifications: String = ""
        internal set
    var notificationsManagedBySystem: String = ""
        internal set

    // Reminder settings
    // Daily reminder opt-in prompt
    var reminderOfferTitle: String = ""
        internal set
    var reminderOfferBody: String = ""
        internal set
    var reminderOfferConfirm: String = ""
        internal set
    var reminderOfferDismiss: String = ""
        internal set

    // Reminder preferences
    var dailyReminders: String = ""
        internal set
    /**
     * Each notification preference below comes as a triple: a label plus one text for each state.
     * Nothing in the class ties the three together. A new preference needs all three declared and
     * assigned in every language, or the missing ones show blank.
     */
    var dailyRemindersEnabled: String = ""
        internal set
    var dailyRemindersDisabled: String = ""
        internal set

    var streakWarnings: String = ""
        internal set
    var streakWarningsEnabled: String = ""
        internal set
    var streakWarningsDisabled: String = ""
        internal set

    var achievementNotifications: String = ""
        internal set
    var achievementNotificationsEnabled: String = ""
        internal set
    var achievementNotificationsDisabled: String = ""
        internal set

    var dailyGoalNotifications: String = ""
        internal set
    var dailyGoalNotificationsEnabled: String = ""
        internal set
    var dailyGoalNotificationsDisabled: String = ""
        internal set

    var socialNotifications: String = ""
        internal set
    var socialNotificationsEnabled: String = ""
        internal set
    var socialNotificationsDisabled: String = ""
        internal set

    var weeklySummary: String = ""
        internal set
    var weeklySummaryEnabled: String = ""
        internal set
    var weeklySummaryDisabled: String = ""
        internal set

    // Settings sections
    var settingsGeneral: String = ""
        internal set
    var settingsLearning: String = ""
        internal set
    var settingsNotifications: String = ""
        internal set
    var settingsPrivacy: String = ""
        internal set
    var dailyGoal: String = ""
        internal set
    var dailyGoalDescription: String = ""
        internal set
    var hapticFeedback: String = ""
        internal set
    /**
     * The haptic, audio, skip-audio, auto-add and reduce-animation toggles follow the same label,
     * enabled and disabled pattern. Each text of each triple is an independent field.
     */
    var hapticFeedbackEnabled: String = ""
        internal set
    var hapticFeedbackDisabled: String = ""
        internal set
    var autoPlayAudio: String = ""
        internal set
    var autoPlayAudioEnabled: String = ""
        internal set
    var autoPlayAudioDisabled: String = ""
        internal set
    var skipAudioQuestions: String = ""
        internal set
    var skipAudioQuestionsEnabled: String = ""
        internal set
    var skipAudioQuestionsDisabled: String = ""
        internal set
    var autoAddLookedUpWords: String = ""
        internal set
    var autoAddLookedUpWordsEnabled: String = ""
        internal set
    var autoAddLookedUpWordsDisabled: String = ""
        internal set
    var themeDescription: String = ""
        internal set
    var showActivityToFriends: String = ""
        internal set
    var activityVisibleToFriends: String = ""
        internal set
    var activityHiddenFromFriends: String = ""
        internal set
    var dailyReminderTime: String = ""
        internal set
    var dailyReminderTimeDescription: String = ""
        internal set

    /**
     * audioPlaybackSpeed and its description hold only words. No speed value is kept in this
     * class.
     */
    var audioPlaybackSpeed: String = ""
        internal set
    var audioPlaybackSpeedDescription: String = ""
        internal set

    // Accessibility
    var settingsAccessibility: String = ""
        internal set
    var reduceAnimations: String = ""
        internal set
    var reduceAnimationsEnabled: String = ""
        internal set
    var reduceAnimationsDisabled: String = ""
        internal set

    // In-app feedback & bug reports
    var settingsSupport: String = ""
        internal set
    var feedbackTitle: String = ""
        internal set
    var feedbackReportProblem: String = ""
        internal set
    var feedbackTypeBug: String = ""
        internal set
    var feedbackTypeSuggestion: String = ""
        internal set
    var feedbackTypeContent: String = ""
        internal set
    var feedbackTypeOther: String = ""
        internal set
    var feedbackMessageLabel: String = ""
        internal set
    var feedbackMessagePlaceholder: String = ""
        internal set
    /**
     * Only the text shown for a missing message lives here. This class holds no check on the
     * message itself.
     */
    var feedbackMessageRequired: String = ""
        internal set
    var feedbackAddScreenshot: String = ""
        internal set
    var feedbackRemoveScreenshot: String = ""
        internal set
    /**
     * feedbackSubmit, feedbackRetry and feedbackClose are specific to the feedback form. submit,
     * retry and close elsewhere in the class are separate fields and do not change them.
     */
    var feedbackSubmit: String = ""
        internal set
    var feedbackSubmitting: String = ""
        internal set
    var feedbackThanksTitle: String = ""
        internal set
    var feedbackThanksBody: String = ""
        internal set
    var feedbackErrorTitle: String = ""
        internal set
    var feedbackRetry: String = ""
        internal set
    var feedbackClose: String = ""
        internal set
    // Settings - Feedback
    var feedbackSettingsRowTitle: String = ""
        internal set
    var feedbackSettingsRowDescription: String = ""
        internal set

    // Navigation - Bottom Bar
    // Navigation
    var home: String = ""
        internal set
    var courses: String = ""
        internal set
    var tools: String = ""
        internal set
    var grammarTitle: String = ""
        internal set
    var resourcesTitle: String = ""
        internal set
    var welcomeTitle: String = ""
        internal set
    var creditsTitle: String = ""
        internal set
    // Navigation - Top Bar
    var leaders: String = ""
        internal set
    var profile: String = ""
        internal set
    var notifications: String = ""
        internal set
    var streak: String = ""
        internal set
    // Streak info popover
    var streakInfoTitle: String = ""
        internal set
    var streakInfoBody: String = ""
        internal set
    /**
     * streakInfoLongest is a plain string with no argument, so any streak length shown with it has
     * to be joined in by the reading screen.
     */
    var streakInfoLongest: String = ""
        internal set

    // Courses Screen
    // Course Selection
    var noCoursesAvailable: String = ""
        internal set
    var publicCourse: String = ""
        internal set
    var privateCourse: String = ""
        internal set
    var created: String = ""
        internal set

    // Courses Browse Screen
    // Browse Courses
    var browseCourses: String = ""
        internal set
    var searchCoursesPlaceholder: String = ""
        internal set
    /**
     * filterAll is also read as grammarAll, so the course browse filter and the grammar filter
     * always show the same text. vocabFilterAll and grammarRefAllLevels are separate fields.
     */
    var filterAll: String = ""
        internal set
    var filterByCreator: String = ""
        internal set
    var filterAllCreators: String = ""
        internal set
    var filterNewest: String = ""
        internal set
    var filterInProgress: String = ""
        internal set
    /**
     * A plain String with no argument, unlike hintButtonLabel. Any number shown with it has to be
     * joined in by the caller.
     *
     * This value is shown as given. Any count or name has to be combined with it by the caller.
     */
    var lessonsCount: String = ""
        internal set
    /**
     * createdBy, courseDetailCreatedBy and courseBrowse texts are separate plain strings. Any
     * creator name is combined with them by the caller, not by this class.
     */
    var createdBy: String = ""
        internal set
    var noCoursesFound: String = ""
        internal set
    var tryAdjustingFilters: String = ""
        internal set
    var errorLoadingCourses: String = ""
        internal set
    /**
     * retry is one of several retry texts; feedbackRetry, thesaurusRetry and errorLoadCoursesRetry
     * are independent. Assigning this one changes only screens that read retry itself.
     */
    var retry: String = ""
        internal set

    // Question types
    var translateTheFollowing: String = ""
        internal set
    var yourTranslation: String = ""
        internal set
    var wrongAnswerTryAgain: String = ""
        internal set
    var infinitive: String = ""
        internal set

    // Game Setup
    var learnCornishInstruction: String = ""
        internal set
    // Game Difficulty Selection
    var selectDifficulty: String = ""
        internal set
    /**
     * Each difficulty has a name and a description in separate fields. The three names and three
     * descriptions are filled in as matching pairs, and nothing checks that a name has its
     * description.
     */
    var easy: String = ""
        internal set
    var medium: String = ""
        internal set
    var hard: String = ""
        internal set
    var startGame: String = ""
        internal set
    var easyDescription: String = ""
        internal set
    var mediumDescription: String = ""
        internal set
    var hardDescription: String = ""
        internal set

    // Scratch Game
    // Game in progress / submitting
    var preparingGame: String = ""
        internal set
    var justAMoment: String = ""
        internal set
    var submittingResults: String = ""
        internal set

    // Results
    var score: String = ""
        internal set
    var xpEarned: String = ""
        internal set
    var accuracy: String = ""
        internal set
    var correct: String = ""
        internal set
    var incorrect: String = ""
        internal set
    var newHighScore: String = ""
        internal set
    // Hangman Game
    var wrongGuesses: String = ""
        internal set
    // Crossword Game
    var category: String = ""
        internal set
    var across: String = ""
        internal set
    var down: String = ""
        internal set
    var pinchToZoom: String = ""
        internal set
    // Flip Card Game
    var iKnow: String = ""
        internal set
    var dontKnow: String = ""
        internal set
    var cornish: String = ""
        internal set
    var english: String = ""
        internal set
    /**
     * revealHintCost is a fixed string with no argument, unlike hintButtonLabel. Any cost figure
     * must be added by the caller.
     */
    var revealHintCost: String = ""
        internal set
    var tapToContinue: String = ""
        internal set
    var tapCardToReveal: String = ""
        internal set
    // Achievement notifications
    var achievementsUnlocked: String = ""
        internal set
    // Achievements system status labels
    var unlocked: String = ""
        internal set
    var noAchievementsYet: String = ""
        internal set
    var unscrambleLetters: String = ""
        internal set
    var findPlaceOnMap: String = ""
        internal set
    var whatIsPlaceCalled: String = ""
        internal set
    var listenAndIdentify: String = ""
        internal set
    var typeWordYouHeard: String = ""
        internal set

    // Feedback + results
    var correctAnswer: String = ""
        internal set
    /**
     * Zero and unlimited replays each have their own text here, separate from replaysRemaining, so
     * neither case has to be written as a number.
     *
     * Replay status has three separate labels, for unlimited, none left and some left.
     */
    var unlimitedReplays: String = ""
        internal set
    var noReplaysRemaining: String = ""
        internal set
    var replaysRemaining: String = ""
        internal set

    // Session summary
    var yourAnswer: String = ""
        internal set
    var nextLesson: String = ""
        internal set
    var backToCourse: String = ""
        internal set
    var backToHome: String = ""
        internal set
    var recommendedForYou: String = ""
        internal set
    /**
     * recommendedForYou and recommendationsForYou are separate fields. A screen reading one gets
     * nothing from a value assigned to the other.
     */
    var recommendationsForYou: String = ""
        internal set
    var whatsNext: String = ""
        internal set
    var known: String = ""
        internal set
    var learning: String = ""
        internal set
    var reviewed: String = ""
        internal set
    var checkAnswers: String = ""
        internal set

    // Game selector
    var selectGameType: String = ""
        internal set

    // Friends
    var alreadyFriends: String = ""
        internal set

    // Learning
    var leaveSession: String = ""
        /**
         * leaveSession is also read as liveSessionLeaveRoom, so the live session's leave button
         * shows this text.
         */
        internal set
    var loadingCourses: String = ""
        internal set
    var preparingSession: String = ""
        internal set
    /**
     * questionLabel and ofLabel are plain texts with no arguments. Any counter built from them is
     * assembled by the reading screen, which also sets the word order and the numbers.
     */
    var questionLabel: String = ""
        internal set
    var ofLabel: String = ""
        internal set
    var gettingNextQuestion: String = ""
        internal set

    // Question Screen Texts
    var formCornishSentenceFor: String = ""
        internal set
    var yourSentence: String = ""
        internal set
    var availableWords: String = ""
        internal set
    var tapWordsToConstruct: String = ""
        internal set
    var constructSentenceFirst: String = ""
        internal set
    var errorNoWordTiles: String = ""
        internal set
    var errorAudioMissing: String = ""
        internal set
    var noOptionsAvailable: String = ""
        internal set
    var tapToRevealText: String = ""
        internal set
    var listenToAudio: String = ""
        internal set
    var listenAndTypeInCornish: String = ""
        internal set
    var translateToEnglish: String = ""
        internal set
    var translateToCornish: String = ""
        internal set
    var typeWhatYouHear: String = ""
        internal set
    var enterEnglishTranslation: String = ""
        internal set
    var enterCornishTranslation: String = ""
        internal set
    var pleaseEnterAnswer: String = ""
        internal set
    var enterKey: String = ""
        internal set
    var wordNotFound: String = ""
        internal set
    var wordNotFoundMessage: String = ""
        internal set

    // Speaking Question Texts
    var sayThisInCornish: String = ""
        internal set
    var typeThisInCornish: String = ""
        internal set
    var speechNotAvailable: String = ""
        internal set
    var typeCornishTranslation: String = ""
        internal set

    // Question prompts
    var questionPromptLearnNewItem: String = ""
        internal set
    /**
     * The learn-new-word prompt has a separate variant with plural. The choice between the two is
     * made by the code that builds the question.
     */
    var questionPromptLearnNewWord: String = ""
        internal set
    var questionPromptLearnNewWordWithPlural: String = ""
        internal set
    var questionPromptAudioUnavailable: String = ""
        internal set
    var questionPromptNotAPhrase: String = ""
        internal set
    var questionPromptListenSelectCornish: String = ""
        internal set
    var questionPromptSelectEnglishTranslation: String = ""
        internal set
    var questionPromptSelectCornishTranslation: String = ""
        internal set
    var questionPromptSelectCornishForPicture: String = ""
        internal set
    var questionPromptWhatDoesThisMean: String = ""
        internal set
    var questionPromptHowDoYouSayInCornish: String = ""
        internal set
    var questionPromptListenTypeCornish: String = ""
        internal set
    var questionPromptTypeEnglishTranslation: String = ""
        internal set
    var questionPromptTypeCornishTranslation: String = ""
        internal set
    var questionPromptTypeCornishForPicture: String = ""
        internal set
    var questionPromptTypePlural: String = ""
        internal set
    var questionPromptArrangeWords: String = ""
        internal set
    var questionPromptListenArrangeWords: String = ""
        internal set
    var questionPromptSayInCornish: String = ""
        internal set
    var questionPromptListenRepeat: String = ""
        internal set
    var questionPromptReadAloud: String = ""
        internal set
    var questionPromptMatchPairs: String = ""
        internal set

    // Speaking stage audio
    var hearPronunciation: String = ""
        internal set
    var tapToHearPronunciation: String = ""
        internal set
    var loadingAudioEllipsis: String = ""
        internal set
    var audioPlaybackFailed: String = ""
        internal set
    var playingEllipsis: String = ""
        internal set
    var youSaid: String = ""
        internal set
    var listeningState: String = ""
        internal set
    var processingState: String = ""
        internal set
    var tapToTryAgain: String = ""
        internal set
    var speechMissedPrompt: String = ""
        internal set
    var speechSaidItButton: String = ""
        internal set

    // Speaking rubric
    var speechHearYours: String = ""
        internal set
    var speechHearModel: String = ""
        internal set
    var speechRecordTake: String = ""
        internal set
    var speechStopRecording: String = ""
        internal set
    var speechSelfMarkPrompt: String = ""
        internal set

    // Speech-to-text
    var tapToSpeak: String = ""
        internal set
    var speechNotCaught: String = ""
        internal set

    // Offline Dictionary Download
    var downloadDictionary: String = ""
        internal set
    var downloadingDictionary: String = ""
        internal set
    var downloadComplete: String = ""
        internal set
    var downloadFailed: String = ""
        internal set
    var downloadPaused: String = ""
        internal set
    var dictionaryDownloadedMessage: String = ""
        internal set
    /**
     * The update texts form two title and message pairs, one for a required update and one for an
     * optional one. updateDialogUpdateButton near the end is a separate field.
     */
    var updateRequired: String = ""
        internal set
    var updateAvailable: String = ""
        internal set
    var updateRequiredMessage: String = ""
        internal set
    var updateAvailableMessage: String = ""
        internal set
    var whatsNew: String = ""
        internal set

    // Teacher / Student Learning
    var joinCode: String = ""
        internal set
    var joinCodePlaceholder: String = ""
        internal set
    var joinClass: String = ""
        internal set
    var requestPending: String = ""
        internal set

    // Friend Management UI
    var blocked: String = ""
        internal set
    var addFriend: String = ""
        internal set
    var removeFriend: String = ""
        internal set
    var removingEllipsis: String = ""
        internal set
    var removeFriendConfirmTitle: String = ""
        internal set
    // ========================================
    // CHALLENGE SYSTEM - Peer challenges, invitations, notifications
    // ========================================
    var removeFriendConfirmMessage: String = ""
        internal set

    // Friend Challenge
    var challengeToGame: String = ""
        internal set
    var playNow: String = ""
        internal set

    // Class Invitations
    var inviteToClass: String = ""
        internal set
    /**
     * inviteStudent is the target of four aliases: classDetailInviteStudent,
     * classDetailInviteStudentTitle, classDetailInviteTitle and classDetailInviteDialogTitle.
     * Changing this one field changes all four.
     */
    var inviteStudent: String = ""
        internal set
    var pendingInvitation: String = ""
        internal set
    /**
     * teacher backs both labelTeacher and classDetailTeacher. classTeacher near the end is a
     * function of a name and is unrelated.
     */
    var teacher: String = ""
        internal set
    var invitationSent: String = ""
        internal set
    var selectClass: String = ""
        internal set

    // In-App Notifications
    var notificationInbox: String = ""
        internal set
    var markAllRead: String = ""
        internal set
    var noNotifications: String = ""
        internal set

    // Async Game Challenge
    var challengeReceived: String = ""
        internal set
    /**
     * The five challenge state texts are independent. Mapping a challenge's state to one of them
     * happens outside this class.
     */
    var challengeAccepted: String = ""
        internal set
    var challengeDeclined: String = ""
        internal set
    var challengeCompleted: String = ""
        internal set
    var challengeExpired: String = ""
        internal set

    // Notification Preferences
    var notificationPreferences: String = ""
        internal set
    var challengeNotifications: String = ""
        internal set

    // Challenge Results Screen
    var challengeResults: String = ""
        internal set
    var headToHead: String = ""
        internal set
    var averageTime: String = ""
        internal set
    var longestStreak: String = ""
        internal set
    var rematch: String = ""
        internal set
    var theirAnswer: String = ""
        internal set
    var questionBreakdown: String = ""
        internal set
    var noDetailedResults: String = ""
        internal set
    /**
     * youWon, youLost and draw are chosen by whoever compares the scores. pointsDifference and
     * tiedScores are plain strings that take no score.
     */
    var youWon: String = ""
        internal set
    var youLost: String = ""
        internal set
    var draw: String = ""
        internal set
    var pointsDifference: String = ""
        internal set
    var tiedScores: String = ""
        internal set

    // EMAIL VERIFICATION
    // Email Verification
    var emailVerificationTitle: String = ""
        internal set
    var emailVerificationSubtitle: String = ""
        internal set
    var emailVerificationDescription: String = ""
        internal set
    var emailVerificationCheck: String = ""
        internal set
    // Email Verification
    var emailVerificationResend: String = ""
        internal set
    /**
     * The resend flow has four outcome texts: resent, too many, error and failed. Each is a
     * separate field.
     */
    var emailVerificationResent: String = ""
        internal set
    var emailVerificationFailed: String = ""
        internal set
    var emailVerificationBackToSignIn: String = ""
        internal set
    var emailVerificationResendTooMany: String = ""
        internal set
    var emailVerificationResendError: String = ""
        internal set
    // ERRORS
    // Errors
    var errorOops: String = ""
        internal set
    /**
     * errorLoadCoursesRetry and errorLoadingCourses are separate texts for course loading errors.
     * Neither is an alias of the other.
     */
    var errorLoadCoursesRetry: String = ""
        internal set
    var errorImageTooLarge: String = ""
        internal set
    var errorUnsupportedImageFormat: String = ""
        internal set
    var errorStorageNotAvailable: String = ""
        internal set
    // User-friendly error messages
    // User-facing error messages
    var userErrorConnection: String = ""
        internal set
    var userErrorNotFound: String = ""
        internal set
    var userErrorSessionExpired: String = ""
        internal set
    var userErrorNoAccess: String = ""
        internal set
    var userErrorRateLimited: String = ""
        internal set
    var userErrorServer: String = ""
        internal set
    /**
     * userErrorGeneric is also read as errorUnknown. A screen using either name shows the same
     * text.
     */
    var userErrorGeneric: String = ""
        internal set
    // Account
    var accountErrorNameTooLong: String = ""
        internal set
    // VERB TENSES
    // Grammar (shared)
    var presentTense: String = ""
        internal set
    var futureTense: String = ""
        internal set
    var imperfectTense: String = ""
        internal set
    var preteriteTense: String = ""
        internal set
    var perfectTense: String = ""
        internal set
    var pluperfectTense: String = ""
        internal set
    var conditionalTense: String = ""
        internal set
    // Moods
    var imperativeTense: String = ""
        internal set
    var subjunctivePresentTense: String = ""
        internal set
    var subjunctiveImperfectTense: String = ""
        internal set
    var presentParticiple: String = ""
        internal set
    var pastParticiple: String = ""
        internal set
    // Persons
    var firstPersonSingular: String = ""
        /**
         * The six person labels are plain fields with no ordering in code. A conjugation table
         * that lists them picks each field by name.
         */
        internal set
    var secondPersonSingular: String = ""
        internal set
    var thirdPersonSingular: String = ""
        internal set
    var firstPersonPlural: String = ""
        internal set
    var secondPersonPlural: String = ""
        internal set
    var thirdPersonPlural: String = ""
        internal set
    // General terms
    var zeroPerson: String = ""
        internal set
    var thirdSingularLeading: String = ""
        internal set
    var thirdPluralLeading: String = ""
        internal set
    var impersonal: String = ""
        internal set
    // Mutations
    var mutationsTitle: String = ""
        internal set
    var mutationTriggerSoft: String = ""
        internal set
    var mutationTriggerHard: String = ""
        internal set
    var mutationTriggerAspirate: String = ""
        internal set
    var mutationTriggerMixed: String = ""
        internal set
    // Conjugation Table
    var conjugationAffirmative: String = ""
        internal set
    var conjugationNegative: String = ""
        internal set
    var appearsIn: String = ""
        internal set
    // Grammar abbreviations
    var abbr1sg: String = ""
        /**
         * Short and long forms are kept apart where both exist, such as abbrPresent and
         * abbrPresentLong. Each must be assigned separately.
         */
        internal set
    var abbr2sg: String = ""
        internal set
    var abbr3sg: String = ""
        internal set
    var abbr1pl: String = ""
        internal set
    var abbr2pl: String = ""
        internal set
    var abbr3pl: String = ""
        internal set
    var abbrImpersonal: String = ""
        internal set
    var abbrPresent: String = ""
        internal set
    var abbrPresentLong: String = ""
        internal set
    var abbrImperfect: String = ""
        internal set
    var abbrImperfectLong: String = ""
        internal set
    var abbrHabitualImperfect: String = ""
        internal set
    var abbrPreterite: String = ""
        internal set
    var abbrPerfect: String = ""
        internal set
    var abbrPluperfect: String = ""
        internal set
    var abbrConditional: String = ""
        internal set
    var abbrFuture: String = ""
        internal set
    var abbrIndicative: String = ""
        internal set
    var abbrSubjunctive: String = ""
        internal set
    var abbrImperative: String = ""
        internal set
    var abbrParticiple: String = ""
        internal set
    var abbrInfinitive: String = ""
        internal set
    var abbrSoftMutation: String = ""
        internal set
    var abbrHardMutation: String = ""
        internal set
    var abbrAspirateMutation: String = ""
        internal set
    var abbrMixedMutation: String = ""
        internal set
    var abbrProvection: String = ""
        internal set
    var abbrMutationSuffix: String = ""
        internal set
    // Tutorial
    var tutorialAudioButtonTip: String = ""
        internal set
    var tutorialClickableWordsTip: String = ""
        internal set
    var tutorialProgressBarTip: String = ""
        internal set
    var tutorialSessionGoalTip: String = ""
        internal set
    var skipTutorial: String = ""
        internal set
    // Place Name Hint phrases
    var placeNameHintNeedAHint: String = ""
        internal set
    var placeNameHintShowAnother: String = ""
        internal set
    var placeNameLearnMore: String = ""
        internal set
    // ── Shared
    var addToPractice: String = ""
        internal set
    var inMyVocabulary: String = ""
        internal set
    var addedToVocabulary: String = ""
        internal set
    var removedFromVocabulary: String = ""
        internal set
    // ── Dictionary practice
    var dictPracticeSelectingWords: String = ""
        internal set
    var dictPracticeSessionComplete: String = ""
        internal set
    var dictPracticeSessionCompleteSubtitle: String = ""
        internal set
    var dictPracticeSessionSummary: String = ""
        internal set
    var dictPracticeWordsPracticed: String = ""
        internal set
    var dictPracticeQuestionsAnswered: String = ""
        internal set
    var dictPracticeCorrectAnswers: String = ""
        internal set
    // ── Stage badge
    var stageBadgeLabel: String = ""
        internal set
    // ── My Vocabulary
    // My Vocabulary
    var myVocabularyTitle: String = ""
        internal set
    var vocabFilterAll: String = ""
        internal set
    var vocabFilterDue: String = ""
        internal set
    var vocabFilterLearning: String = ""
        internal set
    var vocabFilterMastered: String = ""
        internal set
    var vocabFilterStruggling: String = ""
        internal set
    var vocabEmpty: String = ""
        internal set
    var vocabRemove: String = ""
        internal set
    var vocabSearchPlaceholder: String = ""
        internal set
    /**
     * vocabWordCountSuffix takes no count. The reading screen joins the number and this text in
     * whatever order it uses.
     */
    var vocabWordCountSuffix: String = ""
        internal set
    var vocabSeenLabel: String = ""
        internal set
    var vocabRemoveTitle: String = ""
        internal set
    var vocabRemoveMessage: String = ""
        internal set
    var vocabPluralLabel: String = ""
        internal set
    var vocabFilterLabel: String = ""
        internal set
    // ── Resource lists
    // Additional Resources
    var resourceBadgeFree: String = ""
        internal set
    var resourceBadgePaid: String = ""
        internal set
    var resourceVisitLabel: String = ""
        internal set
    var resourceNoneAvailableTitle: String = ""
        internal set
    var resourceCheckBackBody: String = ""
        internal set
    var resourceNoItemsYet: String = ""
        internal set
    // ── Thesaurus
    // Thesaurus
    var thesaurus: String = ""
        internal set
    var thesaurusHomeTileSubtitle: String = ""
        internal set
    var thesaurusSearchHint: String = ""
        internal set
    /**
     * The thesaurus keeps paired texts for each search direction, such as the two language labels
     * and the two empty-state subtitles. A screen switching direction reads the other field of the
     * pair.
     */
    var thesaurusSearchLangEnglish: String = ""
        internal set
    var thesaurusSearchLangCornish: String = ""
        internal set
    var thesaurusEmptyHint: String = ""
        internal set
    var thesaurusEmptyHintSubEnglish: String = ""
        internal set
    var thesaurusEmptyHintSubCornish: String = ""
        internal set
    var thesaurusNoResultsTitle: String = ""
        internal set
    var thesaurusEmptyResults: String = ""
        internal set
    var thesaurusEmptyResultsTryDictionary: String = ""
        internal set
    var thesaurusTryOtherLangToCornish: String = ""
        internal set
    var thesaurusTryOtherLangToEnglish: String = ""
        internal set
    var thesaurusError: String = ""
        internal set
    var thesaurusRetry: String = ""
        internal set
    var thesaurusSectionSynonyms: String = ""
        internal set
    var thesaurusSectionDialectVariants: String = ""
        internal set
    /**
     * Each field starts as an empty string, so any field not assigned renders as blank text rather
     * than failing. The setters are internal, so only code in this module can fill them, and code
     */
    var thesaurusSectionAntonyms: String = ""
        internal set
    var thesaurusSectionRelated: String = ""
        internal set
    var thesaurusSectionBroader: String = ""
        internal set
    var thesaurusSectionNarrower: String = ""
        internal set
    var thesaurusSectionSimilar: String = ""
        internal set
    var thesaurusSectionSeeAlso: String = ""
        internal set
    var thesaurusSectionParts: String = ""
        internal set
    var thesaurusSectionPartOf: String = ""
        internal set
    var thesaurusSectionSiblings: String = ""
        internal set
    var thesaurusShowAll: String = ""
        internal set
    var thesaurusSynsetNotFound: String = ""
        internal set
    var thesaurusSynsetNotFoundSubtitle: String = ""
        internal set
    var thesaurusGroupedUnder: String = ""
        internal set
    var thesaurusWithCornish: String = ""
        internal set
    var thesaurusOtherSensesTitle: String = ""
        internal set
    /**
     * thesaurusRelationMemberCount, communityMembersCount and classDetailMemberCount are plain
     * strings with no argument. membersCount near the end is a function of the count. All four are
     * independent fields.
     */
    var thesaurusRelationMemberCount: String = ""
        internal set
    var thesaurusDetailPanePrompt: String = ""
        internal set
    // Unified Dictionary Entry
    var dictionaryEntryViewInThesaurus: String = ""
        internal set
    // Dictionary detail
    var dictionaryDetailNotFound: String = ""
        internal set
    var dictionaryDetailNotFoundSubtitle: String = ""
        internal set
    var dictionaryDetailPanePrompt: String = ""
        internal set
    var dictionaryDetailSectionMeanings: String = ""
        internal set
    var dictionaryDetailSectionConjugations: String = ""
        internal set
    var dictionaryDetailSectionDeclensions: String = ""
        internal set
    var dictionaryDetailSectionMutations: String = ""
        internal set
    var dictionaryDetailSectionCourses: String = ""
        internal set
    var dictionaryDetailGoToCourse: String = ""
        internal set
    /**
     * dictionaryDetailCopyHeadword is also read as copyTerm, dictionaryDetailOpenOnline as
     * openInBrowser, and dictionaryDetailAddToVocabulary as detailAddToVocab.
     */
    var dictionaryDetailCopyHeadword: String = ""
        internal set
    var dictionaryDetailOpenOnline: String = ""
        internal set
    var dictionaryDetailViewInThesaurus: String = ""
        internal set
    var dictionaryDetailAddToVocabulary: String = ""
        internal set
    var dictionaryDetailInVocabulary: String = ""
        internal set
    var dictionaryDetailConjugationsUnavailable: String = ""
        internal set
    var dictionaryDetailLoadingConjugations: String = ""
        internal set
    var dictionaryDetailDeclensionsUnavailable: String = ""
        internal set
    var dictionaryDetailLoadingDeclensions: String = ""
        internal set
    var dictionaryDetailDeclensionDefiniteLabel: String = ""
        internal set
    var dictionaryDetailDeclensionMutationLabel: String = ""
        internal set
    // Gender labels
    var dictionaryDetailGenderMasculine: String = ""
        internal set
    var dictionaryDetailGenderFeminine: String = ""
        internal set
    var dictionaryDetailGenderMasculineFeminine: String = ""
        internal set
    // Related entries section
    var dictionaryDetailSectionSynonyms: String = ""
        internal set
    // Grouped headword forms
    var dictionaryDetailSectionForms: String = ""
        internal set
    var dictionaryDetailNounKindSingular: String = ""
        internal set
    var dictionaryDetailNounKindDual: String = ""
        internal set
    var dictionaryDetailNounKindCollective: String = ""
        internal set
    var dictionaryDetailNounKindSingulative: String = ""
        internal set
    var dictionaryDetailNounKindPlural: String = ""
        internal set
    // Compound preposition section
    var dictionaryDetailCompoundOf: String = ""
        internal set
    var dictionaryDetailCompoundPrefix: String = ""
        internal set
    var dictionaryDetailCompoundPreposition: String = ""
        internal set
    // Verb paradigm siblings section
    var dictionaryDetailParadigmChipLabel: (String) -> String = { "" }
        /**
         * The default function ignores its string argument and returns an empty string for any
         * input, including an empty one. A language assigns a new function to use the argument.
         */
        internal set
    var dictionaryDetailParadigmSiblingsTitle: String = ""
        internal set
    var dictionaryDetailParadigmSiblingsEmpty: String = ""
        internal set
    var dictionaryDetailParadigmSiblingsError: String = ""
        internal set
    var dictionaryDetailParadigmSiblingsLoading: String = ""
        internal set
    // Examples, usage notes, etymology
    var dictionaryDetailSectionExamples: String = ""
        /**
         * dictionaryDetailSectionExamples is also read as grammarSectionExamples, so the grammar
         * screen's examples heading follows this one.
         */
        internal set
    var dictionaryDetailSectionUsageNotes: String = ""
        internal set
    var dictionaryDetailSectionEtymology: String = ""
        internal set
    // Tools Hub
    var toolsSearchHint: String = ""
        internal set
    var toolsSectionTitle: String = ""
        internal set
    var toolsVocabSnapshotTitle: String = ""
        internal set
    var toolsVocabSaved: String = ""
        internal set
    var toolsVocabReviewCta: String = ""
        internal set
    var toolsVocabEmptyTitle: String = ""
        internal set
    var toolsVocabEmptyBody: String = ""
        internal set
    var toolsTileDictionarySubtitle: String = ""
        internal set
    var toolsTileGrammarSubtitle: String = ""
        internal set
    var toolsTileResourcesSubtitle: String = ""
        internal set
    /**
     * The count is passed as an Int rather than baked into a fixed string, so each language can
     * place the number and choose the word form that fits it. For example, a language's lambda may
     * word 1 and 5 differently. The default returns "" for every count, including 0 and negative
     * values.
     *
     * The count formatters take the number so the wording can depend on it, such as 1 versus 5.
     * The default returns "" for any count, including 0 and negatives.
     */
    var toolsRulesCount: (Int) -> String = { "" }
        internal set
    /**
     * toolsCollectionsCount is independent of toolsRulesCount, though both take the same kind of
     * argument and share the same default. Each function has to be assigned on its own.
     */
    var toolsCollectionsCount: (Int) -> String = { "" }
        internal set
    // Metadata display labels
    var metadataGenderMasculine: String = ""
        internal set
    var metadataGenderFeminine: String = ""
        internal set
    var metadataNumberPlural: String = ""
        internal set
    var metadataNumberCollective: String = ""
        internal set
    var metadataPersonFirstSingular: String = ""
        internal set
    var metadataPersonSecondSingular: String = ""
        internal set
    var metadataPersonThirdSingular: String = ""
        internal set
    /**
     * Third person singular has a plain label plus masculine and feminine variants. The code that
     * formats metadata chooses among the three.
     */
    var metadataPersonThirdSingularMasculine: String = ""
        internal set
    var metadataPersonThirdSingularFeminine: String = ""
        internal set
    var metadataPersonFirstPlural: String = ""
        internal set
    var metadataPersonSecondPlural: String = ""
        internal set
    var metadataPersonThirdPlural: String = ""
        internal set
    var metadataPersonImpersonal: String = ""
        internal set
    var metadataTensePresent: String = ""
        internal set
    var metadataTenseImperfect: String = ""
        internal set
    var metadataTensePreterite: String = ""
        internal set
    var metadataTensePerfect: String = ""
        internal set
    var metadataTensePluperfect: String = ""
        internal set
    var metadataTenseConditional: String = ""
        internal set
    // Metadata
    var metadataTenseSubjunctivePresent: String = ""
        internal set
    var metadataTenseSubjunctiveImperfect: String = ""
        internal set
    var metadataTenseImperative: String = ""
        internal set
    // Friends screen strings
    // Friends screen
    var friendsNoFriendsYet: String = ""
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
    /**
     * friendsEmailPlaceholder is also read as classDetailInviteEmailPlaceholder, so the class
     * invite dialog shows the friend search placeholder.
     */
    var friendsEmailPlaceholder: String = ""
        internal set
    var friendsUserNotFound: String = ""
        internal set
    /**
     * friendsStatusAlreadyFriends and alreadyFriends under Friends are separate fields.
     */
    var friendsStatusAlreadyFriends: String = ""
        internal set
    var friendsStatusRequestPending: String = ""
        internal set
    var friendsStatusBlocked: String = ""
        internal set
    var friendsSearchButton: String = ""
        internal set
    // Onboarding strings
    // Onboarding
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
    /**
     * onboardingStartLearning backs two aliases, courseDetailStartLearning and startLearning. The
     * onboarding and course detail buttons therefore share one text.
     */
    var onboardingStartLearning: String = ""
        internal set
    // Daily Challenge
    var dailyChallengePreparingLoading: String = ""
        internal set
    /**
     * dailyChallengeRoundOf is a plain string. dailyChallengeRoundLabel and dailyChallengeTime
     * near the end are functions of an Int, which is how a number reaches the text for those two.
     */
    var dailyChallengeRoundOf: String = ""
        internal set
    var dailyChallengeTimeLimit: String = ""
        internal set
    /**
     * dailyChallengeSubmitting is also read as submitting, and dailyChallengePoints as
     * labelPtsSuffix. Any screen reading those short names shows the daily challenge wording.
     */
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
    // ── Daily Challenge ──
    var dailyChallengeCompleteSubtitle: String = ""
        internal set
    /**
     * dailyChallengeDone backs the alias done, so a screen that reads done shows the daily
     * challenge's text.
     */
    var dailyChallengeDone: String = ""
        internal set
    var dailyChallengeRoundBreakdown: String = ""
        internal set
    var dailyChallengeAlreadyCompletedTitle: String = ""
        internal set
    var dailyChallengeAlreadyCompletedBody: String = ""
        internal set
    var dailyChallengeRounds: String = ""
        internal set
    var dailyChallengeStreakBonusXp: String = ""
        internal set
    // ── Game type names ──
    // Game Type Titles
    var dictionaryPractice: String = ""
        internal set
    var locateThePlace: String = ""
        internal set
    var nameThatPlace: String = ""
        internal set
    // ── Game type descriptions ──
    var gameTypeUnknown: String = ""
        /**
         * gameTypeUnknown is a single text for any game type without its own name. Choosing it is
         * up to the caller.
         */
        internal set
    // Game Type Descriptions
    var gameTypeDescWordScramble: String = ""
        internal set
    var gameTypeDescFlashcardSprint: String = ""
        internal set
    var gameTypeDescVerbGame: String = ""
        internal set
    var gameTypeDescDictionaryPractice: String = ""
        internal set
    var gameTypeDescSentenceBuilder: String = ""
        internal set
    var gameTypeDescCrossword: String = ""
        internal set
    var gameTypeDescWordSearch: String = ""
        internal set
    var gameTypeDescHangman: String = ""
        internal set
    var gameTypeDescPictureMatch: String = ""
        internal set
    var gameTypeDescGuessTheWord: String = ""
        internal set
    var gameTypeDescSpellingBee: String = ""
        internal set
    var gameTypeDescListeningChallenge: String = ""
        internal set
    var gameTypeDescFillInBlank: String = ""
        internal set
    var gameTypeDescMatchingPairs: String = ""
        internal set
    var gameTypeDescLocateThePlace: String = ""
        internal set
    /**
     * The game type descriptions and the practiceCard texts further down are separate sets of
     * fields. Filling one set does not fill the other.
     */
    var gameTypeDescNameThatPlace: String = ""
        internal set
    // ── Deconjugation ──
    // Conjugation Deconjugate Game
    var deconjugateIdentifyTheForm: String = ""
        internal set
    var deconjugateFromLabel: String = ""
        internal set
    var deconjugateWhatIsMoodTensePerson: String = ""
        internal set
    var deconjugateFormatHint: String = ""
        internal set
    var deconjugateEnterMoodTensePerson: String = ""
        internal set
    // ── Subscription ──
    // Subscription
    var subscriptionPremiumTitle: String = ""
        internal set
    var subscriptionPremiumActiveMessage: String = ""
        internal set
    var subscriptionBenefitAdFree: String = ""
        internal set
    var subscriptionBenefitUnlimitedLessons: String = ""
        internal set
    var subscriptionBenefitOfflineMode: String = ""
        internal set
    var subscriptionCancelButton: String = ""
        internal set
    var subscriptionFreeAccountTitle: String = ""
        internal set
    var subscriptionUpgradePrompt: String = ""
        internal set
    var subscriptionPremiumPlanTitle: String = ""
        internal set
    /**
     * subscriptionMonthlyPrice holds only text. No amount is computed or formatted in this class.
     */
    var subscriptionMonthlyPrice: String = ""
        internal set
    var subscriptionSubscribeNowButton: String = ""
        internal set
    // ── Live Session ──
    // Live Session
    var liveSessionJoiningEllipsis: String = ""
        internal set
    var liveSessionWaitingForTeacher: String = ""
        internal set
    var liveSessionParticipantsWaiting: String = ""
        internal set
    var liveSessionWaitingForNextQuestion: String = ""
        internal set
    var liveSessionQuestionOf: String = ""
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
    /**
     * liveSessionSubmitErrorRetry is also read as liveSessionSubmitError.
     * liveSessionSubmitErrorConnection has no alias.
     */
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
    // Dictionary Search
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

    // Dictionary tips
    var dictionaryTipCheckSpelling = ""
        internal set
    /**
     * Fields from here on mostly omit the String type. Kotlin infers String from the string
     * initializer, and the internal setter applies the same way, so these behave exactly like the
     * explicitly typed fields above.
     */
    var dictionaryTipBaseForm = ""
        internal set
    var dictionaryTipConjugatedForms = ""
        internal set

    // Profile Screen
    var profilePictureContentDescription = ""
        internal set
    var profileStatXp = ""
        internal set
    var profileStreakDaysValue = ""
        internal set
    var profileAchievementsTitle = ""
        internal set
    var profileAchievementsSubtitle = ""
        internal set
    var profileNotificationsSubtitle = ""
        internal set
    var profileCreditsTitle = ""
        internal set
    var profileCreditsSubtitle = ""
        internal set
    var profileSettingsSubtitle = ""
        internal set

    // Grammar rules
    var grammarRuleNotFoundIcon = ""
        internal set
    var grammarRuleNotFound = ""
        internal set
    var grammarTipsSectionTitle = ""
        internal set
    /**
     * grammarExercisesSectionTitle backs grammarSectionExercises, and grammarTipBadge below backs
     * tip.
     */
    var grammarExercisesSectionTitle = ""
        internal set
    var grammarAssignmentProgress = ""
        internal set
    var grammarAssignmentDone = ""
        internal set
    var grammarDifficultyLevel = ""
        internal set
    var grammarTipBadge = ""
        internal set
    var grammarExerciseFillBlank = ""
        internal set
    var grammarExerciseMultipleChoice = ""
        internal set
    var grammarExerciseReorder = ""
        internal set
    var grammarExerciseIdentifyRule = ""
        internal set

    // Fill in blank game
    var fillInBlankPreparingGame = ""
        internal set
    var fillInBlankSubmitAnswer = ""
        internal set
    var fillInBlankCompleteTheSentence = ""
        internal set
    var fillInBlankTypeYourAnswer = ""
        internal set
    var fillInBlankShowHint = ""
        internal set
    var fillInBlankHideHint = ""
        internal set
    var fillInBlankGameCompleteTitle = ""
        internal set
    var fillInBlankTimeRemaining = ""
        internal set

    // Milestones and streak display
    var milestoneShareAchievement = ""
        internal set
    var milestoneAchievementIcon = ""
        internal set
    var milestoneDayStreak = ""
        internal set
    var milestoneDayMilestone = ""
        internal set
    var streakDisplayDayStreak = ""
        internal set
    /**
     * Singular and plural streak and freeze texts are separate fields. The code reading them picks
     * one by count, unlike the function-typed fields, which receive the number themselves.
     */
    var streakDisplayDaysStreak = ""
        internal set
    var streakDisplayFreezesDescription = ""
        internal set
    var streakDisplayFreeze = ""
        internal set
    var streakDisplayFreezes = ""
        internal set

    // Course Browse screen
    var courseBrowseInProgressCount = ""
        internal set
    /**
     * courseBrowseAllCoursesHeading is also read as courseBrowseAllCoursesHeader.
     */
    var courseBrowseAllCoursesHeading = ""
        internal set
    var courseBrowseNoCoursesYet = ""
        internal set
    var courseBrowseThumbnailDescription = ""
        internal set
    var courseBrowseMasteredProgress = ""
        internal set
    var courseBrowseCourseStreakDescription = ""
        internal set
    var courseBrowsePracticedTodayDescription = ""
        internal set

    // Course detail screen
    var courseDetailBannerDescription = ""
        /**
         * courseDetailBannerDescription backs the alias courseDetailBannerImage.
         */
        internal set
    var courseDetailStreakIconDescription = ""
        internal set
    var courseDetailDayStreak = ""
        internal set
    var courseDetailPracticedToday = ""
        internal set
    var courseDetailCreatedBy = ""
        internal set
    var courseDetailLessonCount = ""
        internal set
    var courseDetailItemCount = ""
        internal set
    var courseDetailProgress = ""
        internal set
    var courseDetailPercentComplete = ""
        internal set
    var courseDetailErrorLoadingCourse = ""
        internal set

    // Credits Detail Screen
    var creditsNoneIcon = ""
        internal set
    var creditsNoneAvailableTitle = ""
        internal set
    // Credits
    var creditsCheckBackBody = ""
        internal set
    /**
     * Singular and plural wordings are kept as separate entries, not as one plural resource, so a
     * wording change has to be made in both.
     *
     * The singular and plural fields are set separately, so each needs its own value.
     */
    var creditsItemSingular = ""
        internal set
    var creditsItemPlural = ""
        internal set
    var creditsExpandSection = ""
        internal set
    var creditsCollapseSection = ""
        internal set
    var creditsNoItemsYet = ""
        internal set
    var creditsLogoUnavailable = ""
        internal set
    var creditsOpenLink = ""
        internal set

    // Item Detail
    // Item Detail Screen
    var itemDetailImageContentDescription = ""
        internal set
    var itemDetailAudioPronunciation = ""
        internal set
    var itemDetailAudioVariant = ""
        internal set
    var itemDetailYourProgress = ""
        internal set
    var itemDetailNotStartedYet = ""
        internal set
    var itemDetailCorrectInARow = ""
        internal set
    var itemDetailSeenCount = ""
        internal set
    var itemDetailPracticeThisLesson = ""
        internal set
    var itemDetailSharing = ""
        internal set
    var itemDetailErrorLoading = ""
        internal set

    // Class Detail
    var classDetailNotFound = ""
        internal set
    var classDetailMemberCount = ""
        internal set
    var classDetailTabAssignments = ""
        internal set
    var classDetailTabMembers = ""
        internal set
    var classDetailTabChallenges = ""
        internal set
    /**
     * The three empty-state texts here back classDetailNoAssignments, classDetailNoMembers and
     * classDetailNoChallenges. Each pair shows one value.
     */
    var classDetailNoAssignmentsYet = ""
        internal set
    var classDetailNoMembersYet = ""
        internal set
    var classDetailLeaderboardDisabled = ""
        internal set
    var classDetailNoLeaderboardDataYet = ""
        internal set
    var classDetailNoChallengesYet = ""
        internal set
    var classDetailChallengeActionRequired = ""
        internal set
    var classDetailChallengeWaiting = ""
        internal set
    var classDetailChallengeActive = ""
        internal set
    var classDetailChallengeHistory = ""
        internal set
    /**
     * There are seven challenge status texts for class detail, from respond through declined.
     * Which one a row shows is decided by the code that reads the challenge.
     */
    var classDetailChallengeStatusRespond = ""
        internal set
    var classDetailChallengeStatusWaiting = ""
        internal set
    var classDetailChallengeStatusActive = ""
        internal set
    var classDetailChallengeStatusWon = ""
        internal set
    var classDetailChallengeStatusLost = ""
        internal set
    var classDetailChallengeStatusExpired = ""
        internal set
    var classDetailChallengeStatusDeclined = ""
        internal set
    var classDetailOpponent = ""
        internal set
    /**
     * classDetailDefaultStudentName is also read as labelStudent. createChallengeStudentFallback
     * is a separate field.
     */
    var classDetailDefaultStudentName = ""
        internal set
    var classDetailYouSuffix = ""
        internal set
    var classDetailAssignmentItemCount = ""
        internal set
    var classDetailOverdue = ""
        internal set
    var classDetailDue = ""
        internal set
    var classDetailViewAssignment = ""
        internal set
    var classDetailCreateChallenge = ""
        internal set
    /**
     * classDetailInviteEmailPrompt is also read as classDetailInviteDialogMessage, so both names
     * show this text.
     */
    var classDetailInviteEmailPrompt = ""
        internal set
    var classDetailFriendRequestSent = ""
        internal set
    var classDetailFailedToSendInvitation = ""
        internal set
    var classDetailFailedToSendFriendRequest = ""
        internal set
    var classDetailFailedToCreateChallenge = ""
        internal set
    var rematchNeedsFriendsOrClassmates = ""
        internal set

    var accountScreenSectionSession = ""
        internal set
    var accountScreenSectionDangerZone = ""
        internal set

    // ==================== MY CLASSES SECTION ====================
    var myClassesSectionTitle = ""
        internal set
    var myClassesJoinButton = ""
        internal set
    var myClassesEmptyTitle = ""
        internal set
    var myClassesEmptyBody = ""
        internal set
    var myClassesInvitationFrom = ""
        internal set
    /**
     * myClassesJoinFailed is the target of two aliases, classJoinErrorGeneric and joinClassError.
     * The specific join errors that follow have no aliases.
     */
    var myClassesJoinFailed = ""
        internal set
    var myClassesJoinInvalidCode = ""
        internal set
    var myClassesJoinCodeExpired = ""
        internal set
    var myClassesJoinClassArchived = ""
        internal set
    var myClassesJoinAlreadyMember = ""
        internal set
    var myClassesViewClass = ""
        internal set

    // ==================== PROFILE SETTINGS SCREEN ====================
    var profileSettingsSetReminderTime = ""
        internal set
    /**
     * Hour and minute are only labels. No time value is stored here.
     */
    var profileSettingsHour = ""
        internal set
    var profileSettingsMinute = ""
        internal set

    // ==================== DAILY GOAL CARD ====================
    var dailyGoalCardGoalCompleted = ""
        internal set
    var dailyGoalCardLearned = ""
        internal set
    var dailyGoalCardXpToGo = ""
        internal set
    var dailyGoalCardGoalAchieved = ""
        internal set

    // ==================== CREATE CHALLENGE DIALOG ====================
    var createChallengeTitle = ""
        /**
         * createChallengeTitle backs the alias challengeCreateTitle.
         */
        internal set
    var createChallengeChooseOpponent = ""
        internal set
    var createChallengeNoClassmatesAvailable = ""
        internal set
    var createChallengeStudentFallback = ""
        internal set
    var createChallengeChooseGame = ""
        internal set
    var createChallengeChooseGamePlaceholder = ""
        internal set

    // ==================== HOME DISCOVERY ACTION CARD ====================
    var homeContinueLearning = ""
        internal set
    var homeRecommended = ""
        internal set
    var homeBrowseAllCourses = ""
        internal set
    var homeBeginCourse = ""
        internal set
    var homeResumeLesson = ""
        internal set
    var homeTestYourSkills = ""
        internal set
    var homePlay = ""
        internal set
    var homeStartFirstCourse = ""
        internal set
    var homeExploreCoursesLabel = ""
        internal set
    var homeBrowse = ""
        internal set

    // ==================== ASSIGNMENT DETAIL SCREEN ====================
    var assignmentDetailNotFoundDescription = ""
        internal set
    var assignmentDetailNotFound = ""
        internal set
    var assignmentDetailItemsSectionHeader = ""
        internal set
    var assignmentDetailNoItems = ""
        internal set
    var assignmentDetailCriteriaCompleteAll = ""
        internal set
    var assignmentDetailCriteriaScoreThreshold = ""
        internal set
    var assignmentCompleteLine = ""
        internal set
    var assignmentAverageSoFar = ""
        internal set
    var assignmentXpSoFar = ""
        internal set
    var assignmentXpTargetProgress = ""
        internal set
    var assignmentDetailCriteriaXpTarget = ""
        internal set
    // ==================== Assignment Detail ====================
    var assignmentDetailCriteriaDefault = ""
        internal set
    var assignmentDetailStatusCompleted = ""
        internal set
    var assignmentDetailStatusLate = ""
        internal set
    var assignmentDetailStatusNotStarted = ""
        internal set
    var assignmentDetailTypeLesson = ""
        internal set
    var assignmentDetailTypeVocabReview = ""
        internal set
    var assignmentDetailTypeGrammar = ""
        internal set
    var assignmentDetailTypeMiniGame = ""
        internal set
    var assignmentDetailTypeQuiz = ""
        internal set
    var assignmentDetailTypeXpTarget = ""
        internal set
    // Assignment detail content descriptions
    var assignmentDetailOpenItemDescription = ""
        internal set

    // ==================== Grammar Reference ====================
    // No rules found state
    // ==================== GRAMMAR REFERENCE SCREEN ====================
    var grammarRefNoRulesIcon = ""
        internal set
    var grammarRefNoRulesFound = ""
        internal set
    var grammarRefAdjustFilters = ""
        internal set
    // Difficulty labels
    var grammarRefAllLevels = ""
        internal set
    var grammarRefDifficultyBeginner = ""
        internal set
    var grammarRefDifficultyElementary = ""
        internal set
    var grammarRefDifficultyIntermediate = ""
        internal set
    var grammarRefDifficultyAdvanced = ""
        internal set
    /**
     * grammarRefDifficultyLevelN is a plain string, while grammarDifficulty near the end is a
     * function of an Int. Only the function form receives the level itself.
     */
    var grammarRefDifficultyExpert = ""
        internal set
    var grammarRefDifficultyLevelN = ""
        internal set
    // Example labels
    var grammarRefExampleCount = ""
        /**
         * Singular and plural example counts are separate fields, and choosing between them is
         * left to the caller.
         */
        internal set
    var grammarRefExamplesCount = ""
        internal set
    // Category names
    var grammarRefCategoryMutations = ""
        internal set
    var grammarRefCategoryVerbs = ""
        internal set
    var grammarRefCategorySentenceStructure = ""
        internal set
    var grammarRefCategoryArticles = ""
        internal set
    var grammarRefCategoryPrepositions = ""
        internal set
    var grammarRefCategoryAdjectives = ""
        internal set
    var grammarRefCategoryPronouns = ""
        internal set
    var grammarRefCategoryNumbers = ""
        internal set
    var grammarRefCategoryOther = ""
        internal set

    // ==================== Conjugate ====================
    // ==================== CONJUGATE GAME SCREEN ====================
    var conjugateQuestionTypeLabel = ""
        internal set
    var conjugateEnterConjugationPlaceholder = ""
        internal set

    // ==================== DICTIONARY SCREENS ====================

    // ==================== Dictionary Download ====================
    // DictionarySetupScreen / DictionaryDownloadProgressScreen
    var dictionaryDownloadErrorMessage = ""
        internal set
    var dictionaryDownloadPausedMessage = ""
        internal set
    /**
     * dictionaryDownloadPercentComplete takes no argument. percentCompleteFormat near the end is
     * the function form, which receives the percentage.
     */
    var dictionaryDownloadPercentComplete = ""
        internal set
    var dictionaryDownloadInProgressMessage = ""
        internal set
    var dictionaryDownloadDescription = ""
        internal set
    var dictionaryDownloadFileSize = ""
        internal set

    // ==================== Spelling Bee Game ====================
    // ==================== SPELLING BEE GAME SCREEN ====================
    var spellingBeeGameQuestionOf = ""
        internal set
    /**
     * Each game has its own question counter text, such as spellingBeeGameQuestionOf,
     * pictureMatchGameQuestionOf and listeningChallengeGameQuestionOf. They are independent plain
     * strings.
     */
    var spellingBeeGameListenAndSpell = ""
        internal set
    var spellingBeeGameTapToReplay = ""
        internal set
    var spellingBeeGameLoadingEllipsis = ""
        internal set
    var spellingBeeGameSpellInCornish = ""
        internal set
    var spellingBeeGameTypeHere = ""
        internal set
    var spellingBeeGameCompleteSubtitle = ""
        internal set

    // ==================== SENTENCE BUILDER GAME SCREEN ====================
    var sentenceBuilderGameArrangeWordsToSay = ""
        internal set
    var sentenceBuilderGameYourSentence = ""
        internal set
    var sentenceBuilderGameWordCount = ""
        internal set
    var sentenceBuilderGameAvailableWords = ""
        internal set
    /**
     * The available-words heading has a variant with distractors. The screen chooses between them.
     */
    var sentenceBuilderGameAvailableWordsWithDistractors = ""
        internal set
    var sentenceBuilderGameCompleteSubtitle = ""
        internal set

    // ==================== LESSON DETAIL SCREEN ====================
    var lessonDetailVocabularyItems = ""
        internal set
    var lessonDetailLocked = ""
        internal set
    var lessonDetailItemCount = ""
        internal set
    var lessonDetailCompleted = ""
        internal set
    var lessonDetailInProgress = ""
        internal set
    var lessonDetailErrorLoading = ""
        internal set

    // ==================== PRACTICE TAB + DEFAULT CARDS ====================
    var practiceTabGoToDailyChallengeDesc = ""
        internal set
    var practiceCardWordScramble = ""
        internal set
    var practiceCardFlashcardSprint = ""
        internal set
    var practiceCardVerbConjugation = ""
        internal set
    var practiceCardHangman = ""
        internal set
    var practiceCardDictionaryPractice = ""
        internal set
    var practiceCardGuessTheWord = ""
        internal set
    var practiceCardSentenceBuilder = ""
        internal set
    var practiceCardCrossword = ""
        internal set
    var practiceCardWordSearch = ""
        internal set
    var practiceCardPictureMatch = ""
        internal set
    var practiceCardSpellingBee = ""
        internal set
    var practiceCardFillInBlank = ""
        internal set
    var practiceCardMatchingPairs = ""
        internal set
    var practiceCardLocateThePlace = ""
        internal set
    var practiceCardNameThatPlace = ""
        internal set

    // ==================== PEER CHALLENGE SCREEN ====================
    var peerChallengePointsAhead = ""
        /**
         * The points-ahead and points-behind texts are plain strings. The sign of the difference
         * and its value are handled by the caller.
         */
        internal set
    var peerChallengePointsBehind = ""
        internal set

    // ==================== GLOBAL CHALLENGE HISTORY CARD ====================
    var globalChallengePending = ""
        internal set
    var globalChallengeStatusCompleted = ""
        internal set
    /**
     * globalChallengeVersus is also read as vs.
     */
    var globalChallengeVersus = ""
        internal set
    var globalChallengeWaitingToRespond = ""
        internal set
    var globalChallengeWaitingToFinish = ""
        internal set

    // ==================== KWYS MASTERY CARD ====================
    var kwysMasteryCorrect = ""
        internal set
    var kwysMasteryIncorrect = ""
        internal set
    /**
     * kwysMasteryNextReview and kwysMasteryNotScheduled are alternative texts for the same slot,
     * chosen by the reading code.
     */
    var kwysMasteryNextReview = ""
        internal set
    var kwysMasteryNotScheduled = ""
        internal set

    // ==================== WEEKLY PROGRESS CARD ====================
    var weeklyProgressTitle = ""
        internal set
    var weeklyProgressDaysActiveBadge = ""
        internal set
    var weeklyProgressDaysActiveLabel = ""
        internal set
    var weeklyProgressXpEarned = ""
        internal set

    // ==================== SHAREABLE CHALLENGE CARD ====================
    var shareableChallengeTitle = ""
        internal set

    // ==================== MATCHING PAIRS ERRORS ====================
    var matchingPairsQuestionDataMissing = ""
        internal set
    var matchingPairsMalformedQuestionData = ""
        internal set
    var matchingPairsErrorLoadingQuestionData = ""
        internal set
    var matchingPairsAnswerKeyMissing = ""
        internal set
    var matchingPairsAnswerKeyEmpty = ""
        internal set
    var matchingPairsMalformedAnswerKey = ""
        internal set
    var matchingPairsErrorLoadingAnswerKey = ""
        internal set
    var matchingPairsQuestionDataIncomplete = ""
        internal set
    /**
     * matchingPairsErrorWithDetail is a plain string with no argument, so any detail is joined in
     * by the caller.
     */
    var matchingPairsErrorWithDetail = ""
        internal set

    // Game Completion Feedback
    // ==================== GAME COMPLETE SCREEN ====================
    var gameCompleteExcellent = ""
        internal set
    /**
     * The game-complete titles come as four tiers. No score thresholds are kept here; the screen
     * maps a score to a tier.
     */
    var gameCompleteGreatJob = ""
        internal set
    var gameCompleteGoodWork = ""
        internal set
    var gameCompleteKeepPracticing = ""
        internal set
    var gameCompleteAchievementIcon = ""
        internal set
    var gameCompleteScoreOf = ""
        internal set

    // Picture Match Game
    // ==================== PICTURE MATCH GAME SCREEN ====================
    var pictureMatchGameQuestionOf = ""
        internal set
    var pictureMatchGameTypeWordInstruction = ""
        internal set
    var pictureMatchGameSelectWordInstruction = ""
        internal set
    var pictureMatchGameImageDescription = ""
        internal set
    var pictureMatchGameTypeAnswerPlaceholder = ""
        internal set
    var pictureMatchGameCompleteSubtitle = ""
        internal set

    // Listening Challenge Game
    // ==================== LISTENING CHALLENGE SCREEN ====================
    var listeningChallengeGameQuestionOf = ""
        internal set
    var listeningChallengeGameInstruction = ""
        internal set
    var listeningChallengeGameCompleteSubtitle = ""
        internal set

    // Activity Feed Screen
    // ==================== ACTIVITY FEED LIST ====================
    var activityFeedTitle = ""
        internal set
    var activityFeedLoadError = ""
        internal set
    var activityFeedEmptyTitle = ""
        internal set
    var activityFeedEmptyHint = ""
        internal set
    // Activity types
    var activityFeedStreakMilestone = ""
        internal set
    var activityFeedLessonCompleted = ""
        internal set
    var activityFeedXpMilestone = ""
        internal set
    var activityFeedDailyGoalAchieved = ""
        internal set

    // ==================== DICTIONARY UTILS: PART OF SPEECH ====================
    var posNoun = ""
        /**
         * posNoun, posVerb and posAdjective back grammarCategoryNoun, grammarCategoryVerb and
         * grammarCategoryAdjective. The other parts of speech have no grammar alias.
         */
        internal set
    var posVerb = ""
        internal set
    var posAdjective = ""
        internal set
    var posAdverb = ""
        internal set
    var posPreposition = ""
        internal set
    var posArticle = ""
        internal set
    var posPronoun = ""
        internal set
    var posConjunction = ""
        internal set
    var posParticle = ""
        internal set
    var posInterjection = ""
        internal set
    var posDeterminer = ""
        internal set
    var posNumeral = ""
        internal set

    // Grammar Form Types
    // ==================== DICTIONARY UTILS: FORM TYPE ====================
    var formTypeSoft = ""
        /**
         * formTypeSoft, abbrSoftMutation and mutationTriggerSoft are three independent fields. The
         * same holds for the hard, aspirate and mixed counterparts.
         */
        internal set
    var formTypeHard = ""
        internal set
    var formTypeAspirate = ""
        internal set
    var formTypeMixed = ""
        internal set
    var formTypePlural = ""
        internal set
    var formTypeConjugated = ""
        internal set
    var formTypeMutatedConjugation = ""
        internal set

    // ==================== WEEKDAY INITIALS ====================
    var weekdayInitialMonday = ""
        internal set
    // ═══════════════════════════════════════════════════════════════════════
    // Weekday Initials
    // ═══════════════════════════════════════════════════════════════════════
    var weekdayInitialTuesday = ""
        /**
         * The seven weekday initials are separate fields, not a list. Code that maps a day index
         * to an initial has to name each field, and declaration order has no effect.
         */
        internal set
    var weekdayInitialWednesday = ""
        internal set
    var weekdayInitialThursday = ""
        internal set
    var weekdayInitialFriday = ""
        internal set
    var weekdayInitialSaturday = ""
        internal set
    var weekdayInitialSunday = ""
        internal set

    // Month Abbreviations
    // ==================== MONTH ABBREVIATIONS ====================
    var monthAbbrJan = ""
        /**
         * The twelve month abbreviations are likewise separate fields with no index. A month
         * number has to be mapped to a field by the caller.
         */
        internal set
    var monthAbbrFeb = ""
        internal set
    var monthAbbrMar = ""
        internal set
    var monthAbbrApr = ""
        internal set
    var monthAbbrMay = ""
        internal set
    var monthAbbrJun = ""
        internal set
    var monthAbbrJul = ""
        internal set
    var monthAbbrAug = ""
        internal set
    var monthAbbrSep = ""
        internal set
    var monthAbbrOct = ""
        internal set
    var monthAbbrNov = ""
        internal set
    var monthAbbrDec = ""
        internal set

    // Spaced Repetition Labels
    // ==================== SRS INFO ====================
    var srsNeverPracticed = ""
        internal set
    var srsJustNow = ""
        internal set
    /**
     * The relative-time texts are plain strings with no argument. Any minute, hour or day count is
     * joined in by the code that formats the time.
     */
    var srsMinutesAgo = ""
        internal set
    var srsHoursAgo = ""
        internal set
    var srsYesterday = ""
        internal set
    var srsDaysAgo = ""
        internal set
    var srsWeeksAgo = ""
        internal set
    var srsMonthsAgo = ""
        internal set
    var srsNoReviewScheduled = ""
        internal set
    var srsDueNow = ""
        internal set
    var srsReviewInMinutes = ""
        internal set
    var srsReviewInHours = ""
        internal set
    var srsReviewTomorrow = ""
        internal set
    var srsReviewInDays = ""
        internal set
    var srsReviewInWeeks = ""
        internal set

    // Duration Formats
    // ==================== DURATIONS ====================
    var durationMinutesSeconds = ""
        /**
         * The duration texts take no arguments. The minutes, seconds or tenths are combined with
         * them by the caller.
         */
        internal set
    var durationSecondsTenths = ""
        internal set

    // Game Over
    // ==================== GAME CORE ====================
    var gameOver = ""
        internal set

    // Feedback Messages
    // ==================== FEEDBACK PHRASES ====================
    var feedbackPraise1 = ""
        /**
         * The eight praise texts are separate numbered fields, not a collection. A caller picking
         * one at random needs its own mapping from a number to a field.
         */
        internal set
    var feedbackPraise2 = ""
        internal set
    var feedbackPraise3 = ""
        internal set
    var feedbackPraise4 = ""
        internal set
    var feedbackPraise5 = ""
        internal set
    var feedbackPraise6 = ""
        internal set
    var feedbackPraise7 = ""
        internal set
    var feedbackPraise8 = ""
        internal set

    /**
     * The not-quite texts come in word, answer and order variants, matched by the skipped texts
     * below. Each of the six is assigned on its own.
     */
    var feedbackNotQuiteWord = ""
        internal set
    var feedbackNotQuiteAnswer = ""
        internal set
    var feedbackNotQuiteOrder = ""
        internal set

    var feedbackSkippedWord = ""
        internal set
    var feedbackSkippedAnswer = ""
        internal set
    var feedbackSkippedOrder = ""
        internal set

    var feedbackCorrectWithAnswer = ""
        internal set
    var feedbackTimesUpAnswer = ""
        internal set

    var feedbackHintStartsWith = ""
        internal set
    var feedbackHintLookCarefully = ""
        internal set

    // ==================== FOUND WORD / MATCH FEEDBACK ====================
    var feedbackFoundWord1 = ""
        /**
         * The six found-word texts are separate numbered fields. A caller cycling through them
         * maps its own counter to each field.
         */
        internal set
    var feedbackFoundWord2 = ""
        internal set
    var feedbackFoundWord3 = ""
        internal set
    var feedbackFoundWord4 = ""
        internal set
    var feedbackFoundWord6 = ""
        internal set
    var feedbackFoundWord7 = ""
        internal set
    var feedbackNotAMatch = ""
        internal set

    // ==================== MISC FEEDBACK ====================
    var feedbackHangmanWon = ""
        internal set
    /**
     * The explicit String type returns from here. It makes no difference to behaviour next to the
     * inferred fields above.
     */
    var feedbackHangmanLost: String = ""
        internal set
    var lessonCardStartLesson: String = ""
        internal set
    // Home Screen - Onboarding Checklist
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
    // Generic Quiz Screen - Image Placeholder
    var quizImageFailedToLoad: String = ""
        /**
         * quizImageFailedToLoad backs two aliases, imageLoadError and itemImageLoadError.
         */
        internal set
    var quizImageUnavailable: String = ""
        internal set
    var quizImageNoImage: String = ""
        internal set
    var quizImagePlaceholderDescription: String = ""
        internal set
    // Course Card
    var courseCardFeaturedBadge: String = ""
        internal set
    var courseCardFeaturedDescription: String = ""
        internal set
    // Search UI
    var searchUiSearchIconDescription: String = ""
        internal set
    var searchUiClearSearchDescription: String = ""
        internal set
    // Navigation Handler (UnsupportedGameTypeScreen)
    var navUnsupportedGameTypeTitle: String = ""
        internal set
    var navUnsupportedGameTypeBody: String = ""
        internal set
    // Notes & Info Card
    var notesInfoViewNotes: String = ""
        internal set
    // Introduction Modal
    var introductionImageDescription: String = ""
        internal set
    var introductionMascotDescription: String = ""
        internal set
    // KWYS Lesson Selection Screen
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
    // Translate Question Renderer
    var translateQuestionTapHint: String = ""
        internal set
    var translateQuestionTranslationsLabel: String = ""
        internal set
    // Account Screen
    var accountScreenChangePhoto: String = ""
        /**
         * accountScreenChangePhoto is also read as accountScreenUpdateProfilePicture.
         */
        internal set
    var accountScreenEditProfile: String = ""
        internal set
    // Grammar Tip Card
    var grammarTipCardBadge: String = ""
        internal set
    var grammarTipCardGotIt: String = ""
        internal set
    // Grammar Exercise Card
    var grammarExerciseCardBadge: String = ""
        internal set
    var grammarExerciseTypeMissingWord: String = ""
        internal set
    var grammarExerciseTypeCorrectOrder: String = ""
        internal set
    var grammarExerciseChecking: String = ""
        internal set
    /**
     * grammarExerciseNotQuite, namePlaceGameNotQuite and mapGameFeedbackNotQuite are independent
     * fields for similar feedback.
     */
    var grammarExerciseNotQuite: String = ""
        internal set
    // Word Search Game
    var wordSearchGameWordsFoundCounter: String = ""
        internal set
    var wordSearchGameWordsToFind: String = ""
        internal set
    var wordSearchGameInstructionEasy: String = ""
        internal set
    var wordSearchGameInstructionMedium: String = ""
        internal set
    /**
     * Every field starts as an empty string, so any field that is never assigned shows up as blank
     */
    var wordSearchGameInstructionHard: String = ""
        /**
         * Each word search difficulty has its own instruction field, so adding a difficulty means
         * adding a field.
         */
        internal set
    var wordSearchGameHintInstruction: String = ""
        internal set
    var wordSearchGameTimesUp: String = ""
        internal set
    var wordSearchGameFoundAllWords: String = ""
        internal set
    /**
     * wordSearchGameFoundNOfN takes no arguments. Both counts are joined in by the caller.
     */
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
    /**
     * The name-place and locate-place result titles are tiered sets of separate fields. Nothing
     * here records the boundaries between tiers.
     */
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
    // Auth
    var authViewWelcomeBack: String = ""
        internal set
    var authViewCreateAccount: String = ""
        internal set
    /**
     * authViewSignIn and authViewSignUp back authViewSignInButton and authViewSignUpButton, and
     * authViewFullNameLabel below backs authViewFullName.
     */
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
    /**
     * authViewErrorInvalidEmail is also read as authViewInvalidEmail.
     */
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
    // Authentication Error Messages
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
    /**
     * authViewErrorNetworkShort is the field behind authViewNetworkError.
     * authViewErrorNetworkIssue above is separate and has no alias.
     */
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
    /**
     * Only the message is held here. No minimum length is stored in this class.
     */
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
    /**
     * The guess-the-word tiers are named by attempt count. Which one shows depends on the count
     * the screen passes, not on anything here.
     */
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
    /**
     * leaderboardYouSuffix and classDetailYouSuffix are separate fields.
     */
    var leaderboardYouSuffix: String = ""
        internal set
    // Word Scramble Game
    var wordScrambleGameComplete: String = ""
        internal set

    var logoContentDescription: String = ""
        internal set
    var homeMenuAiVocabulary: String = ""
        internal set
    var homeMenuAiVocabularyDescription: String = ""
        internal set
    var homeInboxAccessibility: String = ""
        internal set


    // Read by screens and first declared here
    var authViewUserNotFound: String = ""
        internal set
    /**
     * The sign-in failure texts from here are independent of the authViewError fields above.
     * Assigning one set leaves the other empty.
     */
    var authViewWrongPassword: String = ""
        internal set
    var authViewAccountDisabled: String = ""
        internal set
    var authViewTooManyRequests: String = ""
        internal set
    var authViewErrorTitle: String = ""
        internal set
    var authViewErrorPermission: String = ""
        internal set
    /**
     * liveSessionParticipantsJoined(5) returns "" until a language assigns its own function. A
     * screen showing the count gets blank text from an unfilled instance.
     */
    var liveSessionParticipantsJoined: (Int) -> String = { "" }
        internal set
    var liveSessionCorrect: String = ""
        internal set
    var liveSessionWrong: String = ""
        internal set
    /**
     * classTeacher takes the teacher's name as a String. The default ignores the name, so
     * classTeacher("any") gives "".
     */
    var classTeacher: (String) -> String = { "" }
        internal set
    var classLearningSetCount: (Int) -> String = { "" }
        internal set
    var classAverageScore: (Int) -> String = { "" }
        internal set
    /**
     * The three class count functions each take an Int. They are independent, so assigning one
     * leaves the others at the empty default.
     */
    var classStudentCount: (Int) -> String = { "" }
        internal set
    var classJoinErrorNotFound: String = ""
        internal set
    var classJoinErrorAlreadyEnrolled: String = ""
        internal set
    var classInvitationTitle: String = ""
        internal set
    /**
     * invitedByTeacher receives a name, like classTeacher, but is a separate function.
     */
    var invitedByTeacher: (String) -> String = { "" }
        internal set
    var myClassesInviteAction: String = ""
        internal set
    var myClassesRemoveInviteAction: String = ""
        internal set
    var myClassesTeaching: String = ""
        internal set
    var myClassesCreateAction: String = ""
        internal set
    var myClassesInviteHeroTitle: String = ""
        internal set
    var courseDetailReviewCourse: String = ""
        internal set
    var courseDetailTagsIconDescription: String = ""
        internal set
    var courseDetailTagCount: String = ""
        internal set
    var dailyChallengeTime: (Int) -> String = { "" }
        internal set
    var dailyChallengeRoundLabel: (Int) -> String = { "" }
        internal set
    /**
     * dailyChallengeQuestionsAlong takes an Int then a String, and the parameter types fix that
     * order at compile time. The default ignores both and returns "".
     */
    var dailyChallengeQuestionsAlong: (Int, String) -> String = { _, _ -> "" }
        internal set
    var dailyChallengeFirstToday: String = ""
        internal set
    var dailyChallengeCompleteChallenge: String = ""
        internal set
    var dailyChallengeStartChallenge: String = ""
        internal set
    var dailyChallengeAlreadyCompletedStatScore: String = ""
        internal set
    var dailyChallengeAlreadyCompletedStatSteps: String = ""
        internal set
    var dailyChallengeAlreadyCompletedStatHp: String = ""
        internal set
    var infoCommonAudioTitle: String = ""
        internal set
    var infoCommonAudioDescription: String = ""
        internal set
    var archivedBadge: String = ""
        internal set
    var assignmentErrorLoad: String = ""
        internal set
    var assignmentErrorLoadTitle: String = ""
        internal set
    var assignmentLabel: String = ""
        internal set
    /**
     * Both parameters are Int, so the compiler cannot tell them apart. The order each language's
     * function expects has to match the order callers pass. The default returns "" for any pair.
     */
    var assignmentPartsSubmittedSummary: (Int, Int) -> String = { _, _ -> "" }
        internal set
    var assignmentVisitTitle: String = ""
        internal set
    var assignmentVisitBody: String = ""
        internal set
    var classDetailInviteDialogSendButton: String = ""
        internal set
    var classDetailNoTeacher: String = ""
        internal set
    /**
     * classLabel takes a String and defaults to "" for any input.
     */
    var classLabel: (String) -> String = { "" }
        internal set
    var correctAnswerMessage: String = ""
        internal set
    var dangerZoneLabel: String = ""
        internal set
    var dangerZoneDesc: String = ""
        internal set
    var detailEditVocab: String = ""
        internal set
    var dictionaryA11ySearchDetail: String = ""
        internal set
    var editNameHint: String = ""
        internal set
    var emailVerificationNotVerified: String = ""
        internal set
    var error: String = ""
        internal set
    var genericGuestName: String = ""
        internal set
    var genericGuestEmail: String = ""
        internal set
    var genericNoEmail: String = ""
        internal set
    var grammarCategoryTense: String = ""
        internal set
    var grammarCategoryNegation: String = ""
        internal set
    var grammarCategorySyntax: String = ""
        internal set
    var grammarConjugation: String = ""
        internal set
    /**
     * grammarDifficulty and grammarExerciseVocabulary each take an Int, so the wording can change
     * with the number. Both default to "".
     */
    var grammarDifficulty: (Int) -> String = { "" }
        internal set
    var grammarExerciseVocabulary: (Int) -> String = { "" }
        internal set
    var grammarStartExercise: String = ""
        internal set
    var grammarViewDetails: String = ""
        internal set
    var itemDetailEmpty: String = ""
        internal set
    var itemDetailLoading: String = ""
        internal set
    var labelReady: String = ""
        internal set
    var lessonFinished: String = ""
        internal set
    var lessonsFinished2_4: String = ""
        internal set
    var lessonsFinished: String = ""
        internal set
    var masteryStart: String = ""
        internal set
    /**
     * membersCount is the function form of a member count. The default returns "" for 0, 1 or any
     * other value.
     */
    var membersCount: (Int) -> String = { "" }
        internal set
    var onboardingDailyGoalDescription5: String = ""
        internal set
    var onboardingDailyGoalDescription10: String = ""
        internal set
    var onboardingDailyGoalDescription15: String = ""
        internal set
    var onboardingDailyGoalMinutesFormat: String = ""
        internal set
    var openThesaurus: String = ""
        internal set
    /**
     * percentCompleteFormat(40) returns "" by default. A language's function receives the bare Int
     * and adds any symbol itself.
     */
    var percentCompleteFormat: (Int) -> String = { "" }
        internal set
    var practiceIn: String = ""
        internal set
    var progressTracking: String = ""
        internal set
    /**
     * The last parameter is a nullable Int, so callers may pass null. The default returns "" for
     * rivalryVsSummary("x", 3, 1, null) as for any other arguments. A language's function has to
     * handle null itself.
     */
    var rivalryVsSummary: (String, Int, Int, Int?) -> String = { _, _, _, _ -> "" }
        internal set
    var solvedTasksFormat: (Int) -> String = { "" }
        internal set
    /**
     * xOfNCompleted takes two Ints, and xOfNCompleted(2, 5) yields "" by default. As with
     * assignmentPartsSubmittedSummary, the compiler cannot catch a swapped order.
     */
    var xOfNCompleted: (Int, Int) -> String = { _, _ -> "" }
        internal set
    var yourMastery: String = ""
        internal set

    // Other names screens read for texts above; each reads the text it names, in every language.
    val authViewInvalidEmail: String get() = authViewErrorInvalidEmail
    /**
     * Each alias is a val with a get() body and no backing field, so every read returns the
     * target's current value. Written as an initializer instead, such as = ok, it would copy the
     * empty default at construction and never follow later assignments.
     */
    val authViewNetworkError: String get() = authViewErrorNetworkShort
    val authViewFullName: String get() = authViewFullNameLabel
    val authViewSignInButton: String get() = authViewSignIn
    val authViewSignUpButton: String get() = authViewSignUp
    /**
     * Aliases have no setter. To change okButton, assign ok, and every other alias of that field
     * changes with it.
     */
    val okButton: String get() = ok
    val skipButton: String get() = skip
    val submitButton: String get() = submit
    val actionGotIt: String get() = gotIt
    val backAction: String get() = back
    /**
     * onboardingBack and onboardingBackButton both read back, as does backAction above.
     */
    val onboardingBack: String get() = back
    val onboardingBackButton: String get() = back
    val onboardingNext: String get() = next
    val onboardingNextButton: String get() = next
    val genericCancel: String get() = cancel
    val classDetailInviteDismiss: String get() = cancel
    val genericSaveChanges: String get() = save
    val genericLogout: String get() = logout
    val authLogoutBtn: String get() = logout
    /**
     * done reads dailyChallengeDone, not a generic field, so any screen using done shows the daily
     * challenge's wording.
     */
    val done: String get() = dailyChallengeDone
    val liveSessionLeaveRoom: String get() = leaveSession
    val liveSessionSubmitError: String get() = liveSessionSubmitErrorRetry
    val classInvitationDecline: String get() = decline
    val classInvitationAccept: String get() = accept
    val labelTeacher: String get() = teacher
    val classDetailTeacher: String get() = teacher
    /**
     * labelStudent reads classDetailDefaultStudentName.
     */
    val labelStudent: String get() = classDetailDefaultStudentName
    val classJoinErrorGeneric: String get() = myClassesJoinFailed
    val joinClassError: String get() = myClassesJoinFailed
    val classNotFoundError: String get() = classJoinErrorNotFound
    val alreadyMemberError: String get() = classJoinErrorAlreadyEnrolled
    val classDetailInviteStudent: String get() = inviteStudent
    val classDetailInviteStudentTitle: String get() = inviteStudent
    val classDetailInviteTitle: String get() = inviteStudent
    val classDetailInviteDialogTitle: String get() = inviteStudent
    val classDetailInviteDialogMessage: String get() = classDetailInviteEmailPrompt
    val classDetailInviteEmailPlaceholder: String get() = friendsEmailPlaceholder
    val classDetailInviteSendButton: String get() = classDetailInviteDialogSendButton
    val classDetailNoAssignments: String get() = classDetailNoAssignmentsYet
    val classDetailNoChallenges: String get() = classDetailNoChallengesYet
    val classDetailNoMembers: String get() = classDetailNoMembersYet
    val challengeCreateTitle: String get() = createChallengeTitle
    val vs: String get() = globalChallengeVersus
    val courseDetailStartLearning: String get() = onboardingStartLearning
    val startLearning: String get() = onboardingStartLearning
    val courseDetailContinue: String get() = continueAction
    val dailyChallengeContinue: String get() = continueAction
    /**
     * The lessons icon description reads lessons, so assistive text and the visible heading stay
     * the same.
     */
    val courseDetailLessonsIconDescription: String get() = lessons
    val courseDetailTryAgain: String get() = tryAgain
    val courseDetailBannerImage: String get() = courseDetailBannerDescription
    val courseBrowseAllCoursesHeader: String get() = courseBrowseAllCoursesHeading
    /**
     * labelPtsSuffix reads dailyChallengePoints, and submitting below reads
     * dailyChallengeSubmitting.
     */
    val labelPtsSuffix: String get() = dailyChallengePoints
    val submitting: String get() = dailyChallengeSubmitting
    val dailyChallengeAlreadyCompletedCardTitle: String get() = dailyChallengeAlreadyCompletedTitle
    val tip: String get() = grammarTipBadge
    val hintUsed: String get() = hinted
    val fillInTheBlankTitle: String get() = fillInBlank
    val detailAddToVocab: String get() = dictionaryDetailAddToVocabulary
    val copyTerm: String get() = dictionaryDetailCopyHeadword
    val openInBrowser: String get() = dictionaryDetailOpenOnline
    val imageLoadError: String get() = quizImageFailedToLoad
    val itemImageLoadError: String get() = quizImageFailedToLoad
    /**
     * errorUnknown reads userErrorGeneric.
     */
    val errorUnknown: String get() = userErrorGeneric
    val accountEmailLabel: String get() = email
    val accountNameLabel: String get() = name
    val accountScreenUpdateProfilePicture: String get() = accountScreenChangePhoto
    /**
     * grammarAll reads filterAll, and the three grammar categories below read the matching pos
     * fields.
     */
    val grammarAll: String get() = filterAll
    val grammarCategoryNoun: String get() = posNoun
    val grammarCategoryVerb: String get() = posVerb
    val grammarCategoryAdjective: String get() = posAdjective
    val grammarSectionExamples: String get() = dictionaryDetailSectionExamples
    val grammarSectionExercises: String get() = grammarExercisesSectionTitle
    /**
     * The settings aliases from here read the Profile confirmation fields. Assigning those fields
     * is the only way to change these texts.
     */
    val settingsDeleteAccountBtn: String get() = deleteAccount
    val settingsDeleteAccountTitle: String get() = confirmDeleteAccount
    val settingsDeleteAccountMsg: String get() = confirmDeleteAccountMessage
    val settingsResetProgressBtn: String get() = resetProgress
    val settingsResetProgressTitle: String get() = confirmResetProgress
    val settingsResetProgressMsg: String get() = confirmResetProgressMessage
    val settingsLogoutTitle: String get() = confirmLogout
    val settingsLogoutMsg: String get() = confirmLogoutMessage
}
