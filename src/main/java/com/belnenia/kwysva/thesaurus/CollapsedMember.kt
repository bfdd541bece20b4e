/*
 * Private holder that keeps a Cornish form, optional English text and its MemberDetail together.
 */
package com.belnenia.kwysva.thesaurus

import com.belnenia.kwysva.thesaurus.model.MemberDetail

private data class CollapsedMember(
    val cornish: String,
    val english: String?,
    val member: MemberDetail,
)
