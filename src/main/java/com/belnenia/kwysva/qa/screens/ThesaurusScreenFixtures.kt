/*
 * Builds static preview fixtures for the thesaurus search list and synset detail screens, all
 * placed in the "Tools" group. Sample synsets are created once through summary, which fills in
 * shared defaults. They are then reused as search results, relation targets and siblings inside
 * two hand-built SynsetDetail values. The list and synset helpers wrap each UI state in a
 * ScreenFixture whose content calls the screen composable with no-op callbacks. The public list is
 * lazy, so listFixtures and synsetDetailFixtures first run on access, after every top-level val in
 * the file has been initialised, including animalDetail and bigDetail declared below them.
 */
package com.belnenia.kwysva.qa.screens

import com.belnenia.kwysva.qa.ScreenFixture
import com.belnenia.kwysva.thesaurus.ThesaurusListContent
import com.belnenia.kwysva.thesaurus.ThesaurusSynsetDetailContent
import com.belnenia.kwysva.thesaurus.model.MemberDetail
import com.belnenia.kwysva.thesaurus.model.MemberPreview
import com.belnenia.kwysva.thesaurus.model.RelationCount
import com.belnenia.kwysva.thesaurus.model.RelationDetail
import com.belnenia.kwysva.thesaurus.model.SynsetDetail
import com.belnenia.kwysva.thesaurus.model.SynsetSummary
import com.belnenia.kwysva.thesaurus.model.ThesaurusDetailState
import com.belnenia.kwysva.thesaurus.model.ThesaurusListState
import com.belnenia.kwysva.thesaurus.model.ThesaurusSearchLang

/**
 * Fixture [ScreenFixture]s for the thesaurus list and synset detail screens. Each fixture renders
 * the screen's `…Content` composable with a handcrafted UI state built from [SynsetSummary] /
 * [SynsetDetail] values, plus a search text/language for the list.
 */
val thesaurusScreenFixtures: List<ScreenFixture> by lazy { listFixtures() + synsetDetailFixtures() }

/**
 * Through summary its member previews get ids 10, 11 and 12 (1 * 10 + index). Its relation counts
 * are summary's fixed one hypernym and three hyponyms, not counts taken from animalDetail's
 * relations.
 */
private val animalSummary = summary(
    id = 1,
    gloss = "a living organism characterised by voluntary movement",
    pos = "n",
    members = listOf("eneval" to "animal", "best" to "animal", "mil" to "animal"),
)

/**
 * A single member gives memberCount 1 and preview id 20. It is reused as a hyponym target in
 * animalDetail and as a sibling in bigDetail.
 */
private val catSummary = summary(
    id = 2,
    gloss = "feline mammal usually having thick soft fur",
    pos = "n",
    members = listOf("kath" to "cat"),
)

/**
 * Preview id 30. Like catSummary, it appears both as a hyponym target of animal and as a sibling
 * of big.
 */
private val dogSummary = summary(
    id = 3,
    gloss = "a member of the genus Canis, kept as a pet or for work",
    pos = "n",
    members = listOf("ki" to "dog"),
)

/**
 * An adjective ("a") synset whose gloss is copied into bigDetail, so the list row and the detail
 * screen show the same text.
 */
private val bigSummary = summary(
    id = 4,
    gloss = "above average in size or number or quantity",
    pos = "a",
    members = listOf("bras" to "big"),
)

/**
 * Two members give memberCount 2 and preview ids 50 and 51. It serves as the antonym target and as
 * the last sibling in bigDetail.
 */
private val smallSummary = summary(
    id = 5,
    gloss = "limited or below average in number or quantity or size",
    pos = "a",
    members = listOf("byghan" to "small", "munys" to "small"),
)

/**
 * With no members, memberCount is 0 and topMembers is empty. It fills the Cornish-less slot:
 * the hypernym target in animalDetail.
 */
private val felineWaypoint = summary(
    id = 6,
    gloss = "any of various lithe-bodied roundheaded fissiped mammals",
    pos = "n",
    members = emptyList(),
    hasCornish = false,
)

// Members are (Cornish, English) pairs; preview ids are derived from the synset id.
private fun summary(
    id: Long,
    gloss: String,
    pos: String,
    members: List<Pair<String, String>>,
    hasCornish: Boolean = true,
): SynsetSummary = SynsetSummary(
    id = id,
    source = "wordnet",
    englishGloss = gloss,
    pos = pos,
    memberCount = members.size,
    topMembers = members.mapIndexed { index, (cornish, english) ->
        MemberPreview(id * 10 + index, cornish, "synonym", english)
    },
    relationCounts = listOf(
        RelationCount(relationType = "hypernym", count = 1),
        RelationCount(relationType = "hyponym", count = 3),
    ),
    hasCornish = hasCornish,
)

/**
 * There is one fixture per list state. The query stays at list's default "eneval" except in three
 * cases: Idle uses an empty query, EmptyResults repeats its "xyzzy" term, and the paged case
 * searches "animal" in English. The two Success states differ in paging: 3 of 3 loaded with
 * nothing more, versus 6 of 40 loaded with hasMore and loadingMore both true.
 */
private fun listFixtures(): List<ScreenFixture> = listOf(
    list("thesaurus-idle", "Thesaurus: nothing searched yet", ThesaurusListState.Idle, query = ""),
    list("thesaurus-loading", "Thesaurus: searching", ThesaurusListState.Loading),
    list("thesaurus-error", "Thesaurus: network error", ThesaurusListState.Error(qaNetworkError)),
    list("thesaurus-no-results", "Thesaurus: no results", ThesaurusListState.EmptyResults("xyzzy"), query = "xyzzy"),
    list(
        "thesaurus-results",
        "Thesaurus: results",
        ThesaurusListState.Success(
            synsets = listOf(animalSummary, catSummary, dogSummary),
            total = 3,
            hasMore = false,
        ),
    ),
    list(
        "thesaurus-results-many",
        "Thesaurus: many results, loading more, English search",
        ThesaurusListState.Success(
            synsets = listOf(
                animalSummary, catSummary, dogSummary, bigSummary, smallSummary, felineWaypoint,
            ),
            total = 40,
            hasMore = true,
            loadingMore = true,
        ),
        query = "animal",
        lang = ThesaurusSearchLang.English,
    ),
)

/**
 * The search language defaults to Cornish, so every list fixture except the English one renders
 * the Cornish toggle.
 */
@Suppress("LongParameterList")
private fun list(
    id: String,
    title: String,
    state: ThesaurusListState,
    query: String = "eneval",
    lang: ThesaurusSearchLang = ThesaurusSearchLang.Cornish,
): ScreenFixture = ScreenFixture(id = id, title = title, group = "Tools") {
    // Every callback is an empty lambda. Typing, toggling language, retrying or tapping a row
    // therefore never changes the rendered state, and each fixture stays frozen.
    ThesaurusListContent(
        state = state,
        query = query,
        lang = lang,
        onLangChange = {},
        onQueryChange = {},
        onRetry = {},
        onLoadMore = {},
        onSynsetClick = {},
        onSearchDictionary = {},
    )
}

/**
 * The two Success fixtures cover different parts of the detail layout. animalDetail shows members,
 * hyponyms and a hypernym. bigDetail shows an antonym and truncated siblings.
 */
private fun synsetDetailFixtures(): List<ScreenFixture> = listOf(
    synset("thesaurus-synset-loading", "Thesaurus synset: loading", ThesaurusDetailState.Loading),
    synset("thesaurus-synset-not-found", "Thesaurus synset: not found", ThesaurusDetailState.NotFound),
    synset("thesaurus-synset-error", "Thesaurus synset: network error", ThesaurusDetailState.Error(qaNetworkError)),
    synset("thesaurus-synset-synonyms", "Thesaurus synset: synonyms, broader and narrower", ThesaurusDetailState.Success(animalDetail)),
    synset("thesaurus-synset-antonym-siblings", "Thesaurus synset: antonym and siblings", ThesaurusDetailState.Success(bigDetail)),
)

/**
 * This mirrors list for the detail screen, with the same "Tools" group and only the state varying
 * between fixtures.
 */
private fun synset(
    id: String,
    title: String,
    state: ThesaurusDetailState,
): ScreenFixture = ScreenFixture(id = id, title = title, group = "Tools") {
    // onSearchDictionary receives two arguments, both ignored. As with the list, the no-op
    // callbacks keep the detail state fixed.
    ThesaurusSynsetDetailContent(
        state = state,
        onRetry = {},
        onMemberSelected = {},
        onRelationClick = {},
        onSearchDictionary = { _, _ -> },
        onShowAllSiblings = {},
    )
}

// `animal` (id 1): three Cornish members, two narrower (hyponym) relations and one broader
// (hypernym) relation to a Cornish-less synset.
private val animalDetail = SynsetDetail(
    id = 1,
    source = "wordnet",
    englishGloss = animalSummary.englishGloss,
    pos = "n",
    canonicalMember = member(11, "eneval", "animal", order = 0, role = "canonical"),
    members = listOf(
        member(11, "eneval", "animal", order = 0, role = "canonical"),
        member(12, "best", "animal", order = 1),
        member(13, "mil", "animal", order = 2),
    ),
    relations = listOf(
        RelationDetail(id = 101, relationType = "hyponym", source = "wordnet", targetSynset = catSummary),
        RelationDetail(id = 102, relationType = "hyponym", source = "wordnet", targetSynset = dogSummary),
        RelationDetail(id = 103, relationType = "hypernym", source = "wordnet", targetSynset = felineWaypoint),
    ),
)

// `big` (id 4): one Cornish member, an antonym to `small` and three siblings marked as truncated.
private val bigDetail = SynsetDetail(
    id = 4,
    source = "wordnet",
    englishGloss = bigSummary.englishGloss,
    pos = "a",
    canonicalMember = member(41, "bras", "big", order = 0, role = "canonical"),
    members = listOf(member(41, "bras", "big", order = 0, role = "canonical")),
    relations = listOf(
        RelationDetail(id = 401, relationType = "antonym", source = "wordnet", targetSynset = smallSummary),
    ),
    siblings = listOf(catSummary, dogSummary, smallSummary),
    siblingsHasMore = true,
)

/**
 * Every member is marked "verified" and defaults to the "synonym" role. The gloss argument is
 * stored as sourceEnglishGloss. Callers build the canonical member twice with identical arguments,
 * once for canonicalMember and once as the first entry of members.
 */
@Suppress("LongParameterList")
private fun member(
    id: Long,
    cornish: String,
    gloss: String,
    order: Int,
    role: String = "synonym",
): MemberDetail = MemberDetail(
    id = id,
    cornishText = cornish,
    role = role,
    verificationStatus = "verified",
    displayOrder = order,
    sourceEnglishGloss = gloss,
)
