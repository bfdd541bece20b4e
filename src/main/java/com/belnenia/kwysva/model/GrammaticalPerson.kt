/*
 * Enumerates the verb persons: three singular, three plural and one impersonal form.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Subject person of a verb form. Serialized by constant name.
 */
@Serializable
enum class GrammaticalPerson {
    FIRST_SINGULAR,
    SECOND_SINGULAR,
    THIRD_SINGULAR,
    FIRST_PLURAL,
    SECOND_PLURAL,
    THIRD_PLURAL,
    IMPERSONAL,
}
