package com.belnenia.kwysva.qa.screens

import com.belnenia.kwysva.dictionary.DictionaryDetailContent
import com.belnenia.kwysva.dictionary.DictionaryDetailExtras
import com.belnenia.kwysva.dictionary.DictionaryDetailState
import com.belnenia.kwysva.dictionary.DictionaryListContent
import com.belnenia.kwysva.dictionary.DictionarySearchState
import com.belnenia.kwysva.dictionary.ParadigmSiblingsContent
import com.belnenia.kwysva.dictionary.ParadigmSiblingsState
import com.belnenia.kwysva.model.ConjugationContext
import com.belnenia.kwysva.model.CourseRef
import com.belnenia.kwysva.model.DictionaryExample
import com.belnenia.kwysva.model.DictionarySearchResult
import com.belnenia.kwysva.model.MatchContext
import com.belnenia.kwysva.model.MutationInfo
import com.belnenia.kwysva.model.PrepositionDeclensionForm
import com.belnenia.kwysva.model.PrepositionDeclensionTable
import com.belnenia.kwysva.model.RelatedForm
import com.belnenia.kwysva.model.SearchDirection
import com.belnenia.kwysva.model.VerbConjugationForm
import com.belnenia.kwysva.model.VerbConjugationTable
import com.belnenia.kwysva.qa.ScreenFixture

/**
 * Dictionary list/search, detail, and verb-paradigm states.
 *
 * Searches cover English → Kernewek, Kernewek → English, an inflected Cornish form showing its
 * matched-form banner, a mutation hit, long words, and load-more. Detail covers a noun with
 * plural, mutations, an example and a course link; a verb with its conjugation grid; a verb whose
 * conjugation grid is still loading or unavailable; a preposition's declension table; and a long
 * word with notes and two courses.
 */
val dictionaryScreenFixtures: List<ScreenFixture> by lazy { searchFixtures() + detailFixtures() + paradigmFixtures() }

// --- Kernewek → English hit: plural, mutations, course, example. -----------------------------

private val kathEntry = DictionarySearchResult(
    direction = SearchDirection.KW_TO_EN, term = "kath", pos = "noun", translations = listOf("cat"),
    gender = "f", plurals = listOf("kathes"),
    relatedForms = listOf(RelatedForm("gath", "soft"), RelatedForm("hath", "aspirate")),
    primaryLemmaId = "qa-kath",
    courseReferences = listOf(CourseRef("qa-animals", "Animals", "qa-pets", "Pets at home")),
    examples = listOf(DictionaryExample("The cat is black.", "Du yw an gath.")),
)

// --- An inflected Cornish form: "kanav" is the 1sg indicative present of "kana". ---------------

private val kanaEntry = DictionarySearchResult(
    direction = SearchDirection.KW_TO_EN, term = "kana", pos = "verb", translations = listOf("sing"),
    hasConjugations = true,
    matchContext = MatchContext(
        matchedForm = "kanav", formType = "conjugation",
        grammaticalInfo = ConjugationContext("kanav", "indicative", "present", "1sg"),
    ),
    primaryLemmaId = "qa-kana",
    paradigm = "kana",
)

// --- A preposition with a declension table. --------------------------------------------------

private val dheEntry = DictionarySearchResult(
    direction = SearchDirection.KW_TO_EN, term = "dhe", pos = "preposition", translations = listOf("to"),
    hasDeclensions = true,
    primaryLemmaId = "qa-dhe",
)

// --- A mutation hit (bellgowser → pellgowser), with usage notes and two courses. --------------

private val pellgowserEntry = DictionarySearchResult(
    direction = SearchDirection.KW_TO_EN, term = "pellgowser", pos = "noun",
    translations = listOf("telephone", "phone"), gender = "m", plurals = listOf("pellgowseryow"),
    matchContext = MatchContext(
        matchedForm = "bellgowser", formType = "mutation",
        mutationInfo = MutationInfo("bellgowser", "pellgowser", "soft"),
    ),
    relatedForms = listOf(RelatedForm("bellgowser", "soft")),
    primaryLemmaId = "qa-pellgowser",
    courseReferences = listOf(
        CourseRef("qa-home", "Around the House and Garden", null, "Things we use every single day at home"),
        CourseRef("qa-work", "At Work"),
    ),
    usageNotes = listOf("Often shortened to 'pellgowser' in speech; the plural is used for phone lines as well as handsets."),
)

// --- English → Kernewek results. -------------------------------------------------------------

private val englishResults = listOf(
    DictionarySearchResult(SearchDirection.EN_TO_KW, term = "cat", pos = "noun", translations = listOf("kath"), gender = "f", primaryLemmaId = "qa-kath"),
    DictionarySearchResult(SearchDirection.EN_TO_KW, term = "dog", pos = "noun", translations = listOf("ki"), gender = "m", primaryLemmaId = "qa-ki"),
    DictionarySearchResult(SearchDirection.EN_TO_KW, term = "horse", pos = "noun", translations = listOf("margh"), gender = "m", primaryLemmaId = "qa-margh"),
)

// --- The verb conjugation grid for "kana" (to sing), keyed by (mood, tense). ------------------

private val kanaForms = mapOf(
    "indicative" to "present" to listOf("kanav", "kenydh", "kan", "kenyn", "kenowgh", "kanons", "kenir"),
    "indicative" to "preterite" to listOf("kenis", "kensys", "kanas", "kensyn", "kensowgh", "kansons", "kanas"),
    "indicative" to "imperfect" to listOf("kanen", "kanes", "kana", "kanen", "kanewgh", "kanens", "kenys"),
    "subjunctive" to "present" to listOf("kynniv", "kynni", "kanno", "kynnyn", "kynnowgh", "kannons", "kanner"),
)

/**
 * Each person's position must match the position of its form in every kanaForms list. A list
 * longer than seven would make persons[i] throw, and a shorter one would leave the trailing
 * persons out.
 */
private val persons = listOf("1sg", "2sg", "3sg", "1pl", "2pl", "3pl", "impersonal")

/**
 * In kanaForms, `a to b to c` parses as `(a to b) to c`, so each key is a (mood, tense) pair.
 * mapOf keeps insertion order, so the grid comes out mood by mood, tense by tense: 4 lists × 7
 * persons = 28 forms.
 */
private val kanaTable = VerbConjugationTable(
    lemmaId = "qa-kana", lemma = "kana", englishTranslation = "sing",
    conjugations = kanaForms.flatMap { (moodTense, forms) ->
        forms.mapIndexed { i, form -> VerbConjugationForm(form, moodTense.first, moodTense.second, persons[i]) }
    },
    pastParticiple = "ow kana",
    futurePrincipalPart = "kenys",
)

// --- The preposition declension table ("dhe" — to). -------------------------------------------

private val dheTable = PrepositionDeclensionTable(
    lemmaId = "qa-dhe",
    lemma = "dhe", englishPreposition = "to",
    forms = listOf(
        "1sg" to "dhymm", "2sg" to "dhis", "3sgm" to "dhodho", "3sgf" to "dhedhi",
        "1pl" to "dhyn", "2pl" to "dhywgh", "3pl" to "dhedha",
    ).map { (person, form) -> PrepositionDeclensionForm(person, form) },
    definiteForm = "dhe'n",
    mutationType = 2,
)

// --- List/search fixtures. --------------------------------------------------------------------

private fun searchFixtures(): List<ScreenFixture> {
    // The mutation hit always comes first and the long words follow it. The index gives each long
    // word a distinct slug ("qa-long-0", "qa-long-1", …), so no two rows share a primaryLemmaId.
    val longEntries = listOf(pellgowserEntry) + qaLongWords.mapIndexed { i, w ->
        DictionarySearchResult(
            SearchDirection.KW_TO_EN, term = w.cornish, pos = "noun",
            translations = listOf(w.english), primaryLemmaId = "qa-long-$i",
        )
    }

    // Apart from "empty", each state sets a query. "no-results" differs from "empty" only by that
    // query, because both leave results unset. The loading and error states reuse the query "kath"
    // so that only the flag changes between them.
    return listOf(
        search("dictionary-search-empty", "Dictionary: nothing searched yet",
            DictionarySearchState()),
        search("dictionary-search-loading", "Dictionary: searching",
            DictionarySearchState(query = "kath", isLoading = true)),
        search("dictionary-search-error", "Dictionary: network error",
            DictionarySearchState(query = "kath", error = qaNetworkError)),
        search("dictionary-search-no-results", "Dictionary: no results",
            DictionarySearchState(query = "xyzzy")),
        // A Cornish search returning an inflected-form hit (matchContext banner), an exact hit and
        // a preposition.
        search("dictionary-search-cornish-results", "Dictionary: Cornish results with match banners",
            DictionarySearchState(query = "kanav", results = listOf(kanaEntry, kathEntry, dheEntry))),
        search("dictionary-search-english-results", "Dictionary: English results, loading more",
            DictionarySearchState(query = "cat", language = "en",
                results = englishResults, isLoadingMore = true)),
        search("dictionary-search-long-entries", "Dictionary: long words and many results",
            DictionarySearchState(query = "bellgowser", results = longEntries)),
    )
}

/**
 * Every search fixture is filed under "Tools", the same group the detail and paradigm fixtures
 * use.
 */
private fun search(id: String, title: String, state: DictionarySearchState) =
    ScreenFixture(id, title, "Tools") {
        // All callbacks are no-ops, so the screen renders the given state, but typing, retrying or
        // opening an entry never changes it.
        DictionaryListContent(
            state = state, onQueryChange = {}, onPickDirection = {}, onSearch = {},
            onLoadMore = {}, onOpenEntry = {}, onRetry = {},
        )
    }

// --- Detail fixtures. -------------------------------------------------------------------------

private fun detailFixtures(): List<ScreenFixture> = listOf(
    detail("dictionary-detail-loading", "Dictionary entry: loading", DictionaryDetailState.Loading),
    detail("dictionary-detail-not-found", "Dictionary entry: not found", DictionaryDetailState.NotFound),
    detail("dictionary-detail-error", "Dictionary entry: network error",
        DictionaryDetailState.Error(qaNetworkError)),

    // Noun: plural, mutations, an example, a course link.
    detail("dictionary-detail-noun", "Dictionary entry: noun with plural, mutations, example, course",
        DictionaryDetailState.Success(kathEntry), DictionaryDetailExtras(true)),

    // Verb with its conjugation grid.
    detail("dictionary-detail-verb-conjugations", "Dictionary entry: verb conjugations",
        DictionaryDetailState.Success(kanaEntry),
        DictionaryDetailExtras(conjugationTable = kanaTable)),

    // Verb whose conjugation grid is still being fetched.
    detail("dictionary-detail-verb-loading-conjugations", "Dictionary entry: verb, conjugations still loading",
        DictionaryDetailState.Success(kanaEntry)),

    // Verb whose conjugation grid could not be loaded.
    detail("dictionary-detail-verb-conjugations-failed", "Dictionary entry: verb, conjugations unavailable",
        DictionaryDetailState.Success(kanaEntry),
        DictionaryDetailExtras(conjugationLoadFailed = true)),

    // Preposition with the declension table.
    detail("dictionary-detail-preposition-declensions", "Dictionary entry: preposition declensions",
        DictionaryDetailState.Success(dheEntry), DictionaryDetailExtras(declensionTable = dheTable)),

    // The long case: a long Cornish form, two course links, usage notes.
    detail("dictionary-detail-long", "Dictionary entry: long word, notes, two courses",
        DictionaryDetailState.Success(pellgowserEntry)),
)

/**
 * Extras default to empty. The "conjugations still loading" fixture relies on this: it passes
 * neither a conjugation table nor conjugationFailed, and the verb-failed fixture differs from it
 * only by that flag.
 */
private fun detail(id: String, title: String, state: DictionaryDetailState, extras: DictionaryDetailExtras = DictionaryDetailExtras()) =
    ScreenFixture(id, title, "Tools") {
        // The two-argument callbacks need `{ _, _ -> }` to match their parameter count. Like the
        // list, this detail view is static and never leaves the state it was given.
        DictionaryDetailContent(
            state = state, onRetry = {}, onToggleVocabulary = {}, onSearchDictionary = { _, _ -> },
            onNavigateToThesaurus = {}, onCourseClick = { _, _ -> }, onParadigmClick = {}, extras = extras,
        )
    }

// --- Verb paradigm ("verbs that conjugate like …") fixtures. ----------------------------------

private fun paradigmFixtures(): List<ScreenFixture> = listOf(
    paradigm("paradigm-siblings-loading", "Verb paradigm: loading", ParadigmSiblingsState.Loading),
    paradigm("paradigm-siblings-empty", "Verb paradigm: no other verbs", ParadigmSiblingsState.Empty),
    paradigm("paradigm-siblings-error", "Verb paradigm: network error",
        ParadigmSiblingsState.Error(qaNetworkError)),
    paradigm("paradigm-siblings-list", "Verb paradigm: verbs that conjugate alike",
        ParadigmSiblingsState.Success(
            paradigm = "kana",
            verbs = listOf(
                kanaEntry.copy(matchContext = null),  // any verb row serves as a sibling here
                DictionarySearchResult(SearchDirection.KW_TO_EN, term = "skrifa", pos = "verb",
                    translations = listOf("write"), hasConjugations = true, primaryLemmaId = "qa-skrifa"),
            ),
            total = 2,
        )),
)

/**
 * Paradigm fixtures share the "Tools" group with the dictionary screens.
 */
private fun paradigm(id: String, title: String, state: ParadigmSiblingsState) =
    ScreenFixture(id, title, "Tools") {
        // Opening a sibling entry does nothing here, so the list stays on the state it was given.
        ParadigmSiblingsContent(state = state, onRetry = {}, onVerbClick = {})
    }
