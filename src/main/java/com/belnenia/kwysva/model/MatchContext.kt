package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Result of matching a word form
 *
 * @property matchedForm The form that was matched
 * @property formType The type of form matched
 * @property grammaticalInfo Grammatical context for verb forms
 * @property declensionInfo Declension context for noun/adjective forms
 * @property mutationInfo Mutation information
 * @property transformChain List of transformations applied
 */
@Serializable
data class MatchContext(
    val matchedForm: String,
    val formType: String,
    val grammaticalInfo: ConjugationContext? = null,
    val declensionInfo: DeclensionContext? = null,
    val mutationInfo: MutationInfo? = null,
    val transformChain: List<TransformStep>? = null
)
