/*
 * Holds one question as a serializable value, covering the item and stage it tests, its prompt and
 * Cornish or English stimulus, grammatical details, answer choices and session progress counts.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

@Serializable
data class Question(
    val learnableItemId: String,
    val questionType: QuestionType,
    val currentStageIndex: Int,

    val promptText: String? = null,
    val promptKey: String? = null,
    val promptArgs: List<String> = emptyList(),

    val stimulusCornish: String? = null,
    val stimulusEnglish: String? = null,
    val audioUrlCornish: String? = null,
    val imageUrl: String? = null,

    val notes: String? = null,

    val number: GrammaticalNumber = GrammaticalNumber.SINGULAR,
    val gender: GrammaticalGender? = null,
    val subject: GrammaticalPerson? = null,
    val tense: GrammaticalTense? = null,

    val showMetadata: Boolean = false,
    val options: List<QuestionOption>? = null,
    val wordTiles: List<String>? = null,
    val links: List<LearnableItemLinkData>? = null,

    val stimulusType: StimulusType,
    val answerFormat: AnswerFormat,
    val totalStagesForItem: Int = 9,
    val correctAnswer: String? = null,

    val sessionQuestionsAnswered: Int = 0,
    @EncodeDefault val sessionTargetQuestions: Int = 10
)
