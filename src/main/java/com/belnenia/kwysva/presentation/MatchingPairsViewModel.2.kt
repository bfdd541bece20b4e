package com.belnenia.kwysva.presentation

import kotlin.random.Random

/**
 * Right-column order: a uniform shuffle of [left], constrained so no
 * term sits opposite its own meaning (an exactly-derangeable order always
 * exists for a set of ≥2).
 */
fun <T> rightColumnOrder(left: List<T>, random: Random = Random.Default): List<T> {
    // With fewer than two items no derangement is possible, so the list is returned unchanged.
    if (left.size < 2) return left
    while (true) {
        val perm = left.indices.shuffled(random)
        // Rejection sampling: reshuffle until no index maps to itself; roughly 1/e of shuffles
        // pass.
        if (perm.withIndex().none { (i, j) -> i == j }) {
            return perm.map { left[it] }
        }
    }
}
