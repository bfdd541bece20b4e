package resources

import androidx.compose.runtime.Immutable

@Immutable
class StringResources {
    /**
     * Every text defaults to an empty string, so a field that is never assigned renders as blank
     * text rather than failing. The internal setters mean only code in this module can assign
     * values; other modules can only read them.
     */
    var matchingPairs: String = ""
        internal set
    var games: String = ""
        internal set
    var practice: String = ""
        internal set
    var community: String = ""
        internal set
    var comingSoon: String = ""
        internal set
    var start: String = ""
        internal set
    var next: String = ""
        internal set
    var to: String = ""
        internal set
    var check: String = ""
        internal set
    var share: String = ""
        internal set
    var back: String = ""
        internal set
    var login: String = ""
        internal set
    var cancel: String = ""
        internal set
    var save: String = ""
        internal set
    var close: String = ""
        internal set
    var submit: String = ""
        internal set
    var ok: String = ""
        internal set
    var playAgain: String = ""
        internal set
    var goBack: String = ""
        internal set
    var tryAgain: String = ""
        internal set
    var add: String = ""
        internal set
    var remove: String = ""
        internal set
    var join: String = ""
        internal set
    var leave: String = ""
        internal set
    var download: String = ""
        internal set
    var resume: String = ""
        internal set
    var gotIt: String = ""
        internal set
    var later: String = ""
        internal set
    var continueAction: String = ""
        internal set
    var continueLearning: String = ""
        internal set
    var stageBadgeNew: String = ""
        internal set
    var stageBadgeRecognising: String = ""
        internal set
    var stageBadgeProducing: String = ""
        internal set
    var stageBadgeMastering: String = ""
        internal set
    var summaryWordsDue: String = ""
        internal set
    var summaryTotalMastered: String = ""
        internal set
    var playAudio: String = ""
        internal set
    var checkAnswer: String = ""
        internal set
    var skip: String = ""
        internal set
    var clear: String = ""
        internal set
    var hint: String = ""
        internal set
    var hinted: String = ""
        internal set
    var hintLabel: String = ""
        internal set
    // Builds the hint button text for the given count
    var hintButtonLabel: (Int) -> String = { "" }
        /**
         * The default lambda ignores the count and always returns an empty string, so the hint
         * button stays blank until a formatter is assigned.
         */
        internal set
    var reveal: String = ""
        internal set
    var decline: String = ""
        internal set
    var accept: String = ""
        internal set
    var sendingEllipsis: String = ""
        internal set
    var challenge: String = ""
        internal set
    // exit game dialog
    var exitGameTitle: String = ""
        internal set
    var exitGameMessage: String = ""
        internal set
    var exitGameConfirm: String = ""
        internal set
    var exitGameCancel: String = ""
        internal set
    // learning session leave dialog
    var learningSessionLeaveTitle: String = ""
        internal set
    var learningSessionLeaveMessage: String = ""
        internal set
    var learningSessionKeepGoing: String = ""
        internal set
    var email: String = ""
        internal set
    var password: String = ""
        internal set
    var name: String = ""
        internal set
    var confirmPasswordLabel: String = ""
        internal set
    var emailPlaceholder: String = ""
        internal set
    var passwordPlaceholder: String = ""
        internal set
    var createAPassword: String = ""
        internal set
    var reenterYourPassword: String = ""
        internal set
    var yourFullName: String = ""
        internal set
    var showPassword: String = ""
        internal set
    var hidePassword: String = ""
        internal set
    var accountDetails: String = ""
        internal set
    var logout: String = ""
        internal set
    var deleteAccount: String = ""
        internal set
    var confirmDeleteAccount: String = ""
        internal set
    var confirmDeleteAccountMessage: String = ""
        internal set
}
