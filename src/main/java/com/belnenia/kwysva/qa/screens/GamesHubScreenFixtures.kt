/*
 * Builds the QA screen fixtures for the games hub: the Practice tab, seven Daily Challenge states
 * and five Game Achievements states, all filed under "Games". Each fixture wraps a composable with
 * no-op callbacks around a fixed UI state. The daily fixtures share the same three rounds and
 * three round results. The achievement fixtures share one achievement list, and the celebration
 * fixture picks one entry from it by index.
 */
package com.belnenia.kwysva.qa.screens

import com.belnenia.kwysva.games.DailyChallengeContent
import com.belnenia.kwysva.games.GameAchievementsContent
import com.belnenia.kwysva.presentation.DailyChallengeUiState
import com.belnenia.kwysva.presentation.GameAchievementUiState
import com.belnenia.kwysva.games.PracticeTabScreen
import com.belnenia.kwysva.qa.ScreenFixture
import model.game.DailyChallenge
import model.game.DailyChallengeResult
import model.game.DailyChallengeRound
import model.game.DailyChallengeRoundResult
import model.game.DailyChallengeStatus
import model.game.GameAchievement
import model.game.GameAchievementType
import model.game.MiniGameType

/** Practice tab plus games-hub QA fixtures (daily challenge + achievements). */
val gamesHubScreenFixtures: List<ScreenFixture> by lazy {
    // Built on first access and then reused; order is the practice fixture, then the daily ones,
    // then the achievement ones, thirteen in all.
    practiceTabFixtures() + dailyChallengeFixtures() + achievementFixtures()
}

/**
 * Round numbers 1 to 3 match the results list below; the listening round leaves its last argument
 * to the constructor default.
 */
private val dailyRounds = listOf(
    DailyChallengeRound(1, MiniGameType.WORD_SCRAMBLE, 5, 90),
    DailyChallengeRound(2, MiniGameType.LISTENING_CHALLENGE, 5),
    DailyChallengeRound(3, MiniGameType.CROSSWORD, 1, 180),
)

/**
 * Same round numbers and game types as dailyRounds, in the same order, so take(n) in dailyState
 * lines up with the first n rounds. Scores sum to 400 + 300 + 500 = 1200, the totalScore used by
 * both completed fixtures.
 */
private val dailyRoundResults = listOf(
    DailyChallengeRoundResult(1, MiniGameType.WORD_SCRAMBLE, 400, 4, 5, 62_000L),
    DailyChallengeRoundResult(2, MiniGameType.LISTENING_CHALLENGE, 300, 3, 5, 71_000L),
    DailyChallengeRoundResult(3, MiniGameType.CROSSWORD, 500, 5, 5, 140_000L),
)

/**
 * WORD_WIZARD and VERB_MASTER reach their target and are marked unlocked; the other three are
 * locked with partial progress. Index 3 (VERB_MASTER) is the celebration fixture's entry, so
 * reordering this list changes which achievement it shows.
 */
private val qaAchievements = listOf(
    achievement(GameAchievementType.WORD_WIZARD, "Word Wizard", "Unscramble 50 words", "🧙", 50, 50, true),
    achievement(GameAchievementType.SPEED_LEARNER, "Speed Learner", "Review 30 flashcards in one sprint", "⚡", 18, 30),
    achievement(GameAchievementType.DAILY_DEVOTEE, "Daily Devotee", "Finish the daily challenge seven days in a row", "📅", 6, 7),
    achievement(GameAchievementType.VERB_MASTER, "Verb Master", "Conjugate 100 verbs correctly", "📖", 100, 100, true),
    // Long name and description.
    achievement(
        GameAchievementType.SCRAMBLE_STREAK,
        "Unstoppable Unscrambler of Very Long Cornish Words",
        "Unscramble ten words of twelve letters or more without a single mistake",
        "🔥", 2, 10,
    ),
)

/**
 * The games hub as the Practice tab shows it; picking a game does nothing here.
 */
private fun practiceTabFixtures(): List<ScreenFixture> = listOf(
    ScreenFixture("practice-tab-games-hub", "Practice tab: games hub", "Games") {
        // The callback ignores the selected game, so tapping a game leaves the screen as it is.
        PracticeTabScreen(onGameSelected = {})
    },
)

private fun dailyChallengeFixtures(): List<ScreenFixture> {
    // xpEarned 120 plus streakBonus 30 gives 150, the xpEarned set on completedChallenge below.
    val completeResult = DailyChallengeResult(
        userId = "qa-daily",
        totalScore = 1200,
        roundResults = dailyRoundResults,
        xpEarned = 120,
        streakBonus = 30,
        achievementXpEarned = 150,
        challengeStreak = 6,
    )
    // Starts from a COMPLETED challenge with the shared rounds and overrides only the score, XP
    // and streak fields.
    val completedChallenge = dailyChallenge(DailyChallengeStatus.COMPLETED).copy(
        totalScore = 1200,
        xpEarned = 150,
        streakBonus = 30,
        currentStreak = 3,
    )
    // Finalising sets currentRoundIndex to 3, one past the last of the three rounds, with every
    // result present. The results fixture instead keeps index 2 and adds challengeResult.
    return listOf(
        daily(
            "daily-challenge-loading", "Daily Challenge: loading",
            DailyChallengeUiState(isLoading = true),
        ),
        daily(
            "daily-challenge-error", "Daily Challenge: network error",
            DailyChallengeUiState(error = qaNetworkError),
        ),
        daily("daily-challenge-first-round", "Daily Challenge: first round", dailyState(0)),
        daily(
            "daily-challenge-second-round", "Daily Challenge: round 2 with previous result, submitting",
            dailyState(1).copy(isSubmittingRound = true),
        ),
        daily(
            "daily-challenge-finalising", "Daily Challenge: all rounds played, finalising",
            dailyState(2).copy(currentRoundIndex = 3, roundResults = dailyRoundResults, isCompletingChallenge = true),
        ),
        daily(
            "daily-challenge-complete", "Daily Challenge: results",
            dailyState(2).copy(challengeResult = completeResult, roundResults = dailyRoundResults),
        ),
        daily(
            "daily-challenge-already-done", "Daily Challenge: already completed today",
            DailyChallengeUiState(challenge = completedChallenge, isInitialized = true, isAlreadyCompleted = true),
        ),
    )
}

/**
 * Every call builds a fresh challenge with the same user, date and rounds; only the status varies.
 */
private fun dailyChallenge(status: DailyChallengeStatus) = DailyChallenge(
    userId = "qa-daily",
    challengeDate = "2026-09-29",
    status = status,
    rounds = dailyRounds,
)

/**
 * The current round follows from roundIndex (0..2) through the challenge's rounds. roundResults
 * holds only the rounds before the current one, so dailyState(1) carries just round 1's result.
 */
private fun dailyState(roundIndex: Int): DailyChallengeUiState = DailyChallengeUiState(
    challenge = dailyChallenge(DailyChallengeStatus.IN_PROGRESS),
    currentRoundIndex = roundIndex,
    roundResults = dailyRoundResults.take(roundIndex),
    isInitialized = true,
)

/**
 * All six callbacks are no-ops, so buttons on these screens never change the supplied state.
 */
private fun daily(id: String, title: String, state: DailyChallengeUiState) =
    ScreenFixture(id, title, "Games") {
        DailyChallengeContent(
            uiState = state,
            onStartRound = {},
            onCompleteChallenge = {},
            onRetry = {},
            onExit = {},
            onCloseClicked = {},
        )
    }

/**
 * The empty fixture sets only isInitialized and leaves the achievements to the state's default.
 */
private fun achievementFixtures(): List<ScreenFixture> = listOf(
    achievements(
        "game-achievements-loading", "Game Achievements: loading",
        GameAchievementUiState(isLoading = true),
    ),
    achievements(
        "game-achievements-error", "Game Achievements: network error",
        GameAchievementUiState(error = qaNetworkError),
    ),
    achievements(
        "game-achievements-empty", "Game Achievements: none yet",
        GameAchievementUiState(isInitialized = true),
    ),
    achievements(
        "game-achievements-gallery", "Game Achievements: locked and unlocked, long names",
        GameAchievementUiState(achievements = qaAchievements, isInitialized = true),
    ),
    achievements(
        "game-achievements-celebration", "Game Achievements: celebration overlay",
        GameAchievementUiState(
            achievements = qaAchievements,
            isInitialized = true,
            currentCelebration = qaAchievements[3],
        ),
    ),
)

/**
 * The id comes from the enum name, e.g. WORD_WIZARD gives "qa-word_wizard". unlocked picks a fixed
 * timestamp or null, and progress is never checked against target.
 */
private fun achievement(
    type: GameAchievementType,
    name: String,
    description: String,
    emoji: String,
    progress: Int,
    target: Int,
    unlocked: Boolean = false,
) = GameAchievement(
    id = "qa-${type.name.lowercase()}",
    achievementType = type,
    name = name,
    description = description,
    iconEmoji = emoji,
    progress = progress,
    target = target,
    unlockedAt = if (unlocked) "2026-09-20T10:15:00Z" else null,
)

/**
 * Both callbacks are no-ops, so dismissing the celebration does not remove it from the screen.
 */
private fun achievements(id: String, title: String, state: GameAchievementUiState) =
    ScreenFixture(id, title, "Games") {
        GameAchievementsContent(uiState = state, onRetry = {}, onDismissCelebration = {})
    }
