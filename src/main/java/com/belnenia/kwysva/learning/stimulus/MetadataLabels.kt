/*
 * Holds one display string for each grammatical gender, number, person and tense category, so that
 * callers can label stimulus metadata with text supplied from elsewhere.
 */
package com.belnenia.kwysva.learning.stimulus

/**
 * Being a data class, two instances are equal when every label matches, and copy can replace
 * single labels.
 */
data class MetadataLabels(
    val masculine: String,
    val feminine: String,
    val plural: String,
    val collective: String,
    val person1Sg: String, // first person singular
    val person2Sg: String,
    val person3Sg: String,
    val person3SgMasc: String,
    val person3SgFem: String,
    val person1Pl: String,
    val person2Pl: String,
    val person3Pl: String,
    val personImpersonal: String,
    val tensePresent: String,
    val tenseImperfect: String,
    val tensePreterite: String,
    val tensePerfect: String,
    val tensePluperfect: String,
    val tenseConditional: String,
    val tenseSubjunctivePresent: String,
    val tenseSubjunctiveImperfect: String,
    val tenseImperative: String
)
