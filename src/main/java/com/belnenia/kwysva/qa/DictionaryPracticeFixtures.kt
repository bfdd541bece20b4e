/*
 * Provides three QA fixtures for dictionary-based practice: a new-word introduction whose prompt
 * lists two plural forms, and a multiple-choice question in each direction between Cornish and
 * English. Each private builder returns a fresh QaFixture whose question comes from qaQuestion.
 * The public list calls every builder once, in a fixed order.
 */
package com.belnenia.kwysva.qa

import com.belnenia.kwysva.model.AnswerFormat
import com.belnenia.kwysva.model.QuestionType
import com.belnenia.kwysva.model.StimulusType

object DictionaryPracticeFixtures {
    /**
     * Built on first read and cached by lazy, so the builders run only once however often all is
     * read; the list order is introduction, then Cornish-to-English, then English-to-Cornish.
     */
    val all: List<QaFixture> by lazy {
        listOf(
            introductionWithPlurals(),
            mcqWhatDoesThisMean(),
            mcqHowDoYouSay(),
        )
    }

    /**
     * The plural forms appear in the prompt. An introduction takes no input, so correctAnswer is
     * null.
     */
    private fun introductionWithPlurals(): QaFixture =
        QaFixture(
            id = "dictionary-intro-plurals",
            title = "Dictionary practice: new word with two plurals",
            question = qaQuestion(
                type = QuestionType.INTRODUCTION,
                stimulusType = StimulusType.INTRODUCTION,
                answerFormat = AnswerFormat.NO_INPUT_REQUIRED,
                prompt = "Learn this new word (plural: lavarennow / lavarednow)",
                correctAnswer = null,
                promptKey = "learn_new_word_with_plural",
                cornish = "lavaren",
                english = "phrase",
            ),
        )

    /**
     * Cornish-to-English choice: only cornish is given, so the word styr is the stimulus, and the
     * correct answer meaning sits second among four English options.
     */
    private fun mcqWhatDoesThisMean(): QaFixture =
        QaFixture(
            id = "dictionary-mcq-what-does-this-mean",
            title = "Dictionary practice: what does this mean in English?",
            question = qaQuestion(
                type = QuestionType.MCQ_CORNISH_TO_ENGLISH,
                stimulusType = StimulusType.TEXT_CORNISH,
                answerFormat = AnswerFormat.SINGLE_CHOICE_OPTION,
                prompt = "What does this mean in English?",
                correctAnswer = "meaning",
                promptKey = "what_does_this_mean",
                cornish = "styr",
                options = qaOptions("noise", "meaning", "arrangement", "translation"),
            ),
        )

    /**
     * Mirror of the previous fixture: only english is given as the stimulus, the correct answer
     * treylyans is again the second of four options, and lavaren from the introduction fixture
     * reappears here as a distractor.
     */
    private fun mcqHowDoYouSay(): QaFixture =
        QaFixture(
            id = "dictionary-mcq-how-do-you-say",
            title = "Dictionary practice: how do you say this in Cornish?",
            question = qaQuestion(
                type = QuestionType.MCQ_ENGLISH_TO_CORNISH,
                stimulusType = StimulusType.TEXT_ENGLISH,
                answerFormat = AnswerFormat.SINGLE_CHOICE_OPTION,
                prompt = "How do you say this in Cornish?",
                correctAnswer = "treylyans",
                promptKey = "how_do_you_say_in_cornish",
                english = "translation",
                options = qaOptions("aray", "treylyans", "lavaren", "son"),
            ),
        )
}
