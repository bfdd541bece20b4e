package com.belnenia.kwysva.utils

/** Formats an [Int] with comma thousands separators, e.g. 13319 → "13,319". */
fun groupedNumber(number: Int): String {
    val digits = number.toString()
    val sign = if (number < 0) "-" else ""
    // Reversing makes each 3-digit chunk start at the lowest digit: "1234567" → "765,432,1" →
    // "1,234,567".
    return sign + digits.removePrefix("-").reversed().chunked(3).joinToString(",").reversed()
}
