/*
 * Turns each KwysvaScreen value into the title text shown for it, picking the matching entry from
 * the string set read through localStringResources.current. Because the lookup is a composable
 * call, it can only run from other composable code. Several screens share one title.
 */
package utils

import androidx.compose.runtime.Composable
import resources.localStringResources
import unnamed.KwysvaScreen

@Composable
fun getScreenTitle(screen: KwysvaScreen): String {
    val strings = localStringResources.current
    // This when is the function's result and has no else branch, so it must name every
    // KwysvaScreen value; a new screen without a line here stops the build.
    return when (screen) {
        KwysvaScreen.Tre -> strings.appName
        KwysvaScreen.Onboarding -> strings.welcomeTitle
        KwysvaScreen.Lessons -> strings.courses
        KwysvaScreen.Leaderboard -> strings.leaderboard
        KwysvaScreen.Friends -> strings.friends
        KwysvaScreen.ActivityFeed -> strings.activityFeedTitle
        KwysvaScreen.Dictionary -> strings.dictionary
        KwysvaScreen.VerbConjugationGame -> strings.verbConjugation
        // Reuses the Dictionary title, so the practice screen and the dictionary show the same
        // heading.
        KwysvaScreen.DictionaryPractice -> strings.dictionary
        KwysvaScreen.WordScramble -> strings.wordScramble
        KwysvaScreen.FlashcardSprint -> strings.flashcardSprint
        KwysvaScreen.GuessTheWord -> strings.guessTheWord
        KwysvaScreen.DailyChallenge -> strings.dailyChallenge
        KwysvaScreen.WordSearch -> strings.wordSearch
        KwysvaScreen.PictureMatch -> strings.pictureMatch
        KwysvaScreen.SpellingBee -> strings.spellingBee
        KwysvaScreen.GameAchievements -> strings.gameAchievements
        // The course-complete screen takes the quiz-complete text, not a course-specific title.
        KwysvaScreen.CourseComplete -> strings.quizComplete
        KwysvaScreen.Profile -> strings.profile
        // SettingsAccount shows the general settings title, while Account below has its own entry.
        KwysvaScreen.SettingsAccount -> strings.settings
        KwysvaScreen.Account -> strings.account
        KwysvaScreen.Subscription -> strings.subscription
        KwysvaScreen.ChangePassword -> strings.changePassword
        // The Practice screen is titled with the games text.
        KwysvaScreen.Practice -> strings.games
        KwysvaScreen.Community -> strings.community
        KwysvaScreen.Grammar -> strings.grammarTitle
        KwysvaScreen.Resources -> strings.resourcesTitle
        KwysvaScreen.Credits -> strings.creditsTitle
        KwysvaScreen.SentenceBuilder -> strings.sentenceBuilder
        KwysvaScreen.CrosswordPuzzle -> strings.crosswordPuzzle
        KwysvaScreen.Hangman -> strings.hangman
        KwysvaScreen.ListeningChallenge -> strings.listeningChallenge
        KwysvaScreen.FillInBlank -> strings.fillInBlank
        KwysvaScreen.MatchingPairs -> strings.matchingPairs
        KwysvaScreen.LocateThePlace -> strings.locateThePlace
        KwysvaScreen.NameThatPlace -> strings.nameThatPlace
        KwysvaScreen.MyVocabulary -> strings.myVocabularyTitle
        KwysvaScreen.Thesaurus -> strings.thesaurus
        KwysvaScreen.Tools -> strings.tools
        KwysvaScreen.Feedback -> strings.feedbackTitle
    }
}
