package resources

import androidx.compose.runtime.Immutable

@Immutable
class StringResources {
    // ═══════════════════════════════════════════════════════════════════════
    // Weekday Initials
    // ═══════════════════════════════════════════════════════════════════════
    var weekdayInitialTuesday: String = ""
        /**
         * The getter is public but the setter is internal, so only code in this module can assign
         * these strings. Until then every property here and below reads as an empty string rather
         * than null, and callers cannot tell an unset value from an empty one.
         */
        internal set
    var weekdayInitialWednesday: String = ""
        internal set
    var weekdayInitialThursday: String = ""
        internal set
    var weekdayInitialFriday: String = ""
        internal set
    var weekdayInitialSaturday: String = ""
        internal set
    var weekdayInitialSunday: String = ""
        internal set

    // ═══════════════════════════════════════════════════════════════════════
    // Month Abbreviations
    // ═══════════════════════════════════════════════════════════════════════
    var monthAbbrJan: String = ""
        internal set
    var monthAbbrFeb: String = ""
        internal set
    var monthAbbrMar: String = ""
        internal set
    var monthAbbrApr: String = ""
        internal set
    var monthAbbrMay: String = ""
        internal set
    var monthAbbrJun: String = ""
        internal set
    var monthAbbrJul: String = ""
        internal set
    var monthAbbrAug: String = ""
        internal set
    var monthAbbrSep: String = ""
        internal set
    var monthAbbrOct: String = ""
        internal set
    var monthAbbrNov: String = ""
        internal set
    var monthAbbrDec: String = ""
        internal set

    // ═══════════════════════════════════════════════════════════════════════
    // Spaced Repetition Labels
    // ═══════════════════════════════════════════════════════════════════════
    var srsNeverPracticed: String = ""
        internal set
    var srsJustNow: String = ""
        internal set
    var srsMinutesAgo: String = ""
        internal set
    var srsHoursAgo: String = ""
        internal set
    var srsYesterday: String = ""
        internal set
    var srsDaysAgo: String = ""
        internal set
    var srsWeeksAgo: String = ""
        internal set
    var srsMonthsAgo: String = ""
        internal set
    var srsNoReviewScheduled: String = ""
        internal set
    var srsDueNow: String = ""
        internal set
    var srsReviewInMinutes: String = ""
        internal set
    var srsReviewInHours: String = ""
        internal set
    var srsReviewTomorrow: String = ""
        internal set
    var srsReviewInDays: String = ""
        internal set
    var srsReviewInWeeks: String = ""
        internal set

    // ═══════════════════════════════════════════════════════════════════════
    // Duration Formats
    // ═══════════════════════════════════════════════════════════════════════
    var durationMinutesSeconds: String = ""
        internal set
    var durationSecondsTenths: String = ""
        internal set

    // ═══════════════════════════════════════════════════════════════════════
    // Game Over
    // ═══════════════════════════════════════════════════════════════════════
    var gameOver: String = ""
        internal set

    // ═══════════════════════════════════════════════════════════════════════
    // Feedback Messages
    // ═══════════════════════════════════════════════════════════════════════
    var feedbackPraise1: String = ""
        internal set
    var feedbackPraise2: String = ""
        internal set
    var feedbackPraise3: String = ""
        internal set
    var feedbackPraise4: String = ""
        internal set
    var feedbackPraise5: String = ""
        internal set
    var feedbackPraise6: String = ""
        internal set
    var feedbackPraise7: String = ""
        internal set
    var feedbackPraise8: String = ""
        internal set
    var feedbackNotQuiteWord: String = ""
        internal set
    var feedbackNotQuiteAnswer: String = ""
        internal set
    var feedbackNotQuiteOrder: String = ""
        internal set
    var feedbackSkippedWord: String = ""
        internal set
    var feedbackSkippedAnswer: String = ""
        internal set
    var feedbackSkippedOrder: String = ""
        internal set
    var feedbackCorrectWithAnswer: String = ""
        internal set
    var feedbackTimesUpAnswer: String = ""
        internal set
    var feedbackHintStartsWith: String = ""
        internal set
    var feedbackHintLookCarefully: String = ""
        internal set
    var feedbackFoundWord1: String = ""
        internal set
    var feedbackFoundWord2: String = ""
        internal set
}
