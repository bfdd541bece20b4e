package com.belnenia.kwysva.util

/** Width buckets of the window, as computed by [calculateWindowWidthSizeClass]. */
enum class WindowWidthSizeClass {
    COMPACT,
    MEDIUM,
    EXPANDED
}
