package com.belnenia.patron

/**
 * The language the app's own texts are shown in. Callers match on it exhaustively, so adding a
 * language means handling it wherever a `when` covers every entry.
 */
enum class Yeth {
    English,
    Kernewek,
}
