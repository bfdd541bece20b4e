package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Editorial state of a piece of content. Serialized by constant name.
 */
@Serializable
enum class ContentStatus { DRAFT, PUBLISHED }
