/*
 * Builds a catalogue of sample questions, each wrapped in a QaFixture with an id and a title, so
 * that every question layout can be opened on its own. Each private builder calls qaQuestion or
 * qaMatchingPairs with the question type, stimulus, answer format, prompt and content for one
 * layout. The answered variants rebuild a base question and attach an AnswerFeedback to show the
 * state after answering. typeFixtures gathers the builders, all joins that list with the edge-case
 * and dictionary-practice lists, and byId looks fixtures up in all.
 */
package com.belnenia.kwysva.qa

import com.belnenia.kwysva.model.AnswerFormat
import com.belnenia.kwysva.model.Question
import com.belnenia.kwysva.model.QuestionType
import com.belnenia.kwysva.model.StimulusType
import com.belnenia.kwysva.presentation.AnswerFeedback

object QuestionFixtures {
    /**
     * Built on first access, in this order: type fixtures, then EdgeCaseFixtures.all, then
     * DictionaryPracticeFixtures.all. The result is then cached. It must be lazy because
     * typeFixtures is declared further down. Object properties initialise from top to bottom, so
     * an eager initialiser here would read typeFixtures before its delegate exists.
     */
    val all: List<QaFixture> by lazy {
        typeFixtures + EdgeCaseFixtures.all + DictionaryPracticeFixtures.all
    }

    /**
     * Does a linear scan of all. If two lists share an id, the earlier entry wins, and type
     * fixtures come first; an unknown id gives null.
     */
    fun byId(id: String): QaFixture? = all.firstOrNull { it.id == id }

    /**
     * Sets the display order. Each answered or failed variant sits straight after the fixture it
     * is derived from.
     */
    private val typeFixtures: List<QaFixture> by lazy {
        listOf(
            introduction(),
            mcqAudio(),
            mcqAudioAnswered(),
            mcqCornishToEnglish(),
            mcqEnglishToCornish(),
            mcqImage(),
            typeFromAudio(),
            typeFromAudioAnswered(),
            typeCornishToEnglish(),
            typeEnglishToCornish(),
            typeImage(),
            typePlural(),
            construct(),
            matchingPairs(),
            matchingPairsFailed(),
            speakCornish(),
            constructFromAudio(),
            repeatAudio(),
            readAloud()
        )
    }

    /**
     * Presents a new item rather than asking for input, so correctAnswer is null and the format is
     * NO_INPUT_REQUIRED. Cornish text, English text and audio are all supplied for display.
     */
    private fun introduction() = QaFixture(
        id = "introduction",
        title = "Introduction: Dydh da",
        question = qaQuestion(
            type = QuestionType.INTRODUCTION,
            stimulusType = StimulusType.INTRODUCTION,
            answerFormat = AnswerFormat.NO_INPUT_REQUIRED,
            prompt = "Learn this new word or phrase",
            correctAnswer = null,
            promptKey = "learn_new_item",
            cornish = "Dydh da",
            english = "Good day / hello",
            audioUrl = "https://media.lessons.example/audio/1776953813253_dydh_da_1.mp3"
        )
    )

    /**
     * The answer has to appear among the options: "Dydh da" is the second of four, and the rest
     * are distractors. mcqAudioAnswered reuses this question to show the state after a correct
     * answer.
     */
    private fun mcqAudio() = QaFixture(
        id = "mcq-audio-to-cornish",
        title = "MCQ: audio to Cornish text",
        question = qaQuestion(
            type = QuestionType.MCQ_AUDIO_TO_CORNISH_TEXT,
            stimulusType = StimulusType.AUDIO_CORNISH,
            answerFormat = AnswerFormat.SINGLE_CHOICE_OPTION,
            prompt = "Listen and select the correct Cornish text",
            correctAnswer = "Dydh da",
            promptKey = "listen_select_cornish",
            cornish = "Dydh da",
            audioUrl = "https://media.lessons.example/audio/1776953813253_dydh_da_1.mp3",
            options = qaOptions("Nos da", "Dydh da", "Fatla genes?", "Meur ras")
        )
    )

    /**
     * Only the Cornish stimulus is set. The English answer "dog" is the second of the four
     * options.
     */
    private fun mcqCornishToEnglish() = QaFixture(
        id = "mcq-cornish-to-english",
        title = "MCQ: Cornish to English",
        question = qaQuestion(
            type = QuestionType.MCQ_CORNISH_TO_ENGLISH,
            stimulusType = StimulusType.TEXT_CORNISH,
            answerFormat = AnswerFormat.SINGLE_CHOICE_OPTION,
            prompt = "Select the English translation",
            correctAnswer = "dog",
            promptKey = "select_english_translation",
            cornish = "ki",
            options = qaOptions("cat", "dog", "horse", "fox")
        )
    )

    /**
     * Only the English stimulus is set, and the Cornish answer "kath" is the third of the four
     * options.
     */
    private fun mcqEnglishToCornish() = QaFixture(
        id = "mcq-english-to-cornish",
        title = "MCQ: English to Cornish",
        question = qaQuestion(
            type = QuestionType.MCQ_ENGLISH_TO_CORNISH,
            stimulusType = StimulusType.TEXT_ENGLISH,
            answerFormat = AnswerFormat.SINGLE_CHOICE_OPTION,
            prompt = "Select the Cornish translation",
            correctAnswer = "kath",
            promptKey = "select_cornish_translation",
            english = "cat",
            options = qaOptions("ki", "margh", "kath", "lowarn")
        )
    )

    /**
     * No Cornish or English text is passed, so the picture at imageUrl is the only stimulus. "ki"
     * is the second of the four options.
     */
    private fun mcqImage() = QaFixture(
        id = "mcq-image-to-cornish",
        title = "MCQ: image to Cornish",
        question = qaQuestion(
            type = QuestionType.MCQ_IMAGE_TO_CORNISH,
            stimulusType = StimulusType.IMAGE,
            answerFormat = AnswerFormat.SINGLE_CHOICE_OPTION,
            prompt = "Select the Cornish word for the picture",
            correctAnswer = "ki",
            promptKey = "select_cornish_for_picture",
            imageUrl = "https://media.lessons.example/images/1778443909748_622956ad_ki.webp",
            options = qaOptions("kath", "ki", "margh", "bugh")
        )
    )

    /**
     * Uses the same audio and Cornish text as mcqAudio but has no options, so "Dydh da" must be
     * typed. typeFromAudioAnswered builds its wrong-answer state from this fixture.
     */
    private fun typeFromAudio() = QaFixture(
        id = "type-from-audio",
        title = "Type: from Cornish audio",
        question = qaQuestion(
            type = QuestionType.TYPE_FROM_AUDIO_CORNISH,
            stimulusType = StimulusType.AUDIO_CORNISH,
            answerFormat = AnswerFormat.TEXT_INPUT,
            prompt = "Listen and type what you hear in Cornish",
            correctAnswer = "Dydh da",
            promptKey = "listen_type_cornish",
            cornish = "Dydh da",
            audioUrl = "https://media.lessons.example/audio/1776953813253_dydh_da_1.mp3"
        )
    )

    /**
     * Has no options: the learner types the English "cat" for the Cornish stimulus "kath".
     */
    private fun typeCornishToEnglish() = QaFixture(
        id = "type-cornish-to-english",
        title = "Type: Cornish to English",
        question = qaQuestion(
            type = QuestionType.TYPE_CORNISH_TO_ENGLISH,
            stimulusType = StimulusType.TEXT_CORNISH,
            answerFormat = AnswerFormat.TEXT_INPUT,
            prompt = "Type the English translation",
            correctAnswer = "cat",
            promptKey = "type_english_translation",
            cornish = "kath"
        )
    )

    private fun typeEnglishToCornish() = QaFixture(
        id = "type-english-to-cornish",
        title = "Type: English to Cornish",
        question = qaQuestion(
            type = QuestionType.TYPE_ENGLISH_TO_CORNISH,
            stimulusType = StimulusType.TEXT_ENGLISH,
            answerFormat = AnswerFormat.TEXT_INPUT,
            prompt = "Type the Cornish translation",
            correctAnswer = "ki",
            promptKey = "type_cornish_translation",
            english = "dog"
        )
    )

    /**
     * Shows the same picture as mcqImage but offers no options, so "ki" has to be typed.
     */
    private fun typeImage() = QaFixture(
        id = "type-image-to-cornish",
        title = "Type: image to Cornish",
        question = qaQuestion(
            type = QuestionType.TYPE_IMAGE_TO_CORNISH,
            stimulusType = StimulusType.IMAGE,
            answerFormat = AnswerFormat.TEXT_INPUT,
            prompt = "Type the Cornish word for the picture",
            correctAnswer = "ki",
            promptKey = "type_cornish_for_picture",
            imageUrl = "https://media.lessons.example/images/1778443909748_622956ad_ki.webp"
        )
    )

    /**
     * Both languages are given for context. The answer "keun" differs from the displayed Cornish
     * "ki" because the learner supplies the plural form rather than repeating the stimulus.
     */
    private fun typePlural() = QaFixture(
        id = "type-plural",
        title = "Type: plural",
        question = qaQuestion(
            type = QuestionType.TYPE_PLURAL,
            stimulusType = StimulusType.TEXT_CORNISH,
            answerFormat = AnswerFormat.TEXT_INPUT,
            prompt = "Type the plural of this word",
            correctAnswer = "keun",
            promptKey = "type_plural",
            cornish = "ki",
            english = "dog"
        )
    )

    /**
     * The first tile string is the same as correctAnswer. It is followed by "da" and "ras", which
     * do not occur in the answer, and the English text is the only stimulus.
     */
    private fun construct() = QaFixture(
        id = "construct",
        title = "Sentence builder: English prompt",
        question = qaQuestion(
            type = QuestionType.CONSTRUCT,
            stimulusType = StimulusType.TEXT_ENGLISH,
            answerFormat = AnswerFormat.WORD_TILE_CONSTRUCTION,
            prompt = "Arrange the words to form the correct Cornish phrase",
            correctAnswer = "Fatla genes?",
            promptKey = "arrange_words",
            english = "How are you?",
            wordTiles = qaTiles("Fatla genes?", "da", "ras")
        )
    )

    /**
     * Built through qaMatchingPairs rather than qaQuestion, from four QaPair entries. The "(4)" in
     * the title matches the list size, so change both together.
     */
    private fun matchingPairs() = QaFixture(
        id = "matching-pairs",
        title = "Matching pairs (4)",
        question = qaMatchingPairs(
            listOf(
                QaPair("ki", "dog"),
                QaPair("kath", "cat"),
                QaPair("margh", "horse"),
                QaPair("bara", "bread")
            )
        )
    )

    /**
     * Calls mcqAudio() again and reuses its question, so the feedback's questionId comes from that
     * question's learnableItemId and stays consistent if the base fixture changes.
     */
    private fun mcqAudioAnswered(): QaFixture {
        val question: Question = mcqAudio().question
        return QaFixture(
            id = "mcq-audio-to-cornish-answered",
            title = "MCQ: audio to Cornish, answered (text revealed)",
            question = question,
            answerFeedback = AnswerFeedback.Correct(questionId = question.learnableItemId)
        )
    }

    /**
     * Pairs the typeFromAudio question with Incorrect feedback. correctAnswerText is read back
     * from question.correctAnswer rather than repeating the literal, so an edit to the base
     * fixture carries through to this one.
     */
    private fun typeFromAudioAnswered(): QaFixture {
        val question: Question = typeFromAudio().question
        return QaFixture(
            id = "type-from-audio-answered",
            title = "Type what you hear, answered wrongly (text revealed)",
            question = question,
            answerFeedback = AnswerFeedback.Incorrect(
                questionId = question.learnableItemId,
                correctAnswerText = question.correctAnswer
            )
        )
    }

    /**
     * Incorrect feedback is given with correctAnswerText set to null, since no single answer
     * string is passed for the pairs fixture. The question is reused unchanged.
     */
    private fun matchingPairsFailed(): QaFixture {
        val question: Question = matchingPairs().question
        return QaFixture(
            id = "matching-pairs-failed",
            title = "Matching pairs: failed answer reveal",
            question = question,
            answerFeedback = AnswerFeedback.Incorrect(
                questionId = question.learnableItemId,
                correctAnswerText = null
            )
        )
    }

    /**
     * Speech input from an English stimulus, where the learner says "Dydh da". Audio is supplied
     * alongside the English text.
     */
    private fun speakCornish() = QaFixture(
        id = "speak-cornish",
        title = "Speech: say it in Cornish",
        question = qaQuestion(
            type = QuestionType.SPEAK_CORNISH,
            stimulusType = StimulusType.TEXT_ENGLISH,
            answerFormat = AnswerFormat.SPEECH_INPUT,
            prompt = "Say this in Cornish",
            correctAnswer = "Dydh da",
            promptKey = "say_in_cornish",
            english = "Good day",
            audioUrl = "https://media.lessons.example/audio/1776953813253_dydh_da_1.mp3"
        )
    )

    /**
     * The Cornish sentence and its audio form the stimulus. The tiles are the whole answer string
     * plus the extra word "nos".
     */
    private fun constructFromAudio() = QaFixture(
        id = "construct-from-audio",
        title = "Sentence builder: from audio",
        question = qaQuestion(
            type = QuestionType.CONSTRUCT_FROM_AUDIO,
            stimulusType = StimulusType.AUDIO_CORNISH,
            answerFormat = AnswerFormat.WORD_TILE_CONSTRUCTION,
            prompt = "Listen and arrange the words in the correct order",
            correctAnswer = "Dydh da, fatla genes?",
            promptKey = "listen_arrange_words",
            cornish = "Dydh da, fatla genes?",
            audioUrl = "https://media.lessons.example/audio/1776953813253_dydh_da_1.mp3",
            wordTiles = qaTiles("Dydh da, fatla genes?", "nos")
        )
    )

    /**
     * Speech input from an audio stimulus. The expected spoken text "Meur ras" is also passed as
     * the Cornish text.
     */
    private fun repeatAudio() = QaFixture(
        id = "repeat-audio",
        title = "Speech: listen and repeat",
        question = qaQuestion(
            type = QuestionType.REPEAT_AUDIO,
            stimulusType = StimulusType.AUDIO_CORNISH,
            answerFormat = AnswerFormat.SPEECH_INPUT,
            prompt = "Listen and repeat what you hear",
            correctAnswer = "Meur ras",
            promptKey = "listen_repeat",
            cornish = "Meur ras",
            audioUrl = "https://media.lessons.example/audio/1776953813253_dydh_da_1.mp3"
        )
    )

    /**
     * The stimulus is the written Cornish "Fatla genes?", which is also the expected speech; audio
     * is still attached.
     */
    private fun readAloud() = QaFixture(
        id = "read-aloud",
        title = "Speech: read aloud",
        question = qaQuestion(
            type = QuestionType.READ_ALOUD,
            stimulusType = StimulusType.TEXT_CORNISH,
            answerFormat = AnswerFormat.SPEECH_INPUT,
            prompt = "Read this aloud in Cornish",
            correctAnswer = "Fatla genes?",
            promptKey = "read_aloud",
            cornish = "Fatla genes?",
            audioUrl = "https://media.lessons.example/audio/1776953813253_dydh_da_1.mp3"
        )
    )
}
