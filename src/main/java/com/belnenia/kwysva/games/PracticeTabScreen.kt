/*
 * Builds the practice tab, a width-capped adaptive grid holding a full-width daily challenge
 * banner, a heading and one card per entry of gameCards. A card tap goes through handleGameClick:
 * screens in difficultyEnabledGames are stored in state so GameDifficultyDialog opens, and all
 * other screens are reported at once through onGameSelected. Choosing a difficulty clears that
 * state and reports the screen together with the difficulty. getGameDisplayName gives the dialog
 * its title, and gameIcon looks up a screen's icon. Both private cards use the same press
 * feedback, shrinking to 0.98 while pressed.
 */
package com.belnenia.kwysva.games

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.ArrowsClockwise
import com.adamglin.phosphoricons.regular.Book
import com.adamglin.phosphoricons.regular.Calendar
import com.adamglin.phosphoricons.regular.Cards
import com.adamglin.phosphoricons.regular.CaretRight
import com.adamglin.phosphoricons.regular.Checkerboard
import com.adamglin.phosphoricons.regular.CursorText
import com.adamglin.phosphoricons.regular.Headphones
import com.adamglin.phosphoricons.regular.Image
import com.adamglin.phosphoricons.regular.Lightning
import com.adamglin.phosphoricons.regular.MagnifyingGlass
import com.adamglin.phosphoricons.regular.MapPin
import com.adamglin.phosphoricons.regular.MapTrifold
import com.adamglin.phosphoricons.regular.Quotes
import com.adamglin.phosphoricons.regular.Shuffle
import com.adamglin.phosphoricons.regular.SquaresFour
import com.adamglin.phosphoricons.regular.TextAa
import com.adamglin.phosphoricons.regular.TextAUnderline
import com.belnenia.kwysva.games.components.GameDifficultyDialog

import model.game.MiniGameDifficulty

import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

import unnamed.KwysvaScreen

/** Games that require a difficulty selection before starting. */
val difficultyEnabledGames = setOf(
    KwysvaScreen.WordScramble,
    KwysvaScreen.Hangman,
    KwysvaScreen.SentenceBuilder,
    KwysvaScreen.CrosswordPuzzle,
    KwysvaScreen.WordSearch,
    KwysvaScreen.PictureMatch,
    KwysvaScreen.GuessTheWord,
    KwysvaScreen.FillInBlank,
    KwysvaScreen.MatchingPairs,
    KwysvaScreen.ListeningChallenge,
    KwysvaScreen.SpellingBee,
    KwysvaScreen.LocateThePlace,
    KwysvaScreen.NameThatPlace,
    KwysvaScreen.DictionaryPractice,
)

/**
 * Maps a screen to its localized name by reading one StringResources property per screen. The
 * branches cover exactly the fourteen screens in difficultyEnabledGames, so a title shown in the
 * difficulty dialog is always localized. Any other screen, such as FlashcardSprint, falls through
 * to screen.name.
 */
fun getGameDisplayName(screen: KwysvaScreen, strings: StringResources): String = when (screen) {
    KwysvaScreen.WordScramble -> strings.wordScramble
    KwysvaScreen.Hangman -> strings.hangman
    KwysvaScreen.SentenceBuilder -> strings.sentenceBuilder
    KwysvaScreen.CrosswordPuzzle -> strings.crosswordPuzzle
    KwysvaScreen.WordSearch -> strings.wordSearch
    KwysvaScreen.PictureMatch -> strings.pictureMatch
    KwysvaScreen.GuessTheWord -> strings.guessTheWord
    KwysvaScreen.FillInBlank -> strings.fillInBlank
    KwysvaScreen.MatchingPairs -> strings.matchingPairs
    KwysvaScreen.ListeningChallenge -> strings.listeningChallenge
    KwysvaScreen.SpellingBee -> strings.spellingBee
    KwysvaScreen.LocateThePlace -> strings.locateThePlace
    KwysvaScreen.NameThatPlace -> strings.nameThatPlace
    // A screen added to difficultyEnabledGames needs its own branch here too, or the dialog title
    // falls back to the raw name.
    KwysvaScreen.DictionaryPractice -> strings.dictionaryPractice
    else -> screen.name
}

/**
 * Sixteen cards are listed, shown in this order: the fourteen difficulty-enabled games plus
 * FlashcardSprint and VerbConjugationGame, which open straight away. Title and label are lambdas
 * over StringResources, so the list is built once but the text is read from whatever strings are
 * current at each composition. Each screen may appear only once, because its name becomes the grid
 * item key.
 */
private val gameCards: List<GameCardItem> = listOf(
    GameCardItem(KwysvaScreen.WordScramble, { it.wordScramble }, { it.practiceCardWordScramble }, PhosphorIcons.Regular.Shuffle),
    GameCardItem(KwysvaScreen.FlashcardSprint, { it.flashcardSprint }, { it.practiceCardFlashcardSprint }, PhosphorIcons.Regular.Lightning),
    GameCardItem(KwysvaScreen.VerbConjugationGame, { it.verbConjugation }, { it.practiceCardVerbConjugation }, PhosphorIcons.Regular.ArrowsClockwise),
    GameCardItem(KwysvaScreen.Hangman, { it.hangman }, { it.practiceCardHangman }, PhosphorIcons.Regular.TextAUnderline),
    GameCardItem(KwysvaScreen.DictionaryPractice, { it.dictionaryPractice }, { it.practiceCardDictionaryPractice }, PhosphorIcons.Regular.Book),
    GameCardItem(KwysvaScreen.GuessTheWord, { it.guessTheWord }, { it.practiceCardGuessTheWord }, PhosphorIcons.Regular.SquaresFour),
    GameCardItem(KwysvaScreen.SentenceBuilder, { it.sentenceBuilder }, { it.practiceCardSentenceBuilder }, PhosphorIcons.Regular.Quotes),
    GameCardItem(KwysvaScreen.CrosswordPuzzle, { it.crosswordPuzzle }, { it.practiceCardCrossword }, PhosphorIcons.Regular.Checkerboard),
    GameCardItem(KwysvaScreen.WordSearch, { it.wordSearch }, { it.practiceCardWordSearch }, PhosphorIcons.Regular.MagnifyingGlass),
    GameCardItem(KwysvaScreen.PictureMatch, { it.pictureMatch }, { it.practiceCardPictureMatch }, PhosphorIcons.Regular.Image),
    GameCardItem(KwysvaScreen.SpellingBee, { it.spellingBee }, { it.practiceCardSpellingBee }, PhosphorIcons.Regular.TextAa),
    GameCardItem(KwysvaScreen.ListeningChallenge, { it.listeningChallenge }, { it.listenAndIdentify }, PhosphorIcons.Regular.Headphones),
    GameCardItem(KwysvaScreen.FillInBlank, { it.fillInBlank }, { it.practiceCardFillInBlank }, PhosphorIcons.Regular.CursorText),
    GameCardItem(KwysvaScreen.MatchingPairs, { it.matchingPairs }, { it.practiceCardMatchingPairs }, PhosphorIcons.Regular.Cards),
    GameCardItem(KwysvaScreen.LocateThePlace, { it.locateThePlace }, { it.practiceCardLocateThePlace }, PhosphorIcons.Regular.MapPin),
    GameCardItem(KwysvaScreen.NameThatPlace, { it.nameThatPlace }, { it.practiceCardNameThatPlace }, PhosphorIcons.Regular.MapTrifold),
)

/**
 * Precondition: screen must have an entry in gameCards. first throws NoSuchElementException
 * otherwise, for example for KwysvaScreen.DailyChallenge, which has no card.
 */
fun gameIcon(screen: KwysvaScreen): ImageVector =
    gameCards.first { it.screen == screen }.icon

/**
 * Practice tab screen with a grid of game cards.
 */
@Composable
fun PracticeTabScreen(
    onGameSelected: (KwysvaScreen) -> Unit,
    onGameWithDifficultySelected: (KwysvaScreen, MiniGameDifficulty) -> Unit = { game, _ -> onGameSelected(game) },
    modifier: Modifier = Modifier
) {
    val strings = LocalStringResources.current
    val colors = LocalKwysvaColors.current
    // A non-null value means the difficulty dialog is showing for that game. It is held with
    // remember, so it lasts only while this composable stays in composition.
    var gameForDifficultySelection by remember { mutableStateOf<KwysvaScreen?>(null) }

    // Decides per tap whether a difficulty is needed. Tapping Hangman only sets state, so nothing
    // is reported until the dialog answers. Tapping FlashcardSprint calls onGameSelected
    // immediately.
    val handleGameClick: (KwysvaScreen) -> Unit = { game ->
        if (game in difficultyEnabledGames) {
            gameForDifficultySelection = game
        } else {
            onGameSelected(game)
        }
    }

    // The dialog is composed only while a game is pending. Both dismissing and choosing a
    // difficulty reset the state to null, which removes the dialog on the next recomposition.
    gameForDifficultySelection?.let { game ->
        GameDifficultyDialog(
            gameName = getGameDisplayName(game, strings),
            onDismiss = { gameForDifficultySelection = null },
            onDifficultySelected = { difficulty ->
                gameForDifficultySelection = null
                onGameWithDifficultySelected(game, difficulty)
            }
        )
    }

    // The outer box fills the width and centres its child. The inner box caps that child at
    // 1200dp, so on wide screens the grid sits in the middle instead of stretching.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth(Alignment.CenterHorizontally)
    ) {
        Box(modifier = Modifier.widthIn(max = 1200.dp).fillMaxWidth()) {
            // The caller's modifier lands on the grid inside the width cap, not on the outer box.
            // Adaptive(160.dp) fits as many columns of at least 160dp as the width allows.
            // Ignoring padding and spacing, a 360dp width gives 2 columns and the 1200dp cap gives
            // at most 7.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(160.dp),
                modifier = modifier
                    .fillMaxSize()
                    .background(Brush.verticalGradient(colors.screenBackgroundGradient)),
                contentPadding = PaddingValues(KwysvaSpacing.m),
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m)
            ) {
                // Daily Challenge banner — full width
                item(key = "daily-challenge", span = { GridItemSpan(maxLineSpan) }) {
                    // The daily challenge skips the difficulty dialog and always goes through
                    // onGameSelected.
                    DailyChallengeBanner(colors, onClick = { onGameSelected(KwysvaScreen.DailyChallenge) })
                }

                // The heading spans every column so that the game cards start on a fresh row below
                // it.
                item(key = "games-heading", span = { GridItemSpan(maxLineSpan) }) {
                    Text(
                        text = strings.games,
                        style = MaterialTheme.typography.headlineMedium,
                        color = colors.primaryText
                    )
                }

                // Keys are the screen names and must stay unique within the grid, including
                // against the two fixed string keys above, because the lazy grid rejects duplicate
                // keys.
                itemsIndexed(gameCards, key = { _, it -> it.screen.name }) { _, item ->
                    GameCard(
                        title = item.title(strings),
                        statsLabel = item.statsLabel(strings),
                        icon = item.icon,
                        onClick = { handleGameClick(item.screen) }
                    )
                }
            }
        }
    }
}

/**
 * Full-width, fixed-height 130dp banner for the daily challenge.
 */
@Composable
private fun DailyChallengeBanner(colors: KwysvaColorScheme, onClick: () -> Unit) {
    val strings = LocalStringResources.current
    val isDark = colors.isDark
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // The interaction source is also passed to Card, so its presses drive isPressed. The scale
    // eases between 1.0 and 0.98 over 100ms.
    val scale by animateFloatAsState(targetValue = if (isPressed) 0.98f else 1.0f, animationSpec = tween(100))
    // The container uses the accent colour in light theme and cardBackground in dark theme. Its
    // content stays white in both.
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(130.dp)
            .scale(scale),
        shape = KwysvaShapes.lg,
        colors = CardDefaults.cardColors(
            containerColor = if (isDark) colors.cardBackground else colors.accent
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        interactionSource = interactionSource
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(KwysvaSpacing.l),
            contentAlignment = Alignment.CenterStart
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the icon and text group all the space the caret leaves, so long
                // text wraps instead of pushing the caret off the end.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Decorative, so it has no content description. The caret below carries the
                    // accessible label.
                    Icon(
                        imageVector = PhosphorIcons.Regular.Calendar,
                        contentDescription = null,
                        modifier = Modifier.size(40.dp),
                        tint = Color.White
                    )
                    Column {
                        Text(
                            text = strings.dailyChallenge,
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.Bold,
                            color = Color.White
                        )
                        // Fixed 4dp gap between the title and the subtitle.
                        Spacer(modifier = Modifier.height(4.dp))
                        // The subtitle is white at 85% alpha so it reads as secondary to the
                        // title.
                        Text(
                            text = strings.homeTestYourSkills,
                            style = MaterialTheme.typography.bodyMedium,
                            color = Color.White.copy(alpha = 0.85f)
                        )
                    }
                }
                // The trailing caret hints that the banner navigates, and its description names
                // the destination for screen readers.
                Icon(
                    imageVector = PhosphorIcons.Regular.CaretRight,
                    contentDescription = strings.practiceTabGoToDailyChallengeDesc,
                    modifier = Modifier.size(28.dp),
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * Centred card showing the icon, title and stats label, with the same press scaling as the banner.
 */
@Composable
private fun GameCard(
    title: String,
    statsLabel: String,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = LocalKwysvaColors.current
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val scale by animateFloatAsState(targetValue = if (isPressed) 0.98f else 1.0f, animationSpec = tween(100))
    // heightIn(min = 180.dp) sets a floor rather than a fixed height, so a card grows when its
    // title or label wraps.
    Card(
        onClick = onClick,
        modifier = modifier
            .heightIn(min = 180.dp)
            .scale(scale),
        shape = KwysvaShapes.lg,
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        interactionSource = interactionSource
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.l),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The tint follows the theme: primaryText in dark mode and accent in light mode.
            Icon(
                imageVector = icon,
                contentDescription = title,
                modifier = Modifier.size(64.dp),
                tint = if (colors.isDark) colors.primaryText else colors.accent
            )

            // Small gap between the icon and the title.
            Spacer(modifier = Modifier.height(KwysvaSpacing.s))

            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                color = colors.primaryText,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            // Extra-small gap between the title and the stats label.
            Spacer(modifier = Modifier.height(KwysvaSpacing.xs))

            // The stats label is the second StringResources lambda of the card's entry in
            // gameCards, centred and in secondaryText.
            Text(
                text = statsLabel,
                style = MaterialTheme.typography.bodySmall,
                color = colors.secondaryText,
                textAlign = TextAlign.Center
            )
        }
    }
}
