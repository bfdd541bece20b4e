package resources

import androidx.compose.runtime.Immutable

@Immutable
class StringResources {
    // ========================================
    // CHALLENGE SYSTEM - Peer challenges, invitations, notifications
    // ========================================
    var removeFriendConfirmMessage = ""
        /**
         * Setters are internal, so only code in this module can assign text; other modules can
         * only read it.
         */
        internal set
    /**
     * Every property starts with the same default and nothing here checks that it was assigned, so
     * a key left unset gives no error when read.
     */
    var challengeToGame = ""
        internal set
    var playNow = ""
        internal set
    var inviteToClass = ""
        internal set
    var inviteStudent = ""
        internal set
    var pendingInvitation = ""
        internal set
    var teacher = ""
        internal set
    var invitationSent = ""
        internal set
    var selectClass = ""
        internal set
    var notificationInbox = ""
        internal set
    var markAllRead = ""
        internal set
    var noNotifications = ""
        internal set
    var challengeReceived = ""
        internal set
    var challengeAccepted = ""
        internal set
    var challengeDeclined = ""
        internal set
    var challengeCompleted = ""
        internal set
    var challengeExpired = ""
        internal set
    var notificationPreferences = ""
        internal set
    var challengeNotifications = ""
        internal set
    var challengeResults = ""
        internal set
    var headToHead = ""
        internal set
    var averageTime = ""
        internal set
    var longestStreak = ""
        internal set
    var rematch = ""
        internal set
    var theirAnswer = ""
        internal set
    var questionBreakdown = ""
        internal set
    var noDetailedResults = ""
        internal set
    var youWon = ""
        internal set
    var youLost = ""
        internal set
    var draw = ""
        internal set
    var pointsDifference = ""
        internal set
    var tiedScores = ""
        internal set

    // ========================================
    // EMAIL VERIFICATION
    // ========================================
    var emailVerificationTitle = ""
        internal set
    var emailVerificationSubtitle = ""
        internal set
    var emailVerificationDescription = ""
        internal set
    var emailVerificationCheck = ""
        internal set
    var emailVerificationResend = ""
        internal set
    var emailVerificationResent = ""
        internal set
    var emailVerificationFailed = ""
        internal set
    var emailVerificationBackToSignIn = ""
        internal set
    var emailVerificationResendTooMany = ""
        internal set
    var emailVerificationResendError = ""
        internal set

    // ========================================
    // ERRORS
    // ========================================
    var errorOops = ""
        internal set
    var errorLoadCoursesRetry = ""
        internal set
    var errorImageTooLarge = ""
        internal set
    var errorUnsupportedImageFormat = ""
        internal set
    var errorStorageNotAvailable = ""
        internal set

    // User-friendly error messages
    var userErrorConnection = ""
        internal set
    var userErrorNotFound = ""
        internal set
    var userErrorSessionExpired = ""
        internal set
    var userErrorNoAccess = ""
        internal set
    var userErrorRateLimited = ""
        internal set
    var userErrorServer = ""
        internal set
    var userErrorGeneric = ""
        internal set
    var accountErrorNameTooLong = ""
        internal set

    // ========================================
    // VERB TENSES
    // ========================================
    var presentTense = ""
        internal set
    var futureTense = ""
        internal set
    var imperfectTense = ""
        internal set
    var preteriteTense = ""
        internal set
    var perfectTense = ""
        internal set
    var pluperfectTense = ""
        internal set
    var conditionalTense = ""
        internal set
    var imperativeTense = ""
        internal set
}
