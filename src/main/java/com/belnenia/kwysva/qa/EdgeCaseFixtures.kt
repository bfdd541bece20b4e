/*
 * Collects QA fixtures that stress layout and input edge cases: maximum-size matching and
 * sentence-building questions, long options and long stimulus text, unusual typed answers, missing
 * audio, a failing image and attached grammar notes. Most builders describe one question through
 * qaQuestion; the matching fixture goes through qaMatchingPairs, and its failed variant reuses
 * that question to add answer feedback. The public list runs each builder once, on first access,
 * in the order shown.
 */
package com.belnenia.kwysva.qa

import com.belnenia.kwysva.model.AnswerFormat
import com.belnenia.kwysva.model.QuestionType
import com.belnenia.kwysva.model.StimulusType
import com.belnenia.kwysva.presentation.AnswerFeedback

object EdgeCaseFixtures {
    /**
     * Holds eleven fixtures, one per builder below, each with its own id; because the list is
     * built once, matchingPairsEight runs twice in total, once directly and once inside
     * matchingPairsEightFailed.
     */
    val all: List<QaFixture> by lazy {
        listOf(
            matchingPairsEight(),
            matchingPairsEightFailed(),
            mcqLongOptions(),
            sentenceBuilderTwelve(),
            textApostrophe(),
            textEnglishAlternatives(),
            audioMissingUrl(),
            speechNoAudio(),
            imageNotFound(),
            longStimulus(),
            notesPresent(),
        )
    }

    /**
     * Eight Cornish and English animal pairs, which the title labels the maximum; each QaPair
     * gives the Cornish word first and the English second.
     */
    private fun matchingPairsEight(): QaFixture =
        QaFixture(
            id = "matching-pairs-8",
            title = "Edge: matching pairs (8, max)",
            question = qaMatchingPairs(
                listOf(
                    QaPair("ki", "dog"),
                    QaPair("kath", "cat"),
                    QaPair("margh", "horse"),
                    QaPair("bugh", "cow"),
                    QaPair("davas", "sheep"),
                    QaPair("hogh", "pig"),
                    QaPair("yar", "hen"),
                    QaPair("lowarn", "fox"),
                )
            ),
        )

    /**
     * Shows the reveal after a wrong answer on the same eight-pair question.
     */
    private fun matchingPairsEightFailed(): QaFixture {
        // Calling matchingPairsEight again yields an identical question, so the Incorrect feedback
        // carries that question's own learnableItemId and refers to the item on screen; the second
        // Incorrect argument is left null.
        val question = matchingPairsEight().question
        return QaFixture(
            id = "matching-pairs-8-failed",
            title = "Edge: matching pairs (8) failed answer reveal",
            question = question,
            answerFeedback = AnswerFeedback.Incorrect(question.learnableItemId, null),
        )
    }

    /**
     * Six full-sentence options that all follow the same subject, a vynn, verb, place and
     * companion shape, so they are close in length and wording; the first option matches
     * correctAnswer exactly.
     */
    private fun mcqLongOptions(): QaFixture =
        QaFixture(
            id = "mcq-6-long-options",
            title = "Edge: MCQ with 6 long options",
            question = qaQuestion(
                type = QuestionType.MCQ_ENGLISH_TO_CORNISH,
                stimulusType = StimulusType.TEXT_ENGLISH,
                answerFormat = AnswerFormat.SINGLE_CHOICE_OPTION,
                prompt = "Select the Cornish translation",
                correctAnswer = "My a vynn mos dhe'n dre gans ow hothman hedhyw",
                promptKey = "select_cornish_translation",
                english = "I want to go to town with my friend today",
                options = qaOptions(
                    "My a vynn mos dhe'n dre gans ow hothman hedhyw",
                    "My a vynn dos dhe'n chi gans ow hwoer a-vorow",
                    "Ni a vynn mos dhe'n mor gans agan teylu hedhyw",
                    "Ev a vynn mos dhe'n skol gans y gothman de",
                    "Hi a vynn gwari y'n lowarth gans hy broder",
                    "Y a vynn mos dhe'n dre gans aga hothmans haneth",
                ),
            ),
        )

    /**
     * The answer has twelve space-separated words, with da appearing twice (Dydh da and My yw da),
     * and commas and question marks attached to words; qaTiles receives the whole sentence plus
     * one further da.
     */
    private fun sentenceBuilderTwelve(): QaFixture =
        QaFixture(
            id = "sentence-builder-12",
            title = "Edge: sentence builder, 12 tiles + punctuation",
            question = qaQuestion(
                type = QuestionType.CONSTRUCT,
                stimulusType = StimulusType.TEXT_ENGLISH,
                answerFormat = AnswerFormat.WORD_TILE_CONSTRUCTION,
                prompt = "Arrange the words to form the correct Cornish phrase",
                correctAnswer = "Dydh da, fatla genes? My yw da, meur ras dhis, ha ty?",
                promptKey = "arrange_words",
                english = "Hello, how are you? I am well, thank you, and you?",
                wordTiles = qaTiles(
                    "Dydh da, fatla genes? My yw da, meur ras dhis, ha ty?",
                    "da",
                ),
            ),
        )

    /**
     * The correct answer a wre'ta contains a straight apostrophe inside a word, the typed-input
     * case named in the title.
     */
    private fun textApostrophe(): QaFixture =
        QaFixture(
            id = "text-apostrophe",
            title = "Edge: typed answer with apostrophe",
            question = qaQuestion(
                type = QuestionType.TYPE_ENGLISH_TO_CORNISH,
                stimulusType = StimulusType.TEXT_ENGLISH,
                answerFormat = AnswerFormat.TEXT_INPUT,
                prompt = "Type the Cornish translation",
                correctAnswer = "a wre'ta",
                promptKey = "type_cornish_translation",
                english = "do you?",
            ),
        )

    /**
     * Both accepted English forms sit in one correctAnswer string joined by a spaced slash; no
     * english field is given, so the Cornish text Dydh da is the only stimulus.
     */
    private fun textEnglishAlternatives(): QaFixture =
        QaFixture(
            id = "text-english-alternatives",
            title = "Edge: English answer with alternatives",
            question = qaQuestion(
                type = QuestionType.TYPE_CORNISH_TO_ENGLISH,
                stimulusType = StimulusType.TEXT_CORNISH,
                answerFormat = AnswerFormat.TEXT_INPUT,
                prompt = "Type the English translation",
                correctAnswer = "hello / hi",
                promptKey = "type_english_translation",
                cornish = "Dydh da",
            ),
        )

    /**
     * Audio stimulus with audioUrl set to null explicitly; the cornish text Dydh da is still
     * supplied and equals both correctAnswer and the second of the four options.
     */
    private fun audioMissingUrl(): QaFixture =
        QaFixture(
            id = "audio-missing-url",
            title = "Edge: audio stimulus with no audio URL",
            question = qaQuestion(
                type = QuestionType.MCQ_AUDIO_TO_CORNISH_TEXT,
                stimulusType = StimulusType.AUDIO_CORNISH,
                answerFormat = AnswerFormat.SINGLE_CHOICE_OPTION,
                prompt = "Listen and select the correct Cornish text",
                correctAnswer = "Dydh da",
                promptKey = "listen_select_cornish",
                cornish = "Dydh da",
                audioUrl = null,
                options = qaOptions("Nos da", "Dydh da", "Meur ras", "Fatla genes?"),
            ),
        )

    /**
     * Speech input with audioUrl null, so there is no reference recording; the English word good
     * is the stimulus and da is the expected spoken answer.
     */
    private fun speechNoAudio(): QaFixture =
        QaFixture(
            id = "speech-no-audio",
            title = "Edge: speech question with no reference audio",
            question = qaQuestion(
                type = QuestionType.SPEAK_CORNISH,
                stimulusType = StimulusType.TEXT_ENGLISH,
                answerFormat = AnswerFormat.SPEECH_INPUT,
                prompt = "Say this in Cornish",
                correctAnswer = "da",
                promptKey = "say_in_cornish",
                english = "good",
                audioUrl = null,
            ),
        )

    /**
     * The imageUrl names a file that the id and title describe as failing to load, leaving kath,
     * ki, margh and bugh as options with ki correct.
     */
    private fun imageNotFound(): QaFixture =
        QaFixture(
            id = "image-404",
            title = "Edge: image stimulus that fails to load",
            question = qaQuestion(
                type = QuestionType.MCQ_IMAGE_TO_CORNISH,
                stimulusType = StimulusType.IMAGE,
                answerFormat = AnswerFormat.SINGLE_CHOICE_OPTION,
                prompt = "Select the Cornish word for the picture",
                correctAnswer = "ki",
                promptKey = "select_cornish_for_picture",
                imageUrl = "https://media.example/qa/does-not-exist-404.webp",
                options = qaOptions("kath", "ki", "margh", "bugh"),
            ),
        )

    /**
     * Exercises a long Cornish stimulus, which the title gives as 200 characters; the expected
     * typed answer is the single word long.
     */
    private fun longStimulus(): QaFixture =
        QaFixture(
            id = "long-stimulus",
            title = "Edge: 200-character stimulus",
            question = qaQuestion(
                type = QuestionType.TYPE_CORNISH_TO_ENGLISH,
                stimulusType = StimulusType.TEXT_CORNISH,
                answerFormat = AnswerFormat.TEXT_INPUT,
                prompt = "Type the English translation",
                correctAnswer = "long",
                promptKey = "type_english_translation",
                cornish = "An kynsa dydh a'n seythun yw dydh Sul, ha ni a vynn mos dhe'n eglos kyns dybri kinyow bras gans agan teylu oll, ha wosa henna kerdhes a-hys an treth mar pydh an kewer teg ha tomm.",
            ),
        )

    /**
     * Only this fixture in the list sets notes; the note names keun as the plural of ki, and the
     * options include both dog and dogs, so the singular is a close distractor.
     */
    private fun notesPresent(): QaFixture =
        QaFixture(
            id = "notes-present",
            title = "Edge: question with grammar notes",
            question = qaQuestion(
                type = QuestionType.MCQ_CORNISH_TO_ENGLISH,
                stimulusType = StimulusType.TEXT_CORNISH,
                answerFormat = AnswerFormat.SINGLE_CHOICE_OPTION,
                prompt = "Select the English translation",
                correctAnswer = "dogs",
                promptKey = "select_english_translation",
                cornish = "keun",
                notes = "Keun is the irregular plural of ki (dog).",
                options = qaOptions("dog", "dogs", "puppy", "hound"),
            ),
        )
}
