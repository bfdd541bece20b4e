/*
 * One credited entry in a credit section; detail is optional text.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class PublishedCreditItem(
    val id: String,
    val name: String,
    val detail: String? = null,
)
