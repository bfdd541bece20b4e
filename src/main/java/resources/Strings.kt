/*
 * Supplies the user-facing text through a Compose composition local and builds the table for
 * locale code kw. LocalStringResources is the one local. localStringResources and LocalStrings are
 * getters that return that same object, so a value provided under any of the three names is seen
 * under the others. stringResourcesKw creates a fresh StringResources, sets its properties in
 * order inside apply, and returns it for a provider to hand to the local. Entries come in four
 * kinds: plain text, %-style format patterns, text with named {token} slots, and lambdas that
 * build the text from their arguments. Each caller must fill an entry the way its kind needs.
 */
package resources

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Default used whenever a composable reads this local with no provider above it, so a tree that is
 * never wrapped shows the English table. As a static local, swapping the provided table recomposes
 * the whole subtree under the provider rather than only the readers. That suits a value that only
 * changes when the language is switched.
 */
val LocalStringResources = staticCompositionLocalOf<StringResources> { stringResourcesEn() }

/**
 * Read-only accessor over the local, another spelling callers use. The
 * ProvidableCompositionLocal type still lets callers write `provides` with it. It is backed by a
 * val, so every call returns the same instance, and Compose matches locals by that identity.
 */
@get:JvmName("localStringResources")
val localStringResources: ProvidableCompositionLocal<StringResources> get() = LocalStringResources

/** Another spelling of [LocalStringResources] that screens read. */
val LocalStrings: ProvidableCompositionLocal<StringResources> get() = LocalStringResources

/**
 * Builds a new table on every call, so anything that keeps the result should hold one instance
 * rather than calling this repeatedly. Inside apply the assignments run top to bottom; a property
 * set twice keeps the later value. Any property not set here keeps whatever StringResources gives
 * it by default.
 */
fun stringResourcesKw(): StringResources = StringResources().apply {
    // ===== App-wide =====
    assignmentDailyChallengeUnavailable = "This challenge is only available on its assigned date."
    // Like assignmentDailyChallengeUnavailable above, this is a full sentence with no slot, so it
    // is shown exactly as written.
    assignmentGameUnavailable = "This assigned game is unavailable."
    // "kw" is the ISO 639-1 code for Cornish. It identifies this table, so it has to stay equal to
    // the code used when the language is chosen.
    localeCode = "kw"
    // Stored like every other entry, so the name on screen follows whichever table the local
    // currently provides.
    appName = "Dyski Kernewek"
    // Written in lower case throughout. This table applies no case change, so callers get it
    // exactly as typed.
    helloWorld = "dydh da, bys!"

    // ===== Resources screen =====
    resourceBadgeFree = "Heb Kost"
    // The free and paid badges are two separate entries with no price in either, so whatever shows
    // a resource has to choose between them.
    resourceBadgePaid = "Tylys"
    resourceVisitLabel = "Vysytya"
    resourceNoneAvailableTitle = "Nyns eus asnodhow kavadow"
    resourceCheckBackBody = "Dewgh arta diwettha rag asnodhow yeth Kernewek"
    // A separate entry from resourceNoneAvailableTitle, so an empty-list screen can use either
    // wording without one affecting the other.
    resourceNoItemsYet = "Nyns eus asnodhow hwath"

    // ===== Quiz (legacy) =====
    quiz = "Kors"
    selectQuiz = "Dewis Kors"

    // ===== Lessons (legacy) =====
    lessons = "Dyskansow"
    selectLesson = "Dewis Dyskans"
    lessonComplete = "Dyskans Gorfennys!"
    sessionComplete = "Session Complete!"
    sessionEndNothingAnswered = "Nothing to practise this time"
    practiseAgain = "Practise Again"
    lessonDetailStartSession = "Dalleth esedhek"
    // Holds different text from practiseAgain above, so the lesson-detail button and the
    // session-end button can be reworded separately.
    lessonDetailPracticeAgain = "Praktisya arta"

    // ===== Bottom Navigation =====
    leaderboard = "Kesva Arweynyans"
    friends = "Kowetha"

    // ===== Shared UI =====
    dictionary = "Gerlyver"
    startQuiz = "Dalleth Kors"
    quizAuthor = "Awtour Kors"
    questions = "Govynnow"
    difficulty = "Kaletter"
    quizComplete = "Kors Gorfennys!"
    dailyReview = "Daswel Dedhyew"
    spotTheBos = "Hwilas an Bos"
    // Same text as classDetailChallengeStatusRespond further down. They are separate properties,
    // so editing one leaves the other unchanged.
    reply = "Gorthebi"

    // ===== Games =====
    crossword = "Krowseryow"
    crosswordPuzzle = "Pos-Ger Krowseryow"
    wordScramble = "Skramblans Ger"
    flashcardSprint = "Karten Ponya"
    guessTheWord = "Dysmygi an Ger"
    dailyChallenge = "Chalenj Dedhyek"
    pictureMatch = "Omdhesdha Skeusen"
    gameAchievements = "Kowlriansow Gwari"
    sentenceBuilder = "Bygher Lavarow"
    wordSearch = "Hwilas Geryow"
    hangman = "Kreger"
    spellingBee = "Gwari Lytherenna"
    listeningChallenge = "Chalenj Goslowes"
    fillInBlank = "Lenwel an Tollow"
    matchingPairs = "Omdhesdha Kopolow"

    // ===== Main Navigation =====
    games = "Zenvivan"
    // practiceIn near the end of the table holds the same word, and each is set independently.
    practice = "Praktisya"
    community = "Kemeneth"

    // ===== Common Actions =====
    comingSoon = "Ow Tos yn Skon"
    start = "Dalleth"
    next = "Nessa"
    // A bare connective with no surrounding spaces, so anything that places it between two values
    // must add the spacing itself.
    to = "dhe"
    // back and goBack both hold the same word, so the two buttons read alike in this table while
    // staying separately editable.
    back = "Dehweles"
    cancel = "Hedhi"
    save = "Gwitha"
    close = "Degea"
    submit = "Danvon"
    ok = "Da lowr"
    playAgain = "Gwari Arta"
    goBack = "Dehweles"
    // Capitalised in its second word, while retry, feedbackRetry and thesaurusRetry are not. Each
    // entry is set on its own, so case across them only matches where it is typed to match.
    tryAgain = "Assaya Arta"
    add = "Keworra"
    remove = "Dilea"
    join = "Junya"
    leave = "Gasa"
    download = "Iskarga"
    resume = "Daskemeres"
    // Ends with an exclamation mark, while grammarTipCardGotIt further down holds the same word
    // without it.
    gotIt = "Konvedhys!"
    later = "Diwettha"
    continueAction = "Pesya"
    continueLearning = "Pesya Dyski"
    // One label per learning stage, each without a number slot, so any level or count shown beside
    // a badge comes from somewhere other than these entries.
    stageBadgeNew = "Nowydh"
    stageBadgeRecognising = "Aswon"
    stageBadgeProducing = "Askorra"
    stageBadgeMastering = "Maystri"
    // Plain labels with no number slot. The counts they describe are placed on screen by whatever
    // shows them.
    summaryWordsDue = "Geryow dhe dhasweles"
    summaryTotalMastered = "Geryow dyskys"
    playAudio = "Seni Son"
    checkAnswer = "Checkya Gorthyp"
    // skipTutorial and skipAudioQuestions start with the same verb but are separate entries, so
    // rewording this one does not touch them.
    skip = "Terlemmel"
    clear = "Klerhe"
    hint = "Hynt"
    // A separate spelling from hint and hintLabel, and all three are set on their own.
    hinted = "Hintys"
    // Same text as hint two lines up. Both exist, so either can be reworded without touching the
    // other.
    hintLabel = "Hynt"
    hintButtonLabel = { percent -> "Hynt (\u2212$percent% XP)" }
    reveal = "Diskudha"
    decline = "Nagha"
    accept = "Amyttya"
    // Uses three full stops, while feedbackSubmitting uses a single ellipsis character, so the two
    // sending labels differ slightly on screen.
    sendingEllipsis = "Ow tanvon..."
    challenge = "Chalenj"
    exitGameTitle = "Gasa an Gwari?"
    exitGameMessage = "Dha avonsyans y'n gwari ma a vydh kellys."
    // Same text as leave. The confirm button in the exit prompt reads its own property, so it can
    // be reworded alone.
    exitGameConfirm = "Gasa"
    exitGameCancel = "Pesya Gwari"
    learningSessionLeaveTitle = "Leave this lesson?"
    learningSessionLeaveMessage = "You can return to this course later."
    learningSessionKeepGoing = "Keep going"

    // ===== Authentication/Login =====
    email = "Ebost"
    password = "Ger-tremena"
    name = "Hanow"
    // Same text as confirmPassword under Settings. The sign-up label and the change-password label
    // are independent entries.
    confirmPasswordLabel = "Afydhya Ger-Tremena"
    emailPlaceholder = "dha.ebost@ensampel.com"
    passwordPlaceholder = "entrewgh dha er-tremena"
    createAPassword = "Gwrewgh ger-tremena"
    reenterYourPassword = "Dasskrif dha er-tremena"
    yourFullName = "Dha hanow leun"
    showPassword = "Diskwedhes ger-tremena"
    hidePassword = "Kudha ger-tremena"

    // ===== Account Management =====
    accountDetails = "Manylyon Akont"
    logout = "Digelmi"
    deleteAccount = "Dilea Akont"
    confirmDeleteAccount = "Dilea Akont?"
    // Two sentences in one literal with the space already between them, so it needs no joining,
    // unlike confirmResetProgressMessage below, which is built with +.
    confirmDeleteAccountMessage = "Os ta sur Hemm a dhilea dha akont. Ny yll hemm bos diswrys."
    confirmLogout = "Afydhya Digelmi"
    confirmLogoutMessage = "Os ta sur a vynn'ta digelmi?"
    resetProgress = "Dasserghi Avonsyans Dyski"
    confirmResetProgress = "Dasserghi Avonsyans?"
    // Long text is joined with +. The space before the closing quote of the first piece keeps the
    // two sentences apart once joined.
    confirmResetProgressMessage = "Are you sure? This will erase all your learning progress, streaks, and achievements. " +
            "Your account and settings will be preserved. This action cannot be undone."

    // ===== Learning =====
    verbConjugation = "Kesyewa Verbow"
    // The bare verb. checkAnswer and checkAnswers hold longer forms and are set separately.
    check = "Checkya"
    share = "Kevren"
    // Same text as authViewSignIn later in the table.
    login = "Omgelmi"
    congratulationsCorrect = "Kewlowena! Ewn yw henna!"
    unluckyIncorrect = "Soweth! Kamm yw henna!"

    // ===== Settings =====
    settings = "Settyansow"
    account = "Akont"
    subscription = "Ragbren"
    changePassword = "Chanjya Ger-Tremena"
    currentPassword = "Ger-Tremena a'n Jydh"
    newPassword = "Ger-Tremena Nowydh"
    confirmPassword = "Afydhya Ger-Tremena"
    language = "Yeth"
    // Two fixed labels, one per language, instead of one label with a language slot, so the choice
    // between them is made outside this table.
    currentlyEnglish = "A-lemmyn: Sowsnek"
    currentlyKernewek = "A-lemmyn: Kernewek"
    theme = "Thema"
    nightMode = "Nos"
    duskMode = "Mo"
    dayMode = "Dydh"
    privacy = "Privetter"
    // Same word as privacy and settingsPrivacy. Three separate properties carry it.
    analyticsTogglePrivacyHeading = "Privetter"
    analyticsToggleLabel = "Gwra agan gwellhe Dyski Kernewek"
    analyticsToggleDescription = "Send anonymous usage data to help us understand which lessons work best. You can change this any time."
    cookieBannerTitle = "Cookies & analytics"
    cookieBannerMessage = "Help us understand which lessons work best by allowing Firebase Analytics. You can change your mind in Settings."
    cookieBannerAccept = "Degemmer"
    cookieBannerReject = "Skonya"

    // ===== Bottom Navigation =====
    home = "Tre"
    courses = "Korsow"
    tools = "Toulys"

    // ===== Hub Screens =====
    grammarTitle = "Gramasek"
    resourcesTitle = "Asnodhow ha Kedhlow"
    welcomeTitle = "Dynnargh"
    creditsTitle = "Kresysow hag Aswonansow"

    // ===== Navigation Drawer =====
    leaders = "Ledyoryon"
    profile = "Profil"
    notifications = "Messajys"
    // The plain word only. The counted forms are streakInfoTitle and streakInfoLongest, which take
    // a {count} token.
    streak = "Ribin"
    // Uses a named {count} token rather than %d, so it must be filled by replacing the token text.
    // A %-style format call would leave the braces in the output as typed. With 5 it reads "Ribin:
    // 5 dydh".
    streakInfoTitle = "Ribin: {count} dydh"
    // Each piece ends with a space before the +; without it the joined sentences would run
    // together.
    streakInfoBody = "Your streak is the number of days in a row you've practised. " +
            "Do a lesson or a game each day to keep it growing. " +
            "Miss a day and it starts again from zero."
    // Same {count} token convention as streakInfoTitle: 12 gives "An ribin hirra: 12 dydh".
    streakInfoLongest = "An ribin hirra: {count} dydh"
    noCoursesAvailable = "Nyns eus korsow kavadow"
    // publicCourse and privateCourse are two separate labels, so the one shown depends on the
    // course, not on anything in this table.
    publicCourse = "Kors Poblek"
    privateCourse = "Kors Privedh"
    created = "Gwrys"

    // ===== Question Types =====
    translateTheFollowing = "Treyl hemma:"
    yourTranslation = "Dha dreylyans"
    wrongAnswerTryAgain = "Gorthyp kamm. Assay arta mar pleg."
    infinitive = "Ger"
    learnCornishInstruction = "Dyski Kernewek dre braktisya an lavarennow ma!"

    // ===== Home Screen =====
    // Course Browser
    browseCourses = "Peuri Korsow"
    searchCoursesPlaceholder = "Hwilas korsow..."
    // Same text as vocabFilterAll. Course filters and vocabulary filters read separate entries.
    filterAll = "Oll"
    filterByCreator = "Gans Gwrier"
    filterAllCreators = "Oll Gwrioryon"
    filterNewest = "An Nowyttha"
    filterInProgress = "Ow Hwarva"
    // Has no number slot, so the number of lessons is not part of this text and has to be placed
    // beside it separately.
    lessonsCount = "niveryans dyskansow"
    // A bare word with no slot and no trailing space, unlike courseDetailCreatedBy, which formats
    // the creator in with %s.
    createdBy = "gans"
    noCoursesFound = "Nyns esa korsow kevys"
    tryAdjustingFilters = "Assay chanjya dha hwilas po sidhlow"
    errorLoadingCourses = "Kudyn ow kavos korsow"
    // Same text as feedbackRetry and thesaurusRetry, while tryAgain above differs in case.
    retry = "Assaya arta"

    // Difficulty Dialog
    selectDifficulty = "Dewis Kaletter"
    easy = "Es"
    medium = "Kresek"
    hard = "Kales"
    startGame = "Dalleth Gwari"
    // The three difficulty descriptions pair with easy, medium and hard by name only. Each is a
    // separate property.
    easyDescription = "Geryow berra, moy hyntys"
    mediumDescription = "Chalenj usadow"
    hardDescription = "Geryow hirra, le hyntys"

    // Game Session
    preparingGame = "Ow pareusi dha wari..."
    justAMoment = "Hemm a vydh pols byghan"
    submittingResults = "Ow tanvon sewyansow"
    // Uses a different word from dailyChallengeAlreadyCompletedStatScore, so screens reading each
    // show different words for a score.
    score = "Kevriv"

    // Game Complete
    xpEarned = "XP Dendys"
    accuracy = "Kewerder"
    correct = "Ewn"
    incorrect = "Kamm"
    newHighScore = "Kevriv Ughella Nowydh!"

    // Guess The Word Game
    wrongGuesses = "Gorthebow Kamm"

    // Crossword Game
    category = "Klass"
    across = "A-dreus"
    down = "A-woles"
    pinchToZoom = "Pynchya dhe vaghhe"

    // Flashcard Sprint Game
    iKnow = "Gonn"
    dontKnow = "Ny wonn"
    cornish = "Kernewek"
    english = "Sowsnek"
    // Holds no cost figure, unlike hintButtonLabel, which builds the amount into the label.
    revealHintCost = "Diskudha Hynt"
    tapToContinue = "Gwask dhe besya"
    tapCardToReveal = "Tarder an karten dhe dhiskudha"

    // Achievements
    achievementsUnlocked = "Kowlriansow Dialhwedhys"
    unlocked = "Dialhwedhys"
    noAchievementsYet = "Nyns eus kowlwriansow kavadow hwath"

    // Word Scramble specific
    unscrambleLetters = "Daskemysk an lytherennow dhe lytherenna:"

    // Locate The Place game
    findPlaceOnMap = "Kav an le ma war an mappa"

    // Name That Place game
    whatIsPlaceCalled = "Pyth yw hanow an le ma?"

    // Other Practice Section
    listenAndIdentify = "Goslowes hag aswonewgh"
    typeWordYouHeard = "Skrif an ger a woslowys"
    correctAnswer = "Gorthyp ewn"

    // Stats and Progress
    unlimitedReplays = "Daswariow difinweth"
    noReplaysRemaining = "Nyns eus daswariow gesys"
    // A counted phrase without its number. noReplaysRemaining and unlimitedReplays are separate
    // entries, so a caller must pick the entry for none, unlimited or a count, and put the count
    // beside this one itself.
    replaysRemaining = "daswariow gesys"
    yourAnswer = "Dha orthyp"
    nextLesson = "Dyskans Nessa"
    backToCourse = "Back to Course"
    backToHome = "Dehweles dhe Dre"

    // Recommendations
    recommendedForYou = "Komendys Ragos"
    // A shorter heading than recommendedForYou above. Both exist as separate entries.
    recommendationsForYou = "Ragos"
    whatsNext = "Pyth yw Nessa"

    // Results Screen
    known = "Aswonnys"
    learning = "Ow tyski"
    reviewed = "Daswelys"
    checkAnswers = "Checkya Gorthebow"
    selectGameType = "Dewis Par Gwari"
    alreadyFriends = "Kowetha Seulabrys"
    leaveSession = "Gasa an Esedhek"

    loadingCourses = "Ow karga korsow..."
    preparingSession = "Ow pareusi dha esedhek..."
    // questionLabel and ofLabel are separate words that a caller can join with numbers.
    // liveSessionQuestionOf and the game QuestionOf entries hold the whole pattern instead.
    questionLabel = "Govyn"
    ofLabel = "a"
    gettingNextQuestion = "Ow kavos an govyn nessa..."

    // KW-Specific: LearnMode Question Types
    formCornishSentenceFor = "Furv an lavar Kernewek rag:"
    yourSentence = "Dha lavar:"
    availableWords = "Geryow kavadow:"
    tapWordsToConstruct = "Tarder geryow a-woles dhe wruthyl dha lavar"
    constructSentenceFirst = "Please construct a sentence before submitting"
    errorNoWordTiles = "Nyns eus tessennow ger kavadow rag an govyn ma"
    errorAudioMissing = "Sonn kellys rag an govyn ma"
    noOptionsAvailable = "Nyns eus dewisyow kavadow rag an govynn ma"
    tapToRevealText = "Tarder dhe dhiskudha tekst"
    listenToAudio = "Goslowo orth an son:"
    listenAndTypeInCornish = "Goslow ha skrifa an pyth a woslowydh yn Kernewek:"
    translateToEnglish = "Treyl hemma dhe Sowsnek:"
    translateToCornish = "Treyl hemma dhe Gernewek:"
    typeWhatYouHear = "Skrif an pyth a woslowys..."
    enterEnglishTranslation = "Entrewgh treylyans Sowsnek"
    enterCornishTranslation = "Entrewgh treylyans Kernewek"
    pleaseEnterAnswer = "Mar pleg enter gorthyp"
    enterKey = "Entra"
    wordNotFound = "Ger na Gevys"
    wordNotFoundMessage = "Drog yw genev, na veu kevys an ger ma."
    sayThisInCornish = "Lavar hemma yn Kernewek:"
    typeThisInCornish = "Skrif hemma yn Kernewek:"
    speechNotAvailable = "Speech recognition is not available on this device"
    typeCornishTranslation = "Skrif an treylyans Kernewek"

    // Question prompts (English)
    questionPromptLearnNewItem = "Learn this new word or phrase"
    // Differs from questionPromptLearnNewItem only in the noun. The plural variant below takes a
    // %s and is a third entry.
    questionPromptLearnNewWord = "Learn this new word"
    // %s receives the plural form, inserted inside the parentheses.
    questionPromptLearnNewWordWithPlural = "Learn this new word (plural: %s)"
    questionPromptAudioUnavailable = "Audio not available for this stage."
    questionPromptNotAPhrase = "This item is not a phrase suitable for sentence construction."
    questionPromptListenSelectCornish = "Listen and select the correct Cornish text"
    questionPromptSelectEnglishTranslation = "Select the English translation"
    questionPromptSelectCornishTranslation = "Select the Cornish translation"
    questionPromptSelectCornishForPicture = "Select the Cornish word for the picture"
    questionPromptWhatDoesThisMean = "What does this mean in English?"
    questionPromptHowDoYouSayInCornish = "How do you say this in Cornish?"
    questionPromptListenTypeCornish = "Listen and type what you hear in Cornish"
    questionPromptTypeEnglishTranslation = "Type the English translation"
    questionPromptTypeCornishTranslation = "Type the Cornish translation"
    questionPromptTypeCornishForPicture = "Type the Cornish word for the picture"
    questionPromptTypePlural = "Type the plural of this word"
    questionPromptArrangeWords = "Arrange the words to form the correct Cornish phrase"
    questionPromptListenArrangeWords = "Listen and arrange the words in the correct order"
    questionPromptSayInCornish = "Say this in Cornish"
    questionPromptListenRepeat = "Listen and repeat what you hear"
    questionPromptReadAloud = "Read this aloud in Cornish"
    questionPromptMatchPairs = "Match the Cornish words to their English translations"

    // Audio-related
    hearPronunciation = "Klewes an leverans"
    tapToHearPronunciation = "Tarder dhe glewes an leveryans"
    loadingAudioEllipsis = "Ow karga son..."
    audioPlaybackFailed = "Couldn't play the audio. Check your connection and that your media volume is up."
    playingEllipsis = "Ow seni..."
    // Ends with a colon and no space, so whatever follows the label has to add its own spacing.
    youSaid = "Ty a leveris:"

    // Speech recognition states
    listeningState = "Ow Koslowes..."
    processingState = "Owth argerdhes..."
    tapToTryAgain = "Tarder dhe assaya arta"
    speechMissedPrompt = "We couldn't be sure we heard that. You decide:"
    // Self-assessment labels
    speechSaidItButton = "I said it"
    speechHearYours = "Hear yours"
    speechHearModel = "Hear the model"
    speechRecordTake = "Record yourself"
    speechStopRecording = "Stop"
    speechSelfMarkPrompt = "Say it aloud, then tell us how it went."
    tapToSpeak = "Gwask dhe gewsel"
    speechNotCaught = "Ny glewis vy henna. Gwask dhe assaya arta"

    // Dictionary download
    downloadDictionary = "Iskarga Gerlyver"
    downloadingDictionary = "Owth iskarga gerlyver..."
    // downloadComplete and downloadFailed are short status words. The fuller messages sit under
    // the dictionary download screen entries further down.
    downloadComplete = "Iskarg gorfennys!"
    downloadFailed = "Iskarg fyllys"
    downloadPaused = "Iskarga powesys"
    dictionaryDownloadedMessage = "Gerlyver iskargys yn sewen"

    // Phrase/grammar context chips
    mutationsTitle = "Treylyansow"
    // The backticks are stored as part of the text around each trigger word. A renderer that does
    // not treat them as markup shows them as typed.
    mutationTriggerSoft = "wosa `an`, `dha`, `dew`"
    // Follows the same backtick convention as mutationTriggerSoft: each trigger word is wrapped in
    // its own pair of backticks, which stay in the text.
    mutationTriggerHard = "wosa `mar`"
    mutationTriggerAspirate = "wosa `ow`, `hy`, `tri`"
    mutationTriggerMixed = "wosa `y`, `kyn`, `may`"
    conjugationAffirmative = "Posedhek"
    conjugationNegative = "Negedhek"

    // ===== Update System =====
    appearsIn = "Diskwedhys yn"
    updateRequired = "Nowedhheans Res"
    updateAvailable = "Nowedhheans Kavadow"
    updateRequiredMessage = "Nowedheans res yw kavadow. Mar pleg nowedhi dhe besya."
    updateAvailableMessage = "Versyon nowydh yw kavadow gans gwellheansow ha ewnheansow."
    whatsNew = "Pyth yw Nowydh"

    // ===== Course Classes (Teacher Feature) =====
    joinCode = "Koden Junya"
    joinCodePlaceholder = "Entrewgh koden junya"
    joinClass = "Junya Klass"
    requestPending = "Govynn ow Kortos"
    blocked = "Lettys"

    // ===== Friends =====
    addFriend = "Keworra Koweth"
    removeFriend = "Dilea Koweth"
    removingEllipsis = "Ow tilea..."
    removeFriendConfirmTitle = "Dilea Koweth?"
    // Two sentences in a single literal with the space between them already typed, so it needs no
    // + joining.
    removeFriendConfirmMessage = "You will no longer be friends. You can send a new friend request later to reconnect."
    challengeToGame = "Chalenjya dhe Wari"
    playNow = "Gwari Lemmyn"

    // ===== Notifications =====
    inviteToClass = "Gelwel dhe Glass"
    inviteStudent = "Gelwel Studhyer"
    pendingInvitation = "Gelwans ow Kortos"
    teacher = "Dyskador"
    invitationSent = "Gelwans danvonys!"
    selectClass = "Dewis Klass"
    notificationInbox = "Messajys"
    markAllRead = "Merkya Oll Redys"
    noNotifications = "Nyns eus messajys hwath"

    // ===== Challenges =====
    challengeReceived = "Chalenj Degemrys"
    challengeAccepted = "Chalenj Amyttys"
    challengeDeclined = "Chalenj Naghys"
    challengeCompleted = "Chalenj Kowlwrys"
    // The five challenge states are separate entries, one per outcome. The entry that matches a
    // challenge's state is chosen wherever the challenge is shown.
    challengeExpired = "Chalenj Passys"

    // ===== Notification Preferences =====
    notificationPreferences = "Sedhesow Messajys"
    challengeNotifications = "Messajys Chalenj"
    challengeResults = "Sewyansow Chalenj"

    // ===== Challenge Results Screen =====
    headToHead = "Penn orth Penn"
    averageTime = "Termyn Kresek"
    longestStreak = "Ribin Gwella"
    rematch = "Daswari"
    theirAnswer = "Aga Gorthyp"
    questionBreakdown = "Torrva Govyn"
    noDetailedResults = "Nyns eus sewyansow manylys kavadow"
    // youWon, youLost and draw are three outcome labels. tiedScores below is a separate entry for
    // equal scores.
    youWon = "Ty a waynys!"
    youLost = "Ty a gollas"
    draw = "Par"
    // A bare unit word with no number slot, so the point difference itself has to be placed beside
    // it by the caller.
    pointsDifference = "poyntys"
    tiedScores = "Kevrivow par"

    // ===== Email Verification =====
    emailVerificationTitle = "Check dha Ebost"
    // The {email} token is replaced with the address. The braces themselves must not survive into
    // the shown text, so the token name has to match exactly.
    emailVerificationSubtitle = "Ni a dhanvonas kevren wiryans dhe {email}"
    // Unlike emailVerificationSubtitle above, this entry has no token, so it is shown exactly as
    // written.
    emailVerificationDescription = "Click the link in the email to verify your account, then tap the button below."
    emailVerificationCheck = "My re Wiryas ow Ebost"
    emailVerificationResend = "Dasdanvon Ebost"
    emailVerificationResent = "Ebost gwirhe danvenys arta yn sewen"
    emailVerificationFailed = "Email not yet verified. Please check your inbox and click the verification link."
    emailVerificationBackToSignIn = "Dehweles dhe Omgelmi"
    emailVerificationResendTooMany = "Re lies assay. Gorta nebes mynysennow kyns assaya arta, mar pleg."
    emailVerificationResendError = "Ny yllyn dasdanvon an ebost. Assayewgh arta diwettha, mar pleg."

    // ===== Error Messages =====
    errorOops = "Oops!"
    errorLoadCoursesRetry = "Fout ow karga korsow. Tardrewgh dhe assaya arta."
    // The 5 MB figure is written into the message and nothing here ties it to the size check, so
    // both have to be changed together.
    errorImageTooLarge = "Imach re vras. Ughboynt yw 5 MB."
    // The list of accepted image formats is literal text, so it has to be kept in step by hand
    // with whatever decides which formats are accepted.
    errorUnsupportedImageFormat = "Furv imach nag yw skoodhys. Gwra usya JPEG, PNG, WebP, po GIF."
    errorStorageNotAvailable = "Gwith imach nyns yw kavadow. Assay arta diwettha."
    userErrorConnection = "Kudyn junyans. Gwra checkya dha junyans hag assay arta."
    userErrorNotFound = "We couldn't find that. It may have been removed."
    userErrorSessionExpired = "Your session has expired. Please sign in again."
    userErrorNoAccess = "You don't have access to this."
    userErrorRateLimited = "Too many requests. Please wait a moment and try again."
    userErrorServer = "Kammwrians servell. Mar pleg assaya arta diwettha."
    // The general fallback among the userError entries. Each of the others names one kind of
    // failure, and none takes a slot.
    userErrorGeneric = "Kammwrians a hwarvas. Assay arta, mar pleg."

    // ===== Account Validation =====
    accountErrorNameTooLong = "Name must be 50 characters or less."

    // ===== Privacy Toggles =====
    hiddenFromLeaderboards = "Kudh dhyworth bordh ledyoryon"
    visibleOnLeaderboards = "Gweladow war bordh ledyoryon"
    progressSharing = "Kevrenna Avonsyans"
    progressSharingEnabled = "Kevrenna avonsyans gallosogys"
    // One line per state of the setting, the same two-state shape as hiddenFromLeaderboards and
    // visibleOnLeaderboards above, so a caller reads the line that matches the current value.
    progressSharingDisabled = "Kevrenna avonsyans evredhys"

    // ===== Browser Notifications =====
    browserNotifications = "Messajys Peurell"
    browserNotificationsEnabled = "Messajys peurell gallosogys"
    browserNotificationsDenied = "Messajys peurell neghys"
    tapToEnableNotifications = "Frappyewgh dhe gallosegi messajys peurell"
    notificationsManagedBySystem = "Messajys dyghtys gans an kevreyth"

    // ===== Reminder Opt-in =====
    reminderOfferTitle = "A vynn'ta kavos kofheans dedhyek?"
    // The trailing space on the first piece separates the two sentences after joining.
    reminderOfferBody = "Ni a dhanvon unn kofheans berr pub dydh rag dha weres dhe witha dha ribin. " +
            "Possybyl yw chanjya hemma pub prys yn Settyansow."
    reminderOfferConfirm = "Mynnav"
    reminderOfferDismiss = "Na vynnav"

    // ===== Settings Screen - Notifications Section =====
    dailyReminders = "Kofheans Dedhyek"
    // The entries in this section come as a title followed by one line for each state, so a caller
    // shows the title together with the line that matches the setting.
    dailyRemindersEnabled = "Kofheans dedhyek gallosogys"
    dailyRemindersDisabled = "Kofheans dedhyek evredhys"
    streakWarnings = "Gwarnyansow Ribin"
    streakWarningsEnabled = "Gwarnyansow ribin gallosogys"
    streakWarningsDisabled = "Gwarnyansow ribin evredhys"
    achievementNotifications = "Messajys Kowlwriansow"
    achievementNotificationsEnabled = "Messajys kowlwriansow gallosogys"
    achievementNotificationsDisabled = "Messajys kowlwriansow evredhys"
    dailyGoalNotifications = "Messajys Amkan Dedhyek"
    dailyGoalNotificationsEnabled = "Notified when you complete your daily goal"
    dailyGoalNotificationsDisabled = "Messajys amkan dedhyek evredhys"
    socialNotifications = "Messajys Kowethek"
    socialNotificationsEnabled = "Notified about friend requests and accepts"
    socialNotificationsDisabled = "Messajys kowethek evredhys"
    weeklySummary = "Derivas Seythennyek"
    weeklySummaryEnabled = "Kavos derivas avonsyans seythennyek"
    weeklySummaryDisabled = "Derivas seythennyek evredhys"

    // ===== Settings Screen - Other Sections =====
    settingsGeneral = "Ollgemmyn"
    settingsLearning = "Dyski"
    settingsNotifications = "Messajys"
    settingsPrivacy = "Privetter"
    dailyGoal = "Amkan Dedhyek"
    dailyGoalDescription = "Amkan XP pub dydh"
    hapticFeedback = "Dasliv Nerth"
    hapticFeedbackEnabled = "Krenans dasliv gallosegys"
    hapticFeedbackDisabled = "Krenans dasliv evredhys"
    autoPlayAudio = "Seni Son yn Awtomatek"
    autoPlayAudioEnabled = "Son a sen yn awtomatek"
    autoPlayAudioDisabled = "Son a wari pan tarder"
    skipAudioQuestions = "Terlemmel Govynnow Son"
    skipAudioQuestionsEnabled = "Govynnow son ha komowsans a lammas"
    skipAudioQuestionsDisabled = "Govynnow son ha komowsans yw kynnynnys"
    autoAddLookedUpWords = "Keworra geryow hwilys yn awtomatek"
    autoAddLookedUpWordsEnabled = "Geryow hwilys y'n gerlyver yw keworrys dhe'th guntel praktis"
    autoAddLookedUpWordsDisabled = "Ny vydh geryow hwilys keworrys dhe braktis"
    themeDescription = "Dewis dha is gwelesek"
    showActivityToFriends = "Gweladewder Gwriansow"
    activityVisibleToFriends = "Gwriansow gweladow dhe gowetha"
    activityHiddenFromFriends = "Gwriansow kudhys dhyworth kowetha"
    dailyReminderTime = "Eur Kofheans"
    dailyReminderTimeDescription = "Eur rag kofheans dedhyek"
    audioPlaybackSpeed = "Tooth Son"
    audioPlaybackSpeedDescription = "Tothder gwari son"
    settingsAccessibility = "Hedhadewder"
    reduceAnimations = "Lehe Hwarvosow Byw"
    reduceAnimationsEnabled = "Hwarvosow byw lehes"
    reduceAnimationsDisabled = "Hwarvosow byw gallosegys"
    settingsSupport = "Skoodhyans"

    // ===== Feedback (within-app) =====
    feedbackTitle = "Danvon dasliv"
    feedbackReportProblem = "Derivas kudyn"
    // The four feedback type labels are plain words. Any mapping from the chosen label to a stored
    // type is done outside this table.
    feedbackTypeBug = "Gwall"
    feedbackTypeSuggestion = "Profyans"
    feedbackTypeContent = "Dalgh"
    feedbackTypeOther = "Aral"
    feedbackMessageLabel = "Dha vessaj"
    feedbackMessagePlaceholder = "Lavar dhyn pandr'a hwarva"
    feedbackMessageRequired = "Entra messaj mar pleg"
    feedbackAddScreenshot = "Keworra skrinskeus"
    feedbackRemoveScreenshot = "Dilea skrinskeus"
    feedbackSubmit = "Danvon"
    // Uses a single ellipsis character, unlike sendingEllipsis and dailyChallengeSubmitting, which
    // use three full stops.
    feedbackSubmitting = "Ow tanvon…"
    feedbackThanksTitle = "Meur ras"
    feedbackThanksBody = "Dha dherivas a veu danvenys. Ni a red pub onan."
    feedbackErrorTitle = "Ny allas danvon"
    feedbackRetry = "Assaya arta"
    // Same text as close. The feedback sheet reads its own property, so the two can differ if one
    // is edited.
    feedbackClose = "Degea"
    feedbackSettingsRowTitle = "Danvon dasliv"
    feedbackSettingsRowDescription = "Derivas gwall po profya gwellheans"

    // ===== Verb Tenses =====
    presentTense = "amser a-lemmyn"
    futureTense = "devedhek"
    imperfectTense = "amser anperfydh"
    preteriteTense = "passys sempel"
    perfectTense = "amser berfydh"
    pluperfectTense = "gorbervydh"
    conditionalTense = "ambosek"
    imperativeTense = "gorhemmynek"
    subjunctivePresentTense = "islavarek a-lemmyn"
    // The tense names are lower-case full words. The dotted short forms for the same tenses are
    // the abbr entries further down, which are set separately.
    subjunctiveImperfectTense = "islavarek anperfydh"

    // ===== Verb Forms (conjugation lists) =====
    presentParticiple = "owbarth"
    pastParticiple = "ysparth"
    // The six person labels run first, second and third singular, then the same three plural, the
    // same order as the abbreviated rows below.
    firstPersonSingular = "kynsa den unplek"
    secondPersonSingular = "nessa den unplek"
    thirdPersonSingular = "tressa den unplek"
    firstPersonPlural = "kynsa den dewblek"
    secondPersonPlural = "nessa den dewblek"
    thirdPersonPlural = "tressa den dewblek"
    zeroPerson = "serow den"
    thirdSingularLeading = "tressa den unplek arweynyans"
    thirdPluralLeading = "tressa den dewblek arweynyans"
    impersonal = "anpersonel"

    // ===== Dictionary: conjugation row abbreviations =====
    abbr1sg = "1u"
    // The short forms of the six person labels, in the same order as firstPersonSingular through
    // thirdPersonPlural: a digit, then one letter that differs between the singular and plural
    // rows.
    abbr2sg = "2u"
    abbr3sg = "3u"
    abbr1pl = "1l"
    abbr2pl = "2l"
    abbr3pl = "3l"

    // Compact tense / mood / form labels
    abbrImpersonal = "anpers."
    abbrPresent = "a-lem."
    // The Long variant adds a bracketed word after the short form. abbrImperfectLong follows the
    // same pattern.
    abbrPresentLong = "a-lem. (hir)"
    abbrImperfect = "anpf."
    abbrImperfectLong = "anpf. (hir)"
    abbrHabitualImperfect = "usadow anpf."
    abbrPreterite = "trem."
    abbrPerfect = "perf."
    abbrPluperfect = "gorbf."
    abbrConditional = "amb."
    abbrFuture = "dev."
    abbrIndicative = "men."
    abbrSubjunctive = "isl."
    abbrImperative = "gorh."
    abbrParticiple = "rannyg."
    abbrInfinitive = ""

    // ===== Verb Forms (mutation lists) =====
    abbrSoftMutation = "k. medh."
    // Three of the four mutation abbreviations share the same two-character start and differ in
    // the second word. abbrProvection and abbrMutationSuffix are single words.
    abbrHardMutation = "k. kal."
    abbrAspirateMutation = "k. anal."
    abbrMixedMutation = "k. kem."
    abbrProvection = "kalesyans"
    // A bare word with no slot and no separator of its own, so any spacing around it comes from
    // the caller.
    abbrMutationSuffix = "kemm"

    // ===== Lesson Tutorial Tips =====
    tutorialAudioButtonTip = "Tarder omma dhe glewes an leverans Kernewek. " +
            "Goslowes a weres dhe dhyski sonyow an yeth."
    // Same joining rule as tutorialAudioButtonTip: the first piece ends with a space.
    tutorialClickableWordsTip = "Tarder neb ger islinennys dhe weles y styryans. " +
            "Hemm a weres dhe dhyski geryow yn kestesten."
    // %d is the number of questions in the session: 10 gives "Answer 10 questions to finish this
    // session…".
    tutorialProgressBarTip = "Answer %d questions to finish this session. The bar fills as you answer."
    // The first piece ends with a space so "total." and "Introductions" stay separated.
    tutorialSessionGoalTip = "This shows your question number and the session total. " +
            "Introductions don't count toward the total."
    skipTutorial = "Terlemmel dyskans"

    // ===== Place Name Hint System =====
    placeNameHintNeedAHint = "Eus edhom dhis a hynt?"
    placeNameHintShowAnother = "Diskwedhes hynt aral"
    placeNameLearnMore = "Dyski moy"

    // ===== Vocabulary Management =====
    addToPractice = "Keworra dhe braktis"
    inMyVocabulary = "Y'm gerva"
    addedToVocabulary = "Keworrys dhe'm gerva"
    removedFromVocabulary = "Dilys dhyworth Ow Gerva"

    // ===== Dictionary Practice =====
    dictPracticeSelectingWords = "Ow tewis 10 ger chonsus dhyworth an gerlyver"
    dictPracticeSessionComplete = "Praktis kowlwrys!"
    dictPracticeSessionCompleteSubtitle = "Kowlwrys yw genes an praktis gerlyver ma."
    dictPracticeSessionSummary = "Berrskrif an praktis"
    dictPracticeWordsPracticed = "Geryow praktisys"
    dictPracticeQuestionsAnswered = "Govynnow gorthebys"
    dictPracticeCorrectAnswers = "Gorthebow ewn"
    stageBadgeLabel = "Gradh"

    // ===== Vocabulary Screen =====
    myVocabularyTitle = "Ow Gerva"
    vocabFilterAll = "Oll"
    vocabFilterDue = "Dhe dhaswel"
    vocabFilterLearning = "Ow tyski"
    vocabFilterMastered = "Dyskys"
    vocabFilterStruggling = "Ow kwynnel"
    vocabEmpty = "Nyns eus geryow hwath. Hwila geryow y'n gerlyver rag dalleth dha guntel."
    vocabRemove = "Dilea"
    vocabSearchPlaceholder = "Hwilas dha eryow"
    // A bare suffix with no leading space, so a caller that puts a count before it has to supply
    // the space.
    vocabWordCountSuffix = "ger"
    vocabSeenLabel = "Gwelys"
    vocabRemoveTitle = "Dilea ger?"
    vocabRemoveMessage = "Dilea an ger ma dhyworth dha erva?"
    vocabPluralLabel = "Plural"
    vocabFilterLabel = "Sidhel"

    // ===== Thesaurus =====
    thesaurus = "Tresorva"
    thesaurusHomeTileSubtitle = "Kavos geryow kesstyr ha geryow kelmys"
    thesaurusSearchHint = "Hwilas geryow kesstyr…"
    thesaurusSearchLangEnglish = "Sowsnek"
    thesaurusSearchLangCornish = "Kernewek"
    thesaurusEmptyHint = "Hwilas geryow kesstyr"
    thesaurusEmptyHintSubEnglish = "Skrifa ger Sowsnek rag kavos geryow Kernewek kelmys"
    thesaurusEmptyHintSubCornish = "Skrifa ger Kernewek rag gweles geryow kesstyr ha geryow kelmys"
    thesaurusNoResultsTitle = "Nyns eus sewyansow kevys"
    // The backslash-escaped quotes are part of the text and wrap whatever replaces {query}. An
    // empty query still shows the two quote marks.
    thesaurusEmptyResults = "Nyns eus sewyansow rag \"{query}\""
    // The arrow at the end is part of the text, so a caller that adds its own arrow would show
    // two.
    thesaurusEmptyResultsTryDictionary = "Hwilas y'n Gerlyver yn le →"
    thesaurusTryOtherLangToCornish = "Assay hwilas yn Kernewek yn le"
    thesaurusTryOtherLangToEnglish = "Assay hwilas yn Sowsnek yn le"
    thesaurusError = "Ny yllir karga sewyansow an dresorva"
    thesaurusRetry = "Assaya arta"
    thesaurusSectionSynonyms = "Geryow kesstyr"
    thesaurusSectionDialectVariants = "Variennow rannyethek"
    thesaurusSectionAntonyms = "Antonyms"
    thesaurusSectionRelated = "Kelmys"
    thesaurusSectionBroader = "Ledanna"
    thesaurusSectionNarrower = "Kulla"
    thesaurusSectionSimilar = "Haval"
    thesaurusSectionSeeAlso = "Gwelewgh ynwedh"
    thesaurusSectionParts = "Rannow"
    thesaurusSectionPartOf = "Rann a"
    thesaurusSectionSiblings = "Kesfleghes"
    thesaurusShowAll = "Diskwedhes oll"
    thesaurusSynsetNotFound = "Nyns yw an bagas kavadow"
    thesaurusSynsetNotFoundSubtitle = "Martesen an bagas ma yw dileys po kesunys. Assay hwilas arta."
    thesaurusGroupedUnder = "Kuntellys yn-dann"
    thesaurusWithCornish = "gans Kernewek"
    thesaurusOtherSensesTitle = "Styryow erel"
    // {count} token filled by name, not position; 4 gives "4 ger kesstyr".
    thesaurusRelationMemberCount = "{count} ger kesstyr"
    thesaurusDetailPanePrompt = "Dewis sewyans rag gweles geryow kelmys"
    dictionaryEntryViewInThesaurus = "Gweles y'n Dresorva \u00e2\u0086\u0092"

    // ===== Dictionary detail =====
    dictionaryDetailNotFound = "Nyns yw an ger kavadow"
    dictionaryDetailNotFoundSubtitle = "Martesen an ger ma yw dileys. Assay hwilas arta."
    dictionaryDetailPanePrompt = "Dewis ger rag gweles y vanylyon"
    dictionaryDetailSectionMeanings = "Styryow"
    dictionaryDetailSectionConjugations = "Kesyewansow"
    dictionaryDetailSectionDeclensions = "Deklinyansow"
    dictionaryDetailSectionMutations = "Treylyansow"
    dictionaryDetailSectionCourses = "Diskwedhys yn"
    dictionaryDetailGoToCourse = "Mos dhe"
    dictionaryDetailCopyHeadword = "Kopia"
    dictionaryDetailOpenOnline = "Ygeri warlinen"
    // Same words as dictionaryEntryViewInThesaurus, but without the characters that follow them
    // there. The two are separate entries.
    dictionaryDetailViewInThesaurus = "Gweles y'n Dresorva"
    dictionaryDetailAddToVocabulary = "Keworra dhe'm gerva"
    dictionaryDetailInVocabulary = "Y'm gerva"
    // The Unavailable and Loading entries for conjugations and declensions share one shape. The
    // loading lines end in a single ellipsis character.
    dictionaryDetailConjugationsUnavailable = "Nyns eus kesyewansow kavadow"
    dictionaryDetailLoadingConjugations = "Ow karga kesyewansow…"
    dictionaryDetailDeclensionsUnavailable = "Nyns eus deklinyansow kavadow"
    dictionaryDetailLoadingDeclensions = "Ow karga deklinyansow…"
    // The gender and noun-kind labels below are lower case, while the section headings nearby
    // start with a capital. The case is part of each text.
    dictionaryDetailDeclensionDefiniteLabel = "diblans"
    dictionaryDetailDeclensionMutationLabel = "Treylyans:"
    dictionaryDetailGenderMasculine = "gorow"
    dictionaryDetailGenderFeminine = "benow"
    dictionaryDetailGenderMasculineFeminine = "gorow/benow"
    dictionaryDetailSectionSynonyms = "Geryow kesstyr"
    dictionaryDetailSectionForms = "Furvow"
    dictionaryDetailNounKindSingular = "unplek"
    dictionaryDetailNounKindDual = "dew"
    dictionaryDetailNounKindCollective = "kuntellek"
    dictionaryDetailNounKindSingulative = "singulative"
    dictionaryDetailNounKindPlural = "liesplek"
    dictionaryDetailCompoundOf = "Kesunys a"
    dictionaryDetailCompoundPrefix = "Ragelven"
    dictionaryDetailCompoundPreposition = "rager"
    // Paradigm chip and sibling verbs
    dictionaryDetailParadigmChipLabel = { name -> "Paradigm: $name" }
    dictionaryDetailParadigmSiblingsTitle = "Patern Verb"
    dictionaryDetailParadigmSiblingsEmpty = "Na veu verbow kevys yn paradigm ma."
    dictionaryDetailParadigmSiblingsError = "Couldn't load paradigm verbs"
    dictionaryDetailParadigmSiblingsLoading = "Ow karga verbow…"
    dictionaryDetailSectionExamples = "Ensamplow"
    dictionaryDetailSectionUsageNotes = "Notennow devnydh"
    dictionaryDetailSectionEtymology = "Etymology"
    toolsSearchHint = "Hwilas ger Kernewek"
    toolsSectionTitle = "Toulys yeth"
    toolsVocabSnapshotTitle = "Dha guntel geryow"
    toolsVocabSaved = "Gwithys"
    toolsVocabReviewCta = "Praktisya lemmyn"
    toolsVocabEmptyTitle = "Dalleth dha guntel geryow"
    toolsVocabEmptyBody = "Gwith geryow dhyworth an gerlyver rag sewya dha avonsyans omma."
    toolsTileDictionarySubtitle = "Hwilas Kernewek ha Sowsnek"
    toolsTileGrammarSubtitle = "Rewlys, kussulyow hag ensamplow"
    toolsTileResourcesSubtitle = "Klassow, lyvrow ha kemeneth"
    // Takes the count and returns the whole label. Both branches put the same noun after the
    // number: 1 gives "1 rewl", 0 gives "0 rewl" and 12 gives "12 rewl". A negative count is
    // printed as given, with its own minus sign.
    toolsRulesCount = { n -> if (n == 1) "1 rewl" else "$n rewl" }
    // Same shape as toolsRulesCount: 1 gives "1 kuntel" and 3 gives "3 kuntel".
    toolsCollectionsCount = { n -> if (n == 1) "1 kuntel" else "$n kuntel" }

    // ===== PyYeth Metadata Badges =====
    metadataGenderMasculine = "gor."
    metadataGenderFeminine = "ben."
    metadataNumberPlural = "pl."
    metadataNumberCollective = "kun."
    metadataPersonFirstSingular = "my"
    // The person badges are single words. metadataPersonThirdSingular joins the two third-singular
    // forms with a slash, and the gendered entries after it hold each form alone.
    metadataPersonSecondSingular = "ty"
    metadataPersonThirdSingular = "ev/hi"
    metadataPersonThirdSingularMasculine = "ev"
    metadataPersonThirdSingularFeminine = "hi"
    metadataPersonFirstPlural = "ni"
    metadataPersonSecondPlural = "hwi"
    metadataPersonThirdPlural = "i"
    metadataPersonImpersonal = "anpers."
    // These tense badges hold the same text as the matching abbr entries above but are separate
    // properties, so editing one set leaves the other as it was.
    metadataTensePresent = "a-lem."
    metadataTenseImperfect = "anpf."
    metadataTensePreterite = "trem."
    metadataTensePerfect = "perf."
    metadataTensePluperfect = "gorbf."
    metadataTenseConditional = "amb."
    metadataTenseSubjunctivePresent = "isl."
    // Unlike the badges around it, this text does not match any abbr entry. It is set on its own.
    metadataTenseSubjunctiveImperfect = "subj. impf."
    metadataTenseImperative = "gorh."

    // ===== Friends Screen =====
    friendsNoFriendsYet = "Nyns eus koweth hwath"
    // The + is part of the sentence, not a join or format sign.
    friendsEmptyHint = "Tardra an botten + dhe geworra koweth"
    // The {count} token sits inside parentheses, so 3 pending requests give "Govynnow Koweth (3)".
    friendsRequestsSectionTitle = "Govynnow Koweth ({count})"
    // {name} token; the entries through friendsChallengeSentSnackbar share the same token name, so
    // one replacement routine serves all of them.
    friendsRequestAccepted = "Degemerys govyn koweth {name}"
    friendsRequestDeclined = "Naghys govyn koweth {name}"
    friendsRemovedSnackbar = "Removys {name} dhyworth kowetha"
    friendsChallengeSentSnackbar = "Chalenj danvenys dhe {name}!"
    friendsEnterEmailPrompt = "Entra ebost dha goweth:"
    friendsEmailPlaceholder = "Trigva ebost"
    friendsUserNotFound = "No user found with that email. Check it and try again."
    friendsStatusAlreadyFriends = "Kowetha seulabrys!"
    friendsStatusRequestPending = "Govyn koweth ow kortos seulabrys"
    friendsStatusBlocked = "An devnydher ma yw stoppyes"
    friendsSearchButton = "Hwilas"

    // ===== Onboarding =====
    onboardingWelcomeBody = "Dynnargh dhe Dyski Kernewek! Gwren ni chanjya dha viaj " +
            "Kernewek ragos yn arbennik."
    // Same text as start and onboardingChecklistTitle. Each screen reads its own property.
    onboardingGetStarted = "Dalleth"
    onboardingMotivationQuestion = "Pyth a'th movya dhe dhyski Kernewek?"
    onboardingMotivationHeritage = "Junyans ertach"
    onboardingMotivationTravel = "Viajya"
    onboardingMotivationCuriosity = "Govynuster"
    onboardingMotivationSchool = "Skol"
    onboardingDailyGoalQuestion = "Pes termyn a yll'ta ri pub dydh?"
    onboardingDailyGoalDescription = "Settya amkan gwirvosek dhe dhrehevel usadow dyski kesson."
    // A bare unit word with no number slot, unlike onboardingDailyGoalMinutesFormat near the end,
    // which formats the number in.
    onboardingMinutes = "mynysennow"
    onboardingCourseSelectionTitle = "Dewis dha gors dalleth"
    onboardingCourseSelected = "Dewisys"
    onboardingSavePreferencesError = "Unable to save preferences. Check connection and try again."
    onboardingLoadCoursesError = "Unable to load courses. Check connection and try again."
    onboardingPreferencesSubtitle = "Possybyl yw chanjya an re ma pub prys yn Settyansow"
    onboardingStartLearning = "Dalleth Dyski"

    // ===== Daily Challenge =====
    dailyChallengePreparingLoading = "Ow pareusi agas chalenj dedhyek..."
    // Positional %d slots are filled in argument order, round first and total second: 2 and 5 give
    // "Tro 2 a 5". A wording that needs the numbers the other way round would need indexed slots
    // such as %2$d.
    dailyChallengeRoundOf = "Tro %d a %d"
    dailyChallengeTimeLimit = "Finweth Termyn"
    // Same text as sendingEllipsis, kept as its own property.
    dailyChallengeSubmitting = "Ow tanvon..."
    // The slot is %s, so any text can be passed: "x" gives "Gwari x".
    dailyChallengePlayRound = "Gwari %s"
    dailyChallengeCompletedRounds = "Troyow Kowlwrys"
    // Correct count first, total second: 4 and 5 give "4/5 ewn".
    dailyChallengeRoundCorrect = "%d/%d ewn"
    // A unit label with no number slot, unlike liveSessionPointsBadge, which formats the number
    // in.
    dailyChallengePoints = "pts"
    dailyChallengeCalculating = "Ow rekna dha sewyansow..."
    dailyChallengeAddingXpStreak = "Ow keworra XP ha bonusys ribin"
    dailyChallengeFinishingUp = "Ow korfenna..."
    dailyChallengeTotalScore = "Kevriv Kowal"
    dailyChallengeStreakBonus = "Bonus Ribin"
    dailyChallengeTotalXp = "XP Kowal"
    // One %d for the streak length: 7 gives "Ribin chalenj: 7 dydh". The noun after the number is
    // the same for every count.
    dailyChallengeStreakDays = "Ribin chalenj: %d dydh"
    dailyChallengeCompleteTitle = "Chalenj Kowlwrys!"
    dailyChallengeCompleteSubtitle = "Yth esowgh hwi ow kowlwul chalenj hedhyw."
    dailyChallengeDone = "Gwrys"
    dailyChallengeRoundBreakdown = "Torrva Troyow"
    dailyChallengeAlreadyCompletedTitle = "Kowlwrys Seulabrys!"
    // The \n splits this into two lines wherever the text is shown without trimming or joining
    // lines.
    dailyChallengeAlreadyCompletedBody = "You've already completed today's challenge.\nCome back tomorrow for a new one!"
    dailyChallengeRounds = "Troyow"
    // The emoji and the plus sign are literal text: 20 gives "🔥 Bonus Ribin: +20 XP".
    dailyChallengeStreakBonusXp = "🔥 Bonus Ribin: +%d XP"

    // Dictionary and map game names
    dictionaryPractice = "Praktis Gerlyver"
    locateThePlace = "Desedha an Tyller"
    nameThatPlace = "Henwel an Tyller"

    // Game type descriptions
    gameTypeUnknown = "Ankoth"
    gameTypeDescWordScramble = "Diskramblya an lytherow rag formya geryow Kernewek"
    gameTypeDescFlashcardSprint = "Dashwithra uskis kartennow ha previ agas kovadow"
    gameTypeDescVerbGame = "Kesyewa verbow Kernewek yn furv ewn"
    gameTypeDescDictionaryPractice = "Praktisya gerva dhyworth an gerlyver"
    gameTypeDescSentenceBuilder = "Ordenya geryow rag drehevel lavarow ewn yn Kernewek"
    gameTypeDescCrossword = "Solve crossword puzzles with Cornish vocabulary"
    gameTypeDescWordSearch = "Kavos geryow Kernewek kudhys yn pedregow lytherow"
    gameTypeDescHangman = "Dysmygi lytherow rag diskudha an ger Kernewek"
    gameTypeDescPictureMatch = "Omdhesedha skeusennow gans geryow Kernewek ewn"
    // The 6 attempts are stated in text only; the live counter uses guessTheWordGameAttemptCounter
    // with both numbers passed in.
    gameTypeDescGuessTheWord = "Guess the Cornish word in 6 attempts with letter clues"
    gameTypeDescSpellingBee = "Jynnskrif an lytherennans ewn Kernewek mar uskis ha posybyl"
    gameTypeDescListeningChallenge = "Listen to native Cornish audio and identify the word"
    gameTypeDescFillInBlank = "Kowlwul lavarow dre lenwel an geryow koll"
    gameTypeDescMatchingPairs = "Omdhesdha geryow Kernewek gans aga threylyansow Sowsnek"
    gameTypeDescLocateThePlace = "Kavos an tyller ewn rag henwyn tyller Kernewek war an mappa"
    gameTypeDescNameThatPlace = "Aswon an hanow Kernewek rag tyller diskwedhys war an mappa"

    deconjugateIdentifyTheForm = "Aswon an Furv"
    deconjugateFromLabel = "dhyworth"
    deconjugateWhatIsMoodTensePerson = "Pyth yw an gis, an amser, ha'n den?"
    // The example inside the parentheses is literal guidance text. Nothing here parses it or
    // checks input against it.
    deconjugateFormatHint = "Furv: Gis Amser Den (dhe ensampel, Indicative Present 1sg)"
    deconjugateEnterMoodTensePerson = "Entra gis, amser, ha den"

    // ===== Subscription =====
    subscriptionPremiumTitle = "Ragbren Premium"
    subscriptionPremiumActiveMessage = "Dha ragbren premium yw byw"
    subscriptionBenefitAdFree = "Prevyans heb argemynnow"
    subscriptionBenefitUnlimitedLessons = "Hedhas difinweth dhe oll dyskansow"
    subscriptionBenefitOfflineMode = "Modh Dhywarlinen"
    subscriptionCancelButton = "Hedhi Ragbren"
    subscriptionFreeAccountTitle = "Akont Heb Kost"
    subscriptionUpgradePrompt = "Ughradha dhe Premium dhe dhialhwedha oll nasyow"
    subscriptionPremiumPlanTitle = "Towl Premium"
    // The price, with the escaped character before it, is literal text. Nothing here reads a live
    // price, so a price change means editing this entry.
    subscriptionMonthlyPrice = "\u00a34.99 / mis"
    subscriptionSubscribeNowButton = "Ragbrena Lemmyn"

    // ===== Live session =====
    liveSessionJoiningEllipsis = "Ow junya esedhek..."
    liveSessionWaitingForTeacher = "Ow kortos rag an dyskador dhe dhalleth..."
    // One %d for the waiting count: 4 gives "4 kevrenogyon ow kortos". The plural noun stays the
    // same even for 1.
    liveSessionParticipantsWaiting = "%d kevrenogyon ow kortos"
    liveSessionWaitingForNextQuestion = "Ow kortos rag govyn nessa..."
    // Question number first, question count second: 3 and 10 give "Govyn 3 a 10".
    liveSessionQuestionOf = "Govyn %d a %d"
    liveSessionSubmitAnswer = "Danvon Gorthyp"
    liveSessionCorrectExclaim = "Ewn!"
    // The %s follows a colon and space already in the text: "x" gives "Gorthyp ewn: x".
    // correctAnswerMessage near the end holds the same lead-in without a slot, for callers that
    // append the answer themselves.
    liveSessionCorrectAnswerLabel = "Gorthyp ewn: %s"
    // The plus is literal, so only the magnitude is passed: 25 gives "+25 poynt".
    liveSessionPointsAwarded = "+%d poynt"
    liveSessionSessionComplete = "Esedhek Kowlwrys!"
    liveSessionAnswered = "Gorthebys"
    liveSessionFinalRankings = "Renkow Finel"
    liveSessionUnknownState = "Studh esedhek ankoth"
    liveSessionSubmitErrorRetry = "Ny yllys danvon dha orthyp. Assay arta, mar pleg."
    liveSessionSubmitErrorConnection = "Ny yllys danvon dha orthyp. Gwra checkya dha junyans hag assay arta."
    // Same pattern and argument order as dailyChallengeRoundCorrect: correct count first, total
    // second.
    liveSessionScoreOf = "%d/%d ewn"
    // 3 gives "3 pt". The unit does not change with the count.
    liveSessionPointsBadge = "%d pt"

    // ===== Community =====
    communityViewAll = "Gweles Oll"
    communityViewAllLeaderboardDesc = "Gweles kesva arweynyans oll"
    communityViewAllFriendsDesc = "Gweles kowetha oll"
    communityViewAllActivityDesc = "Gweles gwriansow oll"
    communityLeaderboardNoEntries = "Nyns eus entryow hwath"
    communityFriendsEmpty = "Nyns eus koweth hwath. Tardra Gweles Oll dhe geworra kowetha!"
    // {name} token, same convention as the Friends screen messages.
    communityFriendRequestSent = "Govyn koweth danvenys dhe {name}!"
    communityActivityTitle = "Gwriansow"
    communityActivityEmpty = "Nyns eus gwriansow hwath. Keworra kowetha dhe weles aga oberow!"
    communityPeerChallengesTitle = "Chalenjys Kowetha"
    communityPeerChallengesSubtitle = "Chalenjya kowetha klass dhe gwysyow gerva ha gramasek"
    // Same text as classDetailMemberCount, and membersCount near the end builds the same words
    // through a lambda. A caller of the %d forms must format the string, while a caller of
    // membersCount calls it with the number.
    communityMembersCount = "%d esel"

    tenseSwapConvertTheForm = "Treylya an Furv"
    // The capitals are stored in the text rather than applied by this table, as in
    // tenseSwapToLabel below.
    tenseSwapFromLabel = "DHYWORTH"
    tenseSwapToLabel = "DHE"
    tenseSwapEnterConvertedForm = "Entra an furv dreylyes"

    // ===== Dictionary search =====
    dictionarySearchPlaceholderCornish = "Hwilas yn Kernewek..."
    dictionarySearchPlaceholderEnglish = "Hwilas yn Sowsnek..."
    dictionarySearchIconDescription = "Ikon hwilas"
    dictionaryEmptyPrompt = "Hwilas ger"
    dictionaryEmptySubtitleCornish = "Entra ger Kernewek dhe weles y styryans"
    dictionaryEmptySubtitleEnglish = "Entra ger Sowsnek dhe gavos y dreylyans Kernewek"
    dictionaryNoResultsTitle = "Nyns eus sewyansow"
    // The escaped quotes stay in the output and wrap the %s value.
    dictionaryNoResultsSubtitle = "Nyns eus sewyansow rag \"%s\""
    dictionaryTipsLabel = "Kussulyow:"
    dictionaryTipCheckSpelling = "\u00e2\u0080\u00a2 Gwra checkya an lytherennans"
    dictionaryTipBaseForm = "\u00e2\u0080\u00a2 Try the base form of verbs"
    dictionaryTipConjugatedForms = "\u00e2\u0080\u00a2 Hwilas a skoodh furvow kesyewys"

    // ===== Profile =====
    profilePictureContentDescription = "Skeusen Profil"
    profileStatXp = "XP"
    // 5 gives "5 dydh". The noun is the same for any count.
    profileStreakDaysValue = "%d dydh"
    profileAchievementsTitle = "Kowlwriansow"
    profileAchievementsSubtitle = "Helerghi dha avonsyans ha dha oberow"
    profileNotificationsSubtitle = "View your notifications"
    profileCreditsTitle = "Kresysow"
    profileCreditsSubtitle = "Amyttyansow ha kevriysi"
    profileSettingsSubtitle = "Menystra dha sedhesow"

    // ===== Grammar =====
    grammarRuleNotFoundIcon = "Rewl na veu kevys"
    grammarRuleNotFound = "Rewl gramasek na gevys"
    grammarTipsSectionTitle = "Kussulyow Gramasek"
    grammarExercisesSectionTitle = "Oberennow Praktisya"
    // Answered count first, total second: 3 and 8 give "For your assignment: 3 of 8 exercises
    // answered".
    grammarAssignmentProgress = "For your assignment: %d of %d exercises answered"
    grammarAssignmentDone = "Assignment work done"
    // Same text as grammarRefDifficultyLevelN, while grammarDifficulty near the end builds it with
    // a lambda. All three are independent.
    grammarDifficultyLevel = "Nivel %d"
    grammarTipBadge = "Kussul"
    grammarExerciseFillBlank = "Lenwel an wagen"
    grammarExerciseMultipleChoice = "Liesplek dewis"
    grammarExerciseReorder = "Dasrenka"
    grammarExerciseIdentifyRule = "Aswon an rewl"

    // ===== Fill in the blank game =====
    fillInBlankPreparingGame = "Ow pareusi dha wari lenwel an wagen..."
    fillInBlankSubmitAnswer = "Danvon Gorthyp"
    fillInBlankCompleteTheSentence = "Kowlwul an lavar:"
    fillInBlankTypeYourAnswer = "Skrif dha worthyp omma..."
    fillInBlankShowHint = "Diskwedhes Hynt"
    fillInBlankHideHint = "Kudha Hynt"
    fillInBlankGameCompleteTitle = "Gwari Kowlwrys!"
    // The text starts with two escaped characters and a space before the words. There is no slot
    // for the time value itself.
    fillInBlankTimeRemaining = "\u23f1\ufe0f Termyn Gesys"

    // ===== Milestones and streak display =====
    milestoneShareAchievement = "Kevrenna Kowlwrians"
    milestoneAchievementIcon = "Kowlwrians menmildir"
    milestoneDayStreak = "ribin dedhyow"
    // 30 gives "30 dydh menmildir".
    milestoneDayMilestone = "%d dydh menmildir"
    streakDisplayDayStreak = "ribin dydh"
    // streakDisplayDayStreak and streakDisplayDaysStreak hold different words, so picking between
    // them by count does change the text here, unlike the freeze pair below.
    streakDisplayDaysStreak = "ribin dedhyow"
    streakDisplayFreezesDescription = "Rewow ribin"
    // The singular and plural entries hold the same word, so choosing between them by count
    // changes nothing in this table.
    streakDisplayFreeze = "rewi"
    streakDisplayFreezes = "rewi"

    // ===== Course browser and detail =====
    courseBrowseInProgressCount = "Ow Hwarvos (%d)"
    courseBrowseAllCoursesHeading = "Korsow Oll"
    courseBrowseNoCoursesYet = "Nyns eus korsow kavadow hwath"
    // %s takes the course title: "x" gives "Skeusennik rag x". courseDetailBannerDescription
    // follows the same shape.
    courseBrowseThumbnailDescription = "Skeusennik rag %s"
    // Mastered first, total second: 6 and 20 give "6/20 dyskys".
    courseBrowseMasteredProgress = "%d/%d dyskys"
    courseBrowseCourseStreakDescription = "Ribin kors"
    courseBrowsePracticedTodayDescription = "Praktisys hedhyw"
    courseDetailBannerDescription = "Baner rag %s"
    courseDetailStreakIconDescription = "Ribin kors"
    // 4 gives "Ribin 4 dydh".
    courseDetailDayStreak = "Ribin %d dydh"
    courseDetailPracticedToday = "Praktisys hedhyw"
    // The format version of createdBy: "x" gives "gans x".
    courseDetailCreatedBy = "gans %s"
    // 1 gives "1 dyskans" and 9 gives "9 dyskans". The noun stays the same.
    courseDetailLessonCount = "%d dyskans"
    // Same text as lessonDetailItemCount and classDetailAssignmentItemCount. Each screen reads its
    // own copy.
    courseDetailItemCount = "%d tra"
    courseDetailProgress = "Avonsyans"
    // In %-format text, %% prints one percent sign, so 40 gives "40% leun". A single % here would
    // be read by the formatter as the start of another conversion and the call would fail.
    courseDetailPercentComplete = "%d%% leun"
    courseDetailErrorLoadingCourse = "Kammwrians ow karga kors"

    // ===== Credits =====
    creditsNoneIcon = "Nyns eus kresysow"
    creditsNoneAvailableTitle = "Nyns eus kresysow kavadow"
    creditsCheckBackBody = "Dewgh arta diwettha rag amyttyansow"
    // The singular and plural texts are identical here, so whichever one a caller picks by count,
    // 1 gives "1 tra" and 4 gives "4 tra".
    creditsItemSingular = "%d tra"
    creditsItemPlural = "%d tra"
    creditsExpandSection = "Lesa tregh"
    creditsCollapseSection = "Diskara Rann"
    creditsNoItemsYet = "Nyns eus traow hwath"
    creditsLogoUnavailable = "Logo unavailable"
    creditsOpenLink = "Ygeri kevren"

    // ===== Item detail =====
    itemDetailImageContentDescription = "Imach rag %s"
    itemDetailAudioPronunciation = "Leveryans Audio"
    // The variant number goes into the one %d: 2 gives "Varien 2".
    itemDetailAudioVariant = "Varien %d"
    itemDetailYourProgress = "Dha Avonsyans"
    itemDetailNotStartedYet = "Nyns yw dalethys hwath"
    // 3 gives "3 yn rew".
    itemDetailCorrectInARow = "%d yn rew"
    // 3 gives "Gwelys 3 gweyth". vocabSeenLabel is the bare label without the count.
    itemDetailSeenCount = "Gwelys %d gweyth"
    itemDetailPracticeThisLesson = "Praktisya an dyskans ma"
    itemDetailSharing = "Ow kevrenna..."
    itemDetailErrorLoading = "Kammwrians ow karga tra"

    // ===== Class detail =====
    classDetailNotFound = "Klass ny gevys"
    // Same text as communityMembersCount, kept as a separate property.
    classDetailMemberCount = "%d esel"
    classDetailTabAssignments = "Desedhansow"
    classDetailTabMembers = "Eseli"
    classDetailTabChallenges = "Chalenjys"
    classDetailNoAssignmentsYet = "Charj vydh hwath"
    classDetailNoMembersYet = "Esel vydh hwath"
    classDetailLeaderboardDisabled = "Leaderboard is disabled for this class"
    classDetailNoLeaderboardDataYet = "No leaderboard data yet"
    classDetailNoChallengesYet = "Chalenj vydh hwath. Tardra + dhe chalenjya agas koweth!"
    classDetailChallengeActionRequired = "Gwrians Res"
    // classDetailChallengeWaiting and classDetailChallengeStatusWaiting hold the same word, as do
    // the two Active entries. The tab headings and the status labels are kept apart as properties.
    classDetailChallengeWaiting = "Gortos"
    classDetailChallengeActive = "Gweythresek"
    classDetailChallengeHistory = "Istori"
    classDetailChallengeStatusRespond = "Gorthebi"
    classDetailChallengeStatusWaiting = "Gortos"
    classDetailChallengeStatusActive = "Gweythresek"
    classDetailChallengeStatusWon = "Gwaynyys"
    classDetailChallengeStatusLost = "Kellys"
    classDetailChallengeStatusExpired = "Diwedhys"
    classDetailChallengeStatusDeclined = "Naghys"
    classDetailOpponent = "Erbynner"
    // Same default word as createChallengeStudentFallback. The two are set separately.
    classDetailDefaultStudentName = "Studhyer"
    // Bare word with no space or brackets; whoever shows it supplies any separator.
    classDetailYouSuffix = "Ty"
    classDetailAssignmentItemCount = "%d tra"
    classDetailOverdue = "Dres termyn"
    classDetailDue = "Dhe dheu"
    classDetailViewAssignment = "Gweles charj"
    classDetailCreateChallenge = "Gwruthyl Chalenj"
    classDetailInviteEmailPrompt = "Enterwgh ebost an studhyer:"
    classDetailFriendRequestSent = "Govyn koweth danvenys!"
    classDetailFailedToSendInvitation = "Fyllis danvon gelwel. Assayewgh arta mar pleg."
    classDetailFailedToSendFriendRequest = "Failed to send friend request. Please try again."
    classDetailFailedToCreateChallenge = "Fyllis gwul chalenj. Assayewgh arta mar pleg."
    rematchNeedsFriendsOrClassmates = "You can only challenge friends and classmates. Add them as a friend or join their class first."
    accountScreenSectionSession = "Esedhek"
    accountScreenSectionDangerZone = "Parth Peryl"

    // ===== My Classes =====
    myClassesSectionTitle = "Ow Klassow"
    myClassesJoinButton = "Junya"
    myClassesEmptyTitle = "Nyns eus klassow hwath"
    myClassesEmptyBody = "Tardrewgh omma dhe entra kod junya"
    // %s follows the fixed word: "x" gives "dhyworth x".
    myClassesInvitationFrom = "dhyworth %s"
    // The general join-failure text. The four entries after it each cover one named outcome with
    // its own sentence.
    myClassesJoinFailed = "Fylyes junya klass"
    myClassesJoinInvalidCode = "That join code isn't valid. Check it and try again."
    myClassesJoinCodeExpired = "That join code has expired. Ask your teacher for a new one."
    myClassesJoinClassArchived = "That class has been archived."
    myClassesJoinAlreadyMember = "You're already in this class."
    myClassesViewClass = "Gweles klass"
    profileSettingsSetReminderTime = "Settya Eur Kofheans"
    profileSettingsHour = "Eur"
    profileSettingsMinute = "Mynysen"

    // ===== Daily goal card =====
    dailyGoalCardGoalCompleted = "Amkan kollenwys"
    dailyGoalCardLearned = "Dyskys"
    // 30 gives "30 XP dhe vos".
    dailyGoalCardXpToGo = "%d XP dhe vos"
    dailyGoalCardGoalAchieved = "Amkan hedhys!"

    // ===== Create challenge =====
    createChallengeTitle = "Gwruthyl Chalenj"
    createChallengeChooseOpponent = "Dewis erbynner"
    createChallengeNoClassmatesAvailable = "Nyns eus studhyoryon kavadow"
    createChallengeStudentFallback = "Studhyer"
    createChallengeChooseGame = "Dewis gwari"
    createChallengeChooseGamePlaceholder = "Dewis gwari..."

    // ===== Home =====
    homeContinueLearning = "Pesya dyski"
    homeRecommended = "Komendys"
    homeBrowseAllCourses = "Peuri oll korsow"
    homeBeginCourse = "Dalleth kors"
    homeResumeLesson = "Daskemeres dyskans"
    homeTestYourSkills = "Previ dha sleyneth dres furvow gwari"
    homePlay = "Gwari"
    homeStartFirstCourse = "Dalleth dha gors kynsa"
    homeExploreCoursesLabel = "Hwithra korsow yeth Kernewek"
    homeBrowse = "Peuri"

    // ===== Assignment detail =====
    assignmentDetailNotFoundDescription = "Charj heb kavos"
    assignmentDetailNotFound = "Charj na veu kevys"
    assignmentDetailItemsSectionHeader = "Taklow"
    assignmentDetailNoItems = "Nyns eus traow y'n charj ma"
    assignmentDetailCriteriaCompleteAll = "Kowlwul oll an traow dhe worfenna"
    // Literal percent via %%: 80 gives "Kav 80% po moy dhe bassya".
    assignmentDetailCriteriaScoreThreshold = "Kav %d%% po moy dhe bassya"
    assignmentCompleteLine = "Assignment complete"
    // 85 gives "Your average so far: 85%".
    assignmentAverageSoFar = "Your average so far: %d%%"
    // Earned first, target second: 40 and 100 give "XP so far: 40 of 100".
    assignmentXpSoFar = "XP so far: %d of %d"
    // XP earned first, target second: 40 and 100 give "40 of 100 XP". This is the same pair of
    // numbers as assignmentXpSoFar in a shorter shape.
    assignmentXpTargetProgress = "%d of %d XP"
    // One %d for the XP target: 200 gives "Dendyl 200 XP dhe kowlwul".
    assignmentDetailCriteriaXpTarget = "Dendyl %d XP dhe kowlwul"
    assignmentDetailCriteriaDefault = "Kowlwul an traow charjys"
    assignmentDetailStatusCompleted = "Kowlwrys"
    assignmentDetailStatusLate = "Diwedhes"
    assignmentDetailStatusNotStarted = "Heb Dalleth"
    assignmentDetailTypeLesson = "Dyskans"
    assignmentDetailTypeVocabReview = "Dasweles Gerva"
    assignmentDetailTypeGrammar = "Gramasek"
    assignmentDetailTypeMiniGame = "Gwari Byghan"
    assignmentDetailTypeQuiz = "Kwys"
    assignmentDetailTypeXpTarget = "Towl XP"
    assignmentDetailOpenItemDescription = "Ygeri"

    // ===== Grammar reference =====
    grammarRefNoRulesIcon = "Rewlyow gramasek vyth"
    grammarRefNoRulesFound = "Na veu rewlys gramasek kevys"
    grammarRefAdjustFilters = "Assay chanjya dha sidhlow po dewheles diwettha"
    grammarRefAllLevels = "Oll nivelyow"
    grammarRefDifficultyBeginner = "Dallether"
    grammarRefDifficultyElementary = "Elvennek"
    grammarRefDifficultyIntermediate = "Kres"
    grammarRefDifficultyAdvanced = "Avonsys"
    grammarRefDifficultyExpert = "Konnyk"
    grammarRefDifficultyLevelN = "Nivel %d"
    // Same text as grammarRefExamplesCount: 1 and 5 give "1 ensampel" and "5 ensampel".
    grammarRefExampleCount = "%d ensampel"
    grammarRefExamplesCount = "%d ensampel"
    grammarRefCategoryMutations = "Treylyansow"
    grammarRefCategoryVerbs = "Verbow"
    grammarRefCategorySentenceStructure = "Strethur Lavar"
    grammarRefCategoryArticles = "Geryow Mell"
    grammarRefCategoryPrepositions = "Rageryow"
    grammarRefCategoryAdjectives = "Henwyn Gwann"
    grammarRefCategoryPronouns = "Rakhenwyn"
    grammarRefCategoryNumbers = "Niveryow"
    grammarRefCategoryOther = "Aral"
    conjugateQuestionTypeLabel = "Kesyewa"
    conjugateEnterConjugationPlaceholder = "Entra kesyewans"

    // ===== Dictionary download screen =====
    dictionaryDownloadErrorMessage = "An error occurred while downloading the dictionary. Please check your connection and try again."
    dictionaryDownloadPausedMessage = "Iskarga powesys. Hwi a yll dasgemeres po hedhi an iskarga."
    // 45 gives "45% kowlwrys".
    dictionaryDownloadPercentComplete = "%d%% kowlwrys"
    dictionaryDownloadInProgressMessage = "Owth iskarga gerlyver PyYeth..."
    // Both figures here and the ~32 MB in dictionaryDownloadFileSize are literal text, not
    // measured from the download.
    dictionaryDownloadDescription = "The PyYeth dictionary contains over 26,000 Cornish lemmas with mutation-aware lookup and full verb conjugations."
    dictionaryDownloadFileSize = "Braster restren: ~32 MB"

    // ===== Spelling bee game =====
    spellingBeeGameQuestionOf = "Govyn %d a %d"
    spellingBeeGameListenAndSpell = "Goslow ha lytherenna yn Kernewek:"
    spellingBeeGameTapToReplay = "Tarda dhe seni arta"
    spellingBeeGameLoadingEllipsis = "Ow karga..."
    spellingBeeGameSpellInCornish = "Lytherenna yn Kernewek:"
    spellingBeeGameTypeHere = "Jynnskrif omma..."
    spellingBeeGameCompleteSubtitle = "Spelling Bee gwrys genowgh!"

    // ===== Sentence builder game =====
    sentenceBuilderGameArrangeWordsToSay = "Renk an geryow dhe leverel:"
    sentenceBuilderGameYourSentence = "Dha lavar"
    // Words placed first, words required second: 2 and 5 give "2 / 5 ger".
    sentenceBuilderGameWordCount = "%d / %d ger"
    sentenceBuilderGameAvailableWords = "Geryow kavadow"
    sentenceBuilderGameAvailableWordsWithDistractors = "Geryow kavadow (ny longya nebes anedha!)"
    sentenceBuilderGameCompleteSubtitle = "Kowlwrys yw an gwari drehevel lavar genowgh!"

    // ===== Lesson detail =====
    lessonDetailVocabularyItems = "Taklow Gerva"
    lessonDetailLocked = "Alhwedhys"
    // The same "%d tra" text as courseDetailItemCount.
    lessonDetailItemCount = "%d tra"
    lessonDetailCompleted = "Kowlwrys!"
    lessonDetailInProgress = "Owth avonsya"
    lessonDetailErrorLoading = "Kammwrians ow karga dyskans"

    // ===== Practice tab =====
    practiceTabGoToDailyChallengeDesc = "Mos dhe'n chalenj dedhyek"
    practiceCardWordScramble = "Unscramble letters"
    practiceCardFlashcardSprint = "Rapid review"
    practiceCardVerbConjugation = "Practice verbs"
    practiceCardHangman = "Guess the word"
    practiceCardDictionaryPractice = "Vocabulary drills"
    practiceCardGuessTheWord = "Wordle-style"
    practiceCardSentenceBuilder = "Build sentences"
    practiceCardCrossword = "Vocabulary crosswords"
    practiceCardWordSearch = "Find hidden words"
    practiceCardPictureMatch = "Match images to words"
    practiceCardSpellingBee = "Test your spelling"
    practiceCardFillInBlank = "Complete sentences"
    practiceCardMatchingPairs = "Pair translations"
    practiceCardLocateThePlace = "Find places on map"
    practiceCardNameThatPlace = "Identify place names"

    // ===== Challenges (peer and global) =====
    peerChallengePointsAhead = "+%d poynt"
    // No sign in the text, so the value carries its own: -8 gives "-8 poynt" and 8 gives "8
    // poynt".
    peerChallengePointsBehind = "%d poynt"
    globalChallengePending = "Gortos"
    globalChallengeStatusCompleted = "Kowlwrys"
    globalChallengeVersus = "erbynn"
    // %s takes a name: "x" gives "Gortos rag x dhe orthebi...". The finish variant below has the
    // same slot.
    globalChallengeWaitingToRespond = "Gortos rag %s dhe orthebi..."
    globalChallengeWaitingToFinish = "Gortos rag %s dhe orfenna..."

    // ===== Kwys mastery =====
    kwysMasteryCorrect = "Ewn: %d"
    // The count follows a colon and space: 4 gives "Anewn: 4". kwysMasteryCorrect above has the
    // same shape.
    kwysMasteryIncorrect = "Anewn: %d"
    // Ends with a colon and no trailing space, so the caller supplies the gap before the value
    // that follows.
    kwysMasteryNextReview = "Daswel Nessa:"
    kwysMasteryNotScheduled = "Heb towl"

    // ===== Weekly progress =====
    weeklyProgressTitle = "Avonsyans Seythennyek"
    // The 7 is fixed in the text and only the active-day count is passed: 4 gives "4/7 dydh".
    weeklyProgressDaysActiveBadge = "%d/7 dydh"
    weeklyProgressDaysActiveLabel = "Dedhyow Gweythresek"
    // Literal plus before the number: 30 gives "+30 XP".
    weeklyProgressXpEarned = "+%d XP"
    shareableChallengeTitle = "Chalenj Kernewek"

    // ===== Matching pairs errors =====
    matchingPairsQuestionDataMissing = "Derivadow an govyn kellys"
    matchingPairsMalformedQuestionData = "Derivadow govyn kammwrys"
    matchingPairsErrorLoadingQuestionData = "Kammwrians ow karga derivadow govyn"
    matchingPairsAnswerKeyMissing = "Alhwedhen an gorthyp ow fyllel"
    matchingPairsAnswerKeyEmpty = "Alhwedhen an gorthyp yw gwag"
    matchingPairsMalformedAnswerKey = "Alhwedhen gorthyp podrek"
    matchingPairsErrorLoadingAnswerKey = "Kammwrians ow karga alhwedhen an gorthyp"
    matchingPairsQuestionDataIncomplete = "Kammwrians: Derivadow an govyn yw andhien"
    // %s takes the detail after a fixed prefix: "x" gives "Kammwrians: x".
    matchingPairsErrorWithDetail = "Kammwrians: %s"

    // ===== Game complete =====
    gameCompleteExcellent = "Bryntin!"
    // The four game-complete headings from gameCompleteExcellent to gameCompleteKeepPracticing are
    // separate entries. Which one appears is chosen by whatever shows the result, not here.
    gameCompleteGreatJob = "Ober Bryntin!"
    gameCompleteGoodWork = "Ober Da!"
    gameCompleteKeepPracticing = "Pesya Praktisya!"
    gameCompleteAchievementIcon = "Kowlwrians"
    // Three integers in the order correct, total, percent: 7, 10 and 70 give "7 / 10 ewn (70%)".
    // The percent is passed in separately and is not worked out from the other two.
    gameCompleteScoreOf = "%d / %d ewn (%d%%)"

    // ===== Picture match game =====
    pictureMatchGameQuestionOf = "Govyn %d a %d"
    pictureMatchGameTypeWordInstruction = "Jynnskrif an ger Kernewek rag an skeusen ma:"
    pictureMatchGameSelectWordInstruction = "Dewis an ger Kernewek ewn:"
    pictureMatchGameImageDescription = "Picture to identify"
    pictureMatchGameTypeAnswerPlaceholder = "Jynnskrif dha worthyp..."
    pictureMatchGameCompleteSubtitle = "You've completed the picture match!"

    // ===== Listening challenge game =====
    listeningChallengeGameQuestionOf = "Govyn %d a %d"
    listeningChallengeGameInstruction = "Goslow orth an son hag aswon an ger Kernewek"
    listeningChallengeGameCompleteSubtitle = "You've completed the listening challenge!"

    // ===== Activity feed =====
    activityFeedTitle = "Gwriansow Koweth"
    activityFeedLoadError = "Kammwrians ow karga gwriansow"
    activityFeedEmptyTitle = "Nyns eus gwriansow hwath"
    activityFeedEmptyHint = "Keworra kowetha dhe weles aga oberow omma"
    // One %d joined to the unit with a hyphen: 7 gives "hedhys ribin 7-dydh!".
    activityFeedStreakMilestone = "hedhys ribin %d-dydh!"
    activityFeedLessonCompleted = "gorfennys dyskans"
    // 500 gives "drehedhys 500 XP!".
    activityFeedXpMilestone = "drehedhys %d XP!"
    activityFeedDailyGoalAchieved = "gorfennys aga amkan dedhyek"

    // ===== Parts of speech =====
    posNoun = "Noun"
    posVerb = "Verb"
    posAdjective = "Adjective"
    posAdverb = "Adverb"
    posPreposition = "Preposition"
    posArticle = "Article"
    posPronoun = "Pronoun"
    posConjunction = "Conjunction"
    posParticle = "Particle"
    posInterjection = "Interjection"
    posDeterminer = "Determiner"
    // The part-of-speech labels are capitalised words with no slot, while the form-type labels
    // that follow are lower case.
    posNumeral = "Numeral"

    // ===== Form types =====
    formTypeSoft = "soft"
    formTypeHard = "hard"
    formTypeAspirate = "aspirate"
    formTypeMixed = "mixed"
    formTypePlural = "plural"
    formTypeConjugated = "conjugated"
    formTypeMutatedConjugation = "mutated conjugation"

    // ===== Weekdays and months =====
    weekdayInitialMonday = "M"
    // Tuesday and Thursday share "T", and Saturday and Sunday share "S". These initials cannot be
    // used as keys or mapped back to a day. The set runs Monday to Sunday.
    weekdayInitialTuesday = "T"
    weekdayInitialWednesday = "W"
    weekdayInitialThursday = "T"
    weekdayInitialFriday = "F"
    weekdayInitialSaturday = "S"
    weekdayInitialSunday = "S"
    // Upper-case three-letter forms, January first; callers get them as written, with no case
    // change here.
    monthAbbrJan = "JAN"
    monthAbbrFeb = "FEB"
    monthAbbrMar = "MAR"
    monthAbbrApr = "APR"
    monthAbbrMay = "MAY"
    monthAbbrJun = "JUN"
    monthAbbrJul = "JUL"
    monthAbbrAug = "AUG"
    monthAbbrSep = "SEP"
    monthAbbrOct = "OCT"
    monthAbbrNov = "NOV"
    monthAbbrDec = "DEC"

    // ===== Spaced repetition =====
    srsNeverPracticed = "Never practiced"
    srsJustNow = "Just now"
    // The unit letter follows the number directly: 5 gives "5m ago". Months use "mo", so they are
    // not read as minutes.
    srsMinutesAgo = "%dm ago"
    // The hour form has the same shape as the minute form: 3 gives "3h ago". srsDaysAgo and
    // srsWeeksAgo follow with their own unit letters.
    srsHoursAgo = "%dh ago"
    // Has no slot, so a one-day gap reads as this word only when the caller picks it instead of
    // srsDaysAgo.
    srsYesterday = "Yesterday"
    srsDaysAgo = "%dd ago"
    srsWeeksAgo = "%dw ago"
    srsMonthsAgo = "%dmo ago"
    srsNoReviewScheduled = "No review scheduled"
    srsDueNow = "Due now"
    // The Review in entries mirror the ago entries: 30 gives "Review in 30m". srsDueNow and
    // srsReviewTomorrow are the cases with no slot.
    srsReviewInMinutes = "Review in %dm"
    srsReviewInHours = "Review in %dh"
    srsReviewTomorrow = "Review tomorrow"
    srsReviewInDays = "Review in %dd"
    srsReviewInWeeks = "Review in %dw"
    // Minutes then seconds, neither zero-padded: 2 and 5 give "2m 5s".
    durationMinutesSeconds = "%dm %ds"
    // Two integers joined by a dot with no padding: 3 and 4 give "3.4s". A second value of 12
    // would print "3.12s", so the tenths stay one digit only while that value is below 10.
    durationSecondsTenths = "%d.%ds"
    gameOver = "Game Over"

    // ===== Answer feedback =====
    feedbackPraise1 = "Excellent!"
    // Eight praise lines with no slot. Any choice among them happens outside this table.
    feedbackPraise2 = "Perfect!"
    feedbackPraise3 = "Great job!"
    feedbackPraise4 = "Well done!"
    feedbackPraise5 = "Correct!"
    feedbackPraise6 = "Outstanding!"
    feedbackPraise7 = "Brilliant!"
    feedbackPraise8 = "Nice work!"
    // Each %s entry from here to feedbackTimesUpAnswer places the answer after a colon and space:
    // "x" gives "Not quite right. The correct word is: x".
    feedbackNotQuiteWord = "Not quite right. The correct word is: %s"
    feedbackNotQuiteAnswer = "Not quite right. The correct answer is: %s"
    feedbackNotQuiteOrder = "Not quite right. The correct order is: %s"
    feedbackSkippedWord = "Skipped. The correct word is: %s"
    feedbackSkippedAnswer = "Skipped. The correct answer is: %s"
    feedbackSkippedOrder = "Skipped. The correct order is: %s"
    feedbackCorrectWithAnswer = "Correct! The answer is: %s"
    feedbackTimesUpAnswer = "Time's up! The correct answer is: %s"
    // %s sits between single quotes, so the letter shows quoted: "k" gives "Hint: The word starts
    // with 'k'".
    feedbackHintStartsWith = "Hint: The word starts with '%s'"
    feedbackHintLookCarefully = "Hint: Look carefully at the image details"
    // The found-word lines carry no slot. Any choice among them happens outside this table.
    feedbackFoundWord1 = "Found it!"
    feedbackFoundWord2 = "Great eye!"
    feedbackFoundWord3 = "Well spotted!"
    feedbackFoundWord4 = "Nice find!"
    feedbackFoundWord6 = "Got it!"
    feedbackFoundWord7 = "Sharp!"
    feedbackNotAMatch = "Not a match"
    feedbackHangmanWon = "Congratulations! You won!"
    feedbackHangmanLost = "Game Over! Better luck next time."
    lessonCardStartLesson = "Dalleth dyskans"

    // ===== Onboarding checklist =====
    onboardingChecklistIconDescription = "Dalleth"
    // Same text as onboardingChecklistIconDescription just above and as start. The icon
    // description and the visible title are separate properties.
    onboardingChecklistTitle = "Dalleth"
    onboardingChecklistDismiss = "Keles rol dalleth"
    // Takes three integers in the order done, total, percent, with %% printing the percent sign
    // and an escaped character between the two parts. 2, 5 and 40 give "2 a 5 gorfennys", then
    // that character, then "40%". The percent is passed in, not worked out here.
    onboardingChecklistProgress = "%d a %d gorfennys \u2022 %d%%"
    onboardingChecklistItemCompleted = "Kowlwrys"
    onboardingChecklistItemNotCompleted = "Angorfennys"

    // ===== Quiz images =====
    quizImageFailedToLoad = "Fylyes karga imach"
    quizImageUnavailable = "Imach ankavadow"
    quizImageNoImage = "Nyns eus imach kavadow"
    quizImagePlaceholderDescription = "Image placeholder"
    courseCardFeaturedBadge = "Arbennik"
    // %s takes the course title after a colon and space.
    courseCardFeaturedDescription = "Kors arbennik: %s"
    searchUiSearchIconDescription = "Hwilas"
    searchUiClearSearchDescription = "Ylynhe hwithrans"
    navUnsupportedGameTypeTitle = "Par Gwari Heb Skoodhyans"
    // %s sits inside single quotes, so the game type value shows quoted: "Par gwari 'x' nag yw…".
    navUnsupportedGameTypeBody = "Par gwari '%s' nag yw skoodhys hwath yn modd Chalenj Dedhyek."
    notesInfoViewNotes = "Gweles notennow"

    // ===== Mascot =====
    introductionImageDescription = "Imach komendya"
    introductionMascotDescription = "Maskot palores"

    // ===== Kwys lesson selection =====
    kwysLessonSelectionWellLearned = "Dyskys yn ta"
    kwysLessonSelectionNeedsPractice = "Praktis Res"
    // 60 gives "60% Dyskys".
    kwysLessonSelectionPercentMastered = "%d%% Dyskys"
    // 3 gives "Kowlwolys 3 gweythyow". The plural noun stays even for 1.
    kwysLessonSelectionCompletedTimes = "Kowlwolys %d gweythyow"
    // 10 gives "10 Govynn".
    kwysLessonSelectionQuestionsCount = "%d Govynn"

    // ===== Translate questions =====
    translateQuestionTapHint = "Tardrewgh geryow rag treylyansow"
    translateQuestionTranslationsLabel = "Treylyansow:"

    // ===== Account screen =====
    accountScreenChangePhoto = "Chanjya Skeusen"
    accountScreenEditProfile = "Pareusi Profil"

    // ===== Grammar components =====
    grammarTipCardBadge = "Hynt Gramasek"
    // Same word as gotIt, but without the exclamation mark.
    grammarTipCardGotIt = "Konvedhys"
    grammarExerciseCardBadge = "Oberen Gramasek"
    grammarExerciseTypeMissingWord = "Skrif an ger kellys..."
    grammarExerciseTypeCorrectOrder = "Skrif an aray ewn..."
    grammarExerciseChecking = "Ow checkya..."
    grammarExerciseNotQuite = "Nag yw poran"

    // ===== Word search game =====
    wordSearchGameWordsFoundCounter = "%d yn %d ger kevys"
    wordSearchGameWordsToFind = "Geryow dhe Gavos"
    wordSearchGameInstructionEasy = "Kavos an geryow Kernewek yn pedregow an lytherennow."
    wordSearchGameInstructionMedium = "Find the Cornish words. Clues marked \u00f0\u009f\u0094\u0084 need translating."
    wordSearchGameInstructionHard = "Translate the English clues to find the Cornish words."
    wordSearchGameHintInstruction = "Tap a Cornish clue for a hint (XP penalty applies)."
    wordSearchGameTimesUp = "Termyn Passys!"
    wordSearchGameFoundAllWords = "Kavos a wruss'ta oll an geryow!"
    // Found first, total second, as in wordSearchGameWordsFoundCounter.
    wordSearchGameFoundNOfN = "Ty a gavas %d a %d ger"
    wordSearchGameStatFound = "Kevys"
    wordSearchGameStatTime = "Termyn"

    // ===== Name that place game =====
    namePlaceGamePrompt = "Py hanow yw an tyller ma yn Kernewek?"
    namePlaceGameTypePlaceholder = "Skrif hanow Kernewek an tyller..."
    // Same text as mapGameFeedbackNotQuite. The two map games read separate properties.
    namePlaceGameNotQuite = "Nag yw poran!"
    // This line and the two after it match the locatePlaceGameTitle entries word for word. Each is
    // still set on its own.
    namePlaceGameOutstanding = "Marthys!"
    namePlaceGameGoodEffort = "Assay da!"
    namePlaceGameKeepExploring = "Pesya hwithra!"
    namePlaceGameCompleteSubtitle = "You've completed the place name challenge!"

    // ===== Matching pairs game =====
    matchingPairsGameMovesCounter = "Towlow: %d  |  Omdhesedys: %d / %d"
    matchingPairsGameInstruction = "Omdhesedh an geryow Kernewek gans aga threylyansow Sowsnek"
    matchingPairsGameStatMatched = "Omdhesedys"
    matchingPairsGameStatMoves = "Towlow"
    matchingPairsGameCompleteSubtitle = "Kollenwys yw an koplow omdhesedh!"

    // ===== Locate the place game =====
    locatePlaceGameTitleOutstanding = "Marthys!"
    locatePlaceGameTitleGreatJob = "Ober da!"
    locatePlaceGameTitleGoodEffort = "Assay da!"
    locatePlaceGameTitleKeepExploring = "Pesya hwithra!"
    locatePlaceGameStatAvgDistance = "Pellder Kresek"
    locatePlaceGameCompleteSubtitle = "Kollenwys yw an chalenj mappa!"
    // %s takes the region name after a colon and space.
    locatePlaceGameRegionLabel = "Ranndir: %s"
    mapGameFeedbackNotQuite = "Nag yw poran!"
    // Has no slot for the distance, so any figure shown with this phrase is placed by the caller.
    mapGameFeedbackFromCorrectLocation = "dhyworth an tyller ewn"
    mapGameComingSoon = "Zenvivan mappa ow tos war an bynk ma"
    mapGamePlatformSupportRequired = "This feature requires a platform with full map support."
    // Same text as notificationInboxDismiss.
    errorSnackbarDismiss = "Gordhyllo"

    // ===== Auth view =====
    authViewWelcomeBack = "Dynnargh Arta"
    authViewCreateAccount = "Gwrewgh Akont"
    // Same text as login.
    authViewSignIn = "Omgelmi"
    authViewSignUp = "Kovskrifa"
    authViewSignInSubtitle = "Omgelmi dhe besya dyski"
    authViewSignUpSubtitle = "Junyewgh genen ha dalleth dyski"
    authViewFullNameLabel = "Hanow Leun"
    authViewOrContinueWith = "po pesya gans"
    authViewNoAccount = "Nyns eus akont dhis?"
    authViewHaveAccount = "Eus akont dhis seulabrys?"
    authViewValidationError = "Kammwrians Gwiryans"
    authViewErrorInvalidEmail = "Mar pleg entrewgh ebost ewn"
    authViewErrorNameRequired = "Mar pleg, entrewgh agas hanow"
    authViewErrorPasswordRequired = "Mar pleg entrewgh ger-tremena"
    authViewErrorPasswordMismatch = "Nyns yw an geryow-tremena kehaval"
    authViewErrorCheckInputs = "Mar pleg checkya agas ynworransow"
    // authViewLoginFailed and authViewSignInFailed hold the same text and are set separately.
    authViewLoginFailed = "Fyllel Omgelmi"
    authViewErrorInvalidCredentials = "Ebost po ger-tremena drog"
    authViewErrorNetworkIssue = "Kudyn junyans rosweyth. Mar pleg checkya dha junyans kesrosweyth."
    authViewErrorServerError = "Kammwrians servell. Mar pleg assaya arta diwettha."
    authViewSignUpFailed = "Kovskrifa Fyllys"
    authViewErrorAccountExists = "Yma akont gans an ebost ma seulabrys"
    // The minimum of 6 letters is literal text and has to match whatever the sign-up check
    // enforces.
    authViewErrorWeakPassword = "Re wann yw an ger-tremena. Usewgh 6 lytheren po moy."
    authViewSignInFailed = "Fyllel Omgelmi"
    authViewErrorSignInCancelled = "Re beu hedhys an omgelmi"
    authViewErrorNetworkShort = "Kammwrians rosweyth. Mar pleg checkya dha junyans."
    updateDialogUpdateButton = "Nowedhi"

    // ===== Change password =====
    changePasswordErrorCurrentPasswordRequired = "Mar pleg entrewgh agas ger-tremena a'n jydh"
    changePasswordErrorNewPasswordRequired = "Mar pleg entrewgh ger-tremena nowydh"
    // The 8-letter minimum is literal text, kept in step with the change-password check by hand.
    changePasswordErrorPasswordTooShort = "Res yw bos 8 lytheren po moy dhe'n ger-tremena"
    changePasswordComingSoon = "Hwath dhe wul: chanjya ger-tremena"
    resourcesNoResourcesIconDescription = "Nyns eus fentennow vyth"
    recommendationCardViewDescription = "Gweles komendyans"
    // One text covers singular and plural through the "(now)" ending: 1 gives "Mar pleg gortos 1
    // eylen(now)".
    errorDisplayRateLimitWait = "Mar pleg gortos %d eylen(now)"
    errorDisplayRateLimitRetryNow = "Hwi a yll assaya arta lemmyn"
    joinClassDialogSubtitle = "Entrewgh an kod omjunya a brofyas gans agas dyskador"
    // %s takes the opponent's name after the same word as globalChallengeVersus.
    classDetailExtraVsOpponent = "erbynn %s"
    // %s takes the recipient: "x" gives "Chalenj danvenys dhe x!". friendsChallengeSentSnackbar
    // holds the same words with a {name} token instead, so the two are filled differently.
    classDetailExtraChallengeSent = "Chalenj danvenys dhe %s!"

    // ===== Verb conjugation game =====
    verbConjugationGameFromForm = "Dhyworth: %s"
    verbConjugationGameCompleteSubtitle = "You've completed the verb conjugation game."

    // ===== Guess the word game =====
    guessTheWordGameAttemptCounter = "Assay %d a %d"
    // The result lines from here to guessTheWordGameNiceTry carry no slot. Picking one by the
    // number of guesses happens outside this table.
    guessTheWordGameIncredibleFirstTry = "Marthys! An kynsa assay!"
    guessTheWordGameAmazingTwoGuesses = "Marthys! Dew assay!"
    guessTheWordGameExcellentThreeGuesses = "Splann! Tri assay!"
    guessTheWordGameNiceTry = "Assay da!"
    guessTheWordGameCorrectSubtitle = "Ty a dhysmygas an ger yn ewn!"
    // %s takes the hidden word: "x" gives "An ger o x".
    guessTheWordGameWordWas = "An ger o %s"
    guessTheWordGameAttemptsLabel = "Assays"
    guessTheWordGameWinStreak = "Ribin Gwaynyow"
    gameAchievementsUnlockedBanner = "Kowlwrians Dialhwedhys!"

    // ===== Flashcard sprint =====
    flashcardGameCardCounter = "Karten %d a %d"
    // Reviewed count first, total cards second: 12 and 20 give "Time ran out! You reviewed 12 of
    // 20 cards."
    flashcardGameTimeRanOut = "Time ran out! You reviewed %d of %d cards."
    // One %d for the number of cards: 20 gives "Daswelys yw oll an 20 kartennow genowgh!".
    flashcardGameAllReviewed = "Daswelys yw oll an %d kartennow genowgh!"
    notificationInboxDismiss = "Gordhyllo"

    // ===== Dictionary popup =====
    dictionaryPopupPlurals = "Liesplegow:"

    // ===== Leaderboard =====
    leaderboardNoEntries = "No leaderboard entries yet"
    // The Monday reset is stated only in the text; nothing here reads the reset schedule.
    leaderboardWeeklyCaption = "XP an seythen ma. Y dhalleth arta pub dy'Lun."
    leaderboardTabGlobal = "Ollvysel"
    // Same text as classDetailFriendRequestSent, while communityFriendRequestSent carries a {name}
    // token.
    leaderboardFriendRequestSent = "Govyn koweth danvenys!"
    leaderboardChallengeSent = "Chalenj danvonys!"
    // Begins with a space and carries its own parentheses, so it is meant to be appended straight
    // after a name, giving "<name> (Ty)". classDetailYouSuffix, by contrast, is the bare word.
    leaderboardYouSuffix = " (Ty)"

    // ===== Word scramble =====
    wordScrambleGameComplete = "Kollenwys yw an Skramblans Ger genowgh!"

    // ===== Read by screens and first declared with these values =====
    authViewUserNotFound = "Ny veu kevys akont gans an ebost ma."
    authViewWrongPassword = "Nyns yw ewn an ger-tremena na."
    authViewAccountDisabled = "An akont ma re beu diallosegys."
    authViewTooManyRequests = "Re a assayow. Gortewgh hag assayewgh arta."
    authViewErrorTitle = "Nebtra a fyllis. Assayewgh arta, mar pleg."
    authViewErrorPermission = "Nyns eus kummyas dhywgh dhe wul henna."
    // A lambda with no singular branch, unlike toolsRulesCount: 1 gives "1 kevrenek junyes" and 12
    // gives "12 kevrenek junyes".
    liveSessionParticipantsJoined = { n -> "$n kevrenek junyes" }
    // A %d pattern among lambda entries, so this one and liveSessionWrong need a format call: 3
    // gives "3 ewn".
    liveSessionCorrect = "%d ewn"
    liveSessionWrong = "%d kamm"
    // A lambda that takes the name: "x" gives "Dyskador: x".
    classTeacher = { name -> "Dyskador: $name" }
    classLearningSetCount = { n -> "$n kuntel dyski" }
    // A string template, so the single % is printed as is: 85 gives "Mayn 85%". The same text in a
    // %-format entry would need %%.
    classAverageScore = { score -> "Mayn $score%" }
    classStudentCount = { n -> "$n studhyer" }
    classJoinErrorNotFound = "Ny veu kevys klass gans an kod na."
    classJoinErrorAlreadyEnrolled = "Yth esowgh y'n klass ma seulabrys."
    classInvitationTitle = "Galow dhe glass"
    // "x" gives "Gelwys gans x".
    invitedByTeacher = { name -> "Gelwys gans $name" }
    myClassesInviteAction = "Amyttya"
    myClassesRemoveInviteAction = "Nagha"
    myClassesTeaching = "Ow tyski"
    myClassesCreateAction = "Gwruthyl klass"
    myClassesInviteHeroTitle = "Gelwys owgh dhe glass"
    courseDetailReviewCourse = "Dasweles an kors"
    courseDetailTagsIconDescription = "Taggow"
    // 3 gives "3 tag". The noun stays the same for any count.
    courseDetailTagCount = "%d tag"
    // Formats a count of seconds as minutes and two-digit seconds using whole-number division and
    // remainder: 125 gives "2:05", 59 gives "0:59" and 600 gives "10:00". Minutes are neither
    // padded nor capped, so 3600 gives "60:00".
    dailyChallengeTime = { seconds -> "${seconds / 60}:${(seconds % 60).toString().padStart(2, '0')}" }
    // 2 gives "Tro 2". dailyChallengeRoundOf is the form that includes the total.
    dailyChallengeRoundLabel = { round -> "Tro $round" }
    // Takes the count and then the game name, joined by a middle dot with spaces: 5 and "x" give
    // "5 govyn · x".
    dailyChallengeQuestionsAlong = { count, game -> "$count govyn · $game" }
    dailyChallengeFirstToday = "Kynsa chalenj hedhyw!"
    dailyChallengeCompleteChallenge = "Kowlwul an chalenj"
    dailyChallengeStartChallenge = "Dalleth an chalenj"
    dailyChallengeAlreadyCompletedStatScore = "Skor"
    dailyChallengeAlreadyCompletedStatSteps = "Kammow"
    dailyChallengeAlreadyCompletedStatHp = "Yeghes"
    infoCommonAudioTitle = "Iskarga klewansow kemmyn"
    infoCommonAudioDescription = "Iskargewgh an klewans rag geryow kemmyn may kwarryo an dyskansow heb gortos."
    archivedBadge = "Gwithys"
    assignmentErrorLoad = "Ny yllys karga an charj ma."
    assignmentErrorLoadTitle = "Charj ankavadow"
    assignmentLabel = "Charj"
    // The parameters arrive as parts then submitted, but the text puts submitted first: parts 4
    // and submitted 2 give "2 a 4 rann danvenys".
    assignmentPartsSubmittedSummary = { parts, submitted -> "$submitted a $parts rann danvenys" }
    assignmentVisitTitle = "Charj: vysytyewgh an rewl ma"
    assignmentVisitBody = "Redewgh an rewl ha'y ensamplow rag kowlwul an rann ma a'gas charj."
    classDetailInviteDialogSendButton = "Danvon galow"
    classDetailNoTeacher = "Dyskador vydh"
    // "A1" gives "Klass A1".
    classLabel = { code -> "Klass $code" }
    // Ends with a colon and a space, so an answer can be appended straight after it.
    correctAnswerMessage = "Gorthyp ewn: "
    dangerZoneLabel = "Tyller peryl"
    dangerZoneDesc = "Ny yllir diswul an gwriansow ma."
    detailEditVocab = "Y'm geryva"
    dictionaryA11ySearchDetail = "Hwilas y'n gerlyver"
    editNameHint = "Chanjya hanow"
    emailVerificationNotVerified = "Nyns yw agas ebost afydhys hwath."
    error = "Kammwrians"
    genericGuestName = "Gwester"
    genericGuestEmail = "Akont gwester"
    genericNoEmail = "Ebost vydh"
    grammarCategoryTense = "Amser"
    grammarCategoryNegation = "Nagh"
    grammarCategorySyntax = "Kevreyth"
    grammarConjugation = "Inflektyans"
    // The lambda counterpart of grammarDifficultyLevel: 2 gives "Nivel 2".
    grammarDifficulty = { level -> "Nivel $level" }
    grammarExerciseVocabulary = { n -> "$n ger" }
    grammarStartExercise = "Dalleth an omassay"
    grammarViewDetails = "Gweles manylyon"
    itemDetailEmpty = "Travyth dhe dhiskwedhes hwath."
    itemDetailLoading = "Ow karga..."
    labelReady = "Parys!"
    lessonFinished = "dyskans gorffennys"
    // lessonFinished, lessonsFinished2_4 and lessonsFinished all hold the same text, so choosing
    // among them changes nothing in this table.
    lessonsFinished2_4 = "dyskans gorffennys"
    lessonsFinished = "dyskans gorffennys"
    masteryStart = "Na dhallethys"
    // Gives the same words as the "%d esel" entries, but through a lambda: 7 gives "7 esel".
    membersCount = { n -> "$n esel" }
    // Three separate descriptions whose names end in 5, 10 and 15. Picking one by value happens
    // outside this table.
    onboardingDailyGoalDescription5 = "Blas berr a Gernewek pub dydh."
    onboardingDailyGoalDescription10 = "Skoch kosel a dhrehav usadow."
    onboardingDailyGoalDescription15 = "Praktis sad rag avonsya skaffa."
    // 10 gives "10 mynysen pub dydh".
    onboardingDailyGoalMinutesFormat = "%d mynysen pub dydh"
    openThesaurus = "Ygeri an thesawrus"
    // The template form: 40 gives "40% kowlwrys". These are the same words as
    // dictionaryDownloadPercentComplete, which needs %% because it is a format pattern.
    percentCompleteFormat = { percent -> "$percent% kowlwrys" }
    practiceIn = "Praktisya"
    progressTracking = "Avonsyans"
    // Chooses the shape by whether draws is null. With null, wins 3 and losses 1 give "erbyn
    // <nick>: 3–1", and with draws 2 the text is "erbyn <nick>: 3–1–2". A draws value of 0 is not
    // null, so it still prints the third figure, as in "3–1–0".
    rivalryVsSummary = { nick, wins, losses, draws -> if (draws == null) "erbyn $nick: $wins–$losses" else "erbyn $nick: $wins–$losses–$draws" }
    solvedTasksFormat = { n -> "$n oberen diskwedhys" }
    // Done first, total second: 3 and 5 give "3 a 5 kowlwrys".
    xOfNCompleted = { done, total -> "$done a $total kowlwrys" }
    yourMastery = "Agas maystri"
}
