package zenvivan

private const val EXCELLENT_PERCENT = 90f
private const val GREAT_JOB_PERCENT = 70f
private const val GOOD_WORK_PERCENT = 50f

/**
 * Maps score to a tier. Returns null when nothing was answered.
 *
 * 90% and up is excellent, 70% great, 50% good work, anything lower keep practicing.
 */
fun completionScoreTier(correct: Int, answered: Int): CompletionScoreTier? {
    if (answered <= 0) return null
    // Float division avoids integer truncation: 7 of 9 gives about 77.8%, which is great job.
    val percent = correct.toFloat() / answered * 100f
    return when {
        // Thresholds are inclusive and checked highest first, so exactly 90% is excellent.
        percent >= EXCELLENT_PERCENT -> CompletionScoreTier.EXCELLENT
        percent >= GREAT_JOB_PERCENT -> CompletionScoreTier.GREAT_JOB
        percent >= GOOD_WORK_PERCENT -> CompletionScoreTier.GOOD_WORK
        else -> CompletionScoreTier.KEEP_PRACTICING
    }
}
