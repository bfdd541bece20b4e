/*
 * Serializable route data naming one item; both assignment ids default to null.
 */
package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

@Serializable
data class ItemDetailRoute(
    val itemId: String,
    val assignmentId: String? = null,
    val assignmentItemId: String? = null,
)
