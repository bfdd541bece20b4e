/*
 * Turns grammatical codes, WordType values, epoch-millisecond timestamps and millisecond durations
 * into display text taken from a StringResources instance. Part-of-speech and form-type codes are
 * matched case-insensitively, and both long and short spellings are accepted. Unrecognized codes
 * fall back to readable text instead of failing. Dates use the system's default time zone, and
 * durations are filled into templates through formatString.
 */
package com.belnenia.kwysva.utils

import java.util.Locale
import kotlinx.datetime.Month
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Instant
import model.game.WordType
import resources.StringResources

/**
 * Locale.ROOT keeps matching independent of the device locale. Single letters such as "n", "v",
 * "r" and "s" are accepted, and "s" maps to adjective. Unknown codes only get their first
 * character uppercased: "gerund" becomes "Gerund", and an empty string stays empty.
 */
fun partOfSpeechLabel(pos: String, strings: StringResources): String = when (pos.lowercase(Locale.ROOT)) {
    "noun", "n" -> strings.posNoun
    "verb", "vb", "v" -> strings.posVerb
    "adjective", "adj", "a", "s" -> strings.posAdjective
    "adverb", "adv", "r" -> strings.posAdverb
    "preposition", "prep" -> strings.posPreposition
    "pronoun", "pron" -> strings.posPronoun
    "conjunction", "conj" -> strings.posConjunction
    "particle", "part" -> strings.posParticle
    "interjection", "interj" -> strings.posInterjection
    "numeral", "num" -> strings.posNumeral
    "determiner", "det" -> strings.posDeterminer
    else -> pos.replaceFirstChar { it.uppercaseChar() }
}

/**
 * The when must cover every WordType, so a new enum constant needs a branch here. ARTICLE has a
 * label here but no code in partOfSpeechLabel.
 */
fun wordTypeLabel(wordType: WordType, strings: StringResources): String = when (wordType) {
    WordType.NOUN -> strings.posNoun
    WordType.VERB -> strings.posVerb
    WordType.ADJECTIVE -> strings.posAdjective
    WordType.ADVERB -> strings.posAdverb
    WordType.PREPOSITION -> strings.posPreposition
    WordType.ARTICLE -> strings.posArticle
    WordType.PRONOUN -> strings.posPronoun
    WordType.CONJUNCTION -> strings.posConjunction
    WordType.PARTICLE -> strings.posParticle
}

/**
 * Maps grammatical-form type codes: 'soft_mutation', 'hard_mutation', 'plural',
 * 'aspirate', 'mixed_mutation', plus 'conjugation' and 'mutated_conjugation'.
 * The short forms are accepted too; unknown codes are returned unchanged.
 */
fun formTypeLabel(formType: String, strings: StringResources): String = when (formType.lowercase(Locale.ROOT)) {
    "conjugation" -> strings.formTypeConjugated
    "mutated_conjugation" -> strings.formTypeMutatedConjugation
    "soft_mutation", "soft" -> strings.formTypeSoft
    "hard_mutation", "hard" -> strings.formTypeHard
    "aspirate", "aspirate_mutation" -> strings.formTypeAspirate
    "mixed_mutation", "mixed" -> strings.formTypeMixed
    "plural" -> strings.formTypePlural
    else -> formType
}

/** Localized month abbreviation plus day-of-month, no year. */
fun formatShortDate(timestamp: Long, strings: StringResources): String {
    // The same timestamp can show a different day on machines set to different time zones.
    val dateTime = Instant.fromEpochMilliseconds(timestamp)
        .toLocalDateTime(TimeZone.currentSystemDefault())
    val monthName = monthAbbreviation(dateTime.month, strings)
    // The day is not zero-padded, so March 5 gives the March abbreviation followed by " 5".
    return "$monthName ${dateTime.dayOfMonth}"
}

private fun monthAbbreviation(month: Month, strings: StringResources): String = when (month) {
    Month.JANUARY -> strings.monthAbbrJan
    Month.FEBRUARY -> strings.monthAbbrFeb
    Month.MARCH -> strings.monthAbbrMar
    Month.APRIL -> strings.monthAbbrApr
    Month.MAY -> strings.monthAbbrMay
    Month.JUNE -> strings.monthAbbrJun
    Month.JULY -> strings.monthAbbrJul
    Month.AUGUST -> strings.monthAbbrAug
    Month.SEPTEMBER -> strings.monthAbbrSep
    Month.OCTOBER -> strings.monthAbbrOct
    Month.NOVEMBER -> strings.monthAbbrNov
    Month.DECEMBER -> strings.monthAbbrDec
}

/** Human readable duration: minutes and seconds from one minute up, otherwise seconds and tenths. */
fun formatDuration(ms: Long, strings: StringResources): String {
    // Integer division truncates: 61999 ms gives 61 seconds, which becomes 1 minute and 1 second,
    // and the leftover milliseconds are dropped in this branch.
    val seconds = ms / 1000
    return if (seconds >= 60) {
        formatString(strings.durationMinutesSeconds, seconds / 60, seconds % 60)
    } else {
        // Tenths come from the sub-second remainder: 5432 ms gives 5 seconds and (432)/100 = 4
        // tenths.
        val tenths = (ms % 1000) / 100
        formatString(strings.durationSecondsTenths, seconds, tenths)
    }
}
