/*
 * Defines the app's screens as a closed set of singleton objects, each carrying a human-readable
 * description and an enabled flag. The display name is not stored but derived from each object's
 * own class name. Being sealed, the hierarchy is fixed to the objects declared here, so any
 * exhaustive when over it must gain a branch when a screen is added.
 */
package unnamed

/**
 * The enabled flag defaults to true, and no object below overrides it, so every screen here is
 * enabled.
 */
sealed class KwysvaScreen(val description: String, val enabled: Boolean = true) {
    /**
     * Computed on each read from the runtime class, so renaming an object changes this value; for
     * example GuessTheWord yields "GuessTheWord". It falls back to an empty string only when the
     * class has no simple name, which none of the named objects below lacks.
     */
    val name: String get() = this::class.simpleName ?: ""

    /**
     * Only the description is passed, so enabled stays true.
     */
    object Tre : KwysvaScreen("Home screen")
    object Lessons : KwysvaScreen("Browse and discover available courses")
    object Practice : KwysvaScreen("Practice mini-games to sharpen your Cornish")
    object Community : KwysvaScreen("Connect with other Cornish language learners")
    object ActivityFeed : KwysvaScreen("See what your friends have been achieving")
    object Profile : KwysvaScreen("View your profile and settings")
    object Account : KwysvaScreen("View your account details")
    object SettingsAccount : KwysvaScreen("Manage your account settings")
    object ChangePassword : KwysvaScreen("Change your account password")
    object Subscription : KwysvaScreen("Manage your subscription")
    object Credits : KwysvaScreen("Credits and acknowledgements")
    object Feedback : KwysvaScreen("Send feedback or report a problem")
    object Tools : KwysvaScreen("Language tools: dictionary, vocabulary, grammar and resources")
    object DailyChallenge : KwysvaScreen("Complete today's mixed game challenge")
    object GuessTheWord : KwysvaScreen("Guess the Cornish word in 6 attempts")
    object SpellingBee : KwysvaScreen("Type the correct Cornish spelling from English words")
    object CrosswordPuzzle : KwysvaScreen("Solve crossword puzzles using course vocabulary")
    object PictureMatch : KwysvaScreen("Match pictures with Cornish words")
    object NameThatPlace : KwysvaScreen("Identify the Cornish name for a location shown on the map")
    object LocateThePlace : KwysvaScreen("Find the correct location for Cornish place names on the map")
    object FillInBlank : KwysvaScreen("Fill in missing words in Cornish sentences")
    object FlashcardSprint : KwysvaScreen("Rapid flashcard review with a timer")
    object ListeningChallenge : KwysvaScreen("Listen to Cornish words and identify them")
    object VerbConjugationGame : KwysvaScreen("Practice conjugating Cornish verbs")
    object MatchingPairs : KwysvaScreen("Match Cornish words with their English translations")
    object WordSearch : KwysvaScreen("Find hidden Cornish words in a letter grid")
    object Hangman : KwysvaScreen("Classic word-guessing game for Cornish spelling practice")
    object WordScramble : KwysvaScreen("Unscramble letters to form Cornish words")
    object SentenceBuilder : KwysvaScreen("Build sentences by arranging words in the correct order")
    object Dictionary : KwysvaScreen("Search the Cornish-English dictionary")
    object Thesaurus : KwysvaScreen("Find synonyms and related Cornish words")
    object MyVocabulary : KwysvaScreen("Your personal vocabulary collection")
    object Grammar : KwysvaScreen("Browse Cornish grammar rules and explanations")
    object Resources : KwysvaScreen("Cornish language resources, classes, and community")
    object DictionaryPractice : KwysvaScreen("Practice vocabulary with random dictionary words")
    object Leaderboard : KwysvaScreen("See how you compare to other learners")
    object Friends : KwysvaScreen("Manage your friends list")
    object GameAchievements : KwysvaScreen("View your game achievements and progress")
    object Onboarding : KwysvaScreen("Welcome and goal-setting wizard for new users")
    /**
     * Each screen is a singleton object, so two references to the same screen are always the same
     * instance and equality checks match by identity.
     */
    object CourseComplete : KwysvaScreen("Review questions based on your learning schedule")
}
