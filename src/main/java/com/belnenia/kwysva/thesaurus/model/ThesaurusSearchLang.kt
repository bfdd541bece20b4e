/*
 * Exactly two languages exist; as data objects, each compares equal only to itself and prints as
 * its name.
 */
package com.belnenia.kwysva.thesaurus.model

/** The language a thesaurus query is written in; apiValue is what the search endpoint takes. */
sealed class ThesaurusSearchLang(val apiValue: String) {
    data object Cornish : ThesaurusSearchLang("kw")
    data object English : ThesaurusSearchLang("en")
}
