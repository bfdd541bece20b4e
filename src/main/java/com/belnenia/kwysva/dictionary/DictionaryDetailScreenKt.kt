/*
 * Renders the detail screen for a dictionary entry that loaded successfully: a scrollable stack of
 * sections above an action bar that stays fixed at the bottom. Static content comes from the
 * DictionarySearchResult, while DictionaryDetailExtras carries the vocabulary flag and the
 * conjugation and declension tables together with their load-failure flags. Each table section
 * shows one of three states: the table, an unavailable message, or a loading message. Every
 * callback parameter is handed on to child composables and none is invoked here, so all navigation
 * and searching starts in those children.
 */
package com.belnenia.kwysva.dictionary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.belnenia.kwysva.dictionary.components.CompoundBaseChip
import com.belnenia.kwysva.dictionary.components.ConjugationTableView
import com.belnenia.kwysva.dictionary.components.DeclensionTableView
import com.belnenia.kwysva.dictionary.components.EtymologySection
import com.belnenia.kwysva.dictionary.components.ExamplesSection
import com.belnenia.kwysva.dictionary.components.MutationParadigmCard
import com.belnenia.kwysva.dictionary.components.NounFormsSection
import com.belnenia.kwysva.dictionary.components.ParadigmChip
import com.belnenia.kwysva.dictionary.components.UsageNotesSection
import com.belnenia.kwysva.model.DictionarySearchResult
import com.belnenia.kwysva.thesaurus.components.SectionHeader
import resources.KwysvaSpacing
import resources.LocalStringResources
import resources.LocalKwysvaColors

/**
 * Stateless apart from remembered lambdas and scroll state, so callers recompose it with fresh
 * extras as the tables arrive; the entry and callbacks are forwarded unchanged to the child
 * sections.
 */
@Composable
internal fun SuccessContent(
    entry: DictionarySearchResult,
    extras: DictionaryDetailExtras,
    onToggleVocabulary: () -> Unit,
    onSearchDictionary: (term: String, language: String) -> Unit,
    onNavigateToThesaurus: (String) -> Unit,
    onCourseClick: (courseId: String, courseTitle: String) -> Unit,
    onParadigmClick: (paradigm: String) -> Unit,
) {
    // Read once per composition from the composition local, and used both for section titles and
    // by PluralChips.
    val strings = LocalStringResources.current
    val inVocabulary = extras.isInVocabulary
    // A null table with its failure flag false means the table is still loading, which is the else
    // branch of the when blocks below.
    val conjugationTable = extras.conjugationTable
    val conjugationLoadFailed = extras.conjugationLoadFailed
    val declensionTable = extras.declensionTable
    val declensionLoadFailed = extras.declensionLoadFailed

    // Trimmed, non-empty translations, deduplicated case-insensitively.
    val meanings = entry.translations
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .distinctBy { it.lowercase() }

    // The outer column fills the screen so the inner scroll area and the action bar can share its
    // height.
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives this column whatever height the action bar leaves, so the bar is never
        // scrolled away; padding comes after verticalScroll, so the vertical padding scrolls with
        // the content.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(vertical = KwysvaSpacing.m),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
        ) {
            // Keyed on both the search callback and the entry, so the hero card gets the same
            // lambda instance across recompositions until one of them changes.
            val onMeaningClick: (String) -> Unit = remember(onSearchDictionary, entry) {
                searchTranslatedTerm(onSearchDictionary, entry)
            }
            // Receives the cleaned meanings, not the raw translations; for example, translations "
            // Sea", "sea" and "" arrive as the single meaning "Sea".
            DictionaryHeroCard(
                entry = entry,
                meanings = meanings,
                onMeaningClick = onMeaningClick,
            )

            // No emptiness check is made here for examples, usage notes or etymology; each section
            // gets its data unconditionally.
            ExamplesSection(
                examples = entry.examples,
                modifier = Modifier.padding(horizontal = KwysvaSpacing.m),
            )

            UsageNotesSection(
                usageNotes = entry.usageNotes,
                modifier = Modifier.padding(horizontal = KwysvaSpacing.m),
            )

            EtymologySection(
                etymology = entry.etymology,
                modifier = Modifier.padding(horizontal = KwysvaSpacing.m),
            )

            // Checked here because an empty FlowRow would still take a slot in the parent's
            // spacedBy arrangement and add a blank gap.
            if (entry.plurals.isNotEmpty()) {
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = KwysvaSpacing.m),
                ) {
                    PluralChips(entry.plurals, strings, onSearchDictionary)
                }
            }

            // Mutated and related forms; the card is told whether the entry
            // also has verb conjugations.
            if (entry.relatedForms.isNotEmpty()) {
                // The header and the card appear together or not at all, so the mutations title
                // never shows without content.
                SectionHeader(
                    title = strings.dictionaryDetailSectionMutations,
                    modifier = Modifier.padding(horizontal = KwysvaSpacing.m),
                )
                MutationParadigmCard(
                    relatedForms = entry.relatedForms,
                    isVerb = entry.hasConjugations,
                    modifier = Modifier.padding(horizontal = KwysvaSpacing.m),
                )
            }

            // The table is checked before the failure flag, so a non-null table is shown even when
            // conjugationLoadFailed is also true.
            if (entry.hasConjugations) {
                SectionHeader(
                    title = strings.dictionaryDetailSectionConjugations,
                    modifier = Modifier.padding(horizontal = KwysvaSpacing.m),
                )
                when {
                    conjugationTable != null -> ConjugationTableView(
                        table = conjugationTable,
                        modifier = Modifier.padding(horizontal = KwysvaSpacing.m),
                    )
                    // The conjugation table failed to load.
                    conjugationLoadFailed -> Text(
                        text = strings.dictionaryDetailConjugationsUnavailable,
                        style = MaterialTheme.typography.bodyMedium,
                        color = LocalKwysvaColors.current.secondaryText,
                        modifier = Modifier.padding(
                            horizontal = KwysvaSpacing.m,
                            vertical = KwysvaSpacing.xs,
                        ),
                    )
                    else -> Text(
                        text = strings.dictionaryDetailLoadingConjugations,
                        style = MaterialTheme.typography.bodyMedium,
                        color = LocalKwysvaColors.current.secondaryText,
                        modifier = Modifier.padding(
                            horizontal = KwysvaSpacing.m,
                            vertical = KwysvaSpacing.xs,
                        ),
                    )
                }
            }

            // Uses the same three-way order as conjugations: a table that is present wins, then
            // the failure message, and otherwise the loading text.
            if (entry.hasDeclensions) {
                SectionHeader(
                    title = strings.dictionaryDetailSectionDeclensions,
                    modifier = Modifier.padding(horizontal = KwysvaSpacing.m),
                )
                when {
                    declensionTable != null -> DeclensionTableView(
                        table = declensionTable,
                        modifier = Modifier.padding(horizontal = KwysvaSpacing.m),
                    )
                    declensionLoadFailed -> Text(
                        text = strings.dictionaryDetailDeclensionsUnavailable,
                        style = MaterialTheme.typography.bodyMedium,
                        color = LocalKwysvaColors.current.secondaryText,
                        modifier = Modifier.padding(
                            horizontal = KwysvaSpacing.m,
                            vertical = KwysvaSpacing.xs,
                        ),
                    )
                    else -> Text(
                        text = strings.dictionaryDetailLoadingDeclensions,
                        style = MaterialTheme.typography.bodyMedium,
                        color = LocalKwysvaColors.current.secondaryText,
                        modifier = Modifier.padding(
                            horizontal = KwysvaSpacing.m,
                            vertical = KwysvaSpacing.xs,
                        ),
                    )
                }
            }

            // The header count is the number of course references, so three references show a
            // count of 3.
            if (entry.courseReferences.isNotEmpty()) {
                SectionHeader(
                    title = strings.dictionaryDetailSectionCourses,
                    modifier = Modifier.padding(horizontal = KwysvaSpacing.m),
                    count = entry.courseReferences.size,
                )
                // Course taps pass both the course id and the title on to onCourseClick.
                AppearsInBannerList(
                    references = entry.courseReferences,
                    onCourseClick = onCourseClick,
                    modifier = Modifier.padding(horizontal = KwysvaSpacing.m),
                )
            }

            // Grammar extras.
            NounFormsSection(
                nounForms = entry.nounForms,
                modifier = Modifier.padding(horizontal = KwysvaSpacing.m),
            )

            // Passed to CompoundBaseChip unchanged; this function makes no check on it.
            val compound = entry.compound
            // Searches always use the fixed language "kw", so the key leaves out entry.
            val onBaseTermClick: (String) -> Unit = remember(onSearchDictionary) {
                searchBaseTerm(onSearchDictionary)
            }
            CompoundBaseChip(
                compound = compound,
                onBaseTermClick = onBaseTermClick,
                modifier = Modifier.padding(horizontal = KwysvaSpacing.m),
            )

            // The paradigm value and tap handling are forwarded without any condition, unlike the
            // gated sections above.
            ParadigmChip(
                paradigm = entry.paradigm,
                onParadigmClick = onParadigmClick,
                modifier = Modifier.padding(horizontal = KwysvaSpacing.m),
            )

            // Adds extra space at the end of the scroll content, on top of the column's vertical
            // padding, before the fixed action bar.
            Spacer(Modifier.height(KwysvaSpacing.xl))
        }

        // Placed outside the weighted scroll column, so it stays visible however long the entry
        // is; its vocabulary state comes from the extras, not the entry.
        DictionaryActionBar(
            entry = entry,
            isInVocabulary = inVocabulary,
            onToggleVocabulary = onToggleVocabulary,
            onNavigateToThesaurus = onNavigateToThesaurus,
        )
    }
}
