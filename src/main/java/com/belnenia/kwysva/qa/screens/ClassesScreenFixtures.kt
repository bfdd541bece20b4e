/*
 * Builds QA screen fixtures for the class detail, assignment detail, class-scoped peer challenge
 * and friend challenge screens, all from one set of shared fake data. The shared fakes feed state
 * objects, and each section's small builder wraps a state in a ScreenFixture. That fixture's
 * content lambda calls the real detail body with no-op callbacks, so only the state varies between
 * entries. The ids line up across the fakes: the current user is always "qa-me", every timestamp
 * is based on 1_790_000_000_000L, and list entries are picked by position. Reordering a shared
 * list therefore changes which data a fixture shows.
 */
package com.belnenia.kwysva.qa.screens

import androidx.compose.ui.Modifier
import com.belnenia.kwysva.challenges.GlobalChallengeDetailBody
import com.belnenia.kwysva.challenges.GlobalChallengeDetailState
import com.belnenia.kwysva.classes.AssignmentDetailBody
import com.belnenia.kwysva.classes.AssignmentDetailState
import com.belnenia.kwysva.classes.ClassDetailBody
import com.belnenia.kwysva.classes.ClassDetailState
import com.belnenia.kwysva.classes.ClassDetailTab
import com.belnenia.kwysva.classes.PeerChallengeDetailBody
import com.belnenia.kwysva.classes.PeerChallengeDetailState
import com.belnenia.kwysva.model.AssignmentCompletionData
import com.belnenia.kwysva.model.AssignmentItemData
import com.belnenia.kwysva.model.AssignmentItemWithSubmissionData
import com.belnenia.kwysva.model.AssignmentSubmissionData
import com.belnenia.kwysva.model.AssignmentSummaryData
import com.belnenia.kwysva.model.ChallengeAnswerData
import com.belnenia.kwysva.model.ChallengeAnswerSummary
import com.belnenia.kwysva.model.ChallengeQuestionAnswer
import com.belnenia.kwysva.model.ChallengeResultsResponse
import com.belnenia.kwysva.model.ChallengeSettingsData
import com.belnenia.kwysva.model.ClassData
import com.belnenia.kwysva.model.ClassMemberData
import com.belnenia.kwysva.model.GlobalChallengeData
import com.belnenia.kwysva.model.MyAssignmentProgressData
import com.belnenia.kwysva.model.PeerChallengeData
import com.belnenia.kwysva.model.RivalryRecord
import com.belnenia.kwysva.qa.ScreenFixture
import resources.stringResourcesEn

/**
 * QA fixtures for the classes screens: class detail, assignment detail, class-scoped
 * peer challenges and friend challenges, each rendered with the real detail body.
 */
val classesScreenFixtures: List<ScreenFixture> by lazy {
    // The four sections are joined in this order, which is the order the fixtures appear in the
    // list; the lazy delegate builds everything on first access only.
    classDetailFixtures() +
        assignmentFixtures() +
        peerChallengeFixtures() +
        globalChallengeFixtures()
}

/**
 * Milliseconds in one day (24 × 60 × 60 × 1000), used to push due and expiry times off the fixed
 * base timestamp.
 */
private const val DAY_MS: Long = 86_400_000L

// #region ---- shared fakes reused across the surfaces ----------------------------------

private val qaClass = ClassData(
    id = "qa-class",
    name = "Kernewek rag Dalleth",
    description = "Beginners' Cornish, Thursday evenings in Truro.",
    teacherId = "qa-teacher",
    classCode = "KERNOW",
    studentCount = 5,
    createdAt = 1_790_000_000_000L,
    updatedAt = 1_790_000_000_000L,
)

/** The student's own membership ("qa-me") comes first. */
private val qaMembers: List<ClassMemberData> =
    (qaPeople.take(5) + "Morwenna Pengelly-Trewhella of Porthkurnow").mapIndexed { i, name ->
        ClassMemberData(
            id = "qa-member-$i",
            classId = qaClass.id,
            userId = if (i == 0) "qa-me" else "qa-user-$i",
            displayName = name,
            createdAt = 1_790_000_000_000L,
        )
    }

/**
 * Indexes are 1-based, so qaAssignments[0] gets id "qa-assignment-1", which is the id
 * assignmentItem hard-codes. The second entry is already overdue: dueInDays = -2 gives a dueAt of
 * base − 172_800_000. Later fixtures read entries 0 and 2 by position.
 */
private val qaAssignments: List<AssignmentSummaryData> = listOf(
    assignment(1, "Greetings practice", dueInDays = 3, items = 3,
        description = "Finish the greetings lessons and play one game."),
    assignment(2, "Animals vocabulary review", dueInDays = -2, items = 2),
    assignment(3, "Week 6 homework: telephone conversations (pellgowser) and asking for directions",
        dueInDays = 10, items = 9),
)

/**
 * The three entries cover PENDING, ACTIVE and COMPLETED. peerChallengeFixtures reads them by
 * position, and index 1, for example, is challenging "qa-user-1". Only the completed one has both
 * scores.
 */
private val qaPeerChallenges: List<PeerChallengeData> = listOf(
    peerChallenge(1, status = "PENDING", challenger = "Kerensa", challenged = "Jowan"),
    peerChallenge(2, status = "ACTIVE", challenger = "Kerensa", challenged = "Morwenna",
        challengerScore = 700),
    peerChallenge(3, status = "COMPLETED", challenger = "Kerensa",
        challenged = "Morwenna Pengelly-Trewhella of Porthkurnow",
        challengerScore = 900, challengedScore = 650),
)

/**
 * Challenge settings for the loaded class state: challenges on, two allowed game types, 3
 * questions and a 48-hour cooldown.
 */
private val qaChallengeSettings: ChallengeSettingsData = ChallengeSettingsData(
    classId = qaClass.id,
    challengesEnabled = true,
    allowedGameTypes = listOf("WORD_SCRAMBLE", "HANGMAN"),
    questionCount = 3,
    cooldownHours = 48,
    updatedAt = 1_790_000_000_000L,
)

/**
 * dueAt is offset from the base by whole days. For example, dueInDays = 3 gives base +
 * 259_200_000, and negative values give past due dates. Every assignment is published, uses
 * COMPLETE_ALL and shares one start time.
 */
private fun assignment(
    index: Int,
    title: String,
    dueInDays: Long,
    items: Int,
    description: String? = null,
): AssignmentSummaryData = AssignmentSummaryData(
    id = "qa-assignment-$index",
    classId = qaClass.id,
    title = title,
    description = description,
    teacherId = "qa-teacher",
    startAt = 1_790_000_000_000L,
    dueAt = 1_790_000_000_000L + dueInDays * DAY_MS,
    completionCriteria = "COMPLETE_ALL",
    status = "published",
    itemCount = items,
    createdAt = 1_790_000_000_000L,
    updatedAt = 1_790_000_000_000L,
)

/**
 * The current user "qa-me" is always the challenger, and the opponent id is "qa-user-$index".
 * winnerId is set to "qa-me" only when the status is exactly "COMPLETED". Expiry is two days after
 * the base.
 */
private fun peerChallenge(
    index: Int,
    status: String,
    challenger: String,
    challenged: String,
    challengerScore: Int? = null,
    challengedScore: Int? = null,
): PeerChallengeData = PeerChallengeData(
    id = "qa-peer-$index",
    classId = qaClass.id,
    challengerId = "qa-me",
    challengerName = challenger,
    challengedId = "qa-user-$index",
    challengedName = challenged,
    gameType = "WORD_SCRAMBLE",
    difficulty = "MEDIUM",
    challengerScore = challengerScore,
    challengedScore = challengedScore,
    status = status,
    winnerId = if (status == "COMPLETED") "qa-me" else null,
    expiresAt = 1_790_000_000_000L + 2 * DAY_MS,
    createdAt = 1_790_000_000_000L,
    updatedAt = 1_790_000_000_000L,
)

/** A full results set for one word-scramble round. */
private fun answers(correct: List<Boolean>): ChallengeAnswerData {
    // Words cycle through qaEverydayWords by modulo, so lists longer than the word list repeat
    // words. A wrong answer submits the Cornish word reversed. Response time rises by 700 ms per
    // question: q0 takes 4000 ms and q4 takes 6800 ms.
    val questions = correct.mapIndexed { i, right ->
        val word = qaEverydayWords[i % qaEverydayWords.size]
        ChallengeQuestionAnswer(
            questionId = "q$i",
            prompt = word.english,
            submittedAnswer = if (right) word.cornish else word.cornish.reversed(),
            correctAnswer = word.cornish,
            correct = right,
            timeMs = 4_000L + i * 700L,
        )
    }
    // score counts the true flags, and accuracy divides it by the list size. For example, [true,
    // true, false, true, true] gives 4 and 0.8.
    val score = correct.count { it }
    // avgResponseMs, streak and totalMs are fixed values, not derived from the per-question times
    // above.
    return ChallengeAnswerData(
        challengeType = "WORD_SCRAMBLE",
        questions = questions,
        totalMs = 60_000L,
        summary = ChallengeAnswerSummary(
            correctAnswers = score,
            totalQuestions = correct.size,
            avgResponseMs = 5_200L,
            streak = 3,
            accuracy = score.toFloat() / correct.size.toFloat(),
        ),
    )
}

/**
 * Only the opponent's name varies between calls. The 900–650 scores match the completed peer
 * challenge and the completed friend challenge. The challenger's answers have 4 of 5 correct and
 * the challenged side's have 2 of 5. The rivalry record is a fixed 4–2–1 with a current streak of
 * 2.
 */
private fun qaResults(opponent: String): ChallengeResultsResponse = ChallengeResultsResponse(
    challengeId = "qa-results",
    gameType = "WORD_SCRAMBLE",
    challengerId = "qa-me",
    winnerId = "qa-me",
    challengerName = "Kerensa",
    challengedName = opponent,
    challengerScore = 900,
    challengedScore = 650,
    challengerAnswers = answers(listOf(true, true, false, true, true)),
    challengedAnswers = answers(listOf(true, false, false, true, false)),
    completedAt = 1_790_000_000_000L,
    rivalry = RivalryRecord(
        opponentId = "qa-user-3",
        wins = 4,
        losses = 2,
        draws = 1,
        currentStreak = 2,
        lastPlayedAt = 1_790_000_000_000L,
    ),
)

// #endregion

// #region ---- Class detail ---------------------------------------------------------------

private fun classDetailFixtures(): List<ScreenFixture> {
    // Positional arguments: class, members, assignments, a leaderboard from qaLeaderboard(6), peer
    // challenges and settings. The variants below reuse this state through copy, changing one
    // field each.
    val loaded = ClassDetailState(qaClass, qaMembers, qaAssignments, qaLeaderboard(6),
        qaPeerChallenges, qaChallengeSettings)

    // The not-found case is a default ClassDetailState: not loading, no error and no class data.
    // The long-name case repeats a sentence 8 times and trims the trailing space.
    return listOf(
        classDetail("class-detail-loading", "Class: loading",
            ClassDetailState(isLoading = true)),
        classDetail("class-detail-error", "Class: network error",
            ClassDetailState(error = qaNetworkError)),
        classDetail("class-detail-not-found", "Class: not found",
            ClassDetailState()),
        classDetail("class-detail-assignments", "Class: assignments tab", loaded),
        classDetail("class-detail-no-assignments", "Class: no assignments yet",
            loaded.copy(assignments = emptyList())),
        classDetail("class-detail-members", "Class: members tab", loaded, ClassDetailTab.MEMBERS),
        classDetail("class-detail-leaderboard", "Class: leaderboard tab", loaded,
            ClassDetailTab.LEADERBOARD),
        classDetail("class-detail-challenges", "Class: challenges tab with create button", loaded,
            ClassDetailTab.CHALLENGES),
        classDetail("class-detail-long", "Class: long name and description",
            loaded.copy(classData = qaClass.copy(
                name = "Advanced Conversation and Translation Workshop for Returning Learners",
                description = "A very long class description. ".repeat(8).trim(),
                studentCount = 128)),
        ),
    )
}

/**
 * The tab defaults to ASSIGNMENTS, so only the fixtures for the other tabs pass one. The category
 * string "Community" groups all of this file's fixtures.
 */
private fun classDetail(
    id: String,
    title: String,
    state: ClassDetailState,
    tab: ClassDetailTab = ClassDetailTab.ASSIGNMENTS,
): ScreenFixture = ScreenFixture(id, title, "Community") {
    // "qa-me" is passed as the current user and matches the first member's userId. The eight empty
    // lambdas stand in for every callback, so the fixture never navigates or calls the network.
    ClassDetailBody(state, "qa-me", tab, {}, {}, {}, {}, {}, {}, {}, {})
}

// #endregion

// #region ---- Assignment detail ----------------------------------------------------------

private fun assignmentItem(
    index: Int,
    type: String,
    status: String?,
    score: Int? = null,
): AssignmentItemWithSubmissionData {
    // Every item belongs to "qa-assignment-1", the id of qaAssignments[0], and orderIndex follows
    // the caller's index.
    val item = AssignmentItemData(
        id = "qa-item-$index",
        assignmentId = "qa-assignment-1",
        itemType = type,
        referenceId = "qa-ref-$index",
        orderIndex = index,
        createdAt = 1_790_000_000_000L,
        updatedAt = 1_790_000_000_000L,
    )
    // A null status means the item gets no submission at all. Otherwise xpEarned is a tenth of the
    // score by integer division, so 90 gives 9, and a null score leaves xpEarned null.
    val submission = if (status != null) {
        AssignmentSubmissionData(
            id = "qa-sub-$index",
            assignmentItemId = item.id,
            userId = "qa-me",
            status = status,
            score = score,
            xpEarned = score?.div(10),
            completedAt = 1_790_000_000_000L,
            updatedAt = 1_790_000_000_000L,
        )
    } else null
    return AssignmentItemWithSubmissionData(item, submission)
}

/** An `XP_TARGET` item carrying its XP target in the config and the XP earned so far. */
private fun xpTargetItem(index: Int, target: Int, earned: Int, status: String): AssignmentItemWithSubmissionData {
    // The base item always has a submission because status is non-null, so the copy below never
    // drops it. The XP target goes into parameters as JSON: target = 200 gives {"xpTarget":200}.
    // earned replaces the null xpEarned left by passing no score.
    val base = assignmentItem(index, "XP_TARGET", status)
    return base.copy(
        item = base.item.copy(referenceId = "", parameters = """{"xpTarget":$target}"""),
        submission = base.submission?.copy(xpEarned = earned),
    )
}

private fun assignmentFixtures(): List<ScreenFixture> {
    // Three items in three states: completed with score 90 (xpEarned 9), in progress without a
    // score, and not started with no submission.
    val someDone = listOf(
        assignmentItem(0, "LESSON", "COMPLETED", 90),
        assignmentItem(1, "MINI_GAME", "IN_PROGRESS"),
        assignmentItem(2, "VOCAB_REVIEW", null),
    )
    // i % 3 cycles the states over the nine types. Indexes 0, 3 and 6 (LESSON, GRAMMAR_EXERCISE,
    // CUSTOM_QUIZ) are COMPLETED. Indexes 1, 4 and 7 (COURSE, VERB_CONJUGATION, XP_TARGET) are
    // LATE. The rest get no submission, even though score 70 is passed for every item.
    val allItemTypes = listOf(
        "LESSON", "COURSE", "VOCAB_REVIEW", "GRAMMAR_EXERCISE", "VERB_CONJUGATION",
        "MINI_GAME", "CUSTOM_QUIZ", "XP_TARGET", "DAILY_CHALLENGE",
    ).mapIndexed { i, type ->
        assignmentItem(i, type, when (i % 3) {
            0 -> "COMPLETED"
            1 -> "LATE"
            else -> null
        }, score = 70)
    }

    // The threshold case sets the threshold to 80 with an average of 72, so it sits below the bar.
    // The all-types case moves qaAssignments[2]'s due date to one day before the base, making it
    // overdue.
    return listOf(
        assignmentDetail("assignment-detail-loading", "Assignment: loading",
            AssignmentDetailState(isLoading = true)),
        assignmentDetail("assignment-detail-error", "Assignment: network error",
            AssignmentDetailState(error = qaNetworkError)),
        assignmentDetail("assignment-detail-not-found", "Assignment: not found",
            AssignmentDetailState()),
        assignmentDetail("assignment-detail-in-progress", "Assignment: one of three done",
            AssignmentDetailState(progress = MyAssignmentProgressData(
                assignment = qaAssignments[0],
                items = someDone,
            ))),
        assignmentDetail("assignment-detail-score-threshold", "Assignment: score threshold, average so far below it",
            AssignmentDetailState(progress = MyAssignmentProgressData(
                assignment = qaAssignments[0].copy(completionCriteria = "SCORE_THRESHOLD", completionThreshold = 80),
                items = someDone,
                completion = AssignmentCompletionData(averageScore = 72, criteriaDone = 9),
            ))),
        assignmentDetail("assignment-detail-complete", "Assignment: complete by its criteria",
            AssignmentDetailState(progress = MyAssignmentProgressData(
                assignment = qaAssignments[0],
                items = someDone,
                completion = AssignmentCompletionData(complete = true),
            ))),
        assignmentDetail("assignment-detail-xp-targets", "Assignment: two \"Earn N XP\" items, one partway, one done",
            AssignmentDetailState(progress = MyAssignmentProgressData(
                assignment = qaAssignments[0],
                items = listOf(
                    xpTargetItem(0, target = 200, earned = 120, status = "IN_PROGRESS"),
                    xpTargetItem(1, target = 50, earned = 50, status = "COMPLETED"),
                ),
            ))),
        assignmentDetail("assignment-detail-all-types", "Assignment: every item type, long title, overdue",
            AssignmentDetailState(progress = MyAssignmentProgressData(
                assignment = qaAssignments[2].copy(dueAt = 1_790_000_000_000L - DAY_MS),
                items = allItemTypes,
            ))),
    )
}

/**
 * Unlike the other bodies, this one takes no current-user id; it gets the state, a Modifier and
 * three no-op callbacks.
 */
private fun assignmentDetail(id: String, title: String, state: AssignmentDetailState): ScreenFixture =
    ScreenFixture(id, title, "Community") {
        AssignmentDetailBody(state, {}, Modifier, {}, {})
    }

// #endregion

// #region ---- Class-scoped "Challenge a friend" -------------------------------------------

private fun peerChallengeFixtures(): List<ScreenFixture> {
    // The swapped roles make "qa-me" the challenged side of the pending challenge, so it reads as
    // incoming. The id and PENDING status are kept from qaPeerChallenges[0].
    val incoming = qaPeerChallenges[0]
        .copy(challengerId = "qa-user-1", challengerName = "Jowan",
            challengedId = "qa-me", challengedName = "Kerensa")
    // "Waiting" uses the ACTIVE entry, which has only the challenger's 700. "Results" pairs the
    // COMPLETED entry with a results response carrying the same long opponent name.
    return listOf(
        peer("peer-challenge-loading", "Class challenge: loading",
            PeerChallengeDetailState(isLoading = true)),
        peer("peer-challenge-error", "Class challenge: network error",
            PeerChallengeDetailState(error = qaNetworkError)),
        peer("peer-challenge-incoming", "Class challenge: incoming, accept or decline",
            PeerChallengeDetailState(challenge = incoming)),
        peer("peer-challenge-waiting", "Class challenge: my score in, waiting for opponent",
            PeerChallengeDetailState(challenge = qaPeerChallenges[1])),
        peer("peer-challenge-results", "Class challenge: head-to-head results, long opponent name",
            PeerChallengeDetailState(
                challenge = qaPeerChallenges[2],
                results = qaResults("Morwenna Pengelly-Trewhella of Porthkurnow"),
            )),
    )
}

private fun peer(id: String, title: String, state: PeerChallengeDetailState): ScreenFixture =
    ScreenFixture(id, title, "Community") {
        // "qa-me" is passed as the current user so the body can tell whether it is the challenger
        // or the challenged side. The six lambdas are no-ops.
        PeerChallengeDetailBody(state, "qa-me", {}, {}, {}, {}, {}, {})
    }

// #endregion

// #region ---- Friend-to-friend "Challenge a friend" ---------------------------------------

private fun globalChallenge(
    status: String,
    incoming: Boolean,
    myScore: Int? = null,
    theirScore: Int? = null,
): GlobalChallengeData = GlobalChallengeData(
    id = "qa-global",
    challengerId = if (incoming) "qa-user-2" else "qa-me",
    challengerName = if (incoming) "Morwenna" else "Kerensa",
    challengedId = if (incoming) "qa-me" else "qa-user-2",
    challengedName = if (incoming) "Kerensa" else "Morwenna",
    gameType = "HANGMAN",
    difficulty = "HARD",
    challengerScore = myScore,
    challengedScore = theirScore,
    status = status,
    winnerId = if (status == "COMPLETED") "qa-me" else null,
    expiresAt = 1_790_000_000_000L + DAY_MS,
    createdAt = 1_790_000_000_000L,
)

/**
 * incoming flips which side "qa-me" is on, while myScore always fills challengerScore. In the
 * "your turn" fixture the 500 therefore belongs to the incoming challenger. The last two fixtures
 * differ only in rematchMessage, which comes from the English string resources.
 */
private fun globalChallengeFixtures(): List<ScreenFixture> = listOf(
    global("friend-challenge-loading", "Friend challenge: loading",
        GlobalChallengeDetailState(isLoading = true)),
    global("friend-challenge-error", "Friend challenge: network error",
        GlobalChallengeDetailState(error = qaNetworkError)),
    global("friend-challenge-inbox", "Friend challenge: incoming from the inbox",
        GlobalChallengeDetailState(challenge = globalChallenge("PENDING", incoming = true))),
    global("friend-challenge-accepting", "Friend challenge: accepting",
        GlobalChallengeDetailState(
            challenge = globalChallenge("PENDING", incoming = true),
            isAccepting = true)),
    global("friend-challenge-your-turn", "Friend challenge: accepted, your turn",
        GlobalChallengeDetailState(
            challenge = globalChallenge("ACTIVE", incoming = true, myScore = 500))),
    global("friend-challenge-declined", "Friend challenge: declined",
        GlobalChallengeDetailState(challenge = globalChallenge("DECLINED", incoming = false))),
    global("friend-challenge-results", "Friend challenge: head-to-head results with rivalry",
        GlobalChallengeDetailState(
            challenge = globalChallenge("COMPLETED", incoming = false, myScore = 900, theirScore = 650),
            results = qaResults("Morwenna"),
        )),
    global("friend-challenge-rematch-refused",
        "Friend challenge: rematch refused, no longer friends or classmates",
        GlobalChallengeDetailState(
            challenge = globalChallenge("COMPLETED", incoming = false, myScore = 900, theirScore = 650),
            results = qaResults("Morwenna"),
            rematchMessage = stringResourcesEn().rematchNeedsFriendsOrClassmates,
        )),
)

/**
 * Same wiring as the peer builder: "qa-me" as the current user and six no-op callbacks into the
 * real friend challenge body.
 */
private fun global(id: String, title: String, state: GlobalChallengeDetailState): ScreenFixture =
    ScreenFixture(id, title, "Community") {
        GlobalChallengeDetailBody(state, "qa-me", {}, {}, {}, {}, {}, {})
    }

// #endregion
