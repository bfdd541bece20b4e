/*
 * Defines fixed screen fixtures for the grammar reference list and rule detail screens, each
 * pairing an id and title with a composable built from a prepared state. Sample rules, one tip and
 * one exercise are declared once, and most variants are copies of the first rule, so edits to it
 * spread to them. A reference builder and a rule-detail builder wrap each state with no-op
 * callbacks, so every fixture renders a static snapshot. The exported list puts the reference
 * cases first and the rule detail cases after them.
 */
package com.belnenia.kwysva.qa.screens

import com.belnenia.kwysva.grammar.GrammarAssignmentVisit
import com.belnenia.kwysva.grammar.GrammarExerciseState
import com.belnenia.kwysva.grammar.GrammarReferenceContent
import com.belnenia.kwysva.grammar.GrammarReferenceState
import com.belnenia.kwysva.grammar.GrammarRuleDetailContent
import com.belnenia.kwysva.grammar.GrammarRuleDetailState
import com.belnenia.kwysva.model.GrammarCategory
import com.belnenia.kwysva.model.GrammarExampleData
import com.belnenia.kwysva.model.GrammarExerciseData
import com.belnenia.kwysva.model.GrammarExerciseResult
import com.belnenia.kwysva.model.GrammarExerciseType
import com.belnenia.kwysva.model.GrammarRuleData
import com.belnenia.kwysva.model.GrammarRuleDetailResponse
import com.belnenia.kwysva.model.GrammarTipData
import com.belnenia.kwysva.qa.ScreenFixture

/**
 * Top-level properties are initialized in file order, so building this list eagerly would read the
 * sample rules below before they are set; `lazy` defers the work to the first access and caches
 * the result.
 */
val grammarScreenFixtures: List<ScreenFixture> by lazy { referenceFixtures() + ruleDetailFixtures() }

/**
 * One shared timestamp for every created and updated field keeps the rendered values the same on
 * each run.
 */
private const val QA_TIME = 1_790_000_000_000L

private val softMutation = GrammarRuleData(
    id = "qa-soft-mutation",
    title = "Soft Mutation (Second State)",
    titleKw = "Ledhesigeth Vedhel",
    description = "Soft mutation (also called the second state or lenition) is the most common mutation in Cornish. It changes the initial consonant of a word. It occurs after particles like 'a' (who/which), after feminine singular nouns with the article 'an', after certain prepositions, and after 'y' (his). Key changes: B→V, D→DH, G→W (or drops), K→G, M→V, P→B, T→D, GW→W.",
    descriptionKw = "An ledhesigeth vedhel yw an ledhesigeth moyha usys yn Kernewek. Hi a janj lytheren dalleth an ger.",
    category = GrammarCategory.MUTATIONS,
    difficultyLevel = 1,
    examples = listOf(
        GrammarExampleData(
            kernewek = "an gath → y gath (his cat)",
            english = "The soft mutation changes 'k' to 'g' after the article, and 'g' drops after 'y' (his)",
            mutationType = "0-7"
        ),
        GrammarExampleData(
            kernewek = "mab → ow mab (my son) → y vab (his son)",
            english = "M mutates to V after 'y' (his). No mutation after 'ow' (my).",
            mutationType = "0-3"
        ),
        GrammarExampleData(
            kernewek = "tad → y dad (his father)",
            english = "T mutates to D after 'y' (his)",
            mutationType = "0-3"
        )
    ),
    createdBy = "qa-author",
    createdAt = QA_TIME,
    updatedAt = QA_TIME
)

/**
 * `copy` keeps the soft mutation's examples, `descriptionKw`, category MUTATIONS and author, so
 * this rule shows the soft mutation examples under its own title.
 */
private val spirantMutation = softMutation.copy(
    id = "qa-spirant-mutation",
    title = "Spirant Mutation (Third State)",
    titleKw = "Ledhesigeth Hwythek",
    description = "The spirant mutation affects only three consonants: K→H, P→F, T→TH.",
    difficultyLevel = 2
)

/**
 * Still carries difficulty level 1, the author and `descriptionKw` from the soft mutation rule;
 * only the category, text and examples change.
 */
private val presentBos = softMutation.copy(
    id = "qa-present-bos",
    title = "Present Tense with 'Bos' (To Be)",
    titleKw = "Termyn A-lemmyn gans 'Bos'",
    description = "Cornish uses two forms of 'to be' (bos): a short form for location/identification and a long form for habitual/descriptive statements.",
    category = GrammarCategory.VERBS,
    examples = listOf(
        GrammarExampleData(kernewek = "Yth esov vy lowen.", english = "I am happy."),
        GrammarExampleData(kernewek = "Yma ki genev.", english = "I have a dog. (Literally: There is a dog with me.)")
    )
)

/**
 * Only the title, category and difficulty differ, so the long-title cases still show the soft
 * mutation description and examples.
 */
private val longTitleRule = softMutation.copy(
    id = "qa-long-title",
    title = "Mixed Mutation after the Verbal Particles 'y' and 'yth' in Affirmative Statements (Fifth State)",
    titleKw = "Ledhesigeth Kemmyskys",
    category = GrammarCategory.SENTENCE_STRUCTURE,
    difficultyLevel = 5
)

/**
 * The tip points to its rule through `softMutation.id`, the same link the exercise below uses.
 */
private val softTips = listOf(
    GrammarTipData(
        id = "qa-tip-1",
        ruleId = softMutation.id,
        tip = "Remember: Soft mutation is the most common. Think 'softer' sounds: hard consonants become their softer equivalents (P→B, T→D, K→G).",
        tipKw = "Kovha: An ledhesigeth vedhel yw an moyha usys.",
        createdAt = QA_TIME,
        updatedAt = QA_TIME
    )
)

/**
 * The distractors list holds only the three wrong forms, and correctAnswer "y dad" is not among them.
 * The answered fixture below selects that same string.
 */
private val softExercise = GrammarExerciseData(
    id = "qa-exercise-1",
    ruleId = softMutation.id,
    exerciseType = GrammarExerciseType.MULTIPLE_CHOICE,
    promptEn = "What happens to 'tad' (father) after 'y' (his)?",
    correctAnswer = "y dad",
    distractors = listOf("y tad", "y thad", "y nad"),
    explanation = "T mutates to D after 'y' (his).",
    createdAt = QA_TIME,
    updatedAt = QA_TIME
)

/**
 * Bundles the soft mutation rule with its single exercise and tip; every detail fixture except the
 * loading, error and empty ones starts from this value.
 */
private val softDetail = GrammarRuleDetailResponse(
    rule = softMutation,
    exercises = listOf(softExercise),
    tips = softTips
)

private fun referenceFixtures(): List<ScreenFixture> {
    // `total = 3` in the plain rules case matches the size of this list.
    val rules = listOf(softMutation, spirantMutation, presentBos)
    // Gives 1 + 3 + 3 = 7 rules; the "-2" suffix keeps the repeated rules' ids distinct from the
    // originals.
    val long = listOf(longTitleRule) + rules + rules.map { it.copy(id = it.id + "-2") }
    // The empty case passes no rule list, only a NUMBERS category and difficulty 5, while the long
    // case reports a total of 40 for 7 loaded rules together with `hasNext` and `isLoadingMore`,
    // so a further page looks pending.
    return listOf(
        reference("grammar-reference-loading", "Grammar reference: loading", GrammarReferenceState(isLoading = true)),
        reference("grammar-reference-error", "Grammar reference: network error", GrammarReferenceState(error = qaNetworkError)),
        reference(
            "grammar-reference-empty",
            "Grammar reference: no rules for the filter",
            GrammarReferenceState(selectedCategory = GrammarCategory.NUMBERS, selectedDifficulty = 5)
        ),
        reference("grammar-reference-rules", "Grammar reference: rules", GrammarReferenceState(rules = rules, total = 3)),
        reference(
            "grammar-reference-long",
            "Grammar reference: long titles, filtered, loading more",
            GrammarReferenceState(
                rules = long,
                total = 40,
                selectedCategory = GrammarCategory.MUTATIONS,
                isLoadingMore = true,
                hasNext = true
            )
        )
    )
}

/**
 * Every reference fixture goes through this builder with the same "Tools" third argument.
 */
private fun reference(id: String, title: String, state: GrammarReferenceState): ScreenFixture =
    ScreenFixture(id, title, "Tools") {
        // All callbacks are empty, so taps and retries in a fixture change nothing.
        GrammarReferenceContent(
            referenceState = state,
            onCategorySelected = {},
            onDifficultySelected = {},
            onRetry = {},
            onDismissError = {},
            onLoadMore = {},
            onRuleClick = {}
        )
    }

private fun ruleDetailFixtures(): List<ScreenFixture> {
    // The assignment covers the ids of the exercises in `softDetail`, which here is just
    // "qa-exercise-1".
    val assignmentList = softDetail.exercises.map { it.id }
    // No answers are recorded on this visit, so it stands for work that has been started but not
    // answered.
    val working = GrammarAssignmentVisit(assignmentList)
    // Every exercise of the rule answered correctly.
    val done = softDetail.exercises.fold(GrammarAssignmentVisit(assignmentList)) { visit, exercise ->
        visit.answered(exercise.id, true)
    }
    // The not-found case is a state built with no arguments, and the answered case repeats the
    // exercise's correct answer and explanation as literals, so those strings must be changed
    // together with `softExercise`.
    return listOf(
        rule("grammar-rule-loading", "Grammar rule: loading", GrammarRuleDetailState(isLoading = true)),
        rule("grammar-rule-error", "Grammar rule: network error", GrammarRuleDetailState(error = qaNetworkError)),
        rule("grammar-rule-not-found", "Grammar rule: not found", GrammarRuleDetailState()),
        rule("grammar-rule-detail", "Grammar rule: examples, tip and exercise", GrammarRuleDetailState(detail = softDetail)),
        rule(
            "grammar-rule-exercise-answered",
            "Grammar rule: exercise answered correctly",
            GrammarRuleDetailState(detail = softDetail),
            exerciseState = GrammarExerciseState(
                currentExercise = softExercise,
                userAnswer = "y dad",
                result = GrammarExerciseResult(true, "T mutates to D after 'y' (his).")
            )
        ),
        rule(
            "grammar-rule-long-title",
            "Grammar rule: long title, difficulty 5",
            GrammarRuleDetailState(detail = softDetail.copy(rule = longTitleRule))
        ),
        rule("grammar-rule-assignment-progress", "Grammar rule: opened as assignment work, none answered yet",
            GrammarRuleDetailState(detail = softDetail), assignmentVisit = working),
        rule("grammar-rule-assignment-done", "Grammar rule: assignment work done",
            GrammarRuleDetailState(detail = softDetail), assignmentVisit = done)
    )
}

/**
 * Defaults give an empty exercise state and no assignment visit, so only the answered and
 * assignment fixtures pass those arguments.
 */
private fun rule(
    id: String,
    title: String,
    state: GrammarRuleDetailState,
    exerciseState: GrammarExerciseState = GrammarExerciseState(),
    assignmentVisit: GrammarAssignmentVisit? = null
): ScreenFixture =
    ScreenFixture(id, title, "Tools") {
        // `assignmentVisit` is forwarded as given, so null reaches the screen in every fixture
        // that does not set it.
        GrammarRuleDetailContent(
            ruleDetailState = state,
            exerciseState = exerciseState,
            onAnswerChanged = {},
            onExerciseSelected = {},
            onSubmitAnswer = {},
            onResetExercise = {},
            onRetry = {},
            onDismissError = {},
            assignmentVisit = assignmentVisit
        )
    }
