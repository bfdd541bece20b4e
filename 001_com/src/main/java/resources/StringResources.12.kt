package resources

import androidx.compose.runtime.Immutable

@Immutable
class StringResources {

    // Moods
    var imperativeTense: String = ""
        /**
         * The setters are internal, so only code in this module assigns these strings. Code
         * outside it can only read them.
         */
        internal set
    var subjunctivePresentTense: String = ""
        internal set
    var subjunctiveImperfectTense: String = ""
        internal set

    /**
     * Every field starts as an empty string, so a field that is never assigned renders as blank
     * text rather than failing.
     */
    var presentParticiple: String = ""
        internal set
    var pastParticiple: String = ""
        internal set

    // Persons
    var firstPersonSingular: String = ""
        internal set
    var secondPersonSingular: String = ""
        internal set
    var thirdPersonSingular: String = ""
        internal set

    var firstPersonPlural: String = ""
        internal set
    var secondPersonPlural: String = ""
        internal set
    var thirdPersonPlural: String = ""
        internal set
    // General terms
    var zeroPerson: String = ""
        internal set
    var thirdSingularLeading: String = ""
        internal set
    var thirdPluralLeading: String = ""
        internal set
    var impersonal: String = ""
        internal set

    // Mutations
    var mutationsTitle: String = ""
        internal set
    var mutationTriggerSoft: String = ""
        internal set
    var mutationTriggerHard: String = ""
        internal set
    var mutationTriggerAspirate: String = ""
        internal set
    var mutationTriggerMixed: String = ""
        internal set

    // Conjugation Table
    var conjugationAffirmative: String = ""
        internal set
    var conjugationNegative: String = ""
        internal set
    var appearsIn: String = ""
        internal set

    // Grammar abbreviations
    var abbr1sg: String = ""
        internal set
    var abbr2sg: String = ""
        internal set
    var abbr3sg: String = ""
        internal set
    var abbr1pl: String = ""
        internal set
    var abbr2pl: String = ""
        internal set
    var abbr3pl: String = ""
        internal set
    var abbrImpersonal: String = ""
        internal set

    /**
     * The Long variants are separate fields, so each short and long form must be assigned on its
     * own.
     */
    var abbrPresent: String = ""
        internal set
    var abbrPresentLong: String = ""
        internal set
    var abbrImperfect: String = ""
        internal set
    var abbrImperfectLong: String = ""
        internal set
    var abbrHabitualImperfect: String = ""
        internal set
    var abbrPreterite: String = ""
        internal set
    var abbrPerfect: String = ""
        internal set
    var abbrPluperfect: String = ""
        internal set
    var abbrConditional: String = ""
        internal set
    var abbrFuture: String = ""
        internal set
    var abbrIndicative: String = ""
        internal set
    var abbrSubjunctive: String = ""
        internal set
    var abbrImperative: String = ""
        internal set
    var abbrParticiple: String = ""
        internal set
    var abbrInfinitive: String = ""
        internal set

    var abbrSoftMutation: String = ""
        internal set
    var abbrHardMutation: String = ""
        internal set
    var abbrAspirateMutation: String = ""
        internal set
    var abbrMixedMutation: String = ""
        internal set
    var abbrProvection: String = ""
        internal set
    var abbrMutationSuffix: String = ""
        internal set


    // Tutorial
    var tutorialAudioButtonTip: String = ""
        internal set
    var tutorialClickableWordsTip: String = ""
        internal set
    var tutorialProgressBarTip: String = ""
        internal set
    var tutorialSessionGoalTip: String = ""
        internal set
    var skipTutorial: String = ""
        internal set

    // Place Name Hint phrases
    var placeNameHintNeedAHint: String = ""
        internal set
    var placeNameHintShowAnother: String = ""
        internal set

    var placeNameLearnMore: String = ""
        internal set
}
