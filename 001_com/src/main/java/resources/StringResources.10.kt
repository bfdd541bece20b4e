package resources

import androidx.compose.runtime.Immutable

@Immutable
class StringResources {
    /**
     * Each text starts as an empty string and keeps that value until code in this module assigns
     * it. Other modules can only read it, because every setter here is internal. A field left
     * unassigned shows empty text.
     */
    var questionPromptListenSelectCornish = ""
        internal set
    var questionPromptSelectEnglishTranslation = ""
        internal set
    var questionPromptSelectCornishTranslation = ""
        internal set
    var questionPromptSelectCornishForPicture = ""
        internal set
    var questionPromptWhatDoesThisMean = ""
        internal set
    var questionPromptHowDoYouSayInCornish = ""
        internal set
    var questionPromptListenTypeCornish = ""
        internal set
    var questionPromptTypeEnglishTranslation = ""
        internal set
    var questionPromptTypeCornishTranslation = ""
        internal set
    var questionPromptTypeCornishForPicture = ""
        internal set
    var questionPromptTypePlural = ""
        internal set
    var questionPromptArrangeWords = ""
        internal set
    var questionPromptListenArrangeWords = ""
        internal set
    var questionPromptSayInCornish = ""
        internal set
    var questionPromptListenRepeat = ""
        internal set
    var questionPromptReadAloud = ""
        internal set
    var questionPromptMatchPairs = ""
        internal set
    var hearPronunciation = ""
        internal set
    var tapToHearPronunciation = ""
        internal set
    var loadingAudioEllipsis = ""
        internal set
    var audioPlaybackFailed = ""
        internal set
    var playingEllipsis = ""
        internal set
    var youSaid = ""
        internal set
    var listeningState = ""
        internal set
    var processingState = ""
        internal set
    var tapToTryAgain = ""
        internal set
    var speechMissedPrompt = ""
        internal set
    var speechSaidItButton = ""
        internal set
    var speechHearYours = ""
        internal set
    var speechHearModel = ""
        internal set
    var speechRecordTake = ""
        internal set
    var speechStopRecording = ""
        internal set
    var speechSelfMarkPrompt = ""
        internal set
    var tapToSpeak = ""
        internal set
    var speechNotCaught = ""
        internal set
    var downloadDictionary = ""
        internal set
    var downloadingDictionary = ""
        internal set
    var downloadComplete = ""
        internal set
    var downloadFailed = ""
        internal set
    var downloadPaused = ""
        internal set
    var dictionaryDownloadedMessage = ""
        internal set
    var updateRequired = ""
        internal set
    var updateAvailable = ""
        internal set
    var updateRequiredMessage = ""
        internal set
    var updateAvailableMessage = ""
        internal set
    var whatsNew = ""
        internal set
    var joinCode = ""
        internal set
    var joinCodePlaceholder = ""
        internal set
    var joinClass = ""
        internal set
    var requestPending = ""
        internal set
    var blocked = ""
        internal set
    var addFriend = ""
        internal set
    var removeFriend = ""
        internal set
    var removingEllipsis = ""
        internal set
    var removeFriendConfirmTitle = ""
        internal set
    var removeFriendConfirmMessage = ""
        internal set
}
