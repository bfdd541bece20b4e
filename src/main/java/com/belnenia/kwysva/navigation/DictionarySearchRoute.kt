package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/** The dictionary search opened on [term]; defaultDirection is the language searched from ("kw" or "en"). */
@Serializable
data class DictionarySearchRoute(
    val term: String,
    val defaultDirection: String,
)
