package com.belnenia.kwysva.thesaurus.model

import kotlinx.serialization.Serializable

/**
 * Gloss defaults to null, so serialized input omitting that field still decodes.
 */
@Serializable
data class MemberPreview(
    val id: Long,
    val cornishText: String,
    val role: String,
    /** Source-side English gloss; null when absent. */
    val sourceEnglishGloss: String? = null,
)
