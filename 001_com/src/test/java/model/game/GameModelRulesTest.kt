package model.game

import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class GameModelRulesTest {
    @Test
    fun spellingBeeAcceptsTheWordOrAnAlternativeInAnyCase() {
        val question = SpellingBeeQuestion("sb-1", "lowarn", "fox", acceptedAnswers = listOf("lowern"))
        assertTrue(question.accepts("Lowarn"))
        assertTrue(question.accepts("LOWERN"))
        assertFalse(question.accepts("lowar"))
    }

    @Test
    fun roundResultDecodesFromServerJsonAndGradesTheRound() {
        val json = """{"roundNumber":2,"gameType":"PICTURE_MATCH","score":300,"questionsCorrect":3,"questionsTotal":6,"timeTakenMs":62999}"""
        val half = Json.decodeFromString(DailyChallengeRoundResult.serializer(), json)
        assertEquals(MiniGameType.PICTURE_MATCH, half.gameType)
        assertEquals(62, half.timeTakenSeconds)
        assertTrue(half.isCorrectOrder)
        assertFalse(half.isPerfectArrangement)
        assertTrue(half.copy(questionsCorrect = 6).isPerfectArrangement)
        assertFalse(half.copy(questionsCorrect = 2).isCorrectOrder)
        assertFalse(half.copy(questionsCorrect = 0, questionsTotal = 0).isPerfectArrangement)
        assertFailsWith<IllegalArgumentException> {
            Json.decodeFromString(DailyChallengeRoundResult.serializer(), json.replace("PICTURE_MATCH", "CHESS"))
        }
    }

    @Test
    fun dailyChallengeTotalsAndCompletion() {
        val rounds = listOf(DailyChallengeRound(1, MiniGameType.HANGMAN, 1), DailyChallengeRound(2, MiniGameType.CROSSWORD, 1))
        val challenge = DailyChallenge(userId = "u", challengeDate = "2026-09-29", status = DailyChallengeStatus.IN_PROGRESS, rounds = rounds)
        assertEquals(2, challenge.targetSteps)
        assertFalse(challenge.completed)
        assertTrue(challenge.copy(status = DailyChallengeStatus.COMPLETED).completed)
        assertEquals(1, rounds[1].roundIndex)
        val result = DailyChallengeResult("u", 1200, emptyList(), xpEarned = 120, streakBonus = 30, achievementXpEarned = 150, challengeStreak = 6)
        assertEquals(150, result.totalXp)
    }

    @Test
    fun verbQuestionDecodesWithoutSubmissionAndSpotsNegativeForms() {
        val json = """{"id":"vc-2","questionType":"TENSE_SWAP","verbInfo":{"lemma":"gweles","verb":"gweles","translation":"to see"},""" +
            """"prompt":"p","targetForm":{"mood":"indicative","tense":"preterite","person":"3sg","form":"Ny welas"},""" +
            """"expectedAnswer":"ny welas","inputMode":"TYPED"}"""
        val question = Json.decodeFromString(GovynVerbConjugation.serializer(), json)
        assertEquals(QuestionType.TENSE_SWAP, question.questionType)
        assertNull(question.submission)
        assertTrue(question.targetForm.isNegative)
        assertFalse(question.targetForm.copy(form = "nyhewer").isNegative)
    }
}
