/*
 * Holds the shared data for the game screen fixtures: two word lists, two prebuilt errors, a
 * result builder and an accuracy helper. qaGameResult turns a score into a full result at 100
 * points and 5 XP for each correct answer, so 7 of 10 gives a score of 700 out of 1000 and 35 XP.
 */
package com.belnenia.kwysva.qa.screens

import com.belnenia.kwysva.model.AppError
import model.game.MiniGameResultResponse

/** Both games across their states: vocabulary-rich decks, results, and errors. */
internal const val GAMES_AREA = "Games"

/**
 * Ten short words, each paired with its English meaning.
 */
internal val qaEverydayWords = listOf(
  QaWord("ki", "dog"),
  QaWord("kath", "cat"),
  QaWord("margh", "horse"),
  QaWord("lowarn", "fox"),
  QaWord("bugh", "cow"),
  QaWord("kegin", "kitchen"),
  QaWord("skovarn", "ear"),
  QaWord("chi", "house"),
  QaWord("mor", "sea"),
  QaWord("howl", "sun"),
)

// Long words, used where word length stress-tests the layout.
internal val qaLongWords = listOf(
  QaWord("gorthugherweyth", "in the evening"),
  QaWord("pellgowseryow", "telephones"),
  QaWord("studhyoryon", "students"),
  QaWord("kowethasow", "societies"),
  QaWord("kenwerthow", "trades"),
)

/**
 * These are shared values, so every fixture that uses them gets the same error instance.
 */
internal val qaNetworkError = AppError.NetworkError("QA fixture: device offline")
internal val qaNotFoundError = AppError.ClientError(404, "QA fixture: no content")

/** Synthetic result for a given score. */
internal fun qaGameResult(correct: Int, total: Int, isNewHighScore: Boolean = false) =
  MiniGameResultResponse(
    score = correct * 100,
    xpEarned = correct * 5,
    correctCount = correct,
    totalRounds = total,
    isNewHighScore = isNewHighScore,
    maxPossibleScore = total * 100,
  )

/**
 * A total of zero returns 0f instead of dividing by zero; 7 of 10 gives 0.7.
 */
internal fun accuracyOf(correct: Int, total: Int) =
  if (total > 0) correct.toFloat() / total.toFloat() else 0f
