package resources

import androidx.compose.runtime.Immutable

@Immutable
class StringResources internal constructor() {
    /**
     * Each property keeps its initial value until module code assigns it, so a screen reading one
     * before then shows that initial value.
     */
    var matchingPairsMalformedQuestionData: String = ""; internal set
    var matchingPairsErrorLoadingQuestionData: String = ""; internal set
    var matchingPairsAnswerKeyMissing: String = ""; internal set
    var matchingPairsAnswerKeyEmpty: String = ""; internal set
    var matchingPairsMalformedAnswerKey: String = ""; internal set
    var matchingPairsErrorLoadingAnswerKey: String = ""; internal set
    var matchingPairsQuestionDataIncomplete: String = ""; internal set
    var matchingPairsErrorWithDetail: String = ""; internal set

    // Game Completion Feedback
    var gameCompleteExcellent: String = ""; internal set
    var gameCompleteGreatJob: String = ""; internal set
    var gameCompleteGoodWork: String = ""; internal set
    var gameCompleteKeepPracticing: String = ""; internal set
    var gameCompleteAchievementIcon: String = ""; internal set
    var gameCompleteScoreOf: String = ""; internal set

    // Picture Match Game
    var pictureMatchGameQuestionOf: String = ""; internal set
    var pictureMatchGameTypeWordInstruction: String = ""; internal set
    var pictureMatchGameSelectWordInstruction: String = ""; internal set
    var pictureMatchGameImageDescription: String = ""; internal set
    var pictureMatchGameTypeAnswerPlaceholder: String = ""; internal set
    var pictureMatchGameCompleteSubtitle: String = ""; internal set

    // Listening Challenge Game
    var listeningChallengeGameQuestionOf: String = ""; internal set
    var listeningChallengeGameInstruction: String = ""; internal set
    var listeningChallengeGameCompleteSubtitle: String = ""; internal set

    // Activity Feed Screen
    var activityFeedTitle: String = ""; internal set
    var activityFeedLoadError: String = ""; internal set
    var activityFeedEmptyTitle: String = ""; internal set
    var activityFeedEmptyHint: String = ""; internal set

    // Activity types
    var activityFeedStreakMilestone: String = ""; internal set
    var activityFeedLessonCompleted: String = ""; internal set
    var activityFeedXpMilestone: String = ""; internal set
    var activityFeedDailyGoalAchieved: String = ""; internal set

    var posNoun: String = ""; internal set
    var posVerb: String = ""; internal set
    var posAdjective: String = ""; internal set
    var posAdverb: String = ""; internal set
    var posPreposition: String = ""; internal set
    var posArticle: String = ""; internal set
    var posPronoun: String = ""; internal set
    var posConjunction: String = ""; internal set
    var posParticle: String = ""; internal set
    var posInterjection: String = ""; internal set
    var posDeterminer: String = ""; internal set
    var posNumeral: String = ""; internal set

    // Grammar Form Types
    var formTypeSoft: String = ""; internal set
    var formTypeHard: String = ""; internal set
    var formTypeAspirate: String = ""; internal set
    var formTypeMixed: String = ""; internal set
    var formTypePlural: String = ""; internal set
    var formTypeConjugated: String = ""; internal set
    var formTypeMutatedConjugation: String = ""; internal set
    var weekdayInitialMonday: String = ""; internal set
    var weekdayInitialTuesday: String = ""; internal set
}
