/*
 * Removes every backtick from a mutation trigger label for display.
 */
package com.belnenia.kwysva.dictionary.components

fun mutationTriggerText(label: String): String =
    label.replace("`", "")
