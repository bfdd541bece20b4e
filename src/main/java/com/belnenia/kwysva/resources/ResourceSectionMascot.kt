/*
 * Maps a token to the Mascot whose enum name matches it exactly, else null.
 */
package com.belnenia.kwysva.resources

import com.belnenia.kwysva.components.Mascot

fun mascotForToken(token: String?): Mascot? {
    if (token.isNullOrBlank()) return null
    return Mascot.entries.firstOrNull { it.name == token }
}
