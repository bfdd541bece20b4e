/*
 * Renders the detail page for one thesaurus synset in Compose, from a view model's state down to
 * the individual rows. The screen entry point collects the view model's state and sense options,
 * asks it to load the given id, and hands its navigation events to a collector. It shows a picker
 * dialog while sense options exist, then delegates to a stateless content function. That function
 * switches on the load state. On success it splits members into collapsed synonym and
 * dialect-variant lists and draws relation sections in a fixed order, then a catch-all section and
 * the siblings. Each target synset is drawn as a bilingual row or an English-only row depending on
 * whether it has Cornish.
 */
package com.belnenia.kwysva.thesaurus

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.arrowsLeftRight
import com.adamglin.phosphoricons.regular.caretDown
import com.adamglin.phosphoricons.regular.linkSimple
import com.adamglin.phosphoricons.regular.puzzlePiece
import com.adamglin.phosphoricons.regular.squaresFour
import com.adamglin.phosphoricons.regular.translate
import com.adamglin.phosphoricons.regular.trendUp
import com.belnenia.kwysva.thesaurus.components.BilingualThesaurusRow
import com.belnenia.kwysva.thesaurus.components.EnglishOnlyThesaurusRow
import com.belnenia.kwysva.thesaurus.components.SectionHeader
import com.belnenia.kwysva.thesaurus.components.SynsetHeroCard
import com.belnenia.kwysva.thesaurus.components.SynsetNotFoundState
import com.belnenia.kwysva.thesaurus.components.ThesaurusError
import com.belnenia.kwysva.thesaurus.model.MemberDetail
import com.belnenia.kwysva.thesaurus.model.RelationDetail
import com.belnenia.kwysva.thesaurus.model.SynsetDetail
import com.belnenia.kwysva.thesaurus.model.SynsetSummary
import com.belnenia.kwysva.thesaurus.model.ThesaurusDetailState

import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Full-screen Composable for the Thesaurus Synset Detail screen.
 */
@Composable
fun ThesaurusSynsetDetailScreen(
    synsetId: Long,
    viewModel: ThesaurusSynsetDetailViewModel,
    onRelationClick: (Long) -> Unit,
    onOpenThesaurusSearch: (String) -> Unit,
    onSearchDictionary: (String, String) -> Unit
) {
    val strings = LocalStringResources.current
    // Both flows are collected with lifecycle awareness, so collection pauses while the host
    // lifecycle is below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val senseOptions by viewModel.senseOptions.collectAsStateWithLifecycle()

    // Keyed on synsetId: recomposing with the same id does not reload, but a new id cancels this
    // effect and starts a fresh load.
    LaunchedEffect(synsetId) {
        viewModel.load(synsetId)
    }

    // Keyed on Unit, so this runs once while the screen stays in composition. The collector keeps
    // the callbacks captured at that first launch, even when synsetId later changes.
    LaunchedEffect(Unit) {
        viewModel.navEvents.collect(ThesaurusSynsetDetailNavCollector(onRelationClick, onOpenThesaurusSearch, viewModel))
    }

    // Picking an option closes the dialog through the view model and then navigates directly with
    // the screen's onRelationClick. Rows in the content instead route relation taps through
    // viewModel.onRelationClick.
    if (senseOptions.isNotEmpty()) {
        SenseDisambiguationDialog(
            title = strings.thesaurusOtherSensesTitle,
            closeLabel = strings.close,
            options = senseOptions,
            onPick = { id ->
                viewModel.dismissSenseOptions()
                onRelationClick(id)
            },
            onDismiss = { viewModel.dismissSenseOptions() }
        )
    }

    // Retry reuses the same synsetId passed to the screen. Dictionary search passes straight
    // through to the caller without touching the view model.
    ThesaurusSynsetDetailContent(
        state = state,
        onRetry = { viewModel.retry(synsetId) },
        onMemberSelected = { member -> viewModel.onMemberSelected(member) },
        onRelationClick = { id -> viewModel.onRelationClick(id) },
        onSearchDictionary = onSearchDictionary,
        onShowAllSiblings = { viewModel.expandSiblings() }
    )
}

/**
 * Stateless content composable for the detail screen.
 */
@Composable
fun ThesaurusSynsetDetailContent(
    state: ThesaurusDetailState,
    onRetry: () -> Unit,
    onMemberSelected: (MemberDetail) -> Unit,
    onRelationClick: (Long) -> Unit,
    onSearchDictionary: (String, String) -> Unit,
    onShowAllSiblings: () -> Unit
) {
    val kwysvaColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // The outer box paints the full background, the middle box centres its child horizontally, and
    // the inner box caps the width at 1200dp. Wide screens therefore get a centred column, while
    // narrower ones fill the width.
    Box(Modifier.fillMaxSize().background(kwysvaColors.primaryBackground)) {
        Box(Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally)) {
            Box(Modifier.widthIn(max = 1200.dp).fillMaxWidth()) {
                when (state) {
                    // Only the Success branch reads a payload from the state; Loading and NotFound
                    // are matched as single objects.
                    ThesaurusDetailState.Loading -> {
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator()
                        }
                    }
                    ThesaurusDetailState.NotFound -> {
                        SynsetNotFoundState(
                            title = strings.thesaurusSynsetNotFound,
                            subtitle = strings.thesaurusSynsetNotFoundSubtitle
                        )
                    }
                    is ThesaurusDetailState.Error -> {
                        ThesaurusError(
                            errorText = strings.thesaurusError,
                            retryLabel = strings.thesaurusRetry,
                            onRetry = onRetry
                        )
                    }
                    is ThesaurusDetailState.Success -> {
                        // All section labels are resolved here from the string resources and
                        // passed down as plain strings.
                        SuccessContent(
                            detail = state.detail,
                            onMemberSelected = onMemberSelected,
                            onRelationClick = onRelationClick,
                            onSearchDictionary = onSearchDictionary,
                            onShowAllSiblings = onShowAllSiblings,
                            synonymsHeader = strings.thesaurusSectionSynonyms,
                            variantsHeader = strings.thesaurusSectionDialectVariants,
                            antonymsHeader = strings.thesaurusSectionAntonyms,
                            broaderHeader = strings.thesaurusSectionBroader,
                            siblingsHeader = strings.thesaurusSectionSiblings,
                            narrowerHeader = strings.thesaurusSectionNarrower,
                            similarHeader = strings.thesaurusSectionSimilar,
                            seeAlsoHeader = strings.thesaurusSectionSeeAlso,
                            partsHeader = strings.thesaurusSectionParts,
                            partOfHeader = strings.thesaurusSectionPartOf,
                            relatedHeader = strings.thesaurusSectionRelated,
                            showAllLabel = strings.thesaurusShowAll,
                            groupedUnderLabel = strings.thesaurusGroupedUnder,
                            withCornishLabel = strings.thesaurusWithCornish
                        )
                    }
                }
            }
        }
    }
}

/**
 * Derives the headword and the member lists, then emits the hero card followed by sections in a
 * fixed order. Every section with no entries renders nothing at all, header included.
 */
@Composable
private fun SuccessContent(
    detail: SynsetDetail,
    onMemberSelected: (MemberDetail) -> Unit,
    onRelationClick: (Long) -> Unit,
    onSearchDictionary: (String, String) -> Unit,
    onShowAllSiblings: () -> Unit,
    synonymsHeader: String,
    variantsHeader: String,
    antonymsHeader: String,
    broaderHeader: String,
    siblingsHeader: String,
    narrowerHeader: String,
    similarHeader: String,
    seeAlsoHeader: String,
    partsHeader: String,
    partOfHeader: String,
    relatedHeader: String,
    showAllLabel: String,
    groupedUnderLabel: String,
    withCornishLabel: String
) {
    val canonical = detail.canonicalMember
    val firstMember = detail.members.firstOrNull()
    // The headword falls back from the canonical member to the first member, and then to an em
    // dash. The hero card's click guard below treats that em dash as "no headword".
    val headword = canonical?.cornishText ?: firstMember?.cornishText ?: "—"
    val translation = canonical?.sourceEnglishGloss ?: firstMember?.sourceEnglishGloss
    val canonicalId = canonical?.id
    // With no canonical member, every member counts as non-canonical. For example, members [A, B]
    // with no canonical show A as the headword and both A and B as synonyms.
    val nonCanonical = detail.members.filter { canonicalId == null || it.id != canonicalId }
    // Members whose role is exactly "dialect_variant" go to variants; any other role goes to
    // synonyms.
    val synonyms = nonCanonical.filter { it.role != "dialect_variant" }.collapseMembers()
    val variants = nonCanonical.filter { it.role == "dialect_variant" }.collapseMembers()

    // Lists the seven relation types that get their own RelationSection below. The Related section
    // at the end shows everything not in this set. A new dedicated section needs its type added
    // here too, or its relations would appear twice.
    val knownRelationTypes = setOf(
        "antonym",
        "hypernym",
        "hyponym",
        "similar",
        "also",
        "mero_part",
        "holo_part"
    )

    // A plain scrolling Column composes every row at once, so long relation or sibling lists are
    // not lazily loaded.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(vertical = KwysvaSpacing.m),
        verticalArrangement = Arrangement.Top
    ) {
        // Headword and translation are clickable, routing to dictionary search.
        SynsetHeroCard(
            headword = headword,
            translation = translation,
            pos = detail.pos,
            englishGloss = detail.englishGloss,
            semanticCategory = detail.semanticCategory,
            onHeadwordClick = headword.takeIf { it.isNotBlank() && it != "—" }
                ?.let { hw -> { onSearchDictionary(hw, "kw") } },
            onTranslationClick = translation?.takeIf { it.isNotBlank() }
                ?.let { t -> { onSearchDictionary(t, "en") } }
        )

        // The count is the number of collapsed rows, not raw members. Three members sharing one
        // Cornish text yield one row and a count of 1.
        if (synonyms.isNotEmpty()) {
            SectionHeader(
                synonymsHeader,
                Modifier.padding(horizontal = KwysvaSpacing.m),
                PhosphorIcons.Regular.squaresFour,
                synonyms.size
            )
            synonyms.forEach { member ->
                MemberRow(member = member, onMemberSelected = onMemberSelected)
            }
        }

        if (variants.isNotEmpty()) {
            SectionHeader(
                variantsHeader,
                Modifier.padding(horizontal = KwysvaSpacing.m),
                PhosphorIcons.Regular.translate,
                variants.size
            )
            variants.forEach { member ->
                MemberRow(member = member, onMemberSelected = onMemberSelected)
            }
        }

        // The order of these calls is the on-screen order of the relation sections.
        RelationSection(
            type = "antonym",
            header = antonymsHeader,
            icon = PhosphorIcons.Regular.arrowsLeftRight,
            relations = detail.relations,
            onRelationClick = onRelationClick,
            withCornishLabel = withCornishLabel
        )
        RelationSection(
            type = "hypernym",
            header = broaderHeader,
            icon = PhosphorIcons.Regular.trendUp,
            relations = detail.relations,
            onRelationClick = onRelationClick,
            withCornishLabel = withCornishLabel
        )
        RelationSection(
            type = "hyponym",
            header = narrowerHeader,
            icon = PhosphorIcons.Regular.caretDown,
            relations = detail.relations,
            onRelationClick = onRelationClick,
            withCornishLabel = withCornishLabel
        )
        RelationSection(
            type = "similar",
            header = similarHeader,
            icon = PhosphorIcons.Regular.linkSimple,
            relations = detail.relations,
            onRelationClick = onRelationClick,
            withCornishLabel = withCornishLabel
        )
        RelationSection(
            type = "also",
            header = seeAlsoHeader,
            icon = PhosphorIcons.Regular.linkSimple,
            relations = detail.relations,
            onRelationClick = onRelationClick,
            withCornishLabel = withCornishLabel
        )
        RelationSection(
            type = "mero_part",
            header = partsHeader,
            icon = PhosphorIcons.Regular.puzzlePiece,
            relations = detail.relations,
            onRelationClick = onRelationClick,
            withCornishLabel = withCornishLabel
        )
        RelationSection(
            type = "holo_part",
            header = partOfHeader,
            icon = PhosphorIcons.Regular.puzzlePiece,
            relations = detail.relations,
            onRelationClick = onRelationClick,
            withCornishLabel = withCornishLabel
        )

        // Catch-all for relation types not in knownRelationTypes, shown under a single "related"
        // header with its own count.
        val otherRelations = detail.relations.filter { it.relationType !in knownRelationTypes }
        if (otherRelations.isNotEmpty()) {
            SectionHeader(
                relatedHeader,
                Modifier.padding(horizontal = KwysvaSpacing.m),
                PhosphorIcons.Regular.linkSimple,
                otherRelations.size
            )
            otherRelations.forEach { relation ->
                RelationRow(
                    relation = relation,
                    onRelationClick = onRelationClick,
                    withCornishLabel = withCornishLabel
                )
            }
        }

        // Siblings section: flat when empty siblingParents, grouped otherwise.
        SiblingsSection(
            siblings = detail.siblings,
            siblingsHasMore = detail.siblingsHasMore,
            siblingParents = detail.siblingParents,
            header = siblingsHeader,
            groupedUnderLabel = groupedUnderLabel,
            withCornishLabel = withCornishLabel,
            showAllLabel = showAllLabel,
            onRelationClick = onRelationClick,
            onShowAllSiblings = onShowAllSiblings
        )

        // Trailing space so the last row is not flush with the bottom edge when scrolled to the
        // end.
        Spacer(Modifier.height(KwysvaSpacing.xl))
    }
}

/**
 * A collapsed row is tappable only when its representative member has other senses. Only the first
 * entry of each Cornish group is checked, so other senses recorded on later entries of the same
 * group do not make the row tappable.
 */
@Composable
private fun MemberRow(
    member: CollapsedMember,
    onMemberSelected: (MemberDetail) -> Unit
) {
    val representative = member.member
    val tappable = representative.otherSenseSynsetIds.isNotEmpty()
    BilingualThesaurusRow(
        cornish = member.cornish,
        english = member.english,
        onClick = if (tappable) { { onMemberSelected(representative) } } else null
    )
}

@Composable
private fun RelationSection(
    type: String,
    header: String,
    icon: ImageVector,
    relations: List<RelationDetail>,
    onRelationClick: (Long) -> Unit,
    withCornishLabel: String
) {
    // An exact string match on relationType selects this section's rows. The early return hides
    // the header when there are none.
    val filtered = relations.filter { it.relationType == type }
    if (filtered.isEmpty()) return
    SectionHeader(
        header,
        Modifier.padding(horizontal = KwysvaSpacing.m),
        icon,
        filtered.size
    )
    filtered.forEach { relation ->
        RelationRow(
            relation = relation,
            onRelationClick = onRelationClick,
            withCornishLabel = withCornishLabel
        )
    }
}

@Composable
private fun SiblingsSection(
    siblings: List<SynsetSummary>,
    siblingsHasMore: Boolean,
    siblingParents: List<com.belnenia.kwysva.thesaurus.model.SynsetSummary>,
    header: String,
    groupedUnderLabel: String,
    withCornishLabel: String,
    showAllLabel: String,
    onRelationClick: (Long) -> Unit,
    onShowAllSiblings: () -> Unit
) {
    val kwysvaColors = LocalKwysvaColors.current
    // With no siblings nothing is drawn, even if siblingParents is non-empty, because the parent
    // headings sit inside this section.
    if (siblings.isEmpty()) return

    // The count is siblings.size, the number of siblings currently held. This can be fewer than
    // the full set when siblingsHasMore is true.
    SectionHeader(
        header,
        Modifier.padding(horizontal = KwysvaSpacing.m),
        PhosphorIcons.Regular.squaresFour,
        siblings.size
    )

    // Grouped siblings: show parent heading above sibling rows.
    siblingParents.forEach { parent ->
        Text(
            text = buildString {
                append(groupedUnderLabel)
                append(": ")
                // Uses the parent's first lemma when it exists and is not blank; otherwise uses
                // its English gloss, which also covers an empty lemma list.
                append(parent.lemmas.firstOrNull()?.takeIf { it.isNotBlank() } ?: parent.englishGloss)
            },
            style = MaterialTheme.typography.labelMedium,
            color = kwysvaColors.secondaryText,
            modifier = Modifier
                .padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.xs)
                .semantics { this.role = Role.Button }
                .clickable { onRelationClick(parent.id) }
        )
    }

    // Every sibling row is drawn after all parent headings, as one list, rather than under a
    // particular parent.
    siblings.forEach { sibling ->
        SynsetSummaryRow(
            summary = sibling,
            withCornishLabel = withCornishLabel,
            onClick = { onRelationClick(sibling.id) }
        )
    }

    // "Show all" when hasMore is true.
    if (siblingsHasMore) {
        // Tapping asks the view model to expand the siblings; the list shown here changes only
        // when new state arrives.
        Text(
            text = showAllLabel,
            style = MaterialTheme.typography.labelLarge,
            color = kwysvaColors.accent,
            modifier = Modifier
                .padding(horizontal = KwysvaSpacing.l, vertical = KwysvaSpacing.s)
                .semantics { this.role = Role.Button }
                .clickable { onShowAllSiblings() }
        )
    }
}

@Composable
private fun RelationRow(
    relation: RelationDetail,
    onRelationClick: (Long) -> Unit,
    withCornishLabel: String
) {
    // Relation rows reuse the summary row and navigate to the relation's target synset id.
    SynsetSummaryRow(
        summary = relation.targetSynset,
        withCornishLabel = withCornishLabel,
        onClick = { onRelationClick(relation.targetSynset.id) }
    )
}

@Composable
private fun SynsetSummaryRow(
    summary: SynsetSummary,
    withCornishLabel: String,
    onClick: () -> Unit
) {
    // Synsets without Cornish show an English label, preferring a non-blank first lemma over the
    // gloss.
    if (!summary.hasCornish) {
        val label = summary.lemmas.firstOrNull()?.takeIf { it.isNotBlank() } ?: summary.englishGloss
        // The count label is built only for a positive count. For example, covered = 4 gives "4 "
        // followed by withCornishLabel, while 0 gives no label.
        val covered = summary.coveredDescendantCount
        EnglishOnlyThesaurusRow(
            gloss = label,
            countLabel = if (covered > 0) "$covered $withCornishLabel" else null,
            onClick = onClick
        )
    } else {
        // Joins at most three Cornish texts with " · ". For example, topMembers a, b, c, d gives
        // "a · b · c". An empty topMembers list, or a single blank text, produces a blank string
        // and falls back to the English gloss.
        val preview = summary.topMembers.take(3).joinToString(" · ") { it.cornishText }
            .ifBlank { summary.englishGloss }
        val representative = summary.topMembers.firstOrNull()
        // The English side prefers the first top member's non-blank source gloss, then the first
        // lemma, then the synset gloss.
        val english = representative?.sourceEnglishGloss?.takeIf { it.isNotBlank() }
            ?: summary.lemmas.firstOrNull() ?: summary.englishGloss
        BilingualThesaurusRow(
            cornish = preview,
            english = english,
            onClick = onClick
        )
    }
}

/**
 * One display row per distinct Cornish text, keeping one underlying member to decide tap
 * behaviour.
 */
private data class CollapsedMember(
    val cornish: String,
    val english: String?,
    val member: MemberDetail
)

/**
 * Groups by exact Cornish text; groupBy keeps groups in first-occurrence order. Glosses are
 * trimmed, blanks dropped, then de-duplicated. For example, ("an", "dog"), ("an", " dog "), ("an",
 * "hound") becomes cornish "an" with english "dog, hound". A group whose glosses are all null or
 * blank gets null English.
 */
private fun List<MemberDetail>.collapseMembers(): List<CollapsedMember> =
    groupBy { it.cornishText }
        .map { (cornish, entries) ->
            val englishTerms = entries
                .mapNotNull { it.sourceEnglishGloss?.trim()?.takeIf(String::isNotEmpty) }
                .distinct()
            // The first entry of each group becomes the representative, which MemberRow uses to
            // decide whether the row is tappable.
            CollapsedMember(
                cornish = cornish,
                english = englishTerms.joinToString(", ").takeIf { it.isNotEmpty() },
                member = entries.first()
            )
        }

@Composable
private fun SenseDisambiguationDialog(
    title: String,
    closeLabel: String,
    options: List<SenseOption>,
    onPick: (Long) -> Unit,
    onDismiss: () -> Unit
) {
    // Both the dismiss request (outside tap or back) and the close button call onDismiss; there is
    // no separate confirm action.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column {
                // Each option row passes its own synsetId to onPick, which the screen uses to
                // close the dialog and navigate.
                options.forEach { option ->
                    BilingualThesaurusRow(
                        cornish = option.headword,
                        english = option.gloss,
                        onClick = { onPick(option.synsetId) }
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text(closeLabel)
            }
        }
    )
}
