/*
 * Helpers shared by the daily challenge screens. Three mappings turn a MiniGameType into its
 * display name, its icon and its description. navigateToRound reads the current UI state and opens
 * the game route for a round. dailyChallengeContentTransform gives the enter and exit animation
 * used when screen content changes. DailyChallengeButtonLabel fills the play button with either a
 * spinner and the submitting text or the play-round text. The round cards and completion views use
 * the same name mapping, so a game type is named the same way everywhere.
 */
package com.belnenia.kwysva.games

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.belnenia.kwysva.navigation.DailyChallengeGameRoute
import com.belnenia.kwysva.presentation.DailyChallengeUiState
import com.belnenia.kwysva.utils.formatString
import model.game.DailyChallengeRound
import model.game.MiniGameType
import resources.KwysvaColorScheme
import resources.StringResources
import unnamed.KwysvaScreen

/**
 * Takes a nullable type so the button label can still render before a current round exists; null
 * maps to the unknown-game string.
 */
internal fun gameTypeName(strings: StringResources, gameType: MiniGameType?): String = when (gameType) {
    // Each constant maps to its own string property. There is no else branch, so a new constant
    // stops compilation here until it is given a name.
    MiniGameType.WORD_SCRAMBLE -> strings.wordScramble
    MiniGameType.FLASHCARD_SPRINT -> strings.flashcardSprint
    MiniGameType.VERB_GAME -> strings.verbConjugation
    MiniGameType.DICTIONARY_PRACTICE -> strings.dictionaryPractice
    MiniGameType.SENTENCE_BUILDER -> strings.sentenceBuilder
    MiniGameType.CROSSWORD -> strings.crosswordPuzzle
    MiniGameType.WORD_SEARCH -> strings.wordSearch
    MiniGameType.HANGMAN -> strings.hangman
    MiniGameType.PICTURE_MATCH -> strings.pictureMatch
    MiniGameType.GUESS_THE_WORD -> strings.guessTheWord
    MiniGameType.SPELLING_BEE -> strings.spellingBee
    MiniGameType.LISTENING_CHALLENGE -> strings.listeningChallenge
    MiniGameType.FILL_IN_BLANK -> strings.fillInBlank
    MiniGameType.MATCHING_PAIRS -> strings.matchingPairs
    MiniGameType.LOCATE_THE_PLACE -> strings.locateThePlace
    MiniGameType.NAME_THAT_PLACE -> strings.nameThatPlace
    // null is the only case outside the enum and stands for a round that is not yet known.
    null -> strings.gameTypeUnknown
}

/**
 * The when has no else branch, so adding a MiniGameType constant stops compilation until it is
 * given a screen here, a name above and a description below.
 */
internal fun gameTypeIcon(gameType: MiniGameType): ImageVector {
    // Each game type is first mapped to its KwysvaScreen entry, so a daily challenge round shows
    // the same icon as that game's own screen.
    val screen = when (gameType) {
        MiniGameType.WORD_SCRAMBLE -> KwysvaScreen.WordScramble
        MiniGameType.FLASHCARD_SPRINT -> KwysvaScreen.FlashcardSprint
        MiniGameType.VERB_GAME -> KwysvaScreen.VerbConjugationGame
        MiniGameType.DICTIONARY_PRACTICE -> KwysvaScreen.DictionaryPractice
        MiniGameType.SENTENCE_BUILDER -> KwysvaScreen.SentenceBuilder
        MiniGameType.CROSSWORD -> KwysvaScreen.CrosswordPuzzle
        MiniGameType.WORD_SEARCH -> KwysvaScreen.WordSearch
        MiniGameType.HANGMAN -> KwysvaScreen.Hangman
        MiniGameType.PICTURE_MATCH -> KwysvaScreen.PictureMatch
        MiniGameType.GUESS_THE_WORD -> KwysvaScreen.GuessTheWord
        MiniGameType.SPELLING_BEE -> KwysvaScreen.SpellingBee
        MiniGameType.LISTENING_CHALLENGE -> KwysvaScreen.ListeningChallenge
        MiniGameType.FILL_IN_BLANK -> KwysvaScreen.FillInBlank
        MiniGameType.MATCHING_PAIRS -> KwysvaScreen.MatchingPairs
        MiniGameType.LOCATE_THE_PLACE -> KwysvaScreen.LocateThePlace
        MiniGameType.NAME_THAT_PLACE -> KwysvaScreen.NameThatPlace
    }
    // gameIcon does the final lookup from screen to icon.
    return gameIcon(screen)
}

/**
 * Unlike gameTypeName, this takes a non-null type, so callers need a concrete game type. Each
 * constant needs its own description string.
 */
internal fun gameTypeDescription(strings: StringResources, gameType: MiniGameType): String = when (gameType) {
    MiniGameType.WORD_SCRAMBLE -> strings.gameTypeDescWordScramble
    MiniGameType.FLASHCARD_SPRINT -> strings.gameTypeDescFlashcardSprint
    MiniGameType.VERB_GAME -> strings.gameTypeDescVerbGame
    MiniGameType.DICTIONARY_PRACTICE -> strings.gameTypeDescDictionaryPractice
    MiniGameType.SENTENCE_BUILDER -> strings.gameTypeDescSentenceBuilder
    MiniGameType.CROSSWORD -> strings.gameTypeDescCrossword
    MiniGameType.WORD_SEARCH -> strings.gameTypeDescWordSearch
    MiniGameType.HANGMAN -> strings.gameTypeDescHangman
    MiniGameType.PICTURE_MATCH -> strings.gameTypeDescPictureMatch
    MiniGameType.GUESS_THE_WORD -> strings.gameTypeDescGuessTheWord
    MiniGameType.SPELLING_BEE -> strings.gameTypeDescSpellingBee
    MiniGameType.LISTENING_CHALLENGE -> strings.gameTypeDescListeningChallenge
    MiniGameType.FILL_IN_BLANK -> strings.gameTypeDescFillInBlank
    MiniGameType.MATCHING_PAIRS -> strings.gameTypeDescMatchingPairs
    MiniGameType.LOCATE_THE_PLACE -> strings.gameTypeDescLocateThePlace
    MiniGameType.NAME_THAT_PLACE -> strings.gameTypeDescNameThatPlace
}

// Opens the game screen for the given round of the current challenge, if one is loaded.
internal fun navigateToRound(
    uiState: State<DailyChallengeUiState>,
    navController: NavHostController,
    round: DailyChallengeRound
) {
    // Reads the state's value when the function runs, not when it was created, so a click always
    // sees the latest challenge.
    val challenge = uiState.currentUiState.challenge
    // With no challenge loaded the call does nothing: no navigation and no error.
    challenge?.let {
        // The route carries the enum constant's name, so renaming a MiniGameType constant changes
        // the value passed to the game route.
        navController.navigate(
            DailyChallengeGameRoute(
                it.id,
                round.roundNumber,
                round.gameType.name,
                round.questionCount
            )
        )
    }
}

/**
 * Non-composable read of the state, so callers outside composition can take the current snapshot.
 */
private val State<DailyChallengeUiState>.currentUiState: DailyChallengeUiState
    get() = value

/**
 * Enter fades in over 250 ms and scales from 0.85 over 350 ms; exit fades and shrinks to 0.95 over
 * 200 ms. The outgoing content is gone at 200 ms, and the whole transition lasts 350 ms.
 */
internal fun AnimatedContentTransitionScope<*>.dailyChallengeContentTransform(): ContentTransform {
    // Both sides start at once with no delay. The outgoing content fades and shrinks with
    // FastOutLinearIn easing, which speeds up as it leaves. The incoming content uses
    // FastOutSlowIn easing, which slows down as it settles.
    return (
        fadeIn(
            animationSpec = tween(
                durationMillis = 250,
                delayMillis = 0,
                easing = FastOutSlowInEasing
            ),
            initialAlpha = 0f
        ) + scaleIn(
            animationSpec = tween(
                durationMillis = 350,
                delayMillis = 0,
                easing = FastOutSlowInEasing
            ),
            initialScale = 0.85f
        )
        ) togetherWith (
        fadeOut(
            animationSpec = tween(
                durationMillis = 200,
                delayMillis = 0,
                easing = FastOutLinearInEasing
            ),
            targetAlpha = 0f
        ) + scaleOut(
            animationSpec = tween(
                durationMillis = 200,
                delayMillis = 0,
                easing = FastOutLinearInEasing
            ),
            targetScale = 0.95f
        )
        )
}

/**
 * RowScope is the receiver, so this can only be called inside a Row, such as a button's content,
 * where the spinner, the gap and the text sit side by side.
 */
@Composable
private fun RowScope.DailyChallengeButtonLabel(
    uiState: DailyChallengeUiState,
    themeColors: KwysvaColorScheme,
    strings: StringResources
) {
    // The spinner and its 8 dp gap appear only while a round is being submitted, so the label
    // shifts right during submission.
    if (uiState.isSubmittingRound) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = themeColors.secondaryText,
            strokeWidth = 2.dp
        )
        Spacer(Modifier.width(8.dp))
    }
    // isSubmittingRound is checked again here to choose the text, so the spinner and the
    // submitting label always appear and disappear together.
    val label = if (uiState.isSubmittingRound) {
        strings.dailyChallengeSubmitting
    } else {
        // The round name comes from currentRound, which may be null. In that case the label reads
        // as the unknown game type rather than failing.
        formatString(strings.dailyChallengePlayRound, gameTypeName(strings, uiState.currentRound?.gameType))
    }
    // No colour is given here, so the text takes its colour from the style or the surrounding
    // content colour rather than from themeColors.
    Text(text = label, style = MaterialTheme.typography.labelLarge)
}
