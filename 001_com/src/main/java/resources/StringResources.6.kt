package resources

import androidx.compose.runtime.Immutable

@Immutable
class StringResources {
    // General
    var confirmDeleteAccountMessage: String = ""
        /**
         * The setter is internal, so only code in this module can fill in texts; callers elsewhere
         * can only read them. Every property below follows the same rule.
         */
        internal set
    var confirmLogout: String = ""
        internal set
    var confirmLogoutMessage: String = ""
        internal set
    var resetProgress: String = ""
        internal set
    var confirmResetProgress: String = ""
        internal set
    var confirmResetProgressMessage: String = ""
        internal set
    var congratulationsCorrect: String = ""
        internal set
    var unluckyIncorrect: String = ""
        internal set

    // Settings
    var settings: String = ""
        internal set
    var account: String = ""
        internal set
    var subscription: String = ""
        internal set
    var changePassword: String = ""
        internal set
    var currentPassword: String = ""
        internal set
    var newPassword: String = ""
        internal set
    var confirmPassword: String = ""
        internal set
    /**
     * Like the display texts, localeCode stays empty until assigned, so code that reads it must
     * handle an empty value.
     */
    var localeCode: String = ""
        internal set
    var language: String = ""
        internal set
    var currentlyEnglish: String = ""
        internal set
    var currentlyKernewek: String = ""
        internal set
    var theme: String = ""
        internal set
    var nightMode: String = ""
        internal set
    var duskMode: String = ""
        internal set
    var dayMode: String = ""
        internal set
    var privacy: String = ""
        internal set

    // Analytics consent toggle strings
    var analyticsTogglePrivacyHeading: String = ""
        internal set
    var analyticsToggleLabel: String = ""
        internal set
    var analyticsToggleDescription: String = ""
        internal set

    // Cookie consent
    var cookieBannerTitle: String = ""
        internal set
    var cookieBannerMessage: String = ""
        internal set
    var cookieBannerAccept: String = ""
        internal set
    var cookieBannerReject: String = ""
        internal set

    // Privacy toggles
    var hiddenFromLeaderboards: String = ""
        internal set
    var visibleOnLeaderboards: String = ""
        internal set
    var progressSharing: String = ""
        internal set
    var progressSharingEnabled: String = ""
        internal set
    var progressSharingDisabled: String = ""
        internal set

    // Browser notifications
    var browserNotifications: String = ""
        internal set
    var browserNotificationsEnabled: String = ""
        internal set
    var browserNotificationsDenied: String = ""
        internal set
    var tapToEnableNotifications: String = ""
        internal set
    var notificationsManagedBySystem: String = ""
        internal set

    // Reminder settings
    var reminderOfferTitle: String = ""
        internal set
    var reminderOfferBody: String = ""
        internal set
    var reminderOfferConfirm: String = ""
        internal set
    var reminderOfferDismiss: String = ""
        internal set
    var dailyReminders: String = ""
        internal set
    var dailyRemindersEnabled: String = ""
        internal set
    var dailyRemindersDisabled: String = ""
        internal set
    var streakWarnings: String = ""
        internal set
    var streakWarningsEnabled: String = ""
        internal set
    var streakWarningsDisabled: String = ""
        internal set
    var achievementNotifications: String = ""
        internal set
    var achievementNotificationsEnabled: String = ""
        internal set
    var achievementNotificationsDisabled: String = ""
        internal set
    var dailyGoalNotifications: String = ""
        internal set
    var dailyGoalNotificationsEnabled: String = ""
        internal set
    var dailyGoalNotificationsDisabled: String = ""
        internal set
    var socialNotifications: String = ""
        internal set
    var socialNotificationsEnabled: String = ""
        internal set
}
