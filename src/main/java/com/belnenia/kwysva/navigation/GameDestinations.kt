/*
 * Maps a game screen or an assigned-game route to its composable and view model. GameScreen serves
 * free play and challenges: it takes a GameStart, fills in each game's default question count and
 * passes the challenge ids to the view model. AssignmentGame and VerbAssignmentGame play the game
 * without challenge ids and watch its UI state. They hand that state, together with the
 * AssignmentSubmissionCoordinator, to a per-game completion or submit function.
 * AssignmentSubmissionFailure then shows any failure belonging to that back-stack entry over the
 * game.
 */
package com.belnenia.kwysva.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.games.CrosswordScreen
import com.belnenia.kwysva.games.DailyChallengeScreen
import com.belnenia.kwysva.games.FillInBlankScreen
import com.belnenia.kwysva.games.FlashcardScreen
import com.belnenia.kwysva.games.GuessTheWordScreen
import com.belnenia.kwysva.games.HangmanScreen
import com.belnenia.kwysva.games.ListeningChallengeScreen
import com.belnenia.kwysva.games.LocatePlaceScreen
import com.belnenia.kwysva.games.LocatePlaceViewModel
import com.belnenia.kwysva.games.MatchingPairsScreen
import com.belnenia.kwysva.games.NamePlaceScreen
import com.belnenia.kwysva.games.NamePlaceViewModel
import com.belnenia.kwysva.games.PictureMatchScreen
import com.belnenia.kwysva.games.SentenceBuilderScreen
import com.belnenia.kwysva.games.SpellingBeeScreen
import com.belnenia.kwysva.games.VerbConjugationGameScreen
import com.belnenia.kwysva.games.WordScrambleScreen
import com.belnenia.kwysva.games.WordSearchScreen
import com.belnenia.kwysva.network.GlobalChallengeApiService
import com.belnenia.kwysva.network.MiniGameApiService
import com.belnenia.kwysva.network.PeerChallengeApiService
import com.belnenia.kwysva.presentation.CrosswordViewModel
import com.belnenia.kwysva.presentation.DailyChallengeViewModel
import com.belnenia.kwysva.presentation.DictionaryPracticeViewModel
import com.belnenia.kwysva.presentation.FillInBlankViewModel
import com.belnenia.kwysva.presentation.FlashcardViewModel
import com.belnenia.kwysva.presentation.GuessTheWordViewModel
import com.belnenia.kwysva.presentation.HangmanViewModel
import com.belnenia.kwysva.presentation.ListeningChallengeViewModel
import com.belnenia.kwysva.presentation.MatchingPairsViewModel
import com.belnenia.kwysva.presentation.PictureMatchViewModel
import com.belnenia.kwysva.presentation.SentenceBuilderViewModel
import com.belnenia.kwysva.presentation.SpellingBeeViewModel
import com.belnenia.kwysva.presentation.VerbConjugationViewModel
import com.belnenia.kwysva.presentation.WordScrambleViewModel
import com.belnenia.kwysva.presentation.WordSearchViewModel
import learning.DictionaryPracticeScreen
import model.game.MiniGameDifficulty
import unnamed.KwysvaScreen

/**
 * How a game is started: at a difficulty, with a question count (null keeps the game's own
 * default), and for the class, daily or friend challenge it is played in, if any.
 */
internal data class GameStart(
    val difficulty: MiniGameDifficulty = MiniGameDifficulty.MEDIUM,
    val questionCount: Int? = null,
    val challengeId: String? = null,
    val dailyChallengeId: String? = null,
    val dailyChallengeRoundNumber: Int? = null,
    val globalChallengeId: String? = null,
)

/** A difficulty name from a route; an unknown or missing one plays at MEDIUM. */
internal fun difficultyOf(name: String?): MiniGameDifficulty =
    MiniGameDifficulty.entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: MiniGameDifficulty.MEDIUM

/**
 * Plays [game] as [start] says. Each game gets its own view model in the destination's store.
 * Locate/Name the place and the dictionary practice have no daily rounds of their own and Guess
 * the word has no round number, so they take only what their view models know. A screen that is
 * no game shows nothing.
 */
@Composable
internal fun GameScreen(navController: NavHostController, game: KwysvaScreen, start: GameStart = GameStart()) {
    // These are read once per composition; a null count lets each branch below pick its own
    // default, so the defaults live here and not in GameStart.
    val difficulty = start.difficulty
    val count = start.questionCount
    // Any KwysvaScreen that is not listed falls to the else branch and composes nothing, so adding
    // a game means adding a branch here.
    when (game) {
        // The viewModel initializer runs only when this destination's store holds no
        // WordScrambleViewModel yet; later recompositions, even with a different start, get the
        // existing instance. With no count the game gets 10 questions: questionCount 15 gives 15,
        // and null gives 10.
        KwysvaScreen.WordScramble -> WordScrambleScreen(navController, viewModel {
            WordScrambleViewModel(
                difficulty, count ?: 10, challengeId = start.challengeId, dailyChallengeId = start.dailyChallengeId,
                dailyChallengeRoundNumber = start.dailyChallengeRoundNumber, globalChallengeId = start.globalChallengeId,
            )
        })
        // Hangman's view model takes no question count, so start.questionCount has no effect on
        // this game.
        KwysvaScreen.Hangman -> HangmanScreen(navController, viewModel {
            HangmanViewModel(
                difficulty, challengeId = start.challengeId, dailyChallengeId = start.dailyChallengeId,
                dailyChallengeRoundNumber = start.dailyChallengeRoundNumber, globalChallengeId = start.globalChallengeId,
            )
        })
        // Sentence Builder defaults to 5 questions, fewer than most games here.
        KwysvaScreen.SentenceBuilder -> SentenceBuilderScreen(navController, viewModel {
            SentenceBuilderViewModel(
                difficulty, count ?: 5, challengeId = start.challengeId, dailyChallengeId = start.dailyChallengeId,
                dailyChallengeRoundNumber = start.dailyChallengeRoundNumber, globalChallengeId = start.globalChallengeId,
            )
        })
        // Crossword defaults to a count of 8 when none is given.
        KwysvaScreen.CrosswordPuzzle -> CrosswordScreen(navController, viewModel {
            CrosswordViewModel(
                difficulty, count ?: 8, challengeId = start.challengeId, dailyChallengeId = start.dailyChallengeId,
                dailyChallengeRoundNumber = start.dailyChallengeRoundNumber, globalChallengeId = start.globalChallengeId,
            )
        })
        // Word Search also defaults to a count of 8.
        KwysvaScreen.WordSearch -> WordSearchScreen(navController, viewModel {
            WordSearchViewModel(
                difficulty, count ?: 8, challengeId = start.challengeId, dailyChallengeId = start.dailyChallengeId,
                dailyChallengeRoundNumber = start.dailyChallengeRoundNumber, globalChallengeId = start.globalChallengeId,
            )
        })
        // Unlike the other games, difficulty and count go to the screen on every composition,
        // rather than being fixed into the view model when it is created.
        KwysvaScreen.PictureMatch -> PictureMatchScreen(
            navController,
            viewModel {
                // All arguments are named. New MiniGameApiService, PeerChallengeApiService and
                // GlobalChallengeApiService instances are built inside the initializer, so they
                // are made only together with a new view model.
                PictureMatchViewModel(
                    apiService = MiniGameApiService(),
                    challengeId = start.challengeId,
                    challengeApiService = PeerChallengeApiService(),
                    globalChallengeId = start.globalChallengeId,
                    globalChallengeApiService = GlobalChallengeApiService(),
                    dailyChallengeId = start.dailyChallengeId,
                    dailyChallengeRoundNumber = start.dailyChallengeRoundNumber,
                )
            },
            difficulty,
            count ?: 10,
        )
        // start.questionCount is not passed here either, so the count cannot be set from
        // GameStart.
        KwysvaScreen.GuessTheWord -> GuessTheWordScreen(navController, viewModel {
            GuessTheWordViewModel(
                difficulty, challengeId = start.challengeId, dailyChallengeId = start.dailyChallengeId,
                globalChallengeId = start.globalChallengeId,
            )
        })
        // Fill in the Blank defaults to 10 questions.
        KwysvaScreen.FillInBlank -> FillInBlankScreen(navController, viewModel {
            FillInBlankViewModel(
                difficulty, count ?: 10, challengeId = start.challengeId, dailyChallengeId = start.dailyChallengeId,
                dailyChallengeRoundNumber = start.dailyChallengeRoundNumber, globalChallengeId = start.globalChallengeId,
            )
        })
        // Here count goes through as it is, null included, instead of being replaced by a number.
        // The challenge ids follow the positional arguments in a different order, which makes no
        // difference because they are named.
        KwysvaScreen.MatchingPairs -> MatchingPairsScreen(navController, viewModel {
            MatchingPairsViewModel(
                difficulty, count, dailyChallengeId = start.dailyChallengeId,
                dailyChallengeRoundNumber = start.dailyChallengeRoundNumber, challengeId = start.challengeId,
                globalChallengeId = start.globalChallengeId,
            )
        })
        // Listening Challenge defaults to 10 questions.
        KwysvaScreen.ListeningChallenge -> ListeningChallengeScreen(navController, viewModel {
            ListeningChallengeViewModel(
                difficulty, count ?: 10, challengeId = start.challengeId, dailyChallengeId = start.dailyChallengeId,
                dailyChallengeRoundNumber = start.dailyChallengeRoundNumber, globalChallengeId = start.globalChallengeId,
            )
        })
        // Spelling Bee defaults to 10 questions.
        KwysvaScreen.SpellingBee -> SpellingBeeScreen(navController, viewModel {
            SpellingBeeViewModel(
                difficulty, count ?: 10, challengeId = start.challengeId, dailyChallengeId = start.dailyChallengeId,
                dailyChallengeRoundNumber = start.dailyChallengeRoundNumber, globalChallengeId = start.globalChallengeId,
            )
        })
        // The place games take difficulty and count positionally and default to 10; only the
        // friend and global challenge ids are passed.
        KwysvaScreen.LocateThePlace -> LocatePlaceScreen(navController, viewModel {
            LocatePlaceViewModel(difficulty, count ?: 10, challengeId = start.challengeId, globalChallengeId = start.globalChallengeId)
        })
        // Same arguments and the same default of 10 as Locate the Place.
        KwysvaScreen.NameThatPlace -> NamePlaceScreen(navController, viewModel {
            NamePlaceViewModel(difficulty, count ?: 10, challengeId = start.challengeId, globalChallengeId = start.globalChallengeId)
        })
        // Flashcard Sprint has the largest default here, a count of 20.
        KwysvaScreen.FlashcardSprint -> FlashcardScreen(navController, viewModel {
            FlashcardViewModel(
                difficulty, count ?: 20, challengeId = start.challengeId, dailyChallengeId = start.dailyChallengeId,
                dailyChallengeRoundNumber = start.dailyChallengeRoundNumber, globalChallengeId = start.globalChallengeId,
            )
        })
        // The verb game is given no difficulty, so start.difficulty does not affect it; its count
        // defaults to 10.
        KwysvaScreen.VerbConjugationGame -> VerbConjugationGameScreen(navController, viewModel {
            VerbConjugationViewModel(
                questionCount = count ?: 10, challengeId = start.challengeId, dailyChallengeId = start.dailyChallengeId,
                dailyChallengeRoundNumber = start.dailyChallengeRoundNumber, globalChallengeId = start.globalChallengeId,
            )
        })
        // The dictionary practice takes its difficulty in lower case (easy, medium, hard).
        KwysvaScreen.DictionaryPractice ->
            DictionaryPracticeScreen(navController, viewModel { DictionaryPracticeViewModel() }, difficulty.name.lowercase())
        else -> Unit
    }
}

/**
 * An assigned mini game or daily challenge ([AssignmentGameRoute]): the game is played as
 * configured, and its result is credited to the assignment item once it is there. A route whose
 * game could not be made out (empty gameType) leaves at once.
 */
@Composable
internal fun AssignmentGame(
    navController: NavHostController,
    entry: NavBackStackEntry,
    route: AssignmentGameRoute,
    submissions: AssignmentSubmissionCoordinator,
) {
    // A route difficulty of "medium" or "MEDIUM" gives MEDIUM, and a null or unrecognised name
    // also gives MEDIUM, so this step cannot fail.
    val difficulty = difficultyOf(route.difficulty)
    // Counts use the same defaults as in GameScreen. The view models below get no challenge ids,
    // so the result is credited only through submissions.
    val count = route.questionCount
    // gameType is matched exactly and case-sensitively, unlike the difficulty. Any other value,
    // such as "word_scramble" or "", reaches the else branch, whose LaunchedEffect(Unit) pops the
    // back stack once when first composed.
    when (route.gameType) {
        "WORD_SCRAMBLE" -> {
            val vm = viewModel { WordScrambleViewModel(difficulty, count ?: 10) }
            WordScrambleScreen(navController, vm)
            // Each of the first six games goes through its own ResultCompletion helper. The helper
            // gets the collected state, the coordinator, this entry, the route, and
            // completeMiniGame as the function that sends score and XP.
            // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED,
            // so state updates are not observed while the destination is stopped.
            wordScrambleResultCompletion(vm.uiState.collectAsStateWithLifecycle(), submissions, entry, route, ::completeMiniGame)
        }
        "HANGMAN" -> {
            val vm = viewModel { HangmanViewModel(difficulty) }
            HangmanScreen(navController, vm)
            hangmanResultCompletion(vm.uiState.collectAsStateWithLifecycle(), submissions, entry, route, ::completeMiniGame)
        }
        "SPELLING_BEE" -> {
            val vm = viewModel { SpellingBeeViewModel(difficulty, count ?: 10) }
            SpellingBeeScreen(navController, vm)
            spellingBeeResultCompletion(vm.uiState.collectAsStateWithLifecycle(), submissions, entry, route, ::completeMiniGame)
        }
        "WORD_SEARCH" -> {
            val vm = viewModel { WordSearchViewModel(difficulty, count ?: 8) }
            WordSearchScreen(navController, vm)
            wordSearchResultCompletion(vm.uiState.collectAsStateWithLifecycle(), submissions, entry, route, ::completeMiniGame)
        }
        "MATCHING_PAIRS" -> {
            // Matching Pairs again takes the route count as it is, null included.
            val vm = viewModel { MatchingPairsViewModel(difficulty, count) }
            MatchingPairsScreen(navController, vm)
            matchingPairsResultCompletion(vm.uiState.collectAsStateWithLifecycle(), submissions, entry, route, ::completeMiniGame)
        }
        "DAILY_CHALLENGE" -> {
            // The daily challenge view model takes neither difficulty nor count, so those route
            // values play no part in this branch.
            val vm = viewModel { DailyChallengeViewModel() }
            DailyChallengeScreen(navController, vm)
            dailyChallengeResultCompletion(vm.uiState.collectAsStateWithLifecycle(), submissions, entry, route, ::completeMiniGame)
        }
        "CROSSWORD" -> {
            val vm = viewModel { CrosswordViewModel(difficulty, count ?: 8) }
            CrosswordScreen(navController, vm)
            // The remaining games use SubmitOnResult keyed on gameResult. Each has its own submit
            // function, which gets the whole state together with the coordinator, the entry and
            // the route.
            SubmitOnResult(vm.uiState.collectAsStateWithLifecycle(), { it.gameResult }) { submitCrosswordResult(it, submissions, entry, route) }
        }
        "FILL_IN_BLANK" -> {
            val vm = viewModel { FillInBlankViewModel(difficulty, count ?: 10) }
            FillInBlankScreen(navController, vm)
            SubmitOnResult(vm.uiState.collectAsStateWithLifecycle(), { it.gameResult }) { submitFillInBlankResult(it, submissions, entry, route) }
        }
        "FLASHCARD_SPRINT" -> {
            val vm = viewModel { FlashcardViewModel(difficulty, count ?: 20) }
            FlashcardScreen(navController, vm)
            SubmitOnResult(vm.uiState.collectAsStateWithLifecycle(), { it.gameResult }) { submitFlashcardResult(it, submissions, entry, route) }
        }
        "SENTENCE_BUILDER" -> {
            val vm = viewModel { SentenceBuilderViewModel(difficulty, count ?: 5) }
            SentenceBuilderScreen(navController, vm)
            SubmitOnResult(vm.uiState.collectAsStateWithLifecycle(), { it.gameResult }) { submitSentenceBuilderResult(it, submissions, entry, route) }
        }
        "GUESS_THE_WORD" -> {
            val vm = viewModel { GuessTheWordViewModel(difficulty) }
            GuessTheWordScreen(navController, vm)
            SubmitOnResult(vm.uiState.collectAsStateWithLifecycle(), { it.gameResult }) { submitGuessTheWordResult(it, submissions, entry, route) }
        }
        "LISTENING_CHALLENGE" -> {
            val vm = viewModel { ListeningChallengeViewModel(difficulty, count ?: 10) }
            ListeningChallengeScreen(navController, vm)
            SubmitOnResult(vm.uiState.collectAsStateWithLifecycle(), { it.gameResult }) { submitListeningChallengeResult(it, submissions, entry, route) }
        }
        "PICTURE_MATCH" -> {
            val vm = viewModel {
                PictureMatchViewModel(
                    apiService = MiniGameApiService(),
                    challengeApiService = PeerChallengeApiService(),
                    globalChallengeApiService = GlobalChallengeApiService(),
                )
            }
            // As in GameScreen, Picture Match receives difficulty and count through its screen.
            PictureMatchScreen(navController, vm, difficulty, count ?: 10)
            SubmitOnResult(vm.uiState.collectAsStateWithLifecycle(), { it.gameResult }) { submitPictureMatchResult(it, submissions, entry, route) }
        }
        else -> LaunchedEffect(Unit) { navController.popBackStack() }
    }
    // This is composed after the game in every branch, so the failure dialog, when there is one
    // for this entry, appears on top of the game.
    AssignmentSubmissionFailure(entry, submissions)
}

/**
 * An assigned verb-conjugation level ([VerbAssignmentGameRoute]): the verb game at that level,
 * credited to the assignment item when it ends.
 */
@Composable
internal fun VerbAssignmentGame(
    navController: NavHostController,
    entry: NavBackStackEntry,
    route: VerbAssignmentGameRoute,
    submissions: AssignmentSubmissionCoordinator,
) {
    // Only route.level is given to the view model; no difficulty or count is passed.
    val vm = viewModel { VerbConjugationViewModel(level = route.level) }
    VerbConjugationGameScreen(navController, vm)
    // Keyed on gameResult, so submitVerbGameResult runs once when first composed and again each
    // time the result changes.
    SubmitOnResult(vm.uiState.collectAsStateWithLifecycle(), { it.gameResult }) { submitVerbGameResult(it, submissions, entry, route) }
    // Shows a failed submission for this entry over the verb game.
    AssignmentSubmissionFailure(entry, submissions)
}

/** Runs [submit] each time the game's result (read by [result]) changes, as the Completion helpers do. */
@Composable
private fun <S> SubmitOnResult(game: State<S>, result: (S) -> Any?, submit: (State<S>) -> Unit) {
    // The effect key is the result itself, so submit runs once on first composition, even while
    // the result is still null. It runs again whenever the result stops being equal to the
    // previous one: null followed by R gives two runs, and recomposing with the same R gives none.
    // submit receives the State rather than the value, so it reads the current state.
    LaunchedEffect(result(game.value)) { submit(game) }
}

/**
 * When crediting this entry's game failed, says so over the game and offers to send it again;
 * going back only closes the message (the game's own screen stays).
 */
@Composable
private fun AssignmentSubmissionFailure(entry: NavBackStackEntry, submissions: AssignmentSubmissionCoordinator) {
    // Only a failure whose attemptId equals this entry's id is shown; this is the same id that
    // completeMiniGame sends as attemptId. When there is no failure, or it belongs to another
    // entry, the function returns before composing anything.
    val failure = submissions.failure?.takeIf { it.attemptId == entry.id } ?: return
    // A back press or a tap outside the dialog calls dismissFailure, the same as the error
    // display's dismiss action.
    Dialog(onDismissRequest = submissions::dismissFailure) {
        Surface {
            Box(Modifier.fillMaxSize()) {
                // onRetry is the failure's own retry action, so sending again needs no knowledge
                // here of which game produced the result.
                ErrorDisplay(error = failure.error, onRetry = failure.retry, onDismiss = submissions::dismissFailure)
            }
        }
    }
}
