package resources

import androidx.compose.runtime.Immutable

@Immutable
class StringResources {

    // Achievements system status labels
    var unlocked = ""
        internal set
    /**
     * The setters are internal, so only code in this module can fill in the strings, and other
     * modules can only read them. Every field starts empty and stays empty until it is assigned.
     */
    var noAchievementsYet = ""
        internal set

    var unscrambleLetters = ""
        internal set
    var findPlaceOnMap = ""
        internal set
    var whatIsPlaceCalled = ""
        internal set
    var listenAndIdentify = ""
        internal set
    var typeWordYouHeard = ""
        internal set
    var correctAnswer = ""
        internal set
    /**
     * Replay status has three separate labels, for unlimited, none left and some left.
     */
    var unlimitedReplays = ""
        internal set
    var noReplaysRemaining = ""
        internal set
    var replaysRemaining = ""
        internal set
    var yourAnswer = ""
        internal set
    var nextLesson = ""
        internal set
    var backToCourse = ""
        internal set
    var backToHome = ""
        internal set
    var recommendedForYou = ""
        internal set
    var recommendationsForYou = ""
        internal set
    var whatsNext = ""
        internal set
    var known = ""
        internal set
    var learning = ""
        internal set
    var reviewed = ""
        internal set
    var checkAnswers = ""
        internal set
    var selectGameType = ""
        internal set
    var alreadyFriends = ""
        internal set
    var leaveSession = ""
        internal set
    var loadingCourses = ""
        internal set
    var preparingSession = ""
        internal set
    var questionLabel = ""
        internal set
    var ofLabel = ""
        internal set
    var gettingNextQuestion = ""
        internal set
    var formCornishSentenceFor = ""
        internal set
    var yourSentence = ""
        internal set
    var availableWords = ""
        internal set
    var tapWordsToConstruct = ""
        internal set
    var constructSentenceFirst = ""
        internal set
    var errorNoWordTiles = ""
        internal set
    var errorAudioMissing = ""
        internal set
    var noOptionsAvailable = ""
        internal set
    var tapToRevealText = ""
        internal set
    var listenToAudio = ""
        internal set
    var listenAndTypeInCornish = ""
        internal set
    var translateToEnglish = ""
        internal set
    var translateToCornish = ""
        internal set
    var typeWhatYouHear = ""
        internal set
    var enterEnglishTranslation = ""
        internal set
    var enterCornishTranslation = ""
        internal set
    var pleaseEnterAnswer = ""
        internal set
    var enterKey = ""
        internal set
    var wordNotFound = ""
        internal set
    var wordNotFoundMessage = ""
        internal set
    var sayThisInCornish = ""
        internal set
    var typeThisInCornish = ""
        internal set
    var speechNotAvailable = ""
        internal set
    var typeCornishTranslation = ""
        internal set
    var questionPromptLearnNewItem = ""
        internal set
    var questionPromptLearnNewWord = ""
        internal set
    var questionPromptLearnNewWordWithPlural = ""
        internal set
    var questionPromptAudioUnavailable = ""
        internal set
    var questionPromptNotAPhrase = ""
        internal set
    var questionPromptListenSelectCornish = ""
        internal set

}
