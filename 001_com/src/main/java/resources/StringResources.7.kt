package resources

import androidx.compose.runtime.Immutable

/**
 * Compose treats this class as never changing after construction, so it may skip recomposing
 * readers of an instance it has already seen. All fields must therefore be assigned before the
 * instance reaches composition. To change texts later, pass a new instance. There is no equals
 * override, so equality is identity and a new instance always counts as changed.
 */
@Immutable
class StringResources {
    /**
     * Every text starts as an empty string until assigned, so a field left unset displays as blank
     * rather than failing. Setters are internal, so only this module can assign values and other
     * modules only read them.
     */
    var socialNotificationsEnabled: String = ""
        internal set
    var socialNotificationsDisabled: String = ""
        internal set

    var weeklySummary: String = ""
        internal set
    var weeklySummaryEnabled: String = ""
        internal set
    var weeklySummaryDisabled: String = ""
        internal set

    var settingsGeneral: String = ""
        internal set
    var settingsLearning: String = ""
        internal set
    var settingsNotifications: String = ""
        internal set
    var settingsPrivacy: String = ""
        internal set

    var dailyGoal: String = ""
        internal set
    var dailyGoalDescription: String = ""
        internal set
    var hapticFeedback: String = ""
        internal set
    var hapticFeedbackEnabled: String = ""
        internal set
    var hapticFeedbackDisabled: String = ""
        internal set
    var autoPlayAudio: String = ""
        internal set
    var autoPlayAudioEnabled: String = ""
        internal set
    var autoPlayAudioDisabled: String = ""
        internal set
    var skipAudioQuestions: String = ""
        internal set
    var skipAudioQuestionsEnabled: String = ""
        internal set
    var skipAudioQuestionsDisabled: String = ""
        internal set
    var autoAddLookedUpWords: String = ""
        internal set
    var autoAddLookedUpWordsEnabled: String = ""
        internal set
    var autoAddLookedUpWordsDisabled: String = ""
        internal set
    var themeDescription: String = ""
        internal set
    var showActivityToFriends: String = ""
        internal set
    var activityVisibleToFriends: String = ""
        internal set
    var activityHiddenFromFriends: String = ""
        internal set
    var dailyReminderTime: String = ""
        internal set
    var dailyReminderTimeDescription: String = ""
        internal set
    var audioPlaybackSpeed: String = ""
        internal set
    var audioPlaybackSpeedDescription: String = ""
        internal set
    var settingsAccessibility: String = ""
        internal set
    var reduceAnimations: String = ""
        internal set
    var reduceAnimationsEnabled: String = ""
        internal set
    var reduceAnimationsDisabled: String = ""
        internal set
    var settingsSupport: String = ""
        internal set
    var feedbackTitle: String = ""
        internal set
    var feedbackReportProblem: String = ""
        internal set
    var feedbackTypeBug: String = ""
        internal set
    var feedbackTypeSuggestion: String = ""
        internal set
    var feedbackTypeContent: String = ""
        internal set
    var feedbackTypeOther: String = ""
        internal set
    var feedbackMessageLabel: String = ""
        internal set
    var feedbackMessagePlaceholder: String = ""
        internal set
    var feedbackMessageRequired: String = ""
        internal set
    var feedbackAddScreenshot: String = ""
        internal set
    var feedbackRemoveScreenshot: String = ""
        internal set
    var feedbackSubmit: String = ""
        internal set
    var feedbackSubmitting: String = ""
        internal set
    var feedbackThanksTitle: String = ""
        internal set
    var feedbackThanksBody: String = ""
        internal set
    var feedbackErrorTitle: String = ""
        internal set
    var feedbackRetry: String = ""
        internal set
    var feedbackClose: String = ""
        internal set

}
