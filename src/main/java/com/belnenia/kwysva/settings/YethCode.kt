/*
 * Maps each Yeth value to its stored code and back; toYeth searches every entry, so "kw" gives
 * Kernewek and "fr" gives null.
 */
package com.belnenia.kwysva.settings

import com.belnenia.patron.Yeth

/** The language code the settings store for [this] language. */
val Yeth.code: String
    get() = when (this) {
        Yeth.English -> "en"
        Yeth.Kernewek -> "kw"
    }

/** The language of a stored language code, or null for a code the app has no texts for. */
fun String.toYeth(): Yeth? = Yeth.entries.firstOrNull { it.code == this }
