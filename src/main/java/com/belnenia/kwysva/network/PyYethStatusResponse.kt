/*
 * Serializable import status: a required imported flag plus an optional version, import time and
 * counts.
 */
package com.belnenia.kwysva.network

import kotlinx.serialization.Serializable

/**
 * Only isImported must be present when decoding; any other missing field falls back to null.
 */
@Serializable
internal data class PyYethStatusResponse(
    val isImported: Boolean,
    val version: String? = null,
    val importedAt: Long? = null,
    val lemmaCount: Int? = null,
    val cornishFormCount: Int? = null,
    val englishFormCount: Int? = null,
    val verbConjugationCount: Int? = null,
    val conjugationFormCount: Int? = null
)
