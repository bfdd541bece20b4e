package resources

import androidx.compose.runtime.Immutable

/**
 * Localized strings for feedback messages, onboarding checklist, quiz images, course
 * cards, search UI, unsupported game navigation, notes, introduction, lesson selection,
 * translation questions, account screen, grammar tips and exercises, and word search game text.
 */
@Immutable
class StringResources {
    var logoContentDescription: String = ""
        internal set
    var homeMenuAiVocabulary: String = ""
        internal set
    var homeMenuAiVocabularyDescription: String = ""
        internal set
    var homeInboxAccessibility: String = ""
        internal set

    var feedbackFoundWord2: String = ""
        internal set
    var feedbackFoundWord3: String = ""
        internal set
    var feedbackFoundWord4: String = ""
        internal set
    var feedbackFoundWord6: String = ""
        internal set
    var feedbackFoundWord7: String = ""
        internal set
    var feedbackNotAMatch: String = ""
        internal set

    var feedbackHangmanWon: String = ""
        internal set
    var feedbackHangmanLost: String = ""
        internal set

    var lessonCardStartLesson: String = ""
        internal set

    // Home Screen - Onboarding Checklist
    var onboardingChecklistIconDescription: String = ""
        internal set
    var onboardingChecklistTitle: String = ""
        internal set
    var onboardingChecklistDismiss: String = ""
        internal set
    var onboardingChecklistProgress: String = ""
        internal set
    var onboardingChecklistItemCompleted: String = ""
        internal set
    var onboardingChecklistItemNotCompleted: String = ""
        internal set

    // Generic Quiz Screen - Image Placeholder
    var quizImageFailedToLoad: String = ""
        internal set
    var quizImageUnavailable: String = ""
        internal set
    var quizImageNoImage: String = ""
        internal set
    var quizImagePlaceholderDescription: String = ""
        internal set

    // Course Card
    var courseCardFeaturedBadge: String = ""
        internal set
    var courseCardFeaturedDescription: String = ""
        internal set

    // Search UI
    var searchUiSearchIconDescription: String = ""
        internal set
    var searchUiClearSearchDescription: String = ""
        internal set

    // Navigation Handler (UnsupportedGameTypeScreen)
    var navUnsupportedGameTypeTitle: String = ""
        internal set
    var navUnsupportedGameTypeBody: String = ""
        internal set

    // Notes & Info Card
    var notesInfoViewNotes: String = ""
        internal set

    // Introduction Modal
    var introductionImageDescription: String = ""
        internal set
    var introductionMascotDescription: String = ""
        internal set

    // KWYS Lesson Selection Screen
    var kwysLessonSelectionWellLearned: String = ""
        internal set
    var kwysLessonSelectionNeedsPractice: String = ""
        internal set
    var kwysLessonSelectionPercentMastered: String = ""
        internal set
    var kwysLessonSelectionCompletedTimes: String = ""
        internal set
    var kwysLessonSelectionQuestionsCount: String = ""
        internal set

    // Translate Question Renderer
    var translateQuestionTapHint: String = ""
        internal set
    var translateQuestionTranslationsLabel: String = ""
        internal set

    // Account Screen
    var accountScreenChangePhoto: String = ""
        internal set
    var accountScreenEditProfile: String = ""
        internal set

    // Grammar Tip Card
    var grammarTipCardBadge: String = ""
        internal set
    var grammarTipCardGotIt: String = ""
        internal set

    // Grammar Exercise Card
    var grammarExerciseCardBadge: String = ""
        internal set
    var grammarExerciseTypeMissingWord: String = ""
        internal set
    var grammarExerciseTypeCorrectOrder: String = ""
        internal set
    var grammarExerciseChecking: String = ""
        internal set
    var grammarExerciseNotQuite: String = ""
        internal set

    // Word Search Game
    var wordSearchGameWordsFoundCounter: String = ""
        internal set
    var wordSearchGameWordsToFind: String = ""
        internal set
    var wordSearchGameInstructionEasy: String = ""
        internal set
    var wordSearchGameInstructionMedium: String = ""
        internal set
    var wordSearchGameInstructionHard: String = ""
        internal set
}
