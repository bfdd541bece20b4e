package resources

import androidx.compose.runtime.Immutable

/**
 * String properties, each with a public getter and an internal setter.
 */
@Immutable
class StringResources {
    var profileSettingsSubtitle: String = ""
        internal set
    var grammarRuleNotFoundIcon: String = ""
        internal set
    var grammarRuleNotFound: String = ""
        internal set
    var grammarTipsSectionTitle: String = ""
        internal set
    var grammarExercisesSectionTitle: String = ""
        internal set
    var grammarAssignmentProgress: String = ""
        internal set
    var grammarAssignmentDone: String = ""
        internal set
    var grammarDifficultyLevel: String = ""
        internal set
    var grammarTipBadge: String = ""
        internal set
    var grammarExerciseFillBlank: String = ""
        internal set
    var grammarExerciseMultipleChoice: String = ""
        internal set
    var grammarExerciseReorder: String = ""
        internal set
    var grammarExerciseIdentifyRule: String = ""
        internal set
    var fillInBlankPreparingGame: String = ""
        internal set
    var fillInBlankSubmitAnswer: String = ""
        internal set
    var fillInBlankCompleteTheSentence: String = ""
        internal set
    var fillInBlankTypeYourAnswer: String = ""
        internal set
    var fillInBlankShowHint: String = ""
        internal set
    var fillInBlankHideHint: String = ""
        internal set
    var fillInBlankGameCompleteTitle: String = ""
        internal set
    var fillInBlankTimeRemaining: String = ""
        internal set
    var milestoneShareAchievement: String = ""
        internal set
    var milestoneAchievementIcon: String = ""
        internal set
    var milestoneDayStreak: String = ""
        internal set
    var milestoneDayMilestone: String = ""
        internal set
    var streakDisplayDayStreak: String = ""
        internal set
    var streakDisplayDaysStreak: String = ""
        internal set
    var streakDisplayFreezesDescription: String = ""
        internal set
    var streakDisplayFreeze: String = ""
        internal set
    var streakDisplayFreezes: String = ""
        internal set
    var courseBrowseInProgressCount: String = ""
        internal set
    var courseBrowseAllCoursesHeading: String = ""
        internal set
    var courseBrowseNoCoursesYet: String = ""
        internal set
    var courseBrowseThumbnailDescription: String = ""
        internal set
    var courseBrowseMasteredProgress: String = ""
        internal set
    var courseBrowseCourseStreakDescription: String = ""
        internal set
    var courseBrowsePracticedTodayDescription: String = ""
        internal set
    var courseDetailBannerDescription: String = ""
        internal set
    var courseDetailStreakIconDescription: String = ""
        internal set
    var courseDetailDayStreak: String = ""
        internal set
    var courseDetailPracticedToday: String = ""
        internal set
    var courseDetailCreatedBy: String = ""
        internal set
    var courseDetailLessonCount: String = ""
        internal set
    var courseDetailItemCount: String = ""
        internal set
    var courseDetailProgress: String = ""
        internal set
    var courseDetailPercentComplete: String = ""
        internal set
    var courseDetailErrorLoadingCourse: String = ""
        internal set
    var creditsNoneIcon: String = ""
        internal set
    var creditsNoneAvailableTitle: String = ""
        internal set
}
