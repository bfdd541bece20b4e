package com.belnenia.kwysva.learning.stimulus

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.em
import com.belnenia.kwysva.model.GrammaticalGender
import com.belnenia.kwysva.model.GrammaticalNumber
import com.belnenia.kwysva.model.GrammaticalPerson
import com.belnenia.kwysva.model.GrammaticalTense
import resources.StringResources

/** Font size of the subscript metadata label, relative to the surrounding text. */
private val METADATA_SUBSCRIPT_SCALE = 0.6.em

/**
 * Builds the comma-separated tokens of a flashcard metadata label, only including categories that
 * are present — masculine/feminine form of the looked-up word, number (only plural/collective;
 * singular is the default), person and tense when those are known. Words only (no brackets).
 * Returns an empty list when there's nothing to report.
 *
 * For a third-person singular subject the gender is folded into the person token ("third
 * person singular masculine") rather than shown as a separate gender token.
 */
fun buildMetadataTokens(
    number: GrammaticalNumber,
    gender: GrammaticalGender?,
    subject: GrammaticalPerson?,
    tense: GrammaticalTense?,
    labels: MetadataLabels,
): List<String> {
    // When the subject is third person singular and a gender is known, the gender goes into the
    // person label instead, so it is never reported twice.
    val mergeGenderIntoPerson = subject == GrammaticalPerson.THIRD_SINGULAR && gender != null
    // listOfNotNull drops absent categories, and the tokens always come in this order: gender,
    // number, person, tense. A singular number with no gender, subject or tense gives an empty
    // list.
    return listOfNotNull(
        if (mergeGenderIntoPerson) null else {
            when (gender) {
                GrammaticalGender.MASCULINE -> labels.masculine
                GrammaticalGender.FEMININE -> labels.feminine
                null -> null
            }
        },
        when (number) {
            // Singular is the default and never gets a token, so only plural and collective
            // appear.
            GrammaticalNumber.SINGULAR -> null
            GrammaticalNumber.PLURAL -> labels.plural
            GrammaticalNumber.COLLECTIVE -> labels.collective
        },
        when (subject) {
            null -> null
            GrammaticalPerson.FIRST_SINGULAR -> labels.person1Sg
            GrammaticalPerson.SECOND_SINGULAR -> labels.person2Sg
            // The gender chooses between the masculine and feminine third-person labels. With no
            // gender it falls back to the plain third-person label.
            GrammaticalPerson.THIRD_SINGULAR -> when (gender) {
                GrammaticalGender.MASCULINE -> labels.person3SgMasc
                GrammaticalGender.FEMININE -> labels.person3SgFem
                null -> labels.person3Sg
            }
            GrammaticalPerson.FIRST_PLURAL -> labels.person1Pl
            GrammaticalPerson.SECOND_PLURAL -> labels.person2Pl
            GrammaticalPerson.THIRD_PLURAL -> labels.person3Pl
            GrammaticalPerson.IMPERSONAL -> labels.personImpersonal
        },
        when (tense) {
            null -> null
            GrammaticalTense.PRESENT -> labels.tensePresent
            GrammaticalTense.IMPERFECT -> labels.tenseImperfect
            GrammaticalTense.PRETERITE -> labels.tensePreterite
            GrammaticalTense.PERFECT -> labels.tensePerfect
            GrammaticalTense.PLUPERFECT -> labels.tensePluperfect
            GrammaticalTense.CONDITIONAL -> labels.tenseConditional
            GrammaticalTense.SUBJUNCTIVE_PRESENT -> labels.tenseSubjunctivePresent
            GrammaticalTense.SUBJUNCTIVE_IMPERFECT -> labels.tenseSubjunctiveImperfect
            GrammaticalTense.IMPERATIVE -> labels.tenseImperative
        },
    )
}

/**
 * Renders the metadata label as `(plural)` / `(second person singular, present)` etc., or `null`
 * when there is nothing worth showing.
 */
fun buildMetadataSuffix(
    number: GrammaticalNumber,
    gender: GrammaticalGender?,
    subject: GrammaticalPerson?,
    tense: GrammaticalTense?,
    labels: MetadataLabels,
): String? {
    val tokens = buildMetadataTokens(number, gender, subject, tense, labels)
    // Returning null instead of "()" lets callers skip the label entirely. For example, tokens
    // ["a", "b"] give "(a, b)".
    return if (tokens.isEmpty()) null else "(" + tokens.joinToString(", ") + ")"
}

/**
 * The English answer string with its metadata label from [buildMetadataSuffix] appended after a
 * space as a smaller subscript run in [indicatorColor]. Returns [englishText] alone when
 * [showMetadata] is false or there is nothing to report.
 */
fun englishWithMetadataSubscript(
    englishText: String,
    showMetadata: Boolean,
    number: GrammaticalNumber,
    gender: GrammaticalGender?,
    subject: GrammaticalPerson?,
    tense: GrammaticalTense?,
    labels: MetadataLabels,
    indicatorColor: Color,
): AnnotatedString {
    // With showMetadata false the label is never built, so the result is englishText with no
    // styling.
    val metadata = if (!showMetadata) null
    else buildMetadataSuffix(number, gender, subject, tense, labels)

    return buildAnnotatedString {
        append(englishText)
        if (metadata != null) {
            // The separating space is appended outside the subscript style, so it keeps the
            // answer's size and colour. It is added only when a label follows, so the text never
            // gets a trailing space.
            append(" ")
            withStyle(
                SpanStyle(
                    color = indicatorColor,
                    fontSize = METADATA_SUBSCRIPT_SCALE,
                    baselineShift = BaselineShift.Subscript,
                ),
            ) {
                append(metadata)
            }
        }
    }
}

/**
 * Each label is copied from the matching localized string, so the label text follows the current
 * StringResources.
 */
fun StringResources.toMetadataLabels(): MetadataLabels = MetadataLabels(
    masculine = metadataGenderMasculine,
    feminine = metadataGenderFeminine,
    plural = metadataNumberPlural,
    collective = metadataNumberCollective,
    person1Sg = metadataPersonFirstSingular,
    person2Sg = metadataPersonSecondSingular,
    person3Sg = metadataPersonThirdSingular,
    person3SgMasc = metadataPersonThirdSingularMasculine,
    person3SgFem = metadataPersonThirdSingularFeminine,
    person1Pl = metadataPersonFirstPlural,
    person2Pl = metadataPersonSecondPlural,
    person3Pl = metadataPersonThirdPlural,
    personImpersonal = metadataPersonImpersonal,
    tensePresent = metadataTensePresent,
    tenseImperfect = metadataTenseImperfect,
    tensePreterite = metadataTensePreterite,
    tensePerfect = metadataTensePerfect,
    tensePluperfect = metadataTensePluperfect,
    tenseConditional = metadataTenseConditional,
    tenseSubjunctivePresent = metadataTenseSubjunctivePresent,
    tenseSubjunctiveImperfect = metadataTenseSubjunctiveImperfect,
    tenseImperative = metadataTenseImperative,
)
