package com.belnenia.kwysva.utils

/** Formats an [Int] with comma thousands separators, e.g. 13319 → "13,319". */
fun Int.toLocaleString(): String {
    val sign = if (this < 0) "-" else ""
    // The sign is stripped before grouping so "-" never forms a group: -1000 → "-1,000".
    return sign + toString().removePrefix("-").reversed().chunked(3).joinToString(",").reversed()
}
