package com.belnenia.kwysva.model

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class ModelRulesTest {
    @Test
    fun onlySignedOutForbiddenAndNotFoundClientErrorsRefuseARetry() {
        listOf(401, 403, 404).forEach { assertFalse(AppError.ClientError(it, "no").isRetryable, "$it") }
        assertTrue(AppError.ClientError(400, "bad request").isRetryable)
        assertTrue(AppError.ServerError(503, "down").isRetryable)
        assertTrue(AppError.NetworkError("offline").isRetryable)
        assertTrue(AppError.RateLimitError("slow down", 30).isRetryable)
        assertTrue(AppError.UnexpectedError("odd").isRetryable)
    }

    @Test
    fun serverStatusNamesDecodeToEnumEntriesAndUnknownOnesAreRejected() {
        val json = Json { ignoreUnknownKeys = true }
        val progress = json.decodeFromString(
            DownloadProgress.serializer(),
            """{"status":"DOWNLOADING","percentComplete":40,"etaSeconds":12}""",
        )
        assertEquals(DownloadStatus.DOWNLOADING, progress.status)
        assertEquals(40, progress.percentComplete)
        assertEquals(0L, progress.totalBytes)
        assertFailsWith<SerializationException> {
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
        assertEquals(3, week.daysActive)
    }

    @Test
    fun anUnknownOrEmptyThemeResolvesToTheDayTheme() {
        fun settings(theme: String) = UserSettingsData(id = "s", userId = "u", createdAt = 0L, updatedAt = 0L, theme = theme)
        assertEquals("evening", settings("evening").resolvedTheme())
        assertEquals("night", settings("night").resolvedTheme())
        assertEquals("day", settings("").resolvedTheme())
        assertEquals("day", settings("dark").resolvedTheme())
    }
}
