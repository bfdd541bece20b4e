package resources

import androidx.compose.runtime.Immutable

@Immutable
class StringResources {
    // Settings - Feedback
    var feedbackSettingsRowTitle: String = ""
        /**
         * The internal setter means only code in the same module can fill in these strings, and
         * everything outside it sees read-only properties. The same pattern repeats for every
         * property below.
         */
        internal set
    var feedbackSettingsRowDescription: String = ""
        internal set

    // Navigation - Bottom Bar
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
    var streakInfoTitle: String = ""
        internal set
    var streakInfoBody: String = ""
        internal set
    var streakInfoLongest: String = ""
        internal set


    // Courses Screen
    var noCoursesAvailable: String = ""
        internal set
    var publicCourse: String = ""
        internal set
    var privateCourse: String = ""
        internal set
    var created: String = ""
        internal set

    // Courses Browse Screen
    var browseCourses: String = ""
        internal set
    var searchCoursesPlaceholder: String = ""
        internal set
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
     * This value is shown as given. Any count or name has to be combined with it by the caller.
     */
    var lessonsCount: String = ""
        internal set
    var createdBy: String = ""
        internal set
    var noCoursesFound: String = ""
        internal set
    var tryAdjustingFilters: String = ""
        internal set
    var errorLoadingCourses: String = ""
        internal set
    var retry: String = ""
        internal set

    // Games
    var translateTheFollowing: String = ""
        internal set
    var yourTranslation: String = ""
        internal set
    var wrongAnswerTryAgain: String = ""
        internal set
    var infinitive: String = ""
        internal set
    var learnCornishInstruction: String = ""
        internal set

    // Game Difficulty Selection
    var selectDifficulty: String = ""
        internal set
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
    var preparingGame: String = ""
        internal set
    var justAMoment: String = ""
        internal set
    var submittingResults: String = ""
        internal set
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
    var revealHintCost: String = ""
        internal set
    var tapToContinue: String = ""
        internal set
    var tapCardToReveal: String = ""
        internal set

    // Achievement notifications
    var achievementsUnlocked: String = ""
        internal set
}
