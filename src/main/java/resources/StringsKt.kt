/*
 * Builds one StringResources object filled with English user-facing text and returns it. Most
 * entries are fixed strings. Some hold %d, %s or %% patterns meant for String.format-style
 * formatting. Others hold literal brace tokens such as {count} or {name}, which String.format
 * leaves untouched. A smaller group are lambdas that build their text from arguments with Kotlin
 * string templates. Nothing is shared between calls: each call constructs a fresh object, so
 * changing one returned instance never affects another.
 */
package resources

/**
 * Returns a newly constructed StringResources every time it is called. apply runs the block with
 * that new object as its receiver and then hands back the same object, so each bare name = value
 * line below sets a property on the returned instance. Any property not assigned in the block
 * keeps whatever value the StringResources constructor gives it.
 */
fun stringResourcesEn(): StringResources {
    return StringResources().apply {
        // Assignment availability
        assignmentDailyChallengeUnavailable = "This challenge is only available on its assigned date."
        assignmentGameUnavailable = "This assigned game is unavailable."

        // Language identification
        localeCode = "en"
        // App Info
        appName = "Learn Cornish"
        helloWorld = "Hello, World!"

        // Resources screen
        resourceBadgeFree = "Free"
        resourceBadgePaid = "Paid"
        resourceVisitLabel = "Visit"
        resourceNoneAvailableTitle = "No resources available"
        resourceCheckBackBody = "Check back later for Cornish language resources"
        resourceNoItemsYet = "No resources yet"

        // Navigation
        quiz = "Course"
        selectQuiz = "Select Course"
        lessons = "Lessons"
        selectLesson = "Select Lesson"
        lessonComplete = "Lesson Complete!"
        sessionComplete = "Session Complete!"
        sessionEndNothingAnswered = "Nothing to practise this time"
        // practiseAgain and lessonDetailPracticeAgain are separate keys with different spelling
        // and casing. A screen gets whichever one it names, so changing one leaves the other as it
        // is.
        practiseAgain = "Practise Again"
        lessonDetailStartSession = "Start session"
        lessonDetailPracticeAgain = "Practice again"
        leaderboard = "Leaderboard"
        friends = "Friends"
        dictionary = "Dictionary"
        startQuiz = "Start Course"
        quizAuthor = "Course Author"
        questions = "Questions"
        difficulty = "Difficulty"
        quizComplete = "Course Complete!"
        dailyReview = "Daily Review"
        verbConjugation = "Verb Conjugation"

        spotTheBos = "Spot the Bos"
        reply = "Reply"
        crossword = "Crossword"
        crosswordPuzzle = "Crossword Puzzle"
        wordScramble = "Word Scramble"
        flashcardSprint = "Flashcard Sprint"
        guessTheWord = "Guess the Word"
        dailyChallenge = "Daily Challenge"
        pictureMatch = "Picture Match"
        gameAchievements = "Game Achievements"
        sentenceBuilder = "Sentence Builder"
        wordSearch = "Word Search"
        hangman = "Hangman"
        spellingBee = "Spelling Bee"
        listeningChallenge = "Listening Challenge"
        fillInBlank = "Fill in the Blank"
        matchingPairs = "Matching Pairs"
        games = "Games"
        practice = "Practice"
        community = "Community"
        comingSoon = "Coming Soon"

        // Common Actions
        start = "Start"
        next = "Next"
        // A lone lowercase word with no surrounding spaces. Any code that joins it with other text
        // has to supply the spacing itself.
        to = "to"
        check = "Check"
        share = "Share"
        back = "Back"
        login = "Login"
        cancel = "Cancel"
        save = "Save"
        close = "Close"
        submit = "Submit"
        ok = "OK"
        playAgain = "Play Again"
        goBack = "Go Back"
        tryAgain = "Try Again"
        add = "Add"
        remove = "Remove"
        join = "Join"
        leave = "Leave"
        download = "Download"
        resume = "Resume"
        // Ends with an exclamation mark. grammarTipCardGotIt further down has the same words
        // without it, and the two keys can be changed separately.
        gotIt = "Got it!"
        later = "Later"
        // The key is not simply continue because continue is a hard keyword in Kotlin and cannot
        // be used as a plain identifier.
        continueAction = "Continue"
        continueLearning = "Continue Learning"

        // Stage badges
        stageBadgeNew = "New"
        stageBadgeRecognising = "Recognising"
        stageBadgeProducing = "Producing"
        stageBadgeMastering = "Mastering"

        // Summary item labels
        summaryWordsDue = "Words due for review"
        summaryTotalMastered = "Words mastered"

        // Game UI Text
        playAudio = "Play Audio"
        checkAnswer = "Check Answer"
        skip = "Skip"
        clear = "Clear"
        hint = "Hint"
        hinted = "Hinted"
        hintLabel = "Hint"
        // A lambda rather than a fixed string. Inside a Kotlin string template the percent sign is
        // an ordinary character, so 20 produces "Hint (-20% XP)". Compare the format patterns
        // further down, such as courseDetailPercentComplete, which must write %% to print one
        // percent sign.
        hintButtonLabel = { percent -> "Hint (-$percent% XP)" }
        reveal = "Reveal"

        // Friend Actions
        decline = "Decline"
        accept = "Accept"
        sendingEllipsis = "Sending..."
        challenge = "Challenge"

        // Game exit confirmation
        exitGameTitle = "Leave Game?"
        exitGameMessage = "Your progress in this game will be lost."
        exitGameConfirm = "Leave"
        exitGameCancel = "Keep Playing"

        // Learning session (quiz) exit confirmation
        learningSessionLeaveTitle = "Leave this lesson?"
        learningSessionLeaveMessage = "You can return to this course later."
        learningSessionKeepGoing = "Keep going"

        // Auth & Account
        email = "Email"
        password = "Password"
        name = "Name"
        confirmPasswordLabel = "Confirm Password"
        emailPlaceholder = "your.email@example.com"
        passwordPlaceholder = "Enter your password"
        createAPassword = "Create a password"
        reenterYourPassword = "Re-enter your password"
        yourFullName = "Your full name"
        showPassword = "Show password"
        hidePassword = "Hide password"
        accountDetails = "Account Details"
        logout = "Logout"
        deleteAccount = "Delete Account"
        confirmDeleteAccount = "Delete Account?"
        // The long value sits on the line after the equals sign. This is ordinary Kotlin
        // continuation, and the string is still a single literal with no line break in it.
        confirmDeleteAccountMessage =
            "Are you sure? This will permanently delete your account and all your learning data. This action cannot be undone."
        confirmLogout = "Confirm Logout"
        confirmLogoutMessage = "Are you sure you want to log out?"
        resetProgress = "Reset Learning Progress"
        confirmResetProgress = "Reset Progress?"
        // Lists what a reset erases and what it keeps. The text only describes this; nothing in
        // this function carries out a reset.
        confirmResetProgressMessage =
            "Are you sure? This will erase all your learning progress, streaks, and achievements. Your account and settings will be preserved. This action cannot be undone."
        congratulationsCorrect = "Congratulations! That is correct!"
        unluckyIncorrect = "Unlucky! That is incorrect!"
        settings = "Settings"
        account = "Account"
        subscription = "Subscription"
        changePassword = "Change Password"
        currentPassword = "Current Password"
        newPassword = "New Password"
        confirmPassword = "Confirm Password"
        language = "Language"

        // Each of these two labels has its language name fixed in the text rather than built from
        // a parameter. Adding a language therefore needs another key of this kind.
        currentlyEnglish = "Currently: English"
        currentlyKernewek = "Currently: Kernewek"
        theme = "Theme"
        // Three theme names: Night, Dusk and Day. The keys end in Mode while the values are single
        // words.
        nightMode = "Night"
        duskMode = "Dusk"
        dayMode = "Day"

        privacy = "Privacy"
        // privacy, this heading and settingsPrivacy further down all read "Privacy". They are
        // three separate keys, so each can be reworded without affecting the others.
        analyticsTogglePrivacyHeading = "Privacy"
        analyticsToggleLabel = "Help us improve Learn Cornish"
        analyticsToggleDescription = "Send anonymous usage data to help us understand which lessons work best. You can change this any time."
        cookieBannerTitle = "Cookies & analytics"
        cookieBannerMessage = "Help us understand which lessons work best by allowing Firebase Analytics. You can change your mind in Settings."
        // Has the same text as accept, but is a separate key. Cookie banner wording can change
        // without touching other accept buttons.
        cookieBannerAccept = "Accept"
        cookieBannerReject = "Reject"
        hiddenFromLeaderboards = "Hidden from leaderboards"
        visibleOnLeaderboards = "Visible on leaderboards"
        progressSharing = "Progress Sharing"
        // Settings here follow one pattern: a title, an Enabled text and a Disabled text. A row
        // shows one of the pair depending on the setting's state.
        progressSharingEnabled = "Progress sharing enabled"
        progressSharingDisabled = "Progress sharing disabled"
        browserNotifications = "Browser Notifications"
        browserNotificationsEnabled = "Browser notifications enabled"
        browserNotificationsDenied = "Browser notifications denied"
        tapToEnableNotifications = "Tap to enable browser notifications"
        notificationsManagedBySystem = "Notifications managed by system"
        // The four reminderOffer texts make up one prompt: a title, a body, a confirm button and a
        // dismiss button.
        reminderOfferTitle = "Get a daily reminder?"
        reminderOfferBody = "We'll send one short reminder a day to help you keep your streak. You can change this any time in Settings."
        reminderOfferConfirm = "Yes, remind me"
        reminderOfferDismiss = "Not now"

        // Enhanced Notification Settings
        dailyReminders = "Daily Reminders"
        dailyRemindersEnabled = "Daily reminders enabled"
        dailyRemindersDisabled = "Daily reminders disabled"
        streakWarnings = "Streak Warnings"
        streakWarningsEnabled = "Streak warnings enabled"
        streakWarningsDisabled = "Streak warnings disabled"
        achievementNotifications = "Achievement Notifications"
        achievementNotificationsEnabled = "Achievement notifications enabled"
        achievementNotificationsDisabled = "Achievement notifications disabled"
        dailyGoalNotifications = "Daily Goal Notifications"
        // For daily goal, social and weekly summary, the Enabled text describes what the user gets
        // rather than saying "enabled". The Disabled text uses the plain "... disabled" wording.
        dailyGoalNotificationsEnabled = "Notified when you complete your daily goal"
        dailyGoalNotificationsDisabled = "Daily goal notifications disabled"
        socialNotifications = "Social Notifications"
        socialNotificationsEnabled = "Notified about friend requests and accepts"
        socialNotificationsDisabled = "Social notifications disabled"
        weeklySummary = "Weekly Summary"
        weeklySummaryEnabled = "Receive a weekly progress recap"
        weeklySummaryDisabled = "Weekly summary disabled"

        // Settings Categories
        settingsGeneral = "General"
        settingsLearning = "Learning"
        settingsNotifications = "Notifications"
        settingsPrivacy = "Privacy"

        // Enhanced Settings
        dailyGoal = "Daily Goal"
        // Describes the daily goal as an XP amount. The onboarding texts further down talk about
        // minutes a day instead.
        dailyGoalDescription = "XP target per day"
        hapticFeedback = "Haptic Feedback"
        hapticFeedbackEnabled = "Vibration feedback enabled"
        hapticFeedbackDisabled = "Vibration feedback disabled"
        autoPlayAudio = "Auto-Play Audio"
        autoPlayAudioEnabled = "Audio plays automatically"
        autoPlayAudioDisabled = "Audio plays on tap only"
        skipAudioQuestions = "Skip Audio Questions"
        // The Enabled and Disabled texts say whether audio and speech questions are skipped or
        // included, matching the meaning of the setting's title.
        skipAudioQuestionsEnabled = "Audio and speech questions are skipped"
        skipAudioQuestionsDisabled = "Audio and speech questions are included"
        autoAddLookedUpWords = "Auto-add looked-up words"
        // A sentence-length description in place of a short on/off label. The Disabled counterpart
        // on the next line is also a full sentence.
        autoAddLookedUpWordsEnabled = "Words you search in the dictionary join your practice collection"
        autoAddLookedUpWordsDisabled = "Looked-up words are not added to practice"
        themeDescription = "Choose your visual style"
        showActivityToFriends = "Activity Visibility"
        activityVisibleToFriends = "Activity visible to friends"
        activityHiddenFromFriends = "Activity hidden from friends"
        dailyReminderTime = "Reminder Time"
        dailyReminderTimeDescription = "Time for daily reminders"
        audioPlaybackSpeed = "Audio Speed"
        audioPlaybackSpeedDescription = "Playback speed for audio"

        // Accessibility Settings
        settingsAccessibility = "Accessibility"
        reduceAnimations = "Reduce Animations"
        // Enabled and Disabled here refer to the reduce-animations setting, not to animation
        // itself. So reduceAnimationsEnabled reads "Animations minimised", and
        // reduceAnimationsDisabled reads "Animations enabled".
        reduceAnimationsEnabled = "Animations minimised"
        reduceAnimationsDisabled = "Animations enabled"

        // In-app feedback / bug report
        settingsSupport = "Support"
        feedbackTitle = "Send feedback"
        feedbackReportProblem = "Report a problem"
        feedbackTypeBug = "Bug"
        feedbackTypeSuggestion = "Suggestion"
        feedbackTypeContent = "Content"
        feedbackTypeOther = "Other"
        feedbackMessageLabel = "Your message"
        feedbackMessagePlaceholder = "Tell us what happened"
        feedbackMessageRequired = "Please enter a message"
        feedbackAddScreenshot = "Add screenshot"
        feedbackRemoveScreenshot = "Remove screenshot"
        feedbackSubmit = "Submit"
        // Uses the single ellipsis character, while sendingEllipsis further up uses three full
        // stops. The two are distinct strings, so they do not compare equal.
        feedbackSubmitting = "Sending…"
        feedbackThanksTitle = "Thank you"
        feedbackThanksBody = "Your report has been sent. We read every one."
        feedbackErrorTitle = "Could not send"
        feedbackRetry = "Try again"
        feedbackClose = "Close"
        // Has the same text as feedbackTitle, but is its own key for the settings row. The row's
        // subtitle is on the next line.
        feedbackSettingsRowTitle = "Send feedback"
        feedbackSettingsRowDescription = "Report a bug or suggest an improvement"

        // Main Screen Navigation
        home = "Home"
        courses = "Courses"
        tools = "Tools"
        grammarTitle = "Grammar"
        resourcesTitle = "Resources & Info"
        welcomeTitle = "Welcome"
        creditsTitle = "Credits & Acknowledgements"
        leaders = "Leaders"
        profile = "Profile"

        // Daily Learning Features
        notifications = "Notifications"
        streak = "Streak"
        // The braces hold a literal {count} token, not a format pattern. String.format leaves it
        // as it is, so the number has to be put in by text replacement.
        streakInfoTitle = "{count}-day streak"
        streakInfoBody = "Your streak is the number of days in a row you've practised. Do a lesson or a game each day to keep it growing. Miss a day and it starts again from zero."
        // Uses the same {count} token style as streakInfoTitle. It has no singular form, so it
        // always reads "days".
        streakInfoLongest = "Longest streak: {count} days"

        // Quiz Screen
        noCoursesAvailable = "No courses available"
        publicCourse = "Public Course"
        privateCourse = "Private Course"
        created = "Created"

        // Course Browse Screen
        browseCourses = "Browse Courses"
        searchCoursesPlaceholder = "Search courses..."
        filterAll = "All"
        filterByCreator = "By Creator"
        filterAllCreators = "All Creators"
        filterNewest = "Newest"
        filterInProgress = "In Progress"
        // Only the word, with no number slot and no singular form. createdBy on the next line is
        // also a bare lowercase fragment, "by".
        lessonsCount = "lessons"
        createdBy = "by"
        noCoursesFound = "No courses match your search"
        tryAdjustingFilters = "Try adjusting your search or filters"
        errorLoadingCourses = "Error loading courses"
        retry = "Retry"

        // Learning Session
        translateTheFollowing = "Translate the following:"
        yourTranslation = "Your translation"
        wrongAnswerTryAgain = "Wrong answer. Please try again."
        infinitive = "Infinitive"
        learnCornishInstruction = "Learn Cornish by practising these phrases!"

        // Game Screens - Common
        selectDifficulty = "Select Difficulty"
        easy = "Easy"
        medium = "Medium"
        hard = "Hard"
        startGame = "Start Game"

        // One description per difficulty, in the same order as easy, medium and hard above.
        easyDescription = "Shorter words, more hints"
        mediumDescription = "Standard challenge"
        hardDescription = "Longer words, fewer hints"
        preparingGame = "Preparing your game..."
        justAMoment = "This will just take a moment"
        submittingResults = "Submitting results..."

        // Game Screens - Results
        score = "Score"
        xpEarned = "XP Earned"
        accuracy = "Accuracy"
        correct = "Correct"
        incorrect = "Incorrect"
        newHighScore = "New High Score!"

        // Game Screens - Specific Games
        wrongGuesses = "Wrong Guesses"
        category = "Category"
        across = "Across"
        down = "Down"
        // A short instruction label with no formatting slots.
        pinchToZoom = "Pinch to zoom"
        iKnow = "I Know"
        dontKnow = "Don't Know"
        cornish = "Cornish"
        english = "English"
        revealHintCost = "Reveal Hint"
        tapToContinue = "Tap to continue"
        tapCardToReveal = "Tap the card to reveal"
        achievementsUnlocked = "Achievements Unlocked"
        unlocked = "Unlocked"
        noAchievementsYet = "No achievements available yet"

        // Game Prompts
        unscrambleLetters = "Unscramble the letters to spell:"
        findPlaceOnMap = "Find this place on the map"
        whatIsPlaceCalled = "What is this place called?"
        listenAndIdentify = "Listen and identify"
        typeWordYouHeard = "Type the word you heard"
        correctAnswer = "Correct answer"
        unlimitedReplays = "Unlimited replays"
        noReplaysRemaining = "No replays remaining"
        // A lowercase phrase with no number slot. The count is shown next to it, not formatted
        // into it.
        replaysRemaining = "replays remaining"
        yourAnswer = "Your answer"

        // Lesson Completion Screen
        nextLesson = "Next Lesson"
        backToCourse = "Back to Course"
        backToHome = "Back to Home"

        // Smart Recommendations
        recommendedForYou = "Recommended for You"
        recommendationsForYou = "For you"
        whatsNext = "What's Next"

        // Swipe Mode
        known = "Known"
        learning = "Learning"
        reviewed = "Reviewed"
        checkAnswers = "Check Answers"

        // Navigation
        selectGameType = "Select Game Type"

        // Friend States
        alreadyFriends = "Already Friends"
        leaveSession = "Leave Session"
        loadingCourses = "Loading courses..."
        preparingSession = "Preparing your session..."
        questionLabel = "Question"
        // questionLabel and ofLabel are bare words with no number slots. This differs from the
        // later "Question %d of %d" patterns, which take both numbers as format arguments.
        ofLabel = "of"
        gettingNextQuestion = "Getting next question..."

        // Sentence Builder
        formCornishSentenceFor = "Form the Cornish sentence for:"
        yourSentence = "Your sentence:"
        availableWords = "Available words:"
        tapWordsToConstruct = "Tap words below to build your sentence"
        // A validation message, in the same sentence style as pleaseEnterAnswer further down.
        constructSentenceFirst = "Please construct a sentence before submitting"

        // Error Messages
        errorNoWordTiles = "No word tiles available for this question"
        errorAudioMissing = "Audio missing for this question"
        noOptionsAvailable = "No options available for this question"
        tapToRevealText = "Tap to reveal text"

        // Question Prompts
        listenToAudio = "Listen to the audio:"
        listenAndTypeInCornish = "Listen and type what you hear in Cornish:"
        translateToEnglish = "Translate this to English:"
        translateToCornish = "Translate this to Cornish:"
        typeWhatYouHear = "Type what you hear..."
        enterEnglishTranslation = "Enter English translation"
        enterCornishTranslation = "Enter Cornish translation"
        pleaseEnterAnswer = "Please enter an answer"

        // Dictionary Popup
        enterKey = "Enter"
        wordNotFound = "Word Not Found"
        wordNotFoundMessage = "Sorry, this word could not be found."
        sayThisInCornish = "Say this in Cornish:"
        typeThisInCornish = "Type this in Cornish:"
        speechNotAvailable = "Speech recognition is not available on this device"
        typeCornishTranslation = "Type the Cornish translation..."

        // Question type prompts
        questionPromptLearnNewItem = "Learn this new word or phrase"
        questionPromptLearnNewWord = "Learn this new word"
        // A format pattern with one %s slot. Formatting it with "abc" gives "Learn this new word
        // (plural: abc)".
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

        // Generic UI elements
        hearPronunciation = "Hear pronunciation"
        tapToHearPronunciation = "Tap to hear pronunciation"
        loadingAudioEllipsis = "Loading audio..."
        // The message names two things to check. It is text only and reports no error detail of
        // its own.
        audioPlaybackFailed =
            "Couldn't play the audio. Check your connection and that your media volume is up."
        playingEllipsis = "Playing..."
        youSaid = "You said:"
        listeningState = "Listening..."
        processingState = "Processing..."
        tapToTryAgain = "Tap to try again"
        // These speech texts make up a self-marking step: a prompt, then buttons to accept, replay
        // the learner's take, hear the model, record and stop.
        speechMissedPrompt = "We couldn't be sure we heard that. You decide:"
        speechSaidItButton = "I said it"
        speechHearYours = "Hear yours"
        speechHearModel = "Hear the model"
        speechRecordTake = "Record yourself"
        speechStopRecording = "Stop"
        speechSelfMarkPrompt = "Say it aloud, then tell us how it went."
        tapToSpeak = "Tap to speak"
        speechNotCaught = "Didn't catch that. Tap to try again"

        // Dictionary Download
        downloadDictionary = "Download Dictionary"
        downloadingDictionary = "Downloading dictionary..."
        downloadComplete = "Download complete!"
        downloadFailed = "Download failed"
        downloadPaused = "Download paused"
        dictionaryDownloadedMessage = "Dictionary downloaded successfully"

        // Mutations
        mutationsTitle = "Mutations"
        // The backticks around each trigger word are ordinary characters in these strings. Nothing
        // in this function styles or removes them.
        mutationTriggerSoft = "after `an`, `dha`, `dew`"
        mutationTriggerHard = "after `mar`"
        mutationTriggerAspirate = "after `ow`, `hy`, `tri`"
        mutationTriggerMixed = "after `y`, `kyn`, `may`"

        // Conjugation Screen
        conjugationAffirmative = "Affirmative"
        conjugationNegative = "Negative"

        // Grammar References
        appearsIn = "Appears in"

        // Version Management
        updateRequired = "Update Required"
        // Two title/message pairs, one for a required update and one for an optional update.
        // updateDialogUpdateButton further down holds the button text.
        updateAvailable = "Update Available"
        updateRequiredMessage = "A required update is available. Please update to continue."
        updateAvailableMessage = "A new version is available with improvements and fixes."
        whatsNew = "What's New"

        // Class joining
        joinCode = "Join Code"
        joinCodePlaceholder = "Enter join code"
        joinClass = "Join Class"

        // Friend States
        requestPending = "Request Pending"
        blocked = "Blocked"

        // Friend Actions (Action Chips)
        addFriend = "Add Friend"
        removeFriend = "Remove Friend"
        removingEllipsis = "Removing..."

        removeFriendConfirmTitle = "Remove Friend?"
        // A two-sentence message that goes with removeFriendConfirmTitle on the line above.
        removeFriendConfirmMessage =
            "You will no longer be friends. You can send a new friend request later to reconnect."

        challengeToGame = "Challenge to Game"

        playNow = "Play Now"
        inviteToClass = "Invite to Class"
        inviteStudent = "Invite Student"

        // Invitation States
        pendingInvitation = "Pending Invitation"
        teacher = "Teacher"
        invitationSent = "Invitation sent!"

        // Class Selection
        selectClass = "Select Class"

        // Notification Inbox
        notificationInbox = "Notifications"
        markAllRead = "Mark All Read"
        noNotifications = "No notifications yet"

        // Challenge Notifications
        challengeReceived = "Challenge Received"
        challengeAccepted = "Challenge Accepted"
        challengeDeclined = "Challenge Declined"
        challengeCompleted = "Challenge Completed"
        challengeExpired = "Challenge Expired"

        // Notification Preferences
        notificationPreferences = "Notification Preferences"
        challengeNotifications = "Challenge Notifications"

        // Challenge Results
        challengeResults = "Challenge Results"
        headToHead = "Head to Head"
        // An abbreviated label. Other stat labels in this group are full words.
        averageTime = "Avg. Time"
        longestStreak = "Best Streak"
        rematch = "Rematch"
        theirAnswer = "Their Answer"
        questionBreakdown = "Question Breakdown"
        noDetailedResults = "Detailed results not available"
        youWon = "You Won!"
        youLost = "You Lost"
        draw = "Draw"
        // The value is only the word "points". Any number or sign goes next to it; none is built
        // in.
        pointsDifference = "points"
        tiedScores = "Tied scores"

        // Email Verification
        emailVerificationTitle = "Check Your Email"
        // The {email} token is literal text in the same style as {count}. It is not a %s slot, so
        // String.format would leave it in place.
        emailVerificationSubtitle = "We've sent a verification link to {email}"
        emailVerificationDescription =
            "Click the link in the email to verify your account, then tap the button below."
        emailVerificationCheck = "I've Verified My Email"
        emailVerificationResend = "Resend Email"
        emailVerificationResent = "Verification email resent successfully"
        emailVerificationFailed =
            "Email not yet verified. Please check your inbox and click the verification link."
        emailVerificationBackToSignIn = "Back to Sign In"

        // This message and the one below are separate failure texts: one for too many resend
        // attempts, one for any other resend failure.
        emailVerificationResendTooMany =
            "Too many attempts. Please wait a few minutes before trying again."
        emailVerificationResendError = "Couldn't resend the email. Please try again later."

        // Error Messages
        errorOops = "Oops!"
        errorLoadCoursesRetry = "Error loading courses. Tap to retry."
        // The five megabyte figure is fixed in the text. No value in this function limits image
        // size.
        errorImageTooLarge = "Image too large. Maximum size is 5 MB."
        // Lists four image formats by name. Like the size message, it only describes a rule and
        // does not check one.
        errorUnsupportedImageFormat =
            "Unsupported image format. Please use JPEG, PNG, WebP, or GIF."
        errorStorageNotAvailable = "Image storage is not available. Please try again later."

        // User-facing error messages
        userErrorConnection = "Couldn't connect. Check your connection and try again."
        userErrorNotFound = "We couldn't find that. It may have been removed."
        userErrorSessionExpired = "Your session has expired. Please sign in again."
        userErrorNoAccess = "You don't have access to this."
        userErrorRateLimited = "Too many requests. Please wait a moment and try again."
        userErrorServer = "Server error. Please try again later."
        userErrorGeneric = "Something went wrong. Please try again."

        // The fifty-character figure is only part of the message. Nothing here measures a name.
        accountErrorNameTooLong = "Name must be 50 characters or less."

        // Verb Tense Names
        presentTense = "present"
        futureTense = "future"
        imperfectTense = "imperfect"
        preteriteTense = "preterite"
        perfectTense = "perfect"
        pluperfectTense = "pluperfect"
        conditionalTense = "conditional"
        imperativeTense = "imperative"
        subjunctivePresentTense = "subjunctive present"
        subjunctiveImperfectTense = "subjunctive imperfect"
        presentParticiple = "present participle"
        pastParticiple = "past participle"

        // Verb Person Names
        firstPersonSingular = "first person (s)"
        secondPersonSingular = "second person (s)"
        thirdPersonSingular = "third person (s)"
        firstPersonPlural = "first person (pl)"
        secondPersonPlural = "second person (pl)"
        thirdPersonPlural = "third person (pl)"
        zeroPerson = "zero person"
        thirdSingularLeading = "third person (s) leading"
        thirdPluralLeading = "third person (pl) leading"
        impersonal = "impersonal"

        // Abbreviated Person Labels (for sticky column headers)
        abbr1sg = "1sg"
        abbr2sg = "2sg"
        abbr3sg = "3sg"
        abbr1pl = "1pl"
        abbr2pl = "2pl"
        abbr3pl = "3pl"
        abbrImpersonal = "impers."

        // Abbreviated Tense Labels (for sticky row headers)
        abbrPresent = "pres."
        abbrPresentLong = "pres. (long)"
        abbrImperfect = "impf."
        abbrImperfectLong = "impf. (long)"
        abbrHabitualImperfect = "hab. impf."
        abbrPreterite = "pret."
        abbrPerfect = "perf."
        abbrPluperfect = "plup."
        abbrConditional = "cond."
        abbrFuture = "fut."
        abbrIndicative = "ind."
        abbrSubjunctive = "subj."
        abbrImperative = "imper."
        abbrParticiple = "part."
        // Intentionally empty
        abbrInfinitive = ""

        // Mutation Abbreviations (for sticky row headers)
        abbrSoftMutation = "soft mut."
        abbrHardMutation = "hard mut."
        abbrAspirateMutation = "asp. mut."
        abbrMixedMutation = "mixed mut."
        abbrProvection = "provection"

        // Mutation Suffix (for compact cell display)
        abbrMutationSuffix = "mut."

        // Tutorial System
        tutorialAudioButtonTip =
            "Tap here to hear the Cornish pronunciation. Listening helps you learn the sounds of the language."
        tutorialClickableWordsTip =
            "Tap any underlined word to see its meaning. This helps you learn vocabulary in context."
        // One %d slot for the question count: 10 gives "Answer 10 questions to finish this
        // session. The bar fills as you answer."
        tutorialProgressBarTip =
            "Answer %d questions to finish this session. The bar fills as you answer."
        // Explains the counter, and says introductions are left out of the total. The string only
        // describes this and does not count anything.
        tutorialSessionGoalTip =
            "This shows your question number and the session total. Introductions don't count toward the total."
        skipTutorial = "Skip tutorial"

        // Collected Hints
        placeNameHintNeedAHint = "Need a hint?"
        placeNameHintShowAnother = "Show another hint"
        placeNameLearnMore = "Learn more"
        addToPractice = "Add to practice"
        inMyVocabulary = "In my vocabulary"
        addedToVocabulary = "Added to My Vocabulary"
        removedFromVocabulary = "Removed from My Vocabulary"

        // Dictionary Practice
        dictPracticeSelectingWords = "Selecting 10 random words from the dictionary"
        dictPracticeSessionComplete = "Session complete!"
        dictPracticeSessionCompleteSubtitle = "You've completed this dictionary practice session."
        dictPracticeSessionSummary = "Session summary"
        // Spelled with an s as the verb form, like the practise keys elsewhere.
        // gameTypeDescDictionaryPractice uses "Practice" as a verb.
        dictPracticeWordsPracticed = "Words practised"
        dictPracticeQuestionsAnswered = "Questions answered"
        dictPracticeCorrectAnswers = "Correct answers"

        // Stage Badge labels
        stageBadgeLabel = "Stage"

        // My Vocabulary Screen
        myVocabularyTitle = "My Vocabulary"
        vocabFilterAll = "All"
        vocabFilterDue = "Due"
        vocabFilterLearning = "Learning"
        vocabFilterMastered = "Mastered"
        vocabFilterStruggling = "Struggling"
        vocabEmpty = "No words yet. Look up words in the dictionary to start your collection."
        vocabRemove = "Remove"
        vocabSearchPlaceholder = "Search your words"
        // Always "words", with no singular variant. A count of one shown with this suffix reads "1
        // words".
        vocabWordCountSuffix = "words"
        vocabSeenLabel = "Seen"
        vocabRemoveTitle = "Remove word?"
        vocabRemoveMessage = "Remove this word from your vocabulary?"
        vocabPluralLabel = "Plural"
        vocabFilterLabel = "Filter"

        // Thesaurus Screen
        thesaurus = "Thesaurus"
        thesaurusHomeTileSubtitle = "Find synonyms and related words"
        // Ends with the single ellipsis character, like several dictionary loading texts below.
        thesaurusSearchHint = "Search for synonyms…"
        thesaurusSearchLangEnglish = "English"
        thesaurusSearchLangCornish = "Cornish"
        thesaurusEmptyHint = "Search for synonyms"
        thesaurusEmptyHintSubEnglish = "Enter an English word to find related Cornish words"
        thesaurusEmptyHintSubCornish = "Enter a Cornish word to see synonyms and related terms"
        thesaurusNoResultsTitle = "No results found"
        // The backslash escapes put literal double quotes around the {query} token, giving No
        // matches for "{query}". dictionaryNoResultsSubtitle uses %s for the same job.
        thesaurusEmptyResults = "No matches for \"{query}\""
        // The arrow character is part of the text, as in dictionaryEntryViewInThesaurus.
        thesaurusEmptyResultsTryDictionary = "Search Dictionary instead →"
        thesaurusTryOtherLangToCornish = "Try searching in Cornish instead"
        thesaurusTryOtherLangToEnglish = "Try searching in English instead"
        thesaurusError = "Couldn't load thesaurus results"
        thesaurusRetry = "Try again"
        // Section headings for each kind of thesaurus relation. The order they are written in here
        // does not decide the order they are shown in.
        thesaurusSectionSynonyms = "Synonyms"
        thesaurusSectionDialectVariants = "Dialect variants"
        thesaurusSectionAntonyms = "Antonyms"
        thesaurusSectionRelated = "Related"
        thesaurusSectionBroader = "Broader"
        thesaurusSectionNarrower = "Narrower"
        thesaurusSectionSimilar = "Similar"
        thesaurusSectionSeeAlso = "See also"
        thesaurusSectionParts = "Parts"
        thesaurusSectionPartOf = "Part of"
        thesaurusSectionSiblings = "Siblings"
        thesaurusShowAll = "Show all"
        thesaurusSynsetNotFound = "Synset not available"
        thesaurusSynsetNotFoundSubtitle = "This entry may have been removed or merged. Try searching again."
        thesaurusGroupedUnder = "Grouped under"
        thesaurusWithCornish = "with Cornish"
        thesaurusOtherSensesTitle = "Other senses"
        // The {count} token style again, with no singular form, so a count of one reads "1
        // synonyms".
        thesaurusRelationMemberCount = "{count} synonyms"
        thesaurusDetailPanePrompt = "Select a result to see related words"

        // Dictionary Entry — View in Thesaurus
        dictionaryEntryViewInThesaurus = "View in Thesaurus →"

        // Dictionary Detail Pane
        dictionaryDetailNotFound = "Entry not found"
        // A body line that goes with dictionaryDetailNotFound on the line above.
        dictionaryDetailNotFoundSubtitle =
            "This dictionary entry may have been removed. Try searching again."
        dictionaryDetailPanePrompt = "Select a word to see its details"

        // Dictionary Detail Pane — Section headers
        dictionaryDetailSectionMeanings = "Meanings"
        dictionaryDetailSectionConjugations = "Conjugations"
        dictionaryDetailSectionDeclensions = "Declensions"
        dictionaryDetailSectionMutations = "Mutations"
        // Has the same text as appearsIn further up, but is a separate key for this pane.
        dictionaryDetailSectionCourses = "Appears in"

        // Dictionary Detail Pane — Course breadcrumb
        dictionaryDetailGoToCourse = "Go to"

        // Dictionary Detail Pane — Actions
        dictionaryDetailCopyHeadword = "Copy"
        dictionaryDetailOpenOnline = "Open online"
        dictionaryDetailViewInThesaurus = "View in Thesaurus"
        dictionaryDetailAddToVocabulary = "Add to my vocabulary"
        dictionaryDetailInVocabulary = "In my vocabulary"

        // Loading states
        dictionaryDetailConjugationsUnavailable = "Conjugations unavailable"
        // The loading texts use the single ellipsis character. Each has a matching "unavailable"
        // text for when loading does not succeed.
        dictionaryDetailLoadingConjugations = "Loading conjugations…"
        dictionaryDetailDeclensionsUnavailable = "Declensions unavailable"
        dictionaryDetailLoadingDeclensions = "Loading declensions…"
        dictionaryDetailDeclensionDefiniteLabel = "definite"
        dictionaryDetailDeclensionMutationLabel = "Triggers mutation:"

        // Gender/adjective-ending labels (singular form)
        dictionaryDetailGenderMasculine = "masculine"
        dictionaryDetailGenderFeminine = "feminine"
        dictionaryDetailGenderMasculineFeminine = "masculine/feminine"

        dictionaryDetailSectionSynonyms = "Synonyms"
        dictionaryDetailSectionForms = "Forms"
        // Five noun-kind words, all lowercase so they can sit inline next to a form.
        dictionaryDetailNounKindSingular = "singular"
        dictionaryDetailNounKindDual = "dual"
        dictionaryDetailNounKindCollective = "collective"
        dictionaryDetailNounKindSingulative = "singulative"
        dictionaryDetailNounKindPlural = "plural"
        dictionaryDetailCompoundOf = "Compound of"
        dictionaryDetailCompoundPrefix = "prefix"
        dictionaryDetailCompoundPreposition = "preposition"

        // Verb paradigm siblings panel
        dictionaryDetailParadigmChipLabel = { conjNum -> "Conjugation $conjNum" }
        dictionaryDetailParadigmSiblingsTitle = "Verb Paradigm"
        dictionaryDetailParadigmSiblingsEmpty = "No verbs found in this paradigm."
        dictionaryDetailParadigmSiblingsError = "Couldn't load paradigm verbs"
        dictionaryDetailParadigmSiblingsLoading = "Loading verbs…"

        // Dictionary Detail Pane — Usage sections
        dictionaryDetailSectionExamples = "Examples"
        dictionaryDetailSectionUsageNotes = "Usage notes"
        dictionaryDetailSectionEtymology = "Etymology"

        // Tools Tab (Dictionary · Grammar · Resources hub)
        toolsSearchHint = "Look up a Cornish word"
        toolsSectionTitle = "Language tools"

        // Tools tab — vocabulary snapshot and tiles
        toolsVocabSnapshotTitle = "Your word collection"
        toolsVocabSaved = "Saved"
        toolsVocabReviewCta = "Practise now"
        toolsVocabEmptyTitle = "Start your word collection"
        toolsVocabEmptyBody = "Save words from the dictionary to track your progress here."
        toolsTileDictionarySubtitle = "Search Cornish and English"
        toolsTileGrammarSubtitle = "Rules, tips and examples"
        toolsTileResourcesSubtitle = "Classes, books and community"
        // Only a count of exactly one takes the singular form, so 1 gives "1 rule", 0 gives "0
        // rules" and 21 gives "21 rules".
        toolsRulesCount = { n ->
            if (n == 1) "1 rule" else "$n rules"
        }
        // Works the same way as toolsRulesCount: 1 gives "1 collection" and any other number,
        // including zero, gives "N collections".
        toolsCollectionsCount = { n ->
            if (n == 1) "1 collection" else "$n collections"
        }

        // Metadata Labels (Gender, Number, Person)
        metadataGenderMasculine = "m"
        metadataGenderFeminine = "f"
        metadataNumberPlural = "pl."
        metadataNumberCollective = "coll."
        metadataPersonFirstSingular = "I"
        metadataPersonSecondSingular = "you"
        metadataPersonThirdSingular = "he/she"
        metadataPersonThirdSingularMasculine = "he"
        metadataPersonThirdSingularFeminine = "she"
        metadataPersonFirstPlural = "we"
        metadataPersonSecondPlural = "you (pl.)"
        metadataPersonThirdPlural = "they"
        metadataPersonImpersonal = "impers."
        // Tense abbreviations (shorter for metadata badges)
        metadataTensePresent = "pres."
        metadataTenseImperfect = "impf."
        metadataTensePreterite = "pret."
        metadataTensePerfect = "perf."
        metadataTensePluperfect = "plup."
        metadataTenseConditional = "cond."
        metadataTenseSubjunctivePresent = "subj."
        metadataTenseSubjunctiveImperfect = "subj. impf."
        metadataTenseImperative = "imper."

        // Friends Screen
        friendsNoFriendsYet = "No friends yet"
        friendsEmptyHint = "Tap the + button to add a friend"
        // {count} sits inside parentheses as a literal token, so the heading reads "Friend
        // Requests (3)" once the token is replaced.
        friendsRequestsSectionTitle = "Friend Requests ({count})"
        // The {name} token in the snackbar texts is literal, like {count}. It is not a format
        // slot.
        friendsRequestAccepted = "Accepted {name}'s friend request"
        friendsRequestDeclined = "Declined {name}'s friend request"
        friendsRemovedSnackbar = "Removed {name} from friends"
        friendsChallengeSentSnackbar = "Challenge sent to {name}!"
        // Ends with a colon because the email field follows it.
        friendsEnterEmailPrompt = "Enter your friend's email address:"
        friendsEmailPlaceholder = "Email address"
        friendsUserNotFound = "No user found with that email. Check it and try again."
        friendsStatusAlreadyFriends = "Already friends!"
        friendsStatusRequestPending = "Friend request already pending"
        friendsStatusBlocked = "This user is blocked"
        friendsSearchButton = "Search"

        // Onboarding
        onboardingWelcomeBody = "Welcome to Learn Cornish! Let's personalise your Cornish learning journey."
        onboardingGetStarted = "Get Started"
        onboardingMotivationQuestion = "What motivates you to learn Cornish?"
        onboardingMotivationHeritage = "Heritage connection"
        onboardingMotivationTravel = "Travel"
        onboardingMotivationCuriosity = "Curiosity"
        onboardingMotivationSchool = "School"
        onboardingDailyGoalQuestion = "How much time can you commit daily?"
        onboardingDailyGoalDescription = "Set a realistic goal to build a consistent learning habit."
        // A bare plural word. onboardingDailyGoalMinutesFormat further down includes the number
        // and the word together.
        onboardingMinutes = "minutes"
        onboardingCourseSelectionTitle = "Choose your starting course"
        onboardingCourseSelected = "Selected"
        // Two failure messages with the same advice, one for saving preferences and one for
        // loading courses.
        onboardingSavePreferencesError = "Unable to save preferences. Check connection and try again."
        onboardingLoadCoursesError = "Unable to load courses. Check connection and try again."
        onboardingPreferencesSubtitle = "You can change these anytime in Settings"
        onboardingStartLearning = "Start Learning"

        // Milestone content description
        milestoneShareAchievement = "Share Achievement"

        // Daily Challenge
        dailyChallengePreparingLoading = "Preparing your daily challenge..."
        // Takes two integers in order, current round then total: 2 and 5 give "Round 2 of 5".
        dailyChallengeRoundOf = "Round %d of %d"
        dailyChallengeTimeLimit = "Time Limit"
        dailyChallengeSubmitting = "Submitting..."
        // A %s slot that takes a name. Formatting it with "Hangman" gives "Play Hangman".
        dailyChallengePlayRound = "Play %s"
        dailyChallengeCompletedRounds = "Completed Rounds"
        // Correct answers first, then the total: 7 and 10 give "7/10 correct". liveSessionScoreOf
        // has the same pattern.
        dailyChallengeRoundCorrect = "%d/%d correct"
        dailyChallengePoints = "pts"
        dailyChallengeCalculating = "Calculating your results..."
        dailyChallengeAddingXpStreak = "Adding XP and streak bonuses"
        dailyChallengeFinishingUp = "Finishing up..."
        dailyChallengeTotalScore = "Total Score"
        dailyChallengeStreakBonus = "Streak Bonus"
        dailyChallengeTotalXp = "Total XP"
        // Always "days", so formatting with 1 gives "Challenge streak: 1 days".
        dailyChallengeStreakDays = "Challenge streak: %d days"
        dailyChallengeCompleteTitle = "Challenge Complete!"
        dailyChallengeCompleteSubtitle = "You've completed today's daily challenge."
        dailyChallengeDone = "Done"
        dailyChallengeRoundBreakdown = "Round Breakdown"
        dailyChallengeAlreadyCompletedTitle = "Already Completed!"
        // The \n escape puts a line break inside the string, so the body shows on two lines.
        dailyChallengeAlreadyCompletedBody = "You've already completed today's challenge.\nCome back tomorrow for a new one!"
        dailyChallengeRounds = "Rounds"
        // The flame emoji is part of the text, and the + sign is fixed before the slot: 15 gives
        // "🔥 Streak Bonus: +15 XP".
        dailyChallengeStreakBonusXp = "🔥 Streak Bonus: +%d XP"

        // Game Type Names
        dictionaryPractice = "Dictionary Practice"
        locateThePlace = "Locate the Place"
        nameThatPlace = "Name That Place"

        // A label for a game type that has no other name here.
        gameTypeUnknown = "Unknown"

        gameTypeDescWordScramble = "Unscramble the letters to form Cornish words"
        gameTypeDescFlashcardSprint = "Rapidly review flashcards and test your recall"
        gameTypeDescVerbGame = "Conjugate Cornish verbs in the correct form"
        gameTypeDescDictionaryPractice = "Practice vocabulary from the dictionary"
        gameTypeDescSentenceBuilder = "Arrange words to build correct Cornish sentences"
        gameTypeDescCrossword = "Solve crossword puzzles with Cornish vocabulary"
        gameTypeDescWordSearch = "Find hidden Cornish words in a letter grid"
        gameTypeDescHangman = "Guess letters to reveal the Cornish word"
        gameTypeDescPictureMatch = "Match images with the correct Cornish words"
        // The number six is written into the description. Nothing in this function sets the number
        // of attempts.
        gameTypeDescGuessTheWord = "Guess the Cornish word in 6 attempts with letter clues"
        gameTypeDescSpellingBee = "Type the correct Cornish spelling as fast as you can"
        gameTypeDescListeningChallenge = "Listen to native Cornish audio and identify the word"
        gameTypeDescFillInBlank = "Complete sentences by filling in the missing words"
        gameTypeDescMatchingPairs = "Match Cornish words with their English translations"
        gameTypeDescLocateThePlace = "Find the correct location for Cornish place names on the map"
        gameTypeDescNameThatPlace = "Identify the Cornish name for a location shown on the map"

        // Verb Game Form Types (Conjugate/Deconjugate)
        deconjugateIdentifyTheForm = "Identify the Form"
        deconjugateFromLabel = "from"
        deconjugateWhatIsMoodTensePerson = "What is the mood, tense, and person?"
        // Gives an example answer inside the hint text. The example is only text to read.
        deconjugateFormatHint = "Format: Mood Tense Person (e.g., Indicative Present 1sg)"
        deconjugateEnterMoodTensePerson = "Enter mood, tense, and person"

        // Subscription
        subscriptionPremiumTitle = "Premium Subscription"
        subscriptionPremiumActiveMessage = "Your premium subscription is active"
        subscriptionBenefitAdFree = "Ad-free experience"
        subscriptionBenefitUnlimitedLessons = "Unlimited access to all lessons"
        subscriptionBenefitOfflineMode = "Offline mode"
        subscriptionCancelButton = "Cancel Subscription"
        subscriptionFreeAccountTitle = "Free Account"
        subscriptionUpgradePrompt = "Upgrade to Premium to unlock all features"
        subscriptionPremiumPlanTitle = "Premium Plan"
        // The price, currency symbol and period are fixed text. Nothing here works out or
        // localises the amount.
        subscriptionMonthlyPrice = "£4.99 / month"
        subscriptionSubscribeNowButton = "Subscribe Now"

        // Live Session Screen
        liveSessionJoiningEllipsis = "Joining session..."
        liveSessionWaitingForTeacher = "Waiting for teacher to start..."
        // Always plural, so 1 gives "1 participants waiting". liveSessionParticipantsJoined
        // further down handles a count of one with its own branch.
        liveSessionParticipantsWaiting = "%d participants waiting"
        liveSessionWaitingForNextQuestion = "Waiting for next question..."
        liveSessionQuestionOf = "Question %d of %d"
        liveSessionSubmitAnswer = "Submit Answer"
        liveSessionCorrectExclaim = "Correct!"
        // One %s slot for the answer text: "abc" gives "Correct answer: abc". correctAnswerMessage
        // further down holds the same label as a prefix with a trailing space.
        liveSessionCorrectAnswerLabel = "Correct answer: %s"
        // The plus sign is written into the pattern: 10 gives "+10 points".
        liveSessionPointsAwarded = "+%d points"
        liveSessionSessionComplete = "Session Complete!"
        liveSessionAnswered = "Answered"
        liveSessionFinalRankings = "Final Rankings"
        liveSessionUnknownState = "Unknown session state"
        liveSessionSubmitErrorRetry = "Couldn't submit your answer. Please try again."
        liveSessionSubmitErrorConnection = "Couldn't submit your answer. Check your connection and try again."
        liveSessionScoreOf = "%d/%d correct"
        // The same "%d pts" shape as dailyChallengePoints, except that this one includes the
        // number.
        liveSessionPointsBadge = "%d pts"

        // Community Screen
        communityViewAll = "View All"
        // Three descriptions that the same "View All" text relies on to tell its buttons apart.
        communityViewAllLeaderboardDesc = "View all leaderboard"
        communityViewAllFriendsDesc = "View all friends"
        communityViewAllActivityDesc = "View all activity"
        communityLeaderboardNoEntries = "No entries yet"
        communityFriendsEmpty = "No friends yet. Tap View All to add friends!"
        // Another literal {name} token, the same as the friends snackbars above.
        communityFriendRequestSent = "Friend request sent to {name}!"
        communityActivityTitle = "Activity"
        communityActivityEmpty = "No activity yet. Add friends to see their achievements!"
        communityPeerChallengesTitle = "Peer Challenges"
        communityPeerChallengesSubtitle = "Challenge classmates to vocabulary duels and grammar quizzes"
        // A format pattern that is always plural. membersCount further down is a lambda that
        // returns "1 member" for a count of one.
        communityMembersCount = "%d members"

        // Tense Swap Game
        tenseSwapConvertTheForm = "Convert the Form"
        // FROM and TO are stored in uppercase. They do not rely on any styling to change case.
        tenseSwapFromLabel = "FROM"
        tenseSwapToLabel = "TO"
        tenseSwapEnterConvertedForm = "Enter the converted form"

        // Dictionary Search
        dictionarySearchPlaceholderCornish = "Search in Cornish..."
        dictionarySearchPlaceholderEnglish = "Search in English..."
        dictionarySearchIconDescription = "Search icon"
        dictionaryEmptyPrompt = "Search for a word"
        dictionaryEmptySubtitleCornish = "Enter a Cornish word to see its definition"
        dictionaryEmptySubtitleEnglish = "Enter an English word to find its Cornish translation"
        dictionaryNoResultsTitle = "No results found"
        // Uses %s inside escaped quotes: "abc" gives No matches for "abc". thesaurusEmptyResults
        // uses a {query} token instead.
        dictionaryNoResultsSubtitle = "No matches for \"%s\""
        dictionaryTipsLabel = "Tips:"
        // The bullet and the space after it are part of each tip string, so the tips show as a
        // list without extra markup.
        dictionaryTipCheckSpelling = "• Check spelling"
        dictionaryTipBaseForm = "• Try the base form of verbs"
        dictionaryTipConjugatedForms = "• Search supports conjugated forms"

        // Profile Screen
        profilePictureContentDescription = "Profile Picture"
        profileStatXp = "XP"
        // Always plural: 1 gives "1 days".
        profileStreakDaysValue = "%d days"
        profileAchievementsTitle = "Achievements"
        profileAchievementsSubtitle = "Track your progress and milestones"
        profileNotificationsSubtitle = "View your notifications"
        profileCreditsTitle = "Credits"
        profileCreditsSubtitle = "Acknowledgements and contributors"
        profileSettingsSubtitle = "Manage your preferences"

        // Grammar Rule Detail Screen
        grammarRuleNotFoundIcon = "No rule found"
        grammarRuleNotFound = "Grammar rule not found"
        grammarTipsSectionTitle = "Grammar Tips"
        grammarExercisesSectionTitle = "Practice Exercises"
        // Answered count first, then the total: 3 and 8 give "For your assignment: 3 of 8
        // exercises answered".
        grammarAssignmentProgress = "For your assignment: %d of %d exercises answered"
        grammarAssignmentDone = "Assignment work done"
        // grammarDifficultyLevel, grammarRefDifficultyLevelN and the grammarDifficulty lambda
        // further down all produce "Level N". The first two use %d and the third uses a template.
        grammarDifficultyLevel = "Level %d"
        grammarTipBadge = "Tip"
        grammarExerciseFillBlank = "Fill in the blank"
        grammarExerciseMultipleChoice = "Multiple choice"
        grammarExerciseReorder = "Reorder"
        grammarExerciseIdentifyRule = "Identify the rule"

        // Fill in the Blank Game
        fillInBlankPreparingGame = "Preparing your fill in the blank game..."
        fillInBlankSubmitAnswer = "Submit Answer"
        fillInBlankCompleteTheSentence = "Complete the sentence:"
        fillInBlankTypeYourAnswer = "Type your answer here..."
        fillInBlankShowHint = "Show Hint"
        fillInBlankHideHint = "Hide Hint"
        fillInBlankGameCompleteTitle = "Game Complete!"
        // The stopwatch emoji is part of the label, as the flame is in
        // dailyChallengeStreakBonusXp.
        fillInBlankTimeRemaining = "⏱️ Time Remaining"

        // Milestone
        milestoneAchievementIcon = "Milestone achievement"
        milestoneDayStreak = "day streak"
        // 30 gives "30 day milestone", with no hyphen. activityFeedStreakMilestone writes
        // "%d-day".
        milestoneDayMilestone = "%d day milestone"

        // Streak Display
        streakDisplayDayStreak = "day streak"
        streakDisplayDaysStreak = "days streak"
        streakDisplayFreezesDescription = "Streak freezes"
        streakDisplayFreeze = "freeze"
        streakDisplayFreezes = "freezes"

        // Course Browse
        courseBrowseInProgressCount = "In Progress (%d)"
        courseBrowseAllCoursesHeading = "All Courses"
        courseBrowseNoCoursesYet = "No courses available yet"
        // Content descriptions such as this one and courseDetailBannerDescription take the course
        // title as %s.
        courseBrowseThumbnailDescription = "Thumbnail for %s"
        // Mastered count first, then the total: 4 and 12 give "4/12 mastered".
        courseBrowseMasteredProgress = "%d/%d mastered"
        courseBrowseCourseStreakDescription = "Course streak"
        courseBrowsePracticedTodayDescription = "Practised today"

        // Course Detail Screen
        courseDetailBannerDescription = "Banner for %s"
        courseDetailStreakIconDescription = "Course streak"
        courseDetailDayStreak = "%d day streak"
        courseDetailPracticedToday = "Practised today"
        courseDetailCreatedBy = "by %s"
        courseDetailLessonCount = "%d lessons"
        courseDetailItemCount = "%d items"
        courseDetailProgress = "Progress"
        // %% prints one percent sign after String.format, so 40 gives "40% complete".
        // percentCompleteFormat further down gets the same result with a template.
        courseDetailPercentComplete = "%d%% complete"
        courseDetailErrorLoadingCourse = "Error loading course"

        // Credits Detail Screen
        creditsNoneIcon = "No credits"
        creditsNoneAvailableTitle = "No credits available"
        creditsCheckBackBody = "Check back later for acknowledgements"
        // The singular and plural forms are separate patterns. Choosing between them for a given
        // count happens outside these strings.
        creditsItemSingular = "%d item"
        creditsItemPlural = "%d items"
        creditsExpandSection = "Expand section"
        creditsCollapseSection = "Collapse section"
        creditsNoItemsYet = "No items yet"
        creditsLogoUnavailable = "Logo unavailable"
        creditsOpenLink = "Open link"

        // Item Detail Screen
        itemDetailImageContentDescription = "Image for %s"
        itemDetailAudioPronunciation = "Audio Pronunciation"
        itemDetailAudioVariant = "Variant %d"
        itemDetailYourProgress = "Your Progress"
        itemDetailNotStartedYet = "Not started yet"
        itemDetailCorrectInARow = "%d in a row"
        // The x is ordinary text after the slot: 3 gives "Seen 3x".
        itemDetailSeenCount = "Seen %dx"
        itemDetailPracticeThisLesson = "Practice this lesson"
        itemDetailSharing = "Sharing..."
        itemDetailErrorLoading = "Error loading item"

        // Class Detail Screen
        classDetailNotFound = "Class not found"
        // The same always-plural pattern as communityMembersCount.
        classDetailMemberCount = "%d members"
        classDetailTabAssignments = "Assignments"
        classDetailTabMembers = "Members"
        classDetailTabChallenges = "Challenges"
        classDetailNoAssignmentsYet = "No assignments yet"
        classDetailNoMembersYet = "No members yet"
        classDetailLeaderboardDisabled = "Leaderboard is disabled for this class"
        classDetailNoLeaderboardDataYet = "No leaderboard data yet"
        classDetailNoChallengesYet = "No challenges yet. Tap + to challenge a classmate!"
        // The first four keys are section headings. The Status keys below are per-challenge
        // badges, some with the same words, such as Waiting and Active.
        classDetailChallengeActionRequired = "Action Required"
        classDetailChallengeWaiting = "Waiting"
        classDetailChallengeActive = "Active"
        classDetailChallengeHistory = "History"
        classDetailChallengeStatusRespond = "Respond"
        classDetailChallengeStatusWaiting = "Waiting"
        classDetailChallengeStatusActive = "Active"
        classDetailChallengeStatusWon = "Won"
        classDetailChallengeStatusLost = "Lost"
        classDetailChallengeStatusExpired = "Expired"
        classDetailChallengeStatusDeclined = "Declined"
        classDetailOpponent = "Opponent"
        classDetailDefaultStudentName = "Student"
        // Just the word, with no space or parentheses. leaderboardYouSuffix further down includes
        // both a leading space and parentheses.
        classDetailYouSuffix = "You"
        classDetailAssignmentItemCount = "%d items"
        classDetailOverdue = "Overdue"
        classDetailDue = "Due"
        classDetailViewAssignment = "View assignment"
        classDetailCreateChallenge = "Create Challenge"
        classDetailInviteEmailPrompt = "Enter the student's email address:"
        classDetailFriendRequestSent = "Friend request sent!"
        classDetailFailedToSendInvitation = "Failed to send invitation. Please try again."
        classDetailFailedToSendFriendRequest = "Failed to send friend request. Please try again."
        classDetailFailedToCreateChallenge = "Failed to create challenge. Please try again."
        // A full explanation of which people can be challenged. This is text only.
        rematchNeedsFriendsOrClassmates = "You can only challenge friends and classmates. Add them as a friend or join their class first."

        // Account Screen
        accountScreenSectionSession = "Session"
        accountScreenSectionDangerZone = "Danger zone"

        // My Classes Section (Account screen)
        myClassesSectionTitle = "My Classes"
        myClassesJoinButton = "Join"
        myClassesEmptyTitle = "No classes yet"
        myClassesEmptyBody = "Tap here to enter a join code"
        // %s takes the inviter's name: "Sam" gives "from Sam".
        myClassesInvitationFrom = "from %s"
        myClassesJoinFailed = "Failed to join class"
        // Four join failures that each have their own message, separate from the generic
        // myClassesJoinFailed above.
        myClassesJoinInvalidCode = "That join code isn't valid. Check it and try again."
        myClassesJoinCodeExpired = "That join code has expired. Ask your teacher for a new one."
        myClassesJoinClassArchived = "That class has been archived."
        myClassesJoinAlreadyMember = "You're already in this class."
        myClassesViewClass = "View class"

        // Profile Settings Dialogs
        profileSettingsSetReminderTime = "Set Reminder Time"
        // Labels for the hour and minute pickers in the reminder-time dialog.
        profileSettingsHour = "Hour"
        profileSettingsMinute = "Minute"

        // Daily Goal Card
        dailyGoalCardGoalCompleted = "Goal completed"
        dailyGoalCardLearned = "Learned"
        // 50 gives "50 XP to go". Nothing here stops zero or negative numbers from being
        // formatted.
        dailyGoalCardXpToGo = "%d XP to go"
        dailyGoalCardGoalAchieved = "Goal achieved!"

        // Create Challenge Screen
        createChallengeTitle = "Create Challenge"
        createChallengeChooseOpponent = "Choose opponent"
        createChallengeNoClassmatesAvailable = "No classmates available"
        // Has the same fallback word as classDetailDefaultStudentName, kept as a separate key.
        createChallengeStudentFallback = "Student"
        createChallengeChooseGame = "Choose game"
        createChallengeChooseGamePlaceholder = "Choose a game..."

        // Home Screen
        homeContinueLearning = "Continue learning"
        homeRecommended = "Recommended"
        homeBrowseAllCourses = "Browse all courses"
        homeBeginCourse = "Begin course"
        homeResumeLesson = "Resume lesson"
        // A subtitle for the games entry on the home screen. homePlay is its button text.
        homeTestYourSkills = "Test your skills across game modes"
        homePlay = "Play"
        homeStartFirstCourse = "Start your first course"
        homeExploreCoursesLabel = "Explore Cornish language courses"
        homeBrowse = "Browse"

        // Assignment Detail Screen
        assignmentDetailNotFoundDescription = "No assignment found"
        assignmentDetailNotFound = "Assignment not found"
        assignmentDetailItemsSectionHeader = "Items"
        assignmentDetailNoItems = "No items in this assignment"
        assignmentDetailCriteriaCompleteAll = "Complete all items to finish"
        // %% prints a single percent sign: 80 gives "Score at least 80% to pass".
        assignmentDetailCriteriaScoreThreshold = "Score at least %d%% to pass"
        assignmentCompleteLine = "Assignment complete"
        // 72 gives "Your average so far: 72%".
        assignmentAverageSoFar = "Your average so far: %d%%"
        // XP earned first, then the target: 40 and 100 give "XP so far: 40 of 100".
        // assignmentXpTargetProgress is a shorter form with the same order.
        assignmentXpSoFar = "XP so far: %d of %d"
        assignmentXpTargetProgress = "%d of %d XP"
        // The target is the only argument: 100 gives "Earn 100 XP to complete".
        assignmentDetailCriteriaXpTarget = "Earn %d XP to complete"
        assignmentDetailCriteriaDefault = "Complete assigned items"
        assignmentDetailStatusCompleted = "Completed"
        assignmentDetailStatusLate = "Late"
        assignmentDetailStatusNotStarted = "Not Started"
        // Six assignment type labels, from Lesson to XP Target.
        assignmentDetailTypeLesson = "Lesson"
        assignmentDetailTypeVocabReview = "Vocab Review"
        assignmentDetailTypeGrammar = "Grammar"
        assignmentDetailTypeMiniGame = "Mini Game"
        assignmentDetailTypeQuiz = "Quiz"
        assignmentDetailTypeXpTarget = "XP Target"
        assignmentDetailOpenItemDescription = "Open"

        // Grammar References Screen
        grammarRefNoRulesIcon = "No grammar rules"
        grammarRefNoRulesFound = "No grammar rules found"
        grammarRefAdjustFilters = "Try adjusting your filters or check back later"
        grammarRefAllLevels = "All levels"
        // Five named difficulty levels, Beginner to Expert. grammarRefDifficultyLevelN below is
        // the numbered form.
        grammarRefDifficultyBeginner = "Beginner"
        grammarRefDifficultyElementary = "Elementary"
        grammarRefDifficultyIntermediate = "Intermediate"
        grammarRefDifficultyAdvanced = "Advanced"
        grammarRefDifficultyExpert = "Expert"
        grammarRefDifficultyLevelN = "Level %d"
        // A singular and plural pair, the same style as the credits item texts.
        grammarRefExampleCount = "%d example"
        grammarRefExamplesCount = "%d examples"
        grammarRefCategoryMutations = "Mutations"
        grammarRefCategoryVerbs = "Verbs"
        grammarRefCategorySentenceStructure = "Sentence Structure"
        grammarRefCategoryArticles = "Articles"
        grammarRefCategoryPrepositions = "Prepositions"
        grammarRefCategoryAdjectives = "Adjectives"
        grammarRefCategoryPronouns = "Pronouns"
        grammarRefCategoryNumbers = "Numbers"
        grammarRefCategoryOther = "Other"

        // Conjugate Question
        conjugateQuestionTypeLabel = "Conjugate"
        conjugateEnterConjugationPlaceholder = "Enter conjugation"

        // Dictionary Download Screen
        dictionaryDownloadErrorMessage = "An error occurred while downloading the dictionary. Please check your connection and try again."
        dictionaryDownloadPausedMessage = "Download paused. You can resume or cancel the download."
        // Has the same %d%% shape as courseDetailPercentComplete: 55 gives "55% complete".
        dictionaryDownloadPercentComplete = "%d%% complete"
        dictionaryDownloadInProgressMessage = "Downloading the PyYeth dictionary..."
        // The lemma count in the text is fixed. Nothing here counts dictionary entries.
        dictionaryDownloadDescription = "The PyYeth dictionary contains over 26,000 Cornish lemmas with mutation-aware lookup and full verb conjugations."
        // The file size is fixed text, not a measured value.
        dictionaryDownloadFileSize = "File size: ~32 MB"

        // Spelling Bee
        spellingBeeGameQuestionOf = "Question %d of %d"
        spellingBeeGameListenAndSpell = "Listen and spell in Cornish:"
        spellingBeeGameTapToReplay = "Tap to replay"
        spellingBeeGameLoadingEllipsis = "Loading..."
        spellingBeeGameSpellInCornish = "Spell in Cornish:"
        spellingBeeGameTypeHere = "Type here..."
        spellingBeeGameCompleteSubtitle = "You've completed the spelling bee!"

        // Sentence Builder
        sentenceBuilderGameArrangeWordsToSay = "Arrange the words to say:"
        sentenceBuilderGameYourSentence = "Your sentence"
        // Placed words first, then the total: 3 and 6 give "3 / 6 words".
        sentenceBuilderGameWordCount = "%d / %d words"
        sentenceBuilderGameAvailableWords = "Available words"
        // A variant of the label for rounds that include extra words.
        sentenceBuilderGameAvailableWordsWithDistractors = "Available words (some don't belong!)"
        sentenceBuilderGameCompleteSubtitle = "You've completed the sentence builder!"

        // Lesson Detail Screen
        lessonDetailVocabularyItems = "Vocabulary Items"
        // Status words for a lesson. lessonDetailItemCount on the next line takes the item count
        // as %d.
        lessonDetailLocked = "Locked"
        lessonDetailItemCount = "%d items"
        lessonDetailCompleted = "Completed!"
        lessonDetailInProgress = "In progress"
        lessonDetailErrorLoading = "Error loading lesson"

        // Practice Tab

        practiceTabGoToDailyChallengeDesc = "Go to daily challenge"
        // Short subtitles, one for each practice card. They partly repeat the game names from the
        // navigation group.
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

        // Peer Challenge

        peerChallengePointsAhead = "+%d points"
        peerChallengePointsBehind = "%d points"

        // Global Challenge

        globalChallengePending = "Pending"
        globalChallengeStatusCompleted = "Completed"
        globalChallengeVersus = "vs"
        // %s takes the opponent's name. The next line is the same shape for waiting on a finish.
        globalChallengeWaitingToRespond = "Waiting for %s to respond..."
        globalChallengeWaitingToFinish = "Waiting for %s to finish..."

        // KWYS Mastery Screen

        kwysMasteryCorrect = "Correct: %d"
        kwysMasteryIncorrect = "Incorrect: %d"
        // Ends with a colon. The date or kwysMasteryNotScheduled follows it.
        kwysMasteryNextReview = "Next Review:"
        kwysMasteryNotScheduled = "Not scheduled"

        // Weekly Progress Card

        weeklyProgressTitle = "Weekly Progress"
        // The seven is written into the pattern, so only the number of active days is formatted: 5
        // gives "5/7 days".
        weeklyProgressDaysActiveBadge = "%d/7 days"
        weeklyProgressDaysActiveLabel = "Days active"
        weeklyProgressXpEarned = "+%d XP"

        // Shareable Challenge Card
        shareableChallengeTitle = "Cornish Challenge"

        // Matching Pairs Game

        matchingPairsQuestionDataMissing = "Question data is missing"
        matchingPairsMalformedQuestionData = "Malformed question data"
        matchingPairsErrorLoadingQuestionData = "Error loading question data"
        matchingPairsAnswerKeyMissing = "Answer key is missing"
        matchingPairsAnswerKeyEmpty = "Answer key is empty"
        matchingPairsMalformedAnswerKey = "Malformed answer key"
        matchingPairsErrorLoadingAnswerKey = "Error loading answer key"
        matchingPairsQuestionDataIncomplete = "Error: Question data is incomplete"
        matchingPairsErrorWithDetail = "Error: %s"

        // Shared Game Complete
        gameCompleteExcellent = "Excellent!"
        gameCompleteGreatJob = "Great job!"
        gameCompleteGoodWork = "Good work!"
        gameCompleteKeepPracticing = "Keep practising!"
        gameCompleteAchievementIcon = "Achievement"
        // Three slots in order, correct, total and percent, with %% for the sign: 7, 10 and 70
        // give "7 / 10 correct (70%)".
        gameCompleteScoreOf = "%d / %d correct (%d%%)"

        // Picture Match Game

        pictureMatchGameQuestionOf = "Question %d of %d"
        pictureMatchGameTypeWordInstruction = "Type the Cornish word for this image:"
        pictureMatchGameSelectWordInstruction = "Select the correct Cornish word:"
        pictureMatchGameImageDescription = "Picture to identify"
        pictureMatchGameTypeAnswerPlaceholder = "Type your answer..."
        pictureMatchGameCompleteSubtitle = "You've completed the picture match!"

        // Listening Challenge Game

        listeningChallengeGameQuestionOf = "Question %d of %d"
        listeningChallengeGameInstruction = "Listen to the audio and identify the Cornish word"
        listeningChallengeGameCompleteSubtitle = "You've completed the listening challenge!"

        // Activity Feed

        activityFeedTitle = "Friend Activity"
        activityFeedLoadError = "Failed to load activity feed"
        activityFeedEmptyTitle = "No activity yet"
        activityFeedEmptyHint = "Add friends to see their achievements here"
        // Starts in lowercase with no subject, so it reads as the end of a sentence: 7 gives
        // "achieved a 7-day streak!".
        activityFeedStreakMilestone = "achieved a %d-day streak!"
        activityFeedLessonCompleted = "completed a lesson"
        activityFeedXpMilestone = "reached %d XP!"
        activityFeedDailyGoalAchieved = "completed their daily goal"

        // POS Metadata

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
        posNumeral = "Numeral"

        // Form Type Metadata

        formTypeSoft = "soft"
        formTypeHard = "hard"
        formTypeAspirate = "aspirate"
        formTypeMixed = "mixed"
        formTypePlural = "plural"
        formTypeConjugated = "conjugated"
        formTypeMutatedConjugation = "mutated conjugation"

        // Weekday Initials (for streak display)

        weekdayInitialMonday = "M"
        weekdayInitialTuesday = "T"
        weekdayInitialWednesday = "W"
        weekdayInitialThursday = "T"
        weekdayInitialFriday = "F"
        weekdayInitialSaturday = "S"
        weekdayInitialSunday = "S"

        // Month Abbreviations (for calendar)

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

        // SRS Info Strings

        srsNeverPracticed = "Never practiced"
        srsJustNow = "Just now"
        // Compact units follow the number directly: 5 gives "5m ago". srsMonthsAgo uses "mo" so
        // months are not mixed up with minutes.
        srsMinutesAgo = "%dm ago"
        srsHoursAgo = "%dh ago"
        srsYesterday = "Yesterday"
        srsDaysAgo = "%dd ago"
        srsWeeksAgo = "%dw ago"
        // 2 gives "2mo ago". This mo keeps it apart from the m in srsMinutesAgo.
        srsMonthsAgo = "%dmo ago"
        srsNoReviewScheduled = "No review scheduled"
        srsDueNow = "Due now"
        // The review-in patterns use the same single-letter units as the ago patterns: 3 gives
        // "Review in 3d".
        srsReviewInMinutes = "Review in %dm"
        srsReviewInHours = "Review in %dh"
        srsReviewTomorrow = "Review tomorrow"
        srsReviewInDays = "Review in %dd"
        srsReviewInWeeks = "Review in %dw"

        // Duration Formatting

        durationMinutesSeconds = "%dm %ds"
        // The whole seconds come first and the tenth follows the point: 12 and 3 give "12.3s". A
        // second argument of 27 would print "12.27s", because %d adds no digit limit.
        durationSecondsTenths = "%d.%ds"

        // Game Over
        gameOver = "Game Over"

        // Praise Messages
        feedbackPraise1 = "Excellent!"
        feedbackPraise2 = "Perfect!"
        feedbackPraise3 = "Great job!"
        feedbackPraise4 = "Well done!"
        feedbackPraise5 = "Correct!"
        feedbackPraise6 = "Outstanding!"
        feedbackPraise7 = "Brilliant!"
        feedbackPraise8 = "Nice work!"

        // Incorrect Answer Feedback
        feedbackNotQuiteWord = "Not quite right. The correct word is: %s"
        feedbackNotQuiteAnswer = "Not quite right. The correct answer is: %s"
        feedbackNotQuiteOrder = "Not quite right. The correct order is: %s"
        // The Skipped variants match the Not quite variants word for word except for the opening.
        feedbackSkippedWord = "Skipped. The correct word is: %s"
        feedbackSkippedAnswer = "Skipped. The correct answer is: %s"
        feedbackSkippedOrder = "Skipped. The correct order is: %s"
        feedbackCorrectWithAnswer = "Correct! The answer is: %s"
        feedbackTimesUpAnswer = "Time's up! The correct answer is: %s"

        // Hint Messages
        feedbackHintStartsWith = "Hint: The word starts with '%s'"
        feedbackHintLookCarefully = "Hint: Look carefully at the image details"

        // Word Found Praise
        feedbackFoundWord1 = "Found it!"
        feedbackFoundWord2 = "Great eye!"
        feedbackFoundWord3 = "Well spotted!"
        feedbackFoundWord4 = "Nice find!"
        feedbackFoundWord6 = "Got it!"
        feedbackFoundWord7 = "Sharp!"

        // Game-specific Feedback
        feedbackNotAMatch = "Not a match"
        // Win and loss texts for the end of a hangman game, each a full sentence.
        feedbackHangmanWon = "Congratulations! You won!"
        feedbackHangmanLost = "Game Over! Better luck next time."

        // Lesson Card
        lessonCardStartLesson = "Start lesson"

        // Onboarding Checklist
        onboardingChecklistIconDescription = "Getting started"
        onboardingChecklistTitle = "Getting Started"
        onboardingChecklistDismiss = "Dismiss checklist"
        // Three slots in order, done, total and percent, with a bullet between them: 3, 5 and 60
        // give "3 of 5 completed • 60%".
        onboardingChecklistProgress = "%d of %d completed • %d%%"
        onboardingChecklistItemCompleted = "Completed"
        onboardingChecklistItemNotCompleted = "Not completed"

        // Quiz Image
        quizImageFailedToLoad = "Image failed to load"
        quizImageUnavailable = "Image unavailable"
        quizImageNoImage = "No image available"
        quizImagePlaceholderDescription = "Image placeholder"

        // Course Card
        courseCardFeaturedBadge = "Featured"
        // %s takes the course title: "Basics" gives "Featured course: Basics".
        courseCardFeaturedDescription = "Featured course: %s"

        // Search UI
        searchUiSearchIconDescription = "Search"
        searchUiClearSearchDescription = "Clear search"

        // Navigation
        navUnsupportedGameTypeTitle = "Unsupported Game Type"
        // %s takes the game type inside single quotes: "X" gives "Game type 'X' is not yet
        // supported in Daily Challenge mode."
        navUnsupportedGameTypeBody = "Game type '%s' is not yet supported in Daily Challenge mode."

        // Notes Info
        notesInfoViewNotes = "View notes"

        // Introduction
        introductionImageDescription = "Introduction image"
        introductionMascotDescription = "Chough mascot"

        // KWYS Lesson Selection
        kwysLessonSelectionWellLearned = "Well Learned"
        kwysLessonSelectionNeedsPractice = "Needs Practice"
        // %d%% gives, for 85, "85% Mastered".
        kwysLessonSelectionPercentMastered = "%d%% Mastered"
        // Always "times", so 1 gives "Completed 1 times".
        kwysLessonSelectionCompletedTimes = "Completed %d times"
        kwysLessonSelectionQuestionsCount = "%d Questions"

        // Translate Question
        translateQuestionTapHint = "Tap words for translations"
        // Ends with a colon, like dictionaryPopupPlurals further down.
        translateQuestionTranslationsLabel = "Translations:"

        // Account Screen
        accountScreenChangePhoto = "Change Photo"
        accountScreenEditProfile = "Edit Profile"

        // Grammar Tip Card
        grammarTipCardBadge = "Grammar Tip"
        grammarTipCardGotIt = "Got it"

        // Grammar Exercise Card
        grammarExerciseCardBadge = "Grammar Exercise"
        // The grammar exercise placeholders end in three full stops, while grammarExerciseChecking
        // is a status word.
        grammarExerciseTypeMissingWord = "Type the missing word..."
        grammarExerciseTypeCorrectOrder = "Type the correct order..."
        grammarExerciseChecking = "Checking..."
        grammarExerciseNotQuite = "Not quite"

        // Word Search Game
        wordSearchGameWordsFoundCounter = "%d of %d words found"
        wordSearchGameWordsToFind = "Words to Find"
        wordSearchGameInstructionEasy = "Find these Cornish words in the grid."
        // The arrows emoji in the text matches the marker that the instruction describes.
        wordSearchGameInstructionMedium = "Find the Cornish words. Clues marked 🔄 need translating."
        wordSearchGameInstructionHard = "Translate the English clues to find the Cornish words."
        // Mentions an XP penalty only as text. hintButtonLabel above is the string that shows a
        // percentage.
        wordSearchGameHintInstruction = "Tap a Cornish clue for a hint (XP penalty applies)."
        wordSearchGameTimesUp = "Time's up!"
        wordSearchGameFoundAllWords = "You found all the words!"
        wordSearchGameFoundNOfN = "You found %d of %d words"
        wordSearchGameStatFound = "Found"
        wordSearchGameStatTime = "Time"

        // Name Place Game
        namePlaceGamePrompt = "What is this place called in Cornish?"
        namePlaceGameTypePlaceholder = "Type the Cornish name..."
        namePlaceGameNotQuite = "Not quite!"
        namePlaceGameOutstanding = "Outstanding!"
        namePlaceGameGoodEffort = "Good effort!"
        namePlaceGameKeepExploring = "Keep exploring!"
        namePlaceGameCompleteSubtitle = "You've completed the place name challenge!"

        // Matching Pairs Game
        matchingPairsGameMovesCounter = "Moves: %d  |  Matched: %d / %d"
        matchingPairsGameInstruction = "Match the Cornish words with their English translations"
        matchingPairsGameStatMatched = "Matched"
        matchingPairsGameStatMoves = "Moves"
        matchingPairsGameCompleteSubtitle = "You've completed the matching pairs!"

        // Locate Place Game
        locatePlaceGameTitleOutstanding = "Outstanding!"
        locatePlaceGameTitleGreatJob = "Great job!"
        locatePlaceGameTitleGoodEffort = "Good effort!"
        locatePlaceGameTitleKeepExploring = "Keep exploring!"
        locatePlaceGameStatAvgDistance = "Avg Distance"
        locatePlaceGameCompleteSubtitle = "You've completed the map challenge!"
        // %s takes a region name: "North" gives "Region: North".
        locatePlaceGameRegionLabel = "Region: %s"
        mapGameFeedbackNotQuite = "Not quite!"
        // A lowercase fragment with no slot, so a distance shown before it reads as one phrase.
        mapGameFeedbackFromCorrectLocation = "from the correct location"
        mapGameComingSoon = "Map games coming soon on this platform"
        // The value is on the next line, as in the other long messages, and is a single literal.
        mapGamePlatformSupportRequired =
            "This feature requires a platform with full map support."

        // Error Snackbar
        errorSnackbarDismiss = "Dismiss"

        // Auth View
        authViewWelcomeBack = "Welcome Back"
        authViewCreateAccount = "Create Account"
        authViewSignIn = "Sign In"
        authViewSignUp = "Sign Up"
        authViewSignInSubtitle = "Sign in to continue learning"
        authViewSignUpSubtitle = "Join us and start learning"
        authViewFullNameLabel = "Full Name"
        authViewOrContinueWith = "or continue with"
        authViewNoAccount = "Don't have an account?"
        authViewHaveAccount = "Already have an account?"
        authViewValidationError = "Validation Error"
        // Validation messages, each for one field or check. authViewErrorCheckInputs is the
        // general one.
        authViewErrorInvalidEmail = "Please enter a valid email address"
        authViewErrorNameRequired = "Please enter your name"
        authViewErrorPasswordRequired = "Please enter a password"
        authViewErrorPasswordMismatch = "Passwords don't match"
        authViewErrorCheckInputs = "Please check your inputs"
        authViewLoginFailed = "Login Failed"
        authViewErrorInvalidCredentials = "Invalid email or password"
        authViewErrorNetworkIssue = "Network connection issue. Please check your internet connection."
        authViewErrorServerError = "Server error. Please try again later."
        authViewSignUpFailed = "Sign Up Failed"
        authViewErrorAccountExists = "An account with this email already exists"
        // The six-character figure is fixed text. No value in this function checks password
        // length.
        authViewErrorWeakPassword = "Password is too weak. Use at least 6 characters."
        authViewSignInFailed = "Sign-In Failed"
        authViewErrorSignInCancelled = "Sign-in was cancelled"
        authViewErrorNetworkShort = "Network error. Please check your connection."

        // Update Dialogs
        updateDialogUpdateButton = "Update"

        // Change Password Dialog
        changePasswordErrorCurrentPasswordRequired = "Please enter your current password"
        changePasswordErrorNewPasswordRequired = "Please enter a new password"
        // The eight-character figure here is likewise only text. Nothing in this function compares
        // a length.
        changePasswordErrorPasswordTooShort = "Password must be at least 8 characters"
        changePasswordComingSoon = "Password change feature coming soon"

        // Resources No Resources
        resourcesNoResourcesIconDescription = "No resources"

        // Recommendation Card
        recommendationCardViewDescription = "View recommendation"

        // Error Display
        errorDisplayRateLimitWait = "Please wait %d second(s)"
        errorDisplayRateLimitRetryNow = "You can retry now"

        // Join Class Dialog
        joinClassDialogSubtitle = "Enter the join code provided by your teacher"

        // Class Detail Overlay Context Suffixes
        classDetailExtraVsOpponent = "vs %s"
        classDetailExtraChallengeSent = "Challenge sent to %s!"

        // Verb Conjugation Game
        verbConjugationGameFromForm = "From: %s"
        verbConjugationGameCompleteSubtitle = "You've completed the verb conjugation game."

        // Guess The Word Game
        guessTheWordGameAttemptCounter = "Attempt %d of %d"
        // Separate titles for wins on the first, second and third guess, plus a general "Nice
        // try!".
        guessTheWordGameIncredibleFirstTry = "Incredible! First try!"
        guessTheWordGameAmazingTwoGuesses = "Amazing! Two guesses!"
        guessTheWordGameExcellentThreeGuesses = "Excellent! Three guesses!"
        guessTheWordGameNiceTry = "Nice try!"
        guessTheWordGameCorrectSubtitle = "You guessed the word correctly!"
        // %s takes the answer word: "abc" gives "The word was abc".
        guessTheWordGameWordWas = "The word was %s"
        guessTheWordGameAttemptsLabel = "Attempts"
        guessTheWordGameWinStreak = "Win Streak"

        // Game Achievements
        gameAchievementsUnlockedBanner = "Achievement Unlocked!"

        // Flashcard Game
        flashcardGameCardCounter = "Card %d of %d"
        // Reviewed count first, then the total: 12 and 20 give "Time ran out! You reviewed 12 of
        // 20 cards."
        flashcardGameTimeRanOut = "Time ran out! You reviewed %d of %d cards."
        flashcardGameAllReviewed = "You've reviewed all %d flashcards!"

        // Notification Inbox
        notificationInboxDismiss = "Dismiss"

        // Dictionary Popup
        dictionaryPopupPlurals = "Plurals:"

        // Leaderboard screen
        leaderboardNoEntries = "No leaderboard entries yet"
        // The caption describes a weekly reset. The text itself does not schedule or check
        // anything.
        leaderboardWeeklyCaption = "This week's XP. Resets every Monday."
        leaderboardTabGlobal = "Global"

        // Friend / challenge snackbars surfaced from leaderboard row taps.
        leaderboardFriendRequestSent = "Friend request sent!"
        leaderboardChallengeSent = "Challenge sent!"
        // The leading space and the parentheses let the suffix go straight after a name: "Sam" +
        // this gives "Sam (You)".
        leaderboardYouSuffix = " (You)"

        wordScrambleGameComplete = "You've completed the word scramble!"

        // Read by screens and first declared with these values
        authViewUserNotFound = "No account was found with this email."
        authViewWrongPassword = "That password is not right."
        authViewAccountDisabled = "This account has been disabled."
        authViewTooManyRequests = "Too many attempts. Please wait and try again."
        authViewErrorTitle = "Something went wrong. Please try again."
        authViewErrorPermission = "You do not have permission to do that."
        // A lambda with a singular branch: 1 gives "1 participant joined", and 0 or 3 give "0
        // participants joined" or "3 participants joined".
        liveSessionParticipantsJoined = { n -> if (n == 1) "1 participant joined" else "$n participants joined" }
        liveSessionCorrect = "%d correct"
        liveSessionWrong = "%d wrong"
        // The name goes in through a template: "Sam" gives "Teacher: Sam".
        classTeacher = { name -> "Teacher: $name" }
        // Only exactly one is singular: 1 gives "1 learning set", 4 gives "4 learning sets".
        classLearningSetCount = { n -> if (n == 1) "1 learning set" else "$n learning sets" }
        // The percent sign after the template is literal: 85 gives "Average 85%".
        classAverageScore = { score -> "Average $score%" }
        // 1 gives "1 student". Any other count, including zero, takes "students".
        classStudentCount = { n -> if (n == 1) "1 student" else "$n students" }
        classJoinErrorNotFound = "No class was found with that code."
        classJoinErrorAlreadyEnrolled = "You are already in this class."
        classInvitationTitle = "Class invitation"
        // "Sam" gives "Invited by Sam".
        invitedByTeacher = { name -> "Invited by $name" }
        myClassesInviteAction = "Accept"
        myClassesRemoveInviteAction = "Decline"
        myClassesTeaching = "Teaching"
        myClassesCreateAction = "Create class"
        myClassesInviteHeroTitle = "You are invited to a class"
        courseDetailReviewCourse = "Review course"
        courseDetailTagsIconDescription = "Tags"
        courseDetailTagCount = "%d tags"
        // Splits a second count into minutes and seconds and pads the seconds to two digits with
        // padStart. For whole seconds, 125 gives "2:05" and 600 gives "10:00". Hours are not split
        // out, so 3725 gives "62:05".
        dailyChallengeTime = { seconds -> "${seconds / 60}:${(seconds % 60).toString().padStart(2, '0')}" }
        // 3 gives "Round 3". dailyChallengeRoundOf above also includes the total.
        dailyChallengeRoundLabel = { round -> "Round $round" }
        // Takes a count and a game name and joins them with a middle dot: 5 and "Hangman" give "5
        // questions · Hangman". There is no branch for a count of one.
        dailyChallengeQuestionsAlong = { count, game -> "$count questions · $game" }
        dailyChallengeFirstToday = "First challenge today!"
        dailyChallengeCompleteChallenge = "Complete challenge"
        dailyChallengeStartChallenge = "Start challenge"
        dailyChallengeAlreadyCompletedStatScore = "Score"
        dailyChallengeAlreadyCompletedStatSteps = "Steps"
        dailyChallengeAlreadyCompletedStatHp = "Health"
        infoCommonAudioTitle = "Download common audio"
        infoCommonAudioDescription = "Download the audio for common words so lessons play without waiting."
        archivedBadge = "Archived"
        assignmentErrorLoad = "Could not load this assignment."
        assignmentErrorLoadTitle = "Assignment unavailable"
        assignmentLabel = "Assignment"
        // Parameters come in the order parts, submitted, but the text puts submitted first.
        // Calling it with 3 and 1 gives "1 of 3 parts submitted".
        assignmentPartsSubmittedSummary = { parts, submitted -> "$submitted of $parts parts submitted" }
        assignmentVisitTitle = "Assignment: visit this rule"
        assignmentVisitBody = "Read the rule and its examples to complete this part of your assignment."
        classDetailInviteDialogSendButton = "Send invite"
        classDetailNoTeacher = "No teacher"
        // The code goes in through a template: "A1" gives "Class A1".
        classLabel = { code -> "Class $code" }
        // The trailing space is part of the value, so the answer text can be appended straight
        // after it.
        correctAnswerMessage = "Correct answer: "
        dangerZoneLabel = "Danger zone"
        dangerZoneDesc = "These actions cannot be undone."
        detailEditVocab = "In my vocabulary"
        dictionaryA11ySearchDetail = "Search the dictionary"
        editNameHint = "Edit name"
        emailVerificationNotVerified = "Your email is not verified yet."
        error = "Error"
        genericGuestName = "Guest"
        genericGuestEmail = "Guest account"
        genericNoEmail = "No email"
        grammarCategoryTense = "Tense"
        grammarCategoryNegation = "Negation"
        grammarCategorySyntax = "Syntax"
        grammarConjugation = "Conjugation"
        // Gives the same "Level N" text as grammarDifficultyLevel, but takes the level as a lambda
        // argument: 3 gives "Level 3".
        grammarDifficulty = { level -> "Level $level" }
        // 1 gives "1 word". Other counts give "N words".
        grammarExerciseVocabulary = { n -> if (n == 1) "1 word" else "$n words" }
        grammarStartExercise = "Start exercise"
        grammarViewDetails = "View details"
        itemDetailEmpty = "Nothing to show yet."
        itemDetailLoading = "Loading..."
        labelReady = "Ready!"
        lessonFinished = "lesson finished"
        // lessonsFinished2_4 and lessonsFinished hold the same text here. They are still separate
        // keys, so a screen that chooses between them gets identical words from this function.
        lessonsFinished2_4 = "lessons finished"
        lessonsFinished = "lessons finished"
        masteryStart = "Not started"
        // A lambda with a singular branch: 1 gives "1 member", and 6 gives "6 members".
        membersCount = { n -> if (n == 1) "1 member" else "$n members" }
        // One description for each daily-goal choice of 5, 10 and 15 minutes. The next pattern
        // formats the chosen number: 10 gives "10 minutes a day".
        onboardingDailyGoalDescription5 = "A quick daily taste of Cornish."
        onboardingDailyGoalDescription10 = "A steady pace that builds a habit."
        onboardingDailyGoalDescription15 = "Serious practice for faster progress."
        onboardingDailyGoalMinutesFormat = "%d minutes a day"
        openThesaurus = "Open thesaurus"
        // A template where the percent sign is literal: 40 gives "40% complete", the same text
        // courseDetailPercentComplete gives after formatting.
        percentCompleteFormat = { percent -> "$percent% complete" }
        practiceIn = "Practise"
        progressTracking = "Progress"
        // A null draws count gives the two-part score, and any non-null count, including zero,
        // adds a third part. With "Kit", 3 and 1, null gives "vs Kit: 3–1" and 0 gives "vs Kit:
        // 3–1–0". The separators are en dashes, not hyphens.
        rivalryVsSummary = { nick, wins, losses, draws -> if (draws == null) "vs $nick: $wins–$losses" else "vs $nick: $wins–$losses–$draws" }
        // 1 gives "1 task solved". Other counts give "N tasks solved".
        solvedTasksFormat = { n -> if (n == 1) "1 task solved" else "$n tasks solved" }
        // Done count first, then the total: 2 and 5 give "2 of 5 completed".
        xOfNCompleted = { done, total -> "$done of $total completed" }
        yourMastery = "Your mastery"
    }
}
