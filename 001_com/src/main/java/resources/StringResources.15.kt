package resources

import androidx.compose.runtime.Immutable

/**
 * Localized UI strings for the dictionary detail, tools and metadata screens.
 * Values start empty and are filled in through the internal setters.
 */
@Immutable
class StringResources {
    var dictionaryDetailNounKindDual: String = ""
        internal set
    var dictionaryDetailNounKindCollective: String = ""
        internal set
    var dictionaryDetailNounKindSingulative: String = ""
        internal set
    var dictionaryDetailNounKindPlural: String = ""
        internal set
    var dictionaryDetailCompoundOf: String = ""
        internal set
    var dictionaryDetailCompoundPrefix: String = ""
        internal set
    var dictionaryDetailCompoundPreposition: String = ""
        internal set
    /**
     * The default ignores its argument and returns "" until a formatter is assigned.
     */
    var dictionaryDetailParadigmChipLabel: (String) -> String = { "" }
        internal set
    var dictionaryDetailParadigmSiblingsTitle: String = ""
        internal set
    var dictionaryDetailParadigmSiblingsEmpty: String = ""
        internal set
    var dictionaryDetailParadigmSiblingsError: String = ""
        internal set
    var dictionaryDetailParadigmSiblingsLoading: String = ""
        internal set
    var dictionaryDetailSectionExamples: String = ""
        internal set
    var dictionaryDetailSectionUsageNotes: String = ""
        internal set
    var dictionaryDetailSectionEtymology: String = ""
        internal set
    var toolsSearchHint: String = ""
        internal set
    var toolsSectionTitle: String = ""
        internal set
    var toolsVocabSnapshotTitle: String = ""
        internal set
    var toolsVocabSaved: String = ""
        internal set
    var toolsVocabReviewCta: String = ""
        internal set
    var toolsVocabEmptyTitle: String = ""
        internal set
    var toolsVocabEmptyBody: String = ""
        internal set
    var toolsTileDictionarySubtitle: String = ""
        internal set
    var toolsTileGrammarSubtitle: String = ""
        internal set
    var toolsTileResourcesSubtitle: String = ""
        internal set
    /**
     * The count formatters take the number so the wording can depend on it, such as 1 versus 5.
     * The default returns "" for any count, including 0 and negatives.
     */
    var toolsRulesCount: (Int) -> String = { "" }
        internal set
    var toolsCollectionsCount: (Int) -> String = { "" }
        internal set
    var metadataGenderMasculine: String = ""
        internal set
    var metadataGenderFeminine: String = ""
        internal set
    var metadataNumberPlural: String = ""
        internal set
    var metadataNumberCollective: String = ""
        internal set
    var metadataPersonFirstSingular: String = ""
        internal set
    var metadataPersonSecondSingular: String = ""
        internal set
    var metadataPersonThirdSingular: String = ""
        internal set
    var metadataPersonThirdSingularMasculine: String = ""
        internal set
    var metadataPersonThirdSingularFeminine: String = ""
        internal set
    var metadataPersonFirstPlural: String = ""
        internal set
    var metadataPersonSecondPlural: String = ""
        internal set
    var metadataPersonThirdPlural: String = ""
        internal set
    var metadataPersonImpersonal: String = ""
        internal set
    var metadataTensePresent: String = ""
        internal set
    var metadataTenseImperfect: String = ""
        internal set
    var metadataTensePreterite: String = ""
        internal set
    var metadataTensePerfect: String = ""
        internal set
    var metadataTensePluperfect: String = ""
        internal set
    var metadataTenseConditional: String = ""
        internal set
    var metadataTenseSubjunctivePresent: String = ""
        internal set

}
