/*
 * Holds one dictionary search hit as an immutable value that kotlinx.serialization can encode and
 * decode, bundling the term and its translations with optional grammar, Cornish- and
 * English-specific metadata, examples, sources, verb stems and noun forms.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Only direction, term, pos, translations and primaryLemmaId lack defaults, so input without any
 * of them fails to decode. Every other field may be absent and falls back to null, an empty list
 * or map, or false. Data-class equality compares all fields, so two hits for the same lemma differ
 * if any list or map differs.
 */
@Serializable
data class DictionarySearchResult(
    val direction: SearchDirection,
    val term: String,
    val pos: String,
    val translations: List<String>,
    val gender: String? = null,
    val plurals: List<String> = emptyList(),
    val hasConjugations: Boolean = false,
    val hasDeclensions: Boolean = false,
    val matchContext: MatchContext? = null,
    val relatedForms: List<RelatedForm> = emptyList(),
    val primaryLemmaId: String,
    val disambiguator: String? = null,
    val subjectField: String? = null,
    val courseReferences: List<CourseRef> = emptyList(),

    // Phrase
    val phraseContext: PhraseContext? = null,

    val cornishEra: String? = null,
    val cornishHomonymNumber: String? = null,
    val cornishRequiredPreposition: String? = null,
    val englishRegister: String? = null,
    val englishFrequency: Double? = null,
    val englishSemanticField: String? = null,

    val synonyms: List<String> = emptyList(),
    val examples: List<DictionaryExample> = emptyList(),
    val usageNotes: List<String> = emptyList(),
    val etymology: String? = null,
    val paradigm: String? = null,
    val paradigmSection: String? = null,
    val sourceType: String? = null,
    val sourceFile: String? = null,
    val compound: DictionaryCompound? = null,

    // Verb conjugation stems
    val verbStems: Map<String, String> = emptyMap(),

    // Noun inflection forms
    val nounForms: List<DictionaryNounForm> = emptyList()
)
