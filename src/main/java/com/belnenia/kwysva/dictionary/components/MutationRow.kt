/*
 * Holds one mutation row: state, trigger label and optional form.
 */
package com.belnenia.kwysva.dictionary.components

internal data class MutationRow(val state: String, val triggerLabel: String, val form: String?)
