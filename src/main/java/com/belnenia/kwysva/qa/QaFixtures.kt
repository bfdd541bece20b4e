/*
 * Builds test Question objects with a fixed item id and stage index 1, plus helpers for option
 * lists, word tiles and matching-pair questions. Matching pairs are turned into JSON text for the
 * left items and the expected answer.
 */
@file:JvmName("QaFixtureKt")

package com.belnenia.kwysva.qa

import com.belnenia.kwysva.model.AnswerFormat
import com.belnenia.kwysva.model.Question
import com.belnenia.kwysva.model.QuestionOption
import com.belnenia.kwysva.model.QuestionType
import com.belnenia.kwysva.model.StimulusType

const val QA_AUDIO_URL =
    "https://media.lessons.example/audio/1776953813253_dydh_da_1.mp3"
const val QA_IMAGE_URL =
    "https://media.lessons.example/images/1778443909748_622956ad_ki.webp"
const val QA_MISSING_IMAGE_URL =
    "https://media.lessons.example/qa/does-not-exist-404.webp"

fun qaQuestion(
    type: QuestionType,
    stimulusType: StimulusType,
    answerFormat: AnswerFormat,
    prompt: String,
    correctAnswer: String?,
    promptKey: String? = null,
    cornish: String? = null,
    english: String? = null,
    audioUrl: String? = null,
    imageUrl: String? = null,
    notes: String? = null,
    options: List<QuestionOption>? = null,
    wordTiles: List<String>? = null,
): Question =
    Question(
        learnableItemId = "qa-item",
        questionType = type,
        currentStageIndex = 1,
        promptText = prompt,
        promptKey = promptKey,
        stimulusCornish = cornish,
        stimulusEnglish = english,
        notes = notes,
        audioUrlCornish = audioUrl,
        imageUrl = imageUrl,
        options = options,
        wordTiles = wordTiles,
        stimulusType = stimulusType,
        answerFormat = answerFormat,
        correctAnswer = correctAnswer,
    )

/**
 * Option ids are the positions as strings, so qaOptions("a", "b") gives ids "0" and "1".
 */
fun qaOptions(vararg texts: String): List<QuestionOption> =
    texts.mapIndexed { index, value -> QuestionOption(id = index.toString(), text = value) }

/**
 * The answer is split on single spaces and the distractors are added after it, so qaTiles("good
 * day", "night") gives ["good", "day", "night"].
 */
fun qaTiles(answer: String, vararg distractors: String): List<String> =
    answer.split(" ") + distractors

fun qaMatchingPairs(
    pairs: List<QaPair>,
    notes: String? = null,
): Question {
    // Left items are a JSON array with ids left-0, left-1 and so on, in pair order, each with an
    // empty audioUrl.
    val leftItems =
        pairs.indices.joinToString(prefix = "[", postfix = "]") { index ->
            """{"id":"left-$index","text":"${pairs[index].cornish}","audioUrl":""}"""
        }
    // Right-hand options are listed in reverse order of the pairs.
    val rightOptions =
        pairs.indices.reversed().mapIndexed { outputIndex, sourceIndex ->
            QuestionOption(id = "right-$outputIndex", text = pairs[sourceIndex].english)
        }
    // Each left id maps to the first right option whose text equals that pair's English. For pairs
    // A, B, C the right options are right-0=C, right-1=B and right-2=A, so the answer is
    // {"left-0":"right-2","left-1":"right-1","left-2":"right-0"}. Duplicate English texts all map
    // to the earliest match, and no pairs gives "[]", no options and "{}".
    val answer =
        pairs.indices.joinToString(prefix = "{", postfix = "}") { index ->
            val rightId = rightOptions.first { it.text == pairs[index].english }.id
            """"left-$index":"$rightId""""
        }
    return qaQuestion(
        type = QuestionType.MATCHING_PAIRS,
        stimulusType = StimulusType.TEXT_ENGLISH,
        answerFormat = AnswerFormat.MATCHING_PAIRS,
        prompt = "Match the Cornish words to their English translations",
        correctAnswer = answer,
        promptKey = "match_pairs",
        cornish = leftItems,
        options = rightOptions,
        notes = notes,
    )
}
