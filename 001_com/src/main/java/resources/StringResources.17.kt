package resources

import androidx.compose.runtime.Immutable

@Immutable
class StringResources {
    // ── Daily Challenge ──
    var dailyChallengeCompleteSubtitle: String = ""
        /**
         * Each property starts as the empty string. Only code inside this module can assign it,
         * while any code can read it. A string that is never assigned shows as blank text rather
         * than failing.
         */
        internal set
    var dailyChallengeDone: String = ""
        internal set
    var dailyChallengeRoundBreakdown: String = ""
        internal set
    var dailyChallengeAlreadyCompletedTitle: String = ""
        internal set
    var dailyChallengeAlreadyCompletedBody: String = ""
        internal set
    var dailyChallengeRounds: String = ""
        internal set
    var dailyChallengeStreakBonusXp: String = ""
        internal set

    // ── Game type names ──
    var dictionaryPractice: String = ""
        internal set
    var locateThePlace: String = ""
        internal set
    var nameThatPlace: String = ""
        internal set

    // ── Game type descriptions ──
    var gameTypeUnknown: String = ""
        internal set
    var gameTypeDescWordScramble: String = ""
        internal set
    var gameTypeDescFlashcardSprint: String = ""
        internal set
    var gameTypeDescVerbGame: String = ""
        internal set
    var gameTypeDescDictionaryPractice: String = ""
        internal set
    var gameTypeDescSentenceBuilder: String = ""
        internal set
    var gameTypeDescCrossword: String = ""
        internal set
    var gameTypeDescWordSearch: String = ""
        internal set
    var gameTypeDescHangman: String = ""
        internal set
    var gameTypeDescPictureMatch: String = ""
        internal set
    var gameTypeDescGuessTheWord: String = ""
        internal set
    var gameTypeDescSpellingBee: String = ""
        internal set
    var gameTypeDescListeningChallenge: String = ""
        internal set
    var gameTypeDescFillInBlank: String = ""
        internal set
    var gameTypeDescMatchingPairs: String = ""
        internal set
    var gameTypeDescLocateThePlace: String = ""
        internal set
    var gameTypeDescNameThatPlace: String = ""
        internal set

    // ── Deconjugation ──
    var deconjugateIdentifyTheForm: String = ""
        internal set
    var deconjugateFromLabel: String = ""
        internal set
    var deconjugateWhatIsMoodTensePerson: String = ""
        internal set
    var deconjugateFormatHint: String = ""
        internal set
    var deconjugateEnterMoodTensePerson: String = ""
        internal set

    // ── Subscription ──
    var subscriptionPremiumTitle: String = ""
        internal set
    var subscriptionPremiumActiveMessage: String = ""
        internal set
    var subscriptionBenefitAdFree: String = ""
        internal set
    var subscriptionBenefitUnlimitedLessons: String = ""
        internal set
    var subscriptionBenefitOfflineMode: String = ""
        internal set
    var subscriptionCancelButton: String = ""
        internal set
    var subscriptionFreeAccountTitle: String = ""
        internal set
    var subscriptionUpgradePrompt: String = ""
        internal set
    var subscriptionPremiumPlanTitle: String = ""
        internal set
    var subscriptionMonthlyPrice: String = ""
        internal set
    var subscriptionSubscribeNowButton: String = ""
        internal set

    // ── Live Session ──
    var liveSessionJoiningEllipsis: String = ""
        internal set
    var liveSessionWaitingForTeacher: String = ""
        internal set
    var liveSessionParticipantsWaiting: String = ""
        internal set
    var liveSessionWaitingForNextQuestion: String = ""
        internal set
}
