package resources

import androidx.compose.runtime.Immutable

/**
 * String properties for the vocabulary, dictionary practice, resource and
 * thesaurus screens. Each property has a public getter and an internal setter.
 */
@Immutable
class StringResources {

    /**
     * This property sits outside the grouped sections below. Place new screen strings under their
     * section heading instead.
     */
    var placeNameLearnMore: String = ""; internal set

    // ── Shared
    var addToPractice: String = ""; internal set
    var inMyVocabulary: String = ""; internal set
    var addedToVocabulary: String = ""; internal set
    var removedFromVocabulary: String = ""; internal set

    // ── Dictionary practice
    var dictPracticeSelectingWords: String = ""; internal set
    var dictPracticeSessionComplete: String = ""; internal set
    var dictPracticeSessionCompleteSubtitle: String = ""; internal set
    var dictPracticeSessionSummary: String = ""; internal set
    var dictPracticeWordsPracticed: String = ""; internal set
    var dictPracticeQuestionsAnswered: String = ""; internal set
    var dictPracticeCorrectAnswers: String = ""; internal set

    // ── Stage badge
    var stageBadgeLabel: String = ""; internal set

    // ── My Vocabulary
    var myVocabularyTitle: String = ""; internal set
    /**
     * There is one label per vocabulary filter. A new filter needs its own property here, beside
     * these five.
     */
    var vocabFilterAll: String = ""; internal set
    var vocabFilterDue: String = ""; internal set
    var vocabFilterLearning: String = ""; internal set
    var vocabFilterMastered: String = ""; internal set
    var vocabFilterStruggling: String = ""; internal set
    var vocabEmpty: String = ""; internal set
    var vocabRemove: String = ""; internal set
    var vocabSearchPlaceholder: String = ""; internal set
    var vocabWordCountSuffix: String = ""; internal set
    var vocabSeenLabel: String = ""; internal set
    var vocabRemoveTitle: String = ""; internal set
    var vocabRemoveMessage: String = ""; internal set
    var vocabPluralLabel: String = ""; internal set
    var vocabFilterLabel: String = ""; internal set

    // ── Resource lists
    var resourceBadgeFree: String = ""; internal set
    var resourceBadgePaid: String = ""; internal set
    var resourceVisitLabel: String = ""; internal set
    var resourceNoneAvailableTitle: String = ""; internal set
    var resourceCheckBackBody: String = ""; internal set
    var resourceNoItemsYet: String = ""; internal set

    // ── Thesaurus
    var thesaurus: String = ""; internal set
    var thesaurusHomeTileSubtitle: String = ""; internal set
    var thesaurusSearchHint: String = ""; internal set
    /**
     * The English and Cornish labels here, and the hint pairs below, come in matched pairs keyed
     * by search language. Adding a search language means adding one property to each pair.
     */
    var thesaurusSearchLangEnglish: String = ""; internal set
    var thesaurusSearchLangCornish: String = ""; internal set
    var thesaurusEmptyHint: String = ""; internal set
    var thesaurusEmptyHintSubEnglish: String = ""; internal set
    var thesaurusEmptyHintSubCornish: String = ""; internal set
    var thesaurusNoResultsTitle: String = ""; internal set
    var thesaurusEmptyResults: String = ""; internal set
    var thesaurusEmptyResultsTryDictionary: String = ""; internal set
    /**
     * The ToCornish and ToEnglish texts are a pair, one for each translation direction. Set both,
     * or one direction shows no suggestion.
     */
    var thesaurusTryOtherLangToCornish: String = ""; internal set
    var thesaurusTryOtherLangToEnglish: String = ""; internal set
    var thesaurusError: String = ""; internal set
    var thesaurusRetry: String = ""; internal set
    var thesaurusSectionSynonyms: String = ""; internal set
    var thesaurusSectionDialectVariants: String = ""; internal set
    var thesaurusSectionAntonyms: String = ""; internal set

}
