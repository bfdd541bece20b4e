/*
 * Groups a vocabulary-membership flag with optional conjugation and declension tables, each
 * tracked with its own load-failure flag.
 */
package com.belnenia.kwysva.dictionary

import com.belnenia.kwysva.model.PrepositionDeclensionTable
import com.belnenia.kwysva.model.VerbConjugationTable

data class DictionaryDetailExtras(
    val isInVocabulary: Boolean = false,
    val conjugationTable: VerbConjugationTable? = null,
    val conjugationLoadFailed: Boolean = false,
    val declensionTable: PrepositionDeclensionTable? = null,
    val declensionLoadFailed: Boolean = false
)
