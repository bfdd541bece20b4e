package resources

import androidx.compose.runtime.Immutable

@Immutable
class StringResources internal constructor() {
    /**
     * Every text starts as an empty string, so a property this module never assigns shows as blank
     * text rather than throwing.
     */
    var spellingBeeGameTypeHere: String = ""
        internal set
    var spellingBeeGameCompleteSubtitle: String = ""
        internal set
    var sentenceBuilderGameArrangeWordsToSay: String = ""
        internal set
    var sentenceBuilderGameYourSentence: String = ""
        internal set
    var sentenceBuilderGameWordCount: String = ""
        internal set
    var sentenceBuilderGameAvailableWords: String = ""
        internal set
    var sentenceBuilderGameAvailableWordsWithDistractors: String = ""
        internal set
    var sentenceBuilderGameCompleteSubtitle: String = ""
        internal set
    var lessonDetailVocabularyItems: String = ""
        internal set
    var lessonDetailLocked: String = ""
        internal set
    var lessonDetailItemCount: String = ""
        internal set
    var lessonDetailCompleted: String = ""
        internal set
    var lessonDetailInProgress: String = ""
        internal set
    var lessonDetailErrorLoading: String = ""
        internal set
    var practiceTabGoToDailyChallengeDesc: String = ""
        internal set
    var practiceCardWordScramble: String = ""
        internal set
    var practiceCardFlashcardSprint: String = ""
        internal set
    var practiceCardVerbConjugation: String = ""
        internal set
    var practiceCardHangman: String = ""
        internal set
    var practiceCardDictionaryPractice: String = ""
        internal set
    var practiceCardGuessTheWord: String = ""
        internal set
    var practiceCardSentenceBuilder: String = ""
        internal set
    var practiceCardCrossword: String = ""
        internal set
    var practiceCardWordSearch: String = ""
        internal set
    var practiceCardPictureMatch: String = ""
        internal set
    var practiceCardSpellingBee: String = ""
        internal set
    var practiceCardFillInBlank: String = ""
        internal set
    var practiceCardMatchingPairs: String = ""
        internal set
    var practiceCardLocateThePlace: String = ""
        internal set
    var practiceCardNameThatPlace: String = ""
        internal set
    var peerChallengePointsAhead: String = ""
        internal set
    var peerChallengePointsBehind: String = ""
        internal set
    var globalChallengePending: String = ""
        internal set
    var globalChallengeStatusCompleted: String = ""
        internal set
    var globalChallengeVersus: String = ""
        internal set
    var globalChallengeWaitingToRespond: String = ""
        internal set
    var globalChallengeWaitingToFinish: String = ""
        internal set
    var kwysMasteryCorrect: String = ""
        internal set
    var kwysMasteryIncorrect: String = ""
        internal set
    var kwysMasteryNextReview: String = ""
        internal set
    var kwysMasteryNotScheduled: String = ""
        internal set
    var weeklyProgressTitle: String = ""
        internal set
    var weeklyProgressDaysActiveBadge: String = ""
        internal set
    var weeklyProgressDaysActiveLabel: String = ""
        internal set
    var weeklyProgressXpEarned: String = ""
        internal set
    var shareableChallengeTitle: String = ""
        internal set

    var matchingPairsQuestionDataMissing: String = ""
        internal set
    var matchingPairsMalformedQuestionData: String = ""
        internal set
}
