package resources

import androidx.compose.runtime.Immutable

@Immutable
class StringResources {
    /**
     * Each field starts as an empty string, so any field not assigned renders as blank text rather
     * than failing. The setters are internal, so only code in this module can fill them, and code
     * outside it can only read them.
     */
    var thesaurusSectionAntonyms: String = ""
        internal set
    var thesaurusSectionRelated: String = ""
        internal set
    var thesaurusSectionBroader: String = ""
        internal set
    var thesaurusSectionNarrower: String = ""
        internal set
    var thesaurusSectionSimilar: String = ""
        internal set
    var thesaurusSectionSeeAlso: String = ""
        internal set
    var thesaurusSectionParts: String = ""
        internal set
    var thesaurusSectionPartOf: String = ""
        internal set
    var thesaurusSectionSiblings: String = ""
        internal set
    var thesaurusShowAll: String = ""
        internal set
    var thesaurusSynsetNotFound: String = ""
        internal set
    var thesaurusSynsetNotFoundSubtitle: String = ""
        internal set
    var thesaurusGroupedUnder: String = ""
        internal set
    var thesaurusWithCornish: String = ""
        internal set
    var thesaurusOtherSensesTitle: String = ""
        internal set
    var thesaurusRelationMemberCount: String = ""
        internal set
    var thesaurusDetailPanePrompt: String = ""
        internal set
    var dictionaryEntryViewInThesaurus: String = ""
        internal set
    var dictionaryDetailNotFound: String = ""
        internal set
    var dictionaryDetailNotFoundSubtitle: String = ""
        internal set
    var dictionaryDetailPanePrompt: String = ""
        internal set
    var dictionaryDetailSectionMeanings: String = ""
        internal set
    var dictionaryDetailSectionConjugations: String = ""
        internal set
    var dictionaryDetailSectionDeclensions: String = ""
        internal set
    var dictionaryDetailSectionMutations: String = ""
        internal set
    var dictionaryDetailSectionCourses: String = ""
        internal set
    var dictionaryDetailGoToCourse: String = ""
        internal set
    var dictionaryDetailCopyHeadword: String = ""
        internal set
    var dictionaryDetailOpenOnline: String = ""
        internal set
    var dictionaryDetailViewInThesaurus: String = ""
        internal set
    var dictionaryDetailAddToVocabulary: String = ""
        internal set
    var dictionaryDetailInVocabulary: String = ""
        internal set
    var dictionaryDetailConjugationsUnavailable: String = ""
        internal set
    var dictionaryDetailLoadingConjugations: String = ""
        internal set
    var dictionaryDetailDeclensionsUnavailable: String = ""
        internal set
    var dictionaryDetailLoadingDeclensions: String = ""
        internal set
    var dictionaryDetailDeclensionDefiniteLabel: String = ""
        internal set
    var dictionaryDetailDeclensionMutationLabel: String = ""
        internal set
    var dictionaryDetailGenderMasculine: String = ""
        internal set
    var dictionaryDetailGenderFeminine: String = ""
        internal set
    var dictionaryDetailGenderMasculineFeminine: String = ""
        internal set
    var dictionaryDetailSectionSynonyms: String = ""
        internal set
    var dictionaryDetailSectionForms: String = ""
        internal set
    var dictionaryDetailNounKindSingular: String = ""
        internal set
    var dictionaryDetailNounKindDual: String = ""
        internal set
}
