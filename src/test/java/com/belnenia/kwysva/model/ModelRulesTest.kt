/*
 * Checks two model rules. DownloadProgress decodes its status by exact enum name and fills absent
 * fields with defaults. WeeklyProgressData.daysActive counts only the days in dailyBreakdown that
 * had real activity.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

/** The download status the server names; the days a week counts as active. */
class ModelRulesTest {
    @Test
    fun serverStatusNamesDecodeToEnumEntriesAndUnknownOnesAreRejected() {
        // ignoreUnknownKeys lets the decode skip any field DownloadProgress does not declare
        // instead of failing.
        val json = Json { ignoreUnknownKeys = true }
        val progress = json.decodeFromString(
            DownloadProgress.serializer(),
            """{"status":"DOWNLOADING","percentComplete":40,"etaSeconds":12}""",
        )
        assertEquals(DownloadStatus.DOWNLOADING, progress.status)
        assertEquals(40, progress.percentComplete)
        // totalBytes is absent from the JSON, so this is its default.
        assertEquals(0L, progress.totalBytes)
        assertFailsWith<SerializationException> {
            // A lower-case name matches no entry, because enum names are compared
            // case-sensitively, and decoding throws.
            json.decodeFromString(DownloadProgress.serializer(), """{"status":"downloading"}""")
        }
    }

    @Test
    fun daysActiveCountsOnlyDaysWithLearningReviewOrXp() {
        val week = WeeklyProgressData(
            id = "w", userId = "u", weekStartDate = 0L, weekEndDate = 6L,
            dailyBreakdown = listOf(
                DailyProgressEntry(0L, itemsLearned = 3),
                DailyProgressEntry(1L),
                DailyProgressEntry(2L, xpEarned = 10),
                DailyProgressEntry(3L, itemsReviewed = 1, goalCompleted = true),
                DailyProgressEntry(4L, goalCompleted = true),
            ),
        )
        // Days 0, 2 and 3 count for learning, xp and review. Day 1 has nothing, and day 4 has only
        // a completed goal, which does not count, giving 3.
        assertEquals(3, week.daysActive)
    }
}
