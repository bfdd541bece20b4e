/*
 * Immutable count snapshot of vocabulary totals, mastered items and due items.
 */
package com.belnenia.kwysva.tools.components

data class ToolsVocabSnapshot(
    val total: Int,
    val mastered: Int,
    val due: Int
)
