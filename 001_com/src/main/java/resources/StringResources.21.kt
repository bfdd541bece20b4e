package resources

import androidx.compose.runtime.Immutable

// User-facing strings for the class detail, my classes, profile settings, daily goal,
// challenge, home and assignment screens.
@Immutable
class StringResources {
    var classDetailFailedToSendFriendRequest: String = ""
        internal set
    var classDetailFailedToCreateChallenge: String = ""
        internal set
    var rematchNeedsFriendsOrClassmates: String = ""
        internal set
    var accountScreenSectionSession: String = ""
        internal set
    var accountScreenSectionDangerZone: String = ""
        internal set
    var myClassesSectionTitle: String = ""
        internal set
    var myClassesJoinButton: String = ""
        internal set
    var myClassesEmptyTitle: String = ""
        internal set
    var myClassesEmptyBody: String = ""
        internal set
    var myClassesInvitationFrom: String = ""
        internal set
    var myClassesJoinFailed: String = ""
        internal set
    var myClassesJoinInvalidCode: String = ""
        internal set
    var myClassesJoinCodeExpired: String = ""
        internal set
    var myClassesJoinClassArchived: String = ""
        internal set
    var myClassesJoinAlreadyMember: String = ""
        internal set
    var myClassesViewClass: String = ""
        internal set
    var profileSettingsSetReminderTime: String = ""
        internal set
    var profileSettingsHour: String = ""
        internal set
    var profileSettingsMinute: String = ""
        internal set
    var dailyGoalCardGoalCompleted: String = ""
        internal set
    var dailyGoalCardLearned: String = ""
        internal set
    var dailyGoalCardXpToGo: String = ""
        internal set
    var dailyGoalCardGoalAchieved: String = ""
        internal set
    var createChallengeTitle: String = ""
        internal set
    var createChallengeChooseOpponent: String = ""
        internal set
    var createChallengeNoClassmatesAvailable: String = ""
        internal set
    var createChallengeStudentFallback: String = ""
        internal set
    var createChallengeChooseGame: String = ""
        internal set
    var createChallengeChooseGamePlaceholder: String = ""
        internal set
    var homeContinueLearning: String = ""
        internal set
    var homeRecommended: String = ""
        internal set
    var homeBrowseAllCourses: String = ""
        internal set
    var homeBeginCourse: String = ""
        internal set
    var homeResumeLesson: String = ""
        internal set
    var homeTestYourSkills: String = ""
        internal set
    var homePlay: String = ""
        internal set
    var homeStartFirstCourse: String = ""
        internal set
    var homeExploreCoursesLabel: String = ""
        internal set
    var homeBrowse: String = ""
        internal set
    var assignmentDetailNotFoundDescription: String = ""
        internal set
    var assignmentDetailNotFound: String = ""
        internal set
    var assignmentDetailItemsSectionHeader: String = ""
        internal set
    var assignmentDetailNoItems: String = ""
        internal set
    var assignmentDetailCriteriaCompleteAll: String = ""
        internal set
    var assignmentDetailCriteriaScoreThreshold: String = ""
        internal set
    var assignmentCompleteLine: String = ""
        internal set
    var assignmentAverageSoFar: String = ""
        internal set
    var assignmentXpSoFar: String = ""
        internal set
    var assignmentXpTargetProgress: String = ""
        internal set
    var assignmentDetailCriteriaXpTarget: String = ""
        internal set
}
