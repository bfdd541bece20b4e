package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Another form of a headword, e.g. a mutated form; formType names it ("soft", "aspirate" …).
 */
@Serializable
data class RelatedForm(
    val form: String,
    val formType: String,
)
