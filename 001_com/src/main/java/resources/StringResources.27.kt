package resources

import androidx.compose.runtime.Immutable

@Immutable
class StringResources {

    /**
     * Every field starts as an empty string, so any field that is never assigned shows up as blank
     * text rather than failing.
     */
    var wordSearchGameInstructionHard: String = ""
        /**
         * Only code in the same module can assign these; callers elsewhere can only read them.
         */
        internal set

    var wordSearchGameHintInstruction: String = ""
        internal set

    var wordSearchGameTimesUp: String = ""
        internal set

    var wordSearchGameFoundAllWords: String = ""
        internal set

    var wordSearchGameFoundNOfN: String = ""
        internal set

    var wordSearchGameStatFound: String = ""
        internal set

    var wordSearchGameStatTime: String = ""
        internal set

    var namePlaceGamePrompt: String = ""
        internal set

    var namePlaceGameTypePlaceholder: String = ""
        internal set

    var namePlaceGameNotQuite: String = ""
        internal set

    var namePlaceGameOutstanding: String = ""
        internal set

    var namePlaceGameGoodEffort: String = ""
        internal set

    var namePlaceGameKeepExploring: String = ""
        internal set

    var namePlaceGameCompleteSubtitle: String = ""
        internal set

    var matchingPairsGameMovesCounter: String = ""
        internal set

    var matchingPairsGameInstruction: String = ""
        internal set

    var matchingPairsGameStatMatched: String = ""
        internal set

    var matchingPairsGameStatMoves: String = ""
        internal set

    var matchingPairsGameCompleteSubtitle: String = ""
        internal set

    var locatePlaceGameTitleOutstanding: String = ""
        internal set

    var locatePlaceGameTitleGreatJob: String = ""
        internal set

    var locatePlaceGameTitleGoodEffort: String = ""
        internal set

    var locatePlaceGameTitleKeepExploring: String = ""
        internal set

    var locatePlaceGameStatAvgDistance: String = ""
        internal set

    var locatePlaceGameCompleteSubtitle: String = ""
        internal set

    var locatePlaceGameRegionLabel: String = ""
        internal set

    var mapGameFeedbackNotQuite: String = ""
        internal set

    var mapGameFeedbackFromCorrectLocation: String = ""
        internal set

    var mapGameComingSoon: String = ""
        internal set

    var mapGamePlatformSupportRequired: String = ""
        internal set

    // Errors
    var errorSnackbarDismiss: String = ""
        internal set

    // Auth
    var authViewWelcomeBack: String = ""
        internal set

    var authViewCreateAccount: String = ""
        internal set

    var authViewSignIn: String = ""
        internal set

    var authViewSignUp: String = ""
        internal set

    var authViewSignInSubtitle: String = ""
        internal set

    var authViewSignUpSubtitle: String = ""
        internal set

    var authViewFullNameLabel: String = ""
        internal set

    var authViewOrContinueWith: String = ""
        internal set

    var authViewNoAccount: String = ""
        internal set

    var authViewHaveAccount: String = ""
        internal set

    var authViewValidationError: String = ""
        internal set

    var authViewErrorInvalidEmail: String = ""
        internal set

    var authViewErrorNameRequired: String = ""
        internal set

    var authViewErrorPasswordRequired: String = ""
        internal set

    var authViewErrorPasswordMismatch: String = ""
        internal set

    var authViewErrorCheckInputs: String = ""
        internal set

    var authViewLoginFailed: String = ""
        internal set

}
