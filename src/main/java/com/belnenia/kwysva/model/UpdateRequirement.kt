package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Whether the running app version must (HARD), may (SOFT) or need not (NONE) be updated.
 */
@Serializable
enum class UpdateRequirement { NONE, SOFT, HARD }
