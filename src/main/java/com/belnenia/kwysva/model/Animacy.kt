/*
 * Serializable two-value enum that marks something as animate or inanimate.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
enum class Animacy { ANIMATE, INANIMATE }
