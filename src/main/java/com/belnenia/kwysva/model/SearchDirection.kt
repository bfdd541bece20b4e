package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Which way a dictionary hit was found: a Cornish headword or an English one. Serialized by
 * constant name.
 */
@Serializable
enum class SearchDirection { KW_TO_EN, EN_TO_KW }
