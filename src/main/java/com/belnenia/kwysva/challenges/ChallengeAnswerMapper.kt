/*
 * Converts each game mode's recorded answers, paired with the questions or clues they refer to,
 * into one common ChallengeAnswerData record tagged with a fixed mode string. Most converters
 * index the questions with associateBy and map every answer to a ChallengeQuestionAnswer, using
 * empty strings when an answer's id has no matching question. Verb conjugation keeps only
 * submitted items, while hangman and guess-the-word collapse a whole game into one entry. Every
 * converter passes its mapped list to the private buildSummary, so the summary is derived from
 * exactly the entries stored beside it.
 */
package com.belnenia.kwysva.challenges

import com.belnenia.kwysva.model.ChallengeAnswerData
import com.belnenia.kwysva.model.ChallengeAnswerSummary
import com.belnenia.kwysva.model.ChallengeQuestionAnswer
import com.belnenia.kwysva.presentation.WordleGuess

import model.game.CrosswordAnswer
import model.game.CrosswordClue
import model.game.FillInBlankAnswer
import model.game.FillInBlankQuestion
import model.game.FlashcardAnswer
import model.game.FlashcardQuestion
import model.game.GovynVerbConjugation
import model.game.HangmanAnswer
import model.game.HangmanQuestion
import model.game.ListeningChallengeAnswer
import model.game.ListeningChallengeQuestion
import model.game.LocatePlaceAnswer
import model.game.LocatePlaceQuestion
import model.game.MatchingPairsAnswer
import model.game.MatchingPairsQuestion
import model.game.NamePlaceAnswer
import model.game.NamePlaceQuestion
import model.game.PictureMatchAnswer
import model.game.PictureMatchQuestion
import model.game.SentenceBuilderAnswer
import model.game.SentenceBuilderQuestion
import model.game.SpellingBeeAnswer
import model.game.SpellingBeeQuestion
import model.game.WordScrambleAnswer
import model.game.WordScrambleQuestion
import model.game.WordSearchAnswer
import model.game.WordSearchClue

/**
 * Holds no state, so the converters can be called in any order; each call builds a fresh result
 * from its arguments alone.
 */
object ChallengeAnswerMapper {

    fun fromWordScramble(answers: List<WordScrambleAnswer>, questions: List<WordScrambleQuestion>, totalTimeMs: Long): ChallengeAnswerData {
        // associateBy keeps the last question when an id repeats. An answer whose id is absent
        // still produces an entry, with a blank English word and expected word.
        val questionMap = questions.associateBy { it.id }
        val mapped = answers.map { a ->
            val q = questionMap[a.questionId]
            // Correctness is taken from the answer as recorded, not recomputed here, so it can
            // disagree with the submitted and expected text.
            ChallengeQuestionAnswer(a.questionId, q?.correctEnglishWord ?: "", a.submittedWord, q?.correctWord ?: "", a.correct, a.timeMs)
        }
        return ChallengeAnswerData("WORD_SCRAMBLE", mapped, totalTimeMs, buildSummary(mapped))
    }

    fun fromFlashcard(answers: List<FlashcardAnswer>, questions: List<FlashcardQuestion>, totalTimeMs: Long): ChallengeAnswerData {
        val questionMap = questions.associateBy { it.id }
        val mapped = answers.map { a ->
            val q = questionMap[a.questionId]
            // Flashcards have no typed text, so the submission becomes the label Knew or Didn't
            // Know and the knew flag doubles as correctness.
            ChallengeQuestionAnswer(a.questionId, q?.cornishWord ?: "", if (a.knew) "Knew" else "Didn't Know", q?.englishTranslation ?: "", a.knew, a.timeMs)
        }
        return ChallengeAnswerData("FLASHCARD_SPRINT", mapped, totalTimeMs, buildSummary(mapped))
    }

    fun fromVerbConjugation(questions: List<GovynVerbConjugation>, totalTimeMs: Long): ChallengeAnswerData {
        // Items with a null submission are dropped, so the summary counts only attempted items;
        // for example, 10 items with 7 submissions give a total of 7.
        val mapped = questions.mapNotNull { q ->
            val submitted = q.submission ?: return@mapNotNull null
            // Correctness is computed here with a case-insensitive comparison, so "Gwelav" matches
            // "gwelav". Per-item time is 0, which makes this mode's average time 0.
            ChallengeQuestionAnswer(q.id, q.prompt, submitted, q.expectedAnswer, submitted.equals(q.expectedAnswer, ignoreCase = true), 0L)
        }
        return ChallengeAnswerData("VERB_CONJUGATION", mapped, totalTimeMs, buildSummary(mapped))
    }

    fun fromSpellingBee(answers: List<SpellingBeeAnswer>, questions: List<SpellingBeeQuestion>, totalTimeMs: Long): ChallengeAnswerData {
        val questionMap = questions.associateBy { it.id }
        val mapped = answers.map { a ->
            val q = questionMap[a.questionId]
            // The hint is shown as the prompt and the Cornish word is the expected answer. The
            // time comes from timeTakenMs.
            ChallengeQuestionAnswer(a.questionId, q?.hint ?: "", a.typedText, q?.cornishWord ?: "", a.isCorrect, a.timeTakenMs)
        }
        return ChallengeAnswerData("SPELLING_BEE", mapped, totalTimeMs, buildSummary(mapped))
    }

    fun fromHangman(answers: List<HangmanAnswer>, question: HangmanQuestion, won: Boolean, wrongGuessCount: Int, maxWrongGuesses: Int, totalTimeMs: Long): ChallengeAnswerData {
        // Letters are joined in recorded order with no separator; for example, a, k, s give "aks".
        val guessedLetters = answers.map { it.letter }.joinToString("")
        // The whole game becomes a single entry timed with the total time, so the summary reads 1
        // of 1 or 0 of 1 and its average equals totalTimeMs.
        val mapped = listOf(
            ChallengeQuestionAnswer(
                question.id, question.english, guessedLetters, question.word, won, totalTimeMs,
                metadata = mapOf("guessedLetters" to guessedLetters, "wrongGuesses" to "$wrongGuessCount", "maxWrong" to "$maxWrongGuesses", "won" to "$won")
            )
        )
        return ChallengeAnswerData("HANGMAN", mapped, totalTimeMs, buildSummary(mapped))
    }

    fun fromCrossword(answers: List<CrosswordAnswer>, clues: List<CrosswordClue>, totalTimeMs: Long): ChallengeAnswerData {
        // Clues are keyed by number, and that number becomes the entry id as text; an unknown
        // number leaves clue and answer blank.
        val clueMap = clues.associateBy { it.number }
        val mapped = answers.map { a ->
            val clue = clueMap[a.clueNumber]
            ChallengeQuestionAnswer(a.clueNumber.toString(), clue?.clue ?: "", a.submittedWord, clue?.answer ?: "", a.correct, a.timeMs)
        }
        return ChallengeAnswerData("CROSSWORD", mapped, totalTimeMs, buildSummary(mapped))
    }

    fun fromWordSearch(answers: List<WordSearchAnswer>, words: List<WordSearchClue>, totalTimeMs: Long): ChallengeAnswerData {
        val wordMap = words.associateBy { it.word }
        val mapped = answers.map { a ->
            val clue = wordMap[a.word]
            // The found word is used as id, submission and expected value at once, and it also
            // serves as the prompt when no clue matches.
            ChallengeQuestionAnswer(a.word, clue?.clue ?: a.word, a.word, a.word, a.correct, a.timeMs)
        }
        return ChallengeAnswerData("WORD_SEARCH", mapped, totalTimeMs, buildSummary(mapped))
    }

    fun fromMatchingPairs(answers: List<MatchingPairsAnswer>, questions: List<MatchingPairsQuestion>, totalTimeMs: Long): ChallengeAnswerData {
        val questionMap = questions.associateBy { it.id }
        val mapped = answers.map { a ->
            val q = questionMap[a.questionId]
            // Every entry is marked correct and shows the translation as both submission and
            // expectation, so accuracy is 1 whenever any answers exist. The attempt count survives
            // only as text metadata.
            ChallengeQuestionAnswer(a.questionId, q?.cornishWord ?: "", q?.englishTranslation ?: "", q?.englishTranslation ?: "", true, a.timeMs, metadata = mapOf("attempts" to "${a.attempts}"))
        }
        return ChallengeAnswerData("MATCHING_PAIRS", mapped, totalTimeMs, buildSummary(mapped))
    }

    fun fromListeningChallenge(answers: List<ListeningChallengeAnswer>, questions: List<ListeningChallengeQuestion>, totalTimeMs: Long): ChallengeAnswerData {
        val questionMap = questions.associateBy { it.id }
        // The prompt prefers the English description, and the count of replays used is stored as
        // text metadata.
        val mapped = answers.map { a ->
            val q = questionMap[a.questionId]
            // Without a hint, the correct word is shown as the prompt
            ChallengeQuestionAnswer(a.questionId, q?.englishDescription ?: q?.correctAnswer ?: "", a.submittedAnswer, q?.correctAnswer ?: "", a.correct, a.timeMs, metadata = mapOf("replaysUsed" to "${a.replaysUsed}"))
        }
        return ChallengeAnswerData("LISTENING_CHALLENGE", mapped, totalTimeMs, buildSummary(mapped))
    }

    fun fromGuessTheWord(guesses: List<WordleGuess>, correctWord: String, won: Boolean, attemptsUsed: Int, maxAttempts: Int, hint: String, totalTimeMs: Long): ChallengeAnswerData {
        // Only the final guess is the submission, empty when there were no guesses. All guesses
        // are kept in metadata, comma-joined as in "crane,slate".
        val lastGuess = guesses.lastOrNull()
        // The entry id is the fixed text "wordle", and like hangman the game is one entry timed
        // with the total time.
        val mapped = listOf(
            ChallengeQuestionAnswer("wordle", hint, lastGuess?.word ?: "", correctWord, won, totalTimeMs, metadata = mapOf("attemptsUsed" to "$attemptsUsed", "maxAttempts" to "$maxAttempts", "won" to "$won", "guesses" to guesses.joinToString(",") { it.word }))
        )
        return ChallengeAnswerData("GUESS_THE_WORD", mapped, totalTimeMs, buildSummary(mapped))
    }

    fun fromFillInBlank(answers: List<FillInBlankAnswer>, questions: List<FillInBlankQuestion>, totalTimeMs: Long): ChallengeAnswerData {
        val questionMap = questions.associateBy { it.id }
        val mapped = answers.map { a ->
            val q = questionMap[a.questionId]
            ChallengeQuestionAnswer(a.questionId, q?.sentence ?: "", a.userAnswer, q?.correctAnswer ?: "", a.isCorrect, a.timeSpentMillis)
        }
        return ChallengeAnswerData("FILL_IN_BLANK", mapped, totalTimeMs, buildSummary(mapped))
    }

    fun fromSentenceBuilder(answers: List<SentenceBuilderAnswer>, questions: List<SentenceBuilderQuestion>, totalTimeMs: Long): ChallengeAnswerData {
        val questionMap = questions.associateBy { it.id }
        val mapped = answers.map { a ->
            val q = questionMap[a.questionId]
            // Word ids are resolved to text through the question's scrambled words. A missing
            // question gives an empty map, so both sentences come out empty.
            val wordMap = q?.scrambledWords?.associateBy { it.id } ?: emptyMap()
            // mapNotNull silently skips ids with no matching word; for example, with words 1 "an"
            // and 2 "ki", the order [2, 1, 9] yields "ki an".
            val submitted = a.submittedOrder.mapNotNull { wordMap[it]?.text }.joinToString(" ")
            val correct = q?.correctOrder?.mapNotNull { wordMap[it]?.text }?.joinToString(" ") ?: ""
            ChallengeQuestionAnswer(a.questionId, q?.englishTranslation ?: "", submitted, correct, a.correct, a.timeMs)
        }
        return ChallengeAnswerData("SENTENCE_BUILDER", mapped, totalTimeMs, buildSummary(mapped))
    }

    fun fromPictureMatch(answers: List<PictureMatchAnswer>, questions: List<PictureMatchQuestion>, totalTimeMs: Long): ChallengeAnswerData {
        val questionMap = questions.associateBy { it.id }
        // The correct word serves as both prompt and expected value when the question is found.
        val mapped = answers.map { a ->
            val q = questionMap[a.questionId]
            // Without a question, a correct submission stands in for the expected word
            ChallengeQuestionAnswer(a.questionId, q?.correctWord ?: "", a.submittedWord, q?.correctWord ?: if (a.correct) a.submittedWord ?: "" else "", a.correct, a.timeMs)
        }
        return ChallengeAnswerData("PICTURE_MATCH", mapped, totalTimeMs, buildSummary(mapped))
    }

    fun fromLocatePlace(answers: List<LocatePlaceAnswer>, questions: List<LocatePlaceQuestion>, totalTimeMs: Long): ChallengeAnswerData {
        // Questions here are keyed by questionId rather than id.
        val questionMap = questions.associateBy { it.questionId }
        val mapped = answers.map { a ->
            val q = questionMap[a.questionId]
            // A map tap has no text, so the submission is On target or Missed. Distance is rounded
            // to one decimal: 12.34 becomes round(123.4) = 123.0, divided by 10.0 gives "12.3".
            ChallengeQuestionAnswer(a.questionId, q?.cornishName ?: q?.englishName ?: "", if (a.isCorrect) "On target" else "Missed", q?.englishName ?: "", a.isCorrect, a.timeTakenMs, metadata = mapOf("distanceKm" to "${(kotlin.math.round(a.distanceKm * 10) / 10.0)}"))
        }
        return ChallengeAnswerData("LOCATE_THE_PLACE", mapped, totalTimeMs, buildSummary(mapped))
    }

    fun fromNamePlace(answers: List<NamePlaceAnswer>, questions: List<NamePlaceQuestion>, totalTimeMs: Long): ChallengeAnswerData {
        val questionMap = questions.associateBy { it.questionId }
        val mapped = answers.map { a ->
            val q = questionMap[a.questionId]
            // The English place name is the prompt and the Cornish name is the expected answer.
            ChallengeQuestionAnswer(a.questionId, q?.englishName ?: "", a.submittedAnswer, q?.correctCornishName ?: "", a.isCorrect, a.timeSpentMs)
        }
        return ChallengeAnswerData("NAME_THAT_PLACE", mapped, totalTimeMs, buildSummary(mapped))
    }

    /**
     * All figures come from the given list, and the streak depends on its order.
     */
    private fun buildSummary(answers: List<ChallengeQuestionAnswer>): ChallengeAnswerSummary {
        val correctCount = answers.count { it.correct }
        val totalCount = answers.size
        // Integer division truncates; for example, times of 1000, 1500 and 2001 sum to 4501,
        // giving 1500 ms. An empty list gives 0 instead of dividing by zero.
        val avgTime = if (totalCount > 0) answers.sumOf { it.timeMs } / totalCount else 0L
        var longestStreak = 0
        var currentStreak = 0
        // A wrong answer resets the running streak; for example, correct, correct, wrong, correct
        // gives a longest streak of 2.
        for (a in answers) {
            if (a.correct) {
                currentStreak++
                if (currentStreak > longestStreak) longestStreak = currentStreak
            } else {
                currentStreak = 0
            }
        }
        // This is a fraction from 0 to 1, not a percentage: 3 of 4 gives 0.75, and an empty list
        // gives 0.
        val percent = if (totalCount > 0) correctCount.toFloat() / totalCount else 0f
        return ChallengeAnswerSummary(correctCount, totalCount, avgTime, longestStreak, percent)
    }
}
