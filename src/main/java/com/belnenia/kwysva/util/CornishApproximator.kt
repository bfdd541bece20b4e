package com.belnenia.kwysva.util

/**
 * Generates alternative Cornish spellings for a word based on known alternation patterns.
 */
object CornishApproximator {

    /**
     * Fixed whole-word variants for short common words. These bypass the rule
     * engine entirely.
     */
    private val wholeWordApproximations: Map<String, List<String>> = mapOf(
        "da" to listOf("dah", "dar", "duh", "the", "ta"),
        "ki" to listOf("key", "kee", "he")
    )

    /**
     * Ordered list of (canonical Cornish sequence → list of flexible alternatives).
     * Rules are applied in this order (e.g. "gordhuwher" before "gh").
     */
    private val approximationRules: List<Pair<String, List<String>>> = listOf(
        // === Whole-word spelling variations ===
        "gordhuwher" to listOf("gordoower", "gordooher"),
        "kernewek" to listOf("kernewek", "kernowek", "kernel ek"),
        "nowydh" to listOf("nowidh", "noweeth"),
        "myttin" to listOf("mitten", "meetin"),
        "fatla" to listOf("fatla", "fat la", "fatlah"),
        "genes" to listOf("gennis", "genesis", "genus"),
        "lowen" to listOf("lowen", "looen"),
        "hwath" to listOf("wath", "whath"),
        "dydh" to listOf("deed", "deeth", "didh"),
        "dedh" to listOf("deth", "dead"),
        "pedn" to listOf("pedn", "petn"),
        "dhe" to listOf("the", "thuh"),
        "pur" to listOf("per", "pur"),
        "yw" to listOf("you", "ew", "yu"),

        // === Consonant sequences ===
        "dh" to listOf("th", "d"),
        "gh" to listOf("", "h", "k"),
        "hw" to listOf("w", "wh"),
        "th" to listOf("th"),
        "ch" to listOf("ch", "kh"),
        "sh" to listOf("sh"),
        "ph" to listOf("f"),
        "nn" to listOf("dn", "nn"),
        "mm" to listOf("bm", "mm"),

        // === Vowel sequences ===
        "ow" to listOf("ow", "oh", "o"),
        "aw" to listOf("aw", "ow"),
        "ey" to listOf("ay", "ey"),
        "eu" to listOf("er", "ur"),
        "oe" to listOf("oy", "oe"),
        "ou" to listOf("oo", "ou", "ew"),
        "ys" to listOf("iss", "is"),
        "eth" to listOf("eth", "ith"),
        "ans" to listOf("ans", "ance"),
        "enn" to listOf("en"),
        "edh" to listOf("eth", "ed"),

        // === Single vowels ===
        "y" to listOf("i", "ee"),
    )

    /**
     * Final-consonant devoicing — word-final consonants are pronounced voiceless in Cornish:
     *   dh → th, b → p, d → t, g → k, v → f
     */
    private val devoicingRules: List<Pair<String, String>> = listOf(
        "dh" to "th",
        "b" to "p",
        "d" to "t",
        "g" to "k",
        "v" to "f"
    )

    /** Maximum total approximations (cartesian product cap). */
    private const val MAX_TOTAL_APPROXIMATIONS = 6

    /**
     * Generates accepted input variants for the given Cornish text.
     * Applies rules word-by-word and returns a capped cartesian product of alternatives,
     * including final-position devoiced forms.
     *
     * @param cornishText The Cornish text to approximate
     * @return A list of accepted alternative inputs (may include the original form)
     */
    fun generateApproximations(cornishText: String): List<String> {
        // Normalizing first means that whole-word lookups and rule matching see text that has
        // already passed through FuzzyTextMatcher.normalize.
        val normalized = FuzzyTextMatcher.normalize(cornishText)
        // Blank input yields no approximations rather than a list holding an empty string.
        if (normalized.isBlank()) return emptyList()
        // Filtering drops the empty pieces that consecutive spaces leave behind.
        val words = normalized.split(" ").filter { it.isNotEmpty() }

        val wordVariants = words.map { approximateWord(it) }
        // With two words of 4 variants each, the result is word one's first variant with all 4 of
        // word two's, then its second variant with 2 of them.
        return cartesianProduct(wordVariants).take(MAX_TOTAL_APPROXIMATIONS)
    }

    /**
     * Returns variants for a single word (including the canonical form).
     */
    private fun approximateWord(word: String): List<String> {
        // Whole-word forms bypass the rule engine entirely — they're a fixed list of
        // canonical + known alternatives, and the result is final.
        wholeWordApproximations[word]?.let { fixed ->
            return (listOf(word) + fixed)
        }
        // Apply each rule against each current variant, so substring alternatives
        // combine. Capped at 4 per rule so a long word with multiple matched
        // substrings can't blow up the variant count.
        var variants = listOf(word)
        for ((canonical, alternatives) in approximationRules) {
            val next = mutableSetOf<String>()
            for (variant in variants) {
                // A variant containing the sequence is replaced by its alternatives, so the
                // unchanged form survives only when the list repeats the canonical sequence, as
                // "pur" does.
                if (variant.contains(canonical)) {
                    for (alt in alternatives) {
                        // Only the first occurrence is rewritten, and each alternative produced
                        // here is matched again by every later rule.
                        next += variant.replaceFirst(canonical, alt)
                    }
                } else {
                    next += variant
                }
            }
            variants = next.toList()
            // The set keeps insertion order, so truncation keeps earlier variants and
            // earlier-listed alternatives.
            if (variants.size > 4) variants = variants.take(4)
        }
        // Final-consonant devoicing: emit BOTH forms (canonical + devoiced) so that
        // a learner either saying or omitting the final-consonant devoicing matches.
        val withDevoiced = mutableSetOf<String>()
        for (variant in variants) {
            withDevoiced += variant
            devoiceWordFinal(variant)?.let { withDevoiced += it }
        }
        // Up to 4 variants can become 8 entries, each followed by its devoiced form, so the cap of
        // 6 drops the last two.
        variants = withDevoiced.toList().take(MAX_TOTAL_APPROXIMATIONS)
        val distinct = variants.distinct()
        return if (distinct.isEmpty()) listOf(word) else distinct
    }

    /**
     * Returns the devoiced final consonant form of the word, or null if no devoicing
     * applies. Only the first matching rule's suffix is replaced.
     */
    private fun devoiceWordFinal(word: String): String? {
        for ((voiced, voiceless) in devoicingRules) {
            if (word.endsWith(voiced)) {
                // For example, "mab" becomes "map". Only the first matching rule applies, so each
                // variant gets at most one devoiced form.
                return word.dropLast(voiced.length) + voiceless
            }
        }
        return null
    }

    /**
     * Computes the cartesian product of word-level variant lists,
     * joining each combination with spaces, capped at [MAX_TOTAL_APPROXIMATIONS].
     */
    private fun cartesianProduct(wordVariants: List<List<String>>): List<String> {
        // No words gives an empty list rather than a single empty string.
        if (wordVariants.isEmpty()) return emptyList()

        // Seeding with one empty string lets the first word start a combination without a leading
        // space.
        var result = listOf("")
        for (variants in wordVariants) {
            val next = mutableListOf<String>()
            for (prefix in result) {
                for (variant in variants) {
                    val joined = if (prefix.isEmpty()) variant else "$prefix $variant"
                    next += joined
                    // This break only leaves the inner loop, so the check below stops the outer
                    // loop as well.
                    if (next.size >= MAX_TOTAL_APPROXIMATIONS) break
                }
                if (next.size >= MAX_TOTAL_APPROXIMATIONS) break
            }
            result = next
        }
        return result
    }
}
