package com.belnenia.kwysva.qa

import com.belnenia.kwysva.model.AnswerFormat
import com.belnenia.kwysva.model.QuestionType
import com.belnenia.kwysva.model.StimulusType

object DictionaryPracticeFixtures {
    /**
     * Built once on first access. The list order is the order in which the fixtures appear.
     */
    val all: List<QaFixture> by lazy {
        listOf(
            introductionWithPlurals(),
            mcqWhatDoesThisMean(),
            mcqHowDoYouSay(),
        )
    }

    /**
     * The plural forms appear both in promptText and in introductionPlurals. An introduction takes
     * no input, so answerText is null.
     */
    private fun introductionWithPlurals(): QaFixture =
        QaFixture(
            id = "dictionary-intro-plurals",
            label = "Dictionary practice: new word with two plurals",
            question = qaQuestion(
                questionType = QuestionType.INTRODUCTION,
                stimulusType = StimulusType.INTRODUCTION,
                answerFormat = AnswerFormat.NO_INPUT_REQUIRED,
                promptText = "Learn this new word (plural: lavarennow / lavarednow)",
                answerText = null,
                learnableItemId = "learn_new_word_with_plural",
                promptLabel = "lavaren",
                promptTranslation = "phrase",
            ).copy(
                introductionPlurals = listOf("lavarennow / lavarednow"),
                difficulty = 5,
            ),
        )

    /**
     * Cornish to English: the Cornish word goes in promptLabel. The answer "meaning" must also
     * appear among the four options.
     */
    private fun mcqWhatDoesThisMean(): QaFixture =
        QaFixture(
            id = "dictionary-mcq-what-does-this-mean",
            label = "Dictionary practice: what does this mean in English?",
            question = qaQuestion(
                questionType = QuestionType.MCQ_CORNISH_TO_ENGLISH,
                stimulusType = StimulusType.TEXT_CORNISH,
                answerFormat = AnswerFormat.SINGLE_CHOICE_OPTION,
                promptText = "What does this mean in English?",
                answerText = "meaning",
                learnableItemId = "what_does_this_mean",
                promptLabel = "styr",
                optionsText = qaOptions("noise", "meaning", "arrangement", "translation"),
            ).copy(
                difficulty = 5,
            ),
        )

    /**
     * English to Cornish: the English stimulus goes in promptTranslation, and promptLabel is not
     * set. The answer "treylyans" is the second of four options.
     */
    private fun mcqHowDoYouSay(): QaFixture =
        QaFixture(
            id = "dictionary-mcq-how-do-you-say",
            label = "Dictionary practice: how do you say this in Cornish?",
            question = qaQuestion(
                questionType = QuestionType.MCQ_ENGLISH_TO_CORNISH,
                stimulusType = StimulusType.TEXT_ENGLISH,
                answerFormat = AnswerFormat.SINGLE_CHOICE_OPTION,
                promptText = "How do you say this in Cornish?",
                answerText = "treylyans",
                learnableItemId = "how_do_you_say_in_cornish",
                promptTranslation = "translation",
                optionsText = qaOptions("aray", "treylyans", "lavaren", "son"),
            ).copy(
                difficulty = 5,
            ),
        )
}
