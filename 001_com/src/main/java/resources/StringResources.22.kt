package resources

import androidx.compose.runtime.Immutable

@Immutable
class StringResources {
    // ==================== Assignment Detail ====================

    var assignmentDetailCriteriaDefault: String = ""; internal set
    /**
     * Each field starts as an empty string, and only code inside this module can set it. Code
     * outside the module can only read these fields.
     */
    var assignmentDetailStatusCompleted: String = ""; internal set
    var assignmentDetailStatusLate: String = ""; internal set
    var assignmentDetailStatusNotStarted: String = ""; internal set
    var assignmentDetailTypeLesson: String = ""; internal set
    var assignmentDetailTypeVocabReview: String = ""; internal set
    var assignmentDetailTypeGrammar: String = ""; internal set
    var assignmentDetailTypeMiniGame: String = ""; internal set
    var assignmentDetailTypeQuiz: String = ""; internal set
    var assignmentDetailTypeXpTarget: String = ""; internal set

    // Assignment detail content descriptions
    var assignmentDetailOpenItemDescription: String = ""; internal set

    // ==================== Grammar Reference ====================

    // No rules found state
    var grammarRefNoRulesIcon: String = ""; internal set
    var grammarRefNoRulesFound: String = ""; internal set
    var grammarRefAdjustFilters: String = ""; internal set

    // Difficulty labels
    var grammarRefAllLevels: String = ""; internal set
    var grammarRefDifficultyBeginner: String = ""; internal set
    var grammarRefDifficultyElementary: String = ""; internal set
    var grammarRefDifficultyIntermediate: String = ""; internal set
    var grammarRefDifficultyAdvanced: String = ""; internal set
    var grammarRefDifficultyExpert: String = ""; internal set
    var grammarRefDifficultyLevelN: String = ""; internal set

    // Example labels
    var grammarRefExampleCount: String = ""; internal set
    var grammarRefExamplesCount: String = ""; internal set

    // Category names
    var grammarRefCategoryMutations: String = ""; internal set
    var grammarRefCategoryVerbs: String = ""; internal set
    var grammarRefCategorySentenceStructure: String = ""; internal set
    var grammarRefCategoryArticles: String = ""; internal set
    var grammarRefCategoryPrepositions: String = ""; internal set
    var grammarRefCategoryAdjectives: String = ""; internal set
    var grammarRefCategoryPronouns: String = ""; internal set
    var grammarRefCategoryNumbers: String = ""; internal set
    var grammarRefCategoryOther: String = ""; internal set



    // ==================== Conjugate ====================

    var conjugateQuestionTypeLabel: String = ""; internal set
    var conjugateEnterConjugationPlaceholder: String = ""; internal set

    // ==================== Dictionary Download ====================

    var dictionaryDownloadErrorMessage: String = ""; internal set
    var dictionaryDownloadPausedMessage: String = ""; internal set
    var dictionaryDownloadPercentComplete: String = ""; internal set
    var dictionaryDownloadInProgressMessage: String = ""; internal set
    var dictionaryDownloadDescription: String = ""; internal set
    var dictionaryDownloadFileSize: String = ""; internal set

    // ==================== Spelling Bee Game ====================

    var spellingBeeGameQuestionOf: String = ""; internal set
    var spellingBeeGameListenAndSpell: String = ""; internal set
    var spellingBeeGameTapToReplay: String = ""; internal set
    var spellingBeeGameLoadingEllipsis: String = ""; internal set
    var spellingBeeGameSpellInCornish: String = ""; internal set
    var spellingBeeGameTypeHere: String = ""; internal set
}
