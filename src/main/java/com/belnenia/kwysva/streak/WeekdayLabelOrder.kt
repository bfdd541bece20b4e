package com.belnenia.kwysva.streak

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/** Calendar days in a week. */
private const val DAYS_IN_WEEK = 7

/**
 * The defaults read the system clock and zone, so pass both explicitly to get a repeatable
 * weekday.
 */
fun currentWeekday(
    now: Instant = Clock.System.now(),
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): DayOfWeek {
    // The weekday depends on the zone, because one instant can fall on different calendar days in
    // different zones.
    return now.toLocalDateTime(timeZone).date.dayOfWeek
}

/**
 * Order in which streak columns show day-of-week labels: a rolling week that ends on
 * today. The leftmost column is the day after today's weekday and each following column
 * is one calendar day later, so today sits on the **right**
 * (Wednesday today → Thu, Fri, … , Wed on the right).
 */
fun weekdayColumnOrder(today: DayOfWeek): List<DayOfWeek> =
    (1..DAYS_IN_WEEK).map { i ->
        DayOfWeek((today.ordinal + i) % DAYS_IN_WEEK + 1)
    }

/** Convenience: column order for the given instant and time zone (see [currentWeekday]). */
fun weekdayColumnOrder(
    now: Instant,
    timeZone: TimeZone,
): List<DayOfWeek> = weekdayColumnOrder(currentWeekday(now, timeZone))
