/*
 * Sealed event set with one case, opening a synset's detail by id.
 */
package com.belnenia.kwysva.thesaurus

sealed interface ThesaurusNavEvent {
    data class OpenSynsetDetail(val synsetId: Long) : ThesaurusNavEvent
}
