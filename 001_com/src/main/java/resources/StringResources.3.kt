package resources

import androidx.compose.runtime.Immutable

@Immutable
class StringResources {

    // Dictionary tips
    var dictionaryTipCheckSpelling = ""
        private set
    var dictionaryTipBaseForm = ""
        private set
    var dictionaryTipConjugatedForms = ""
        private set

    // Profile Screen
    var profilePictureContentDescription = ""
        private set
    var profileStatXp = ""
        private set
    var profileStreakDaysValue = ""
        private set
    var profileAchievementsTitle = ""
        private set
    var profileAchievementsSubtitle = ""
        private set
    var profileNotificationsSubtitle = ""
        private set
    var profileCreditsTitle = ""
        private set
    var profileCreditsSubtitle = ""
        private set
    var profileSettingsSubtitle = ""
        private set

    // Grammar rules
    var grammarRuleNotFoundIcon = ""
        private set
    var grammarRuleNotFound = ""
        private set
    var grammarTipsSectionTitle = ""
        private set
    var grammarExercisesSectionTitle = ""
        private set
    var grammarAssignmentProgress = ""
        private set
    var grammarAssignmentDone = ""
        private set
    var grammarDifficultyLevel = ""
        private set
    var grammarTipBadge = ""
        private set
    var grammarExerciseFillBlank = ""
        private set
    var grammarExerciseMultipleChoice = ""
        private set
    var grammarExerciseReorder = ""
        private set
    var grammarExerciseIdentifyRule = ""
        private set

    // Fill in blank game
    var fillInBlankPreparingGame = ""
        private set
    var fillInBlankSubmitAnswer = ""
        private set
    var fillInBlankCompleteTheSentence = ""
        private set
    var fillInBlankTypeYourAnswer = ""
        private set
    var fillInBlankShowHint = ""
        private set
    var fillInBlankHideHint = ""
        private set
    var fillInBlankGameCompleteTitle = ""
        private set
    var fillInBlankTimeRemaining = ""
        private set

    // Milestones and streak display
    var milestoneShareAchievement = ""
        private set
    var milestoneAchievementIcon = ""
        private set
    var milestoneDayStreak = ""
        private set
    var milestoneDayMilestone = ""
        private set
    var streakDisplayDayStreak = ""
        private set
    var streakDisplayDaysStreak = ""
        private set
    var streakDisplayFreezesDescription = ""
        private set
    var streakDisplayFreeze = ""
        private set
    var streakDisplayFreezes = ""
        private set

    // Course Browse screen
    var courseBrowseInProgressCount = ""
        private set
    var courseBrowseAllCoursesHeading = ""
        private set
    var courseBrowseNoCoursesYet = ""
        private set
    var courseBrowseThumbnailDescription = ""
        private set
    var courseBrowseMasteredProgress = ""
        private set
    var courseBrowseCourseStreakDescription = ""
        private set
    var courseBrowsePracticedTodayDescription = ""
        private set

    // Course detail screen
    var courseDetailBannerDescription = ""
        private set
    var courseDetailStreakIconDescription = ""
        private set
    var courseDetailDayStreak = ""
        private set
    var courseDetailPracticedToday = ""
        private set
    var courseDetailCreatedBy = ""
        private set
    var courseDetailLessonCount = ""
        private set
    var courseDetailItemCount = ""
        private set
    var courseDetailProgress = ""
        private set
    var courseDetailPercentComplete = ""
        private set
    var courseDetailErrorLoadingCourse = ""
        private set

    // Credits Detail Screen
    var creditsNoneIcon = ""
        private set
    var creditsNoneAvailableTitle = ""
        private set
    var creditsCheckBackBody = ""
        private set
    /**
     * Singular and plural wordings are kept as separate entries, not as one plural resource, so a
     * wording change has to be made in both.
     */
    var creditsItemSingular = ""
        private set
    var creditsItemPlural = ""
        private set
    var creditsExpandSection = ""
        private set
    var creditsCollapseSection = ""
        private set
    var creditsNoItemsYet = ""
        private set
    var creditsLogoUnavailable = ""
        private set
    var creditsOpenLink = ""
        private set

    // Item Detail Screen
    var itemDetailImageContentDescription = ""
        private set
    var itemDetailAudioPronunciation = ""
        private set
    var itemDetailAudioVariant = ""
        private set
    var itemDetailYourProgress = ""
        private set
    var itemDetailNotStartedYet = ""
        private set
    var itemDetailCorrectInARow = ""
        private set
    var itemDetailSeenCount = ""
        private set
    var itemDetailPracticeThisLesson = ""
        private set
    var itemDetailSharing = ""
        private set
    var itemDetailErrorLoading = ""
        private set

    var classDetailNotFound = ""
        private set
    var classDetailMemberCount = ""
        private set
    var classDetailTabAssignments = ""
        private set
    var classDetailTabMembers = ""
        private set
    var classDetailTabChallenges = ""
        private set
    var classDetailNoAssignmentsYet = ""
        private set
    var classDetailNoMembersYet = ""
        private set
    var classDetailLeaderboardDisabled = ""
        private set
    var classDetailNoLeaderboardDataYet = ""
        private set
    var classDetailNoChallengesYet = ""
        private set
    var classDetailChallengeActionRequired = ""
        private set
    var classDetailChallengeWaiting = ""
        private set
    var classDetailChallengeActive = ""
        private set
    var classDetailChallengeHistory = ""
        private set
    var classDetailChallengeStatusRespond = ""
        private set
    var classDetailChallengeStatusWaiting = ""
        private set
    var classDetailChallengeStatusActive = ""
        private set
    var classDetailChallengeStatusWon = ""
        private set
    var classDetailChallengeStatusLost = ""
        private set
    var classDetailChallengeStatusExpired = ""
        private set
    var classDetailChallengeStatusDeclined = ""
        private set
    var classDetailOpponent = ""
        private set
    var classDetailDefaultStudentName = ""
        private set
    var classDetailYouSuffix = ""
        private set
    var classDetailAssignmentItemCount = ""
        private set
    var classDetailOverdue = ""
        private set
    var classDetailDue = ""
        private set
    var classDetailViewAssignment = ""
        private set
    var classDetailCreateChallenge = ""
        private set
    var classDetailInviteEmailPrompt = ""
        private set
    var classDetailFriendRequestSent = ""
        private set
    var classDetailFailedToSendInvitation = ""
        private set
    var classDetailFailedToSendFriendRequest = ""
        private set
    var classDetailFailedToCreateChallenge = ""
        private set
    var rematchNeedsFriendsOrClassmates = ""
        private set

    var accountScreenSectionSession = ""
        private set
    var accountScreenSectionDangerZone = ""
        private set

    // ==================== MY CLASSES SECTION ====================
    var myClassesSectionTitle = ""
        private set
    var myClassesJoinButton = ""
        private set
    var myClassesEmptyTitle = ""
        private set
    var myClassesEmptyBody = ""
        private set
    var myClassesInvitationFrom = ""
        private set
    var myClassesJoinFailed = ""
        private set
    var myClassesJoinInvalidCode = ""
        private set
    var myClassesJoinCodeExpired = ""
        private set
    var myClassesJoinClassArchived = ""
        private set
    var myClassesJoinAlreadyMember = ""
        private set
    var myClassesViewClass = ""
        private set

    // ==================== PROFILE SETTINGS SCREEN ====================
    var profileSettingsSetReminderTime = ""
        private set
    var profileSettingsHour = ""
        private set
    var profileSettingsMinute = ""
        private set

    // ==================== DAILY GOAL CARD ====================
    var dailyGoalCardGoalCompleted = ""
        private set
    var dailyGoalCardLearned = ""
        private set
    var dailyGoalCardXpToGo = ""
        private set
    var dailyGoalCardGoalAchieved = ""
        private set

    // ==================== CREATE CHALLENGE DIALOG ====================
    var createChallengeTitle = ""
        private set
    var createChallengeChooseOpponent = ""
        private set
    var createChallengeNoClassmatesAvailable = ""
        private set
    var createChallengeStudentFallback = ""
        private set
    var createChallengeChooseGame = ""
        private set
    var createChallengeChooseGamePlaceholder = ""
        private set

    // ==================== HOME DISCOVERY ACTION CARD ====================
    var homeContinueLearning = ""
        private set
    var homeRecommended = ""
        private set
    var homeBrowseAllCourses = ""
        private set
    var homeBeginCourse = ""
        private set
    var homeResumeLesson = ""
        private set
    var homeTestYourSkills = ""
        private set
    var homePlay = ""
        private set
    var homeStartFirstCourse = ""
        private set
    var homeExploreCoursesLabel = ""
        private set
    var homeBrowse = ""
        private set

    // ==================== ASSIGNMENT DETAIL SCREEN ====================
    var assignmentDetailNotFoundDescription = ""
        private set
    var assignmentDetailNotFound = ""
        private set
    var assignmentDetailItemsSectionHeader = ""
        private set
    var assignmentDetailNoItems = ""
        private set
    var assignmentDetailCriteriaCompleteAll = ""
        private set
    var assignmentDetailCriteriaScoreThreshold = ""
        private set
    var assignmentCompleteLine = ""
        private set
    var assignmentAverageSoFar = ""
        private set
    var assignmentXpSoFar = ""
        private set
    var assignmentXpTargetProgress = ""
        private set
    var assignmentDetailCriteriaXpTarget = ""
        private set
    var assignmentDetailCriteriaDefault = ""
        private set
    var assignmentDetailStatusCompleted = ""
        private set
    var assignmentDetailStatusLate = ""
        private set
    var assignmentDetailStatusNotStarted = ""
        private set
    var assignmentDetailTypeLesson = ""
        private set
    var assignmentDetailTypeVocabReview = ""
        private set
    var assignmentDetailTypeGrammar = ""
        private set
    var assignmentDetailTypeMiniGame = ""
        private set
    var assignmentDetailTypeQuiz = ""
        private set
    var assignmentDetailTypeXpTarget = ""
        private set
    var assignmentDetailOpenItemDescription = ""
        private set

    // ==================== GRAMMAR REFERENCE SCREEN ====================
    var grammarRefNoRulesIcon = ""
        private set
    var grammarRefNoRulesFound = ""
        private set
    var grammarRefAdjustFilters = ""
        private set
    var grammarRefAllLevels = ""
        private set
    var grammarRefDifficultyBeginner = ""
        private set
    var grammarRefDifficultyElementary = ""
        private set
    var grammarRefDifficultyIntermediate = ""
        private set
    var grammarRefDifficultyAdvanced = ""
        private set
    var grammarRefDifficultyExpert = ""
        private set
    var grammarRefDifficultyLevelN = ""
        private set
    var grammarRefExampleCount = ""
        private set
    var grammarRefExamplesCount = ""
        private set
    var grammarRefCategoryMutations = ""
        private set
    var grammarRefCategoryVerbs = ""
        private set
    var grammarRefCategorySentenceStructure = ""
        private set
    var grammarRefCategoryArticles = ""
        private set
    var grammarRefCategoryPrepositions = ""
        private set
    var grammarRefCategoryAdjectives = ""
        private set
    var grammarRefCategoryPronouns = ""
        private set
    var grammarRefCategoryNumbers = ""
        private set
    var grammarRefCategoryOther = ""
        private set

    // ==================== CONJUGATE GAME SCREEN ====================
    var conjugateQuestionTypeLabel = ""
        private set
    var conjugateEnterConjugationPlaceholder = ""
        private set

// ==================== DICTIONARY SCREENS ====================

// DictionarySetupScreen / DictionaryDownloadProgressScreen
var dictionaryDownloadErrorMessage = ""
    private set
var dictionaryDownloadPausedMessage = ""
    private set
var dictionaryDownloadPercentComplete = ""
    private set
var dictionaryDownloadInProgressMessage = ""
    private set
var dictionaryDownloadDescription = ""
    private set
var dictionaryDownloadFileSize = ""
    private set

// ==================== SPELLING BEE GAME SCREEN ====================
var spellingBeeGameQuestionOf = ""
    private set
var spellingBeeGameListenAndSpell = ""
    private set
var spellingBeeGameTapToReplay = ""
    private set
var spellingBeeGameLoadingEllipsis = ""
    private set
var spellingBeeGameSpellInCornish = ""
    private set
var spellingBeeGameTypeHere = ""
    private set
var spellingBeeGameCompleteSubtitle = ""
    private set

// ==================== SENTENCE BUILDER GAME SCREEN ====================
var sentenceBuilderGameArrangeWordsToSay = ""
    private set
var sentenceBuilderGameYourSentence = ""
    private set
var sentenceBuilderGameWordCount = ""
    private set
var sentenceBuilderGameAvailableWords = ""
    private set
var sentenceBuilderGameAvailableWordsWithDistractors = ""
    private set
var sentenceBuilderGameCompleteSubtitle = ""
    private set

// ==================== LESSON DETAIL SCREEN ====================
var lessonDetailVocabularyItems = ""
    private set
var lessonDetailLocked = ""
    private set
var lessonDetailItemCount = ""
    private set
var lessonDetailCompleted = ""
    private set
var lessonDetailInProgress = ""
    private set
var lessonDetailErrorLoading = ""
    private set

// ==================== PRACTICE TAB + DEFAULT CARDS ====================
var practiceTabGoToDailyChallengeDesc = ""
    private set
var practiceCardWordScramble = ""
    private set
var practiceCardFlashcardSprint = ""
    private set
var practiceCardVerbConjugation = ""
    private set
var practiceCardHangman = ""
    private set
var practiceCardDictionaryPractice = ""
    private set
var practiceCardGuessTheWord = ""
    private set
var practiceCardSentenceBuilder = ""
    private set
var practiceCardCrossword = ""
    private set
var practiceCardWordSearch = ""
    private set
var practiceCardPictureMatch = ""
    private set
var practiceCardSpellingBee = ""
    private set
var practiceCardFillInBlank = ""
    private set
var practiceCardMatchingPairs = ""
    private set
var practiceCardLocateThePlace = ""
    private set
var practiceCardNameThatPlace = ""
    private set

// ==================== PEER CHALLENGE SCREEN ====================
var peerChallengePointsAhead = ""
    private set
var peerChallengePointsBehind = ""
    private set

// ==================== GLOBAL CHALLENGE HISTORY CARD ====================
var globalChallengePending = ""
    private set
var globalChallengeStatusCompleted = ""
    private set
var globalChallengeVersus = ""
    private set
var globalChallengeWaitingToRespond = ""
    private set
var globalChallengeWaitingToFinish = ""
    private set

// ==================== KWYS MASTERY CARD ====================
var kwysMasteryCorrect = ""
    private set
var kwysMasteryIncorrect = ""
    private set
var kwysMasteryNextReview = ""
    private set
var kwysMasteryNotScheduled = ""
    private set

// ==================== WEEKLY PROGRESS CARD ====================
var weeklyProgressTitle = ""
    private set
var weeklyProgressDaysActiveBadge = ""
    private set
var weeklyProgressDaysActiveLabel = ""
    private set
var weeklyProgressXpEarned = ""
    private set

// ==================== SHAREABLE CHALLENGE CARD ====================
var shareableChallengeTitle = ""
    private set

// ==================== MATCHING PAIRS ERRORS ====================
var matchingPairsQuestionDataMissing = ""
    private set
var matchingPairsMalformedQuestionData = ""
    private set
var matchingPairsErrorLoadingQuestionData = ""
    private set
var matchingPairsAnswerKeyMissing = ""
    private set
var matchingPairsAnswerKeyEmpty = ""
    private set
var matchingPairsMalformedAnswerKey = ""
    private set
var matchingPairsErrorLoadingAnswerKey = ""
    private set
var matchingPairsQuestionDataIncomplete = ""
    private set
var matchingPairsErrorWithDetail = ""
    private set

// ==================== GAME COMPLETE SCREEN ====================
var gameCompleteExcellent = ""
    private set
var gameCompleteGreatJob = ""
    private set
var gameCompleteGoodWork = ""
    private set
var gameCompleteKeepPracticing = ""
    private set
var gameCompleteAchievementIcon = ""
    private set
var gameCompleteScoreOf = ""
    private set

// ==================== PICTURE MATCH GAME SCREEN ====================
var pictureMatchGameQuestionOf = ""
    private set
var pictureMatchGameTypeWordInstruction = ""
    private set
var pictureMatchGameSelectWordInstruction = ""
    private set
var pictureMatchGameImageDescription = ""
    private set
var pictureMatchGameTypeAnswerPlaceholder = ""
    private set
var pictureMatchGameCompleteSubtitle = ""
    private set

// ==================== LISTENING CHALLENGE SCREEN ====================
var listeningChallengeGameQuestionOf = ""
    private set
var listeningChallengeGameInstruction = ""
    private set
var listeningChallengeGameCompleteSubtitle = ""
    private set

// ==================== ACTIVITY FEED LIST ====================
var activityFeedTitle = ""
    private set
var activityFeedLoadError = ""
    private set
var activityFeedEmptyTitle = ""
    private set
var activityFeedEmptyHint = ""
    private set
var activityFeedStreakMilestone = ""
    private set
var activityFeedLessonCompleted = ""
    private set
var activityFeedXpMilestone = ""
    private set
var activityFeedDailyGoalAchieved = ""
    private set

// ==================== DICTIONARY UTILS: PART OF SPEECH ====================
var posNoun = ""
    private set
var posVerb = ""
    private set
var posAdjective = ""
    private set
var posAdverb = ""
    private set
var posPreposition = ""
    private set
var posArticle = ""
    private set
var posPronoun = ""
    private set
var posConjunction = ""
    private set
var posParticle = ""
    private set
var posInterjection = ""
    private set
var posDeterminer = ""
    private set
var posNumeral = ""
    private set

// ==================== DICTIONARY UTILS: FORM TYPE ====================
var formTypeSoft = ""
    private set
var formTypeHard = ""
    private set
var formTypeAspirate = ""
    private set
var formTypeMixed = ""
    private set
var formTypePlural = ""
    private set
var formTypeConjugated = ""
    private set
var formTypeMutatedConjugation = ""
    private set

// ==================== WEEKDAY INITIALS ====================
var weekdayInitialMonday = ""
    private set
var weekdayInitialTuesday = ""
    private set
var weekdayInitialWednesday = ""
    private set
var weekdayInitialThursday = ""
    private set
var weekdayInitialFriday = ""
    private set
var weekdayInitialSaturday = ""
    private set
var weekdayInitialSunday = ""
    private set

// ==================== MONTH ABBREVIATIONS ====================
var monthAbbrJan = ""
    private set
var monthAbbrFeb = ""
    private set
var monthAbbrMar = ""
    private set
var monthAbbrApr = ""
    private set
var monthAbbrMay = ""
    private set
var monthAbbrJun = ""
    private set
var monthAbbrJul = ""
    private set
var monthAbbrAug = ""
    private set
var monthAbbrSep = ""
    private set
var monthAbbrOct = ""
    private set
var monthAbbrNov = ""
    private set
var monthAbbrDec = ""
    private set

// ==================== SRS INFO ====================
var srsNeverPracticed = ""
    private set
var srsJustNow = ""
    private set
var srsMinutesAgo = ""
    private set
var srsHoursAgo = ""
    private set
var srsYesterday = ""
    private set
var srsDaysAgo = ""
    private set
var srsWeeksAgo = ""
    private set
var srsMonthsAgo = ""
    private set
var srsNoReviewScheduled = ""
    private set
var srsDueNow = ""
    private set
var srsReviewInMinutes = ""
    private set
var srsReviewInHours = ""
    private set
var srsReviewTomorrow = ""
    private set
var srsReviewInDays = ""
    private set
var srsReviewInWeeks = ""
    private set

// ==================== DURATIONS ====================
var durationMinutesSeconds = ""
    private set
var durationSecondsTenths = ""
    private set

// ==================== GAME CORE ====================
var gameOver = ""
    private set

// ==================== FEEDBACK PHRASES ====================
var feedbackPraise1 = ""
    private set
var feedbackPraise2 = ""
    private set
var feedbackPraise3 = ""
    private set
var feedbackPraise4 = ""
    private set
var feedbackPraise5 = ""
    private set
var feedbackPraise6 = ""
    private set
var feedbackPraise7 = ""
    private set
var feedbackPraise8 = ""
    private set

var feedbackNotQuiteWord = ""
    private set
var feedbackNotQuiteAnswer = ""
    private set
var feedbackNotQuiteOrder = ""
    private set

var feedbackSkippedWord = ""
    private set
var feedbackSkippedAnswer = ""
    private set
var feedbackSkippedOrder = ""
    private set

var feedbackCorrectWithAnswer = ""
    private set
var feedbackTimesUpAnswer = ""
    private set

var feedbackHintStartsWith = ""
    private set
var feedbackHintLookCarefully = ""
    private set

// ==================== FOUND WORD / MATCH FEEDBACK ====================
var feedbackFoundWord1 = ""
    private set
var feedbackFoundWord2 = ""
    private set
var feedbackFoundWord3 = ""
    private set
var feedbackFoundWord4 = ""
    private set
var feedbackFoundWord6 = ""
    private set
var feedbackFoundWord7 = ""
    private set
var feedbackNotAMatch = ""
    private set

// ==================== MISC FEEDBACK ====================
var feedbackHangmanWon = ""
    private set
}
