package zenvivan

/** Tier the accuracy percentage falls in. */
enum class CompletionScoreTier {
    /**
     * Ordered best to worst, matching the threshold checks in completionScoreTier.
     */
    EXCELLENT,
    GREAT_JOB,
    GOOD_WORK,
    KEEP_PRACTICING,
}
