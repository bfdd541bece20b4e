/*
 * Renders one dictionary search result as a clickable card built from a DictionarySearchResult.
 * DictionaryEntryCard uses the search direction and match context to decide two things: whether a
 * match banner appears, and whether the title switches to a matched plural. It then passes parts
 * of the result to private composables for the banner, the translation row and the plural or
 * singular chips. Click callbacks flow outward: the whole card reports onClick, a tapped
 * translation reports its own text, and a tapped form chip reports its form. The helpers at the
 * end turn codes for mutation, gender, person, tense and mood into labels, falling back to the raw
 * code when it is not recognised.
 */
package com.belnenia.kwysva.dictionary

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.ArrowRight
import com.adamglin.phosphoricons.regular.CaretRight
import com.belnenia.kwysva.dictionary.components.DictionaryFormChip
import com.belnenia.kwysva.dictionary.components.MutationParadigmCard
import com.belnenia.kwysva.model.ConjugationContext
import com.belnenia.kwysva.model.DictionarySearchResult
import com.belnenia.kwysva.model.MutationInfo
import com.belnenia.kwysva.model.SearchDirection
import com.belnenia.kwysva.model.TransformStep
import com.belnenia.kwysva.ui.components.PosBadge
import com.belnenia.kwysva.utils.formTypeLabel
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.StringResources
import resources.LocalKwysvaColors
import resources.LocalStringResources

@Composable
fun DictionaryEntryCard(
    result: DictionarySearchResult,
    searchLanguage: String? = "kw",
    onClick: () -> Unit = {},
    onTranslationClick: (String) -> Unit = {},
    onSearchInSameLanguage: (String) -> Unit = {},
    modifier: Modifier = Modifier
) {
    val themeColors = LocalKwysvaColors.current
    // EN_TO_KW results never get the banner or the plural title swap, because both flags below
    // require the other direction.
    val isEnglishSearch = result.direction == SearchDirection.EN_TO_KW
    // A plural match needs a non-English direction and a matchContext whose formType is exactly
    // "plural"; a null matchContext makes the comparison false.
    val isCornishPluralMatch = !isEnglishSearch &&
        result.matchContext?.formType == "plural"
    // The banner shows for any non-English match that carries a context, lemma matches included;
    // MatchContextBanner later suppresses the redundant label for those.
    val showMatchBanner = !isEnglishSearch && result.matchContext != null

    // A Cornish plural match shows the matched plural as the title and the singular as a chip
    val matchedForm = if (isCornishPluralMatch) {
        // Falls back to the lemma if the matched form comes out null, so the title is always a
        // string. For example, lemma A reached through plural B gets the title B.
        result.matchContext?.matchedForm ?: result.term
    } else {
        result.term
    }
    val displayTitle = matchedForm
    // The singular back-link exists only while the title shows a plural, giving the user a way
    // back to the lemma.
    val singularForm = if (isCornishPluralMatch) result.term else null

    // The raw disambiguator is trimmed and unwrapped by cleanDisambiguator. It is dropped if only
    // blanks remain, so it never renders as empty parentheses.
    val disambiguator = result.disambiguator
        ?.let { cleanDisambiguator(it) }
        ?.takeIf { it.isNotBlank() }

    Card(
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        modifier = modifier.clickable(onClick = onClick)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The banner sits above the padded column, so its tinted background spans the card's
            // full width with no inset.
            if (showMatchBanner) {
                // The let repeats the null check because showMatchBanner is a separate Boolean and
                // does not smart-cast result.matchContext.
                result.matchContext?.let { context ->
                    MatchContextBanner(
                        matchedForm = context.matchedForm,
                        lemma = result.term,
                        formType = context.formType,
                        grammaticalInfo = context.grammaticalInfo,
                        mutationInfo = context.mutationInfo,
                        transformChain = context.transformChain
                    )
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(KwysvaSpacing.l),
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)
                ) {
                    Text(
                        text = displayTitle,
                        style = MaterialTheme.typography.titleLarge.copy(
                            fontWeight = FontWeight.Bold
                        ),
                        color = themeColors.primaryText
                    )
                    if (result.pos.isNotBlank()) {
                        PosBadge(result.pos)
                    }
                    // The weighted spacer takes all leftover width, keeping the caret at the far
                    // right whatever the title length.
                    Spacer(Modifier.weight(1f))
                    Icon(
                        imageVector = PhosphorIcons.Regular.CaretRight,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = themeColors.tertiaryText
                    )
                }

                // Gender codes are expanded by formatGender; a code it does not know is shown
                // exactly as stored.
                result.gender?.let { genderCode ->
                    val genderLabel = formatGender(genderCode)
                    Text(
                        text = genderLabel,
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontStyle = FontStyle.Italic
                        ),
                        color = themeColors.secondaryText
                    )
                }

                result.subjectField?.let { field ->
                    Text(
                        text = field,
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontStyle = FontStyle.Italic
                        ),
                        color = themeColors.tertiaryText
                    )
                }

                // The translation row is omitted entirely when there are no translations.
                if (result.translations.isNotEmpty()) {
                    ClickableTranslationsRow(
                        translations = result.translations,
                        disambiguator = disambiguator,
                        onTranslationClick = onTranslationClick
                    )
                }

                // The chip row appears for either plurals or a singular back-link. PluralChipsRow
                // shows one kind, never both, so on a plural match the plurals list is hidden.
                if (result.plurals.isNotEmpty() || singularForm != null) {
                    PluralChipsRow(
                        plurals = result.plurals,
                        singularForm = singularForm,
                        onChipClick = onSearchInSameLanguage
                    )
                }

                // The paradigm card is always included, with isVerb taken from hasConjugations.
                MutationParadigmCard(
                    relatedForms = result.relatedForms,
                    isVerb = result.hasConjugations
                )
            }
        }
    }
}

/**
 * Explains how the searched text relates to the lemma, choosing one of three layouts in priority
 * order. A non-empty transform chain wins. Next comes the two-row mutated view, which needs both
 * mutationInfo and formType "mutated_conjugation". Otherwise a single matched-to-lemma row is
 * shown. mutationInfo with any other formType falls through to the single row and is not
 * displayed.
 */
@Composable
private fun MatchContextBanner(
    matchedForm: String,
    lemma: String,
    formType: String,
    grammaticalInfo: ConjugationContext?,
    mutationInfo: MutationInfo? = null,
    transformChain: List<TransformStep>? = null
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(themeColors.info.copy(alpha = 0.1f))
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        // isNullOrEmpty lets Kotlin smart-cast transformChain to a non-null list inside this
        // branch. Any chain, even one step long, takes priority over mutation info.
        if (!transformChain.isNullOrEmpty()) {
            // Render full transform chain
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Each step renders as its form followed by its label in parentheses. For example,
                // two steps give form1, (label1), arrow, form2, (label2).
                transformChain.forEachIndexed { index, step ->
                    Text(
                        text = step.form,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontWeight = FontWeight.SemiBold
                        ),
                        color = themeColors.info
                    )
                    Text(
                        text = "(${step.label})",
                        style = MaterialTheme.typography.bodySmall,
                        color = themeColors.info.copy(alpha = 0.8f)
                    )
                    // lastIndex is size minus one, so no arrow trails the final step, and a
                    // one-step chain draws no arrow at all.
                    if (index < transformChain.lastIndex) {
                        Icon(
                            imageVector = PhosphorIcons.Regular.ArrowRight,
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            tint = themeColors.info.copy(alpha = 0.7f)
                        )
                    }
                }
            }
        } else if (mutationInfo != null && formType == "mutated_conjugation") {
            // Two-row display for mutated forms
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Row 1: what user typed → unmutated form (mutation type)
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    Text(
                        text = mutationInfo.originalSearchTerm,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontWeight = FontWeight.SemiBold
                        ),
                        color = themeColors.info
                    )
                    Icon(
                        imageVector = PhosphorIcons.Regular.ArrowRight,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = themeColors.info.copy(alpha = 0.7f)
                    )
                    Text(
                        text = mutationInfo.unmutatedForm,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontWeight = FontWeight.SemiBold
                        ),
                        color = themeColors.info
                    )
                    // The mutation type is shortened by formatMutationType. For example, "Soft"
                    // yields abbrSoftMutation, while an unrecognised name keeps its own text
                    // followed by the mutation suffix.
                    Text(
                        text = "(${formatMutationType(mutationInfo.mutationType, strings)})",
                        style = MaterialTheme.typography.bodySmall,
                        color = themeColors.info.copy(alpha = 0.8f)
                    )
                }

                // Row 2: unmutated form → lemma (grammatical info)
                grammaticalInfo?.let { formatGrammaticalInfo(it, strings) }?.let { grammatical ->
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // This second row is reached only when grammaticalInfo exists and
                        // formatGrammaticalInfo returns non-null. An info with no person, no tense
                        // and an infinitive mood yields null, leaving just the first row.
                        Text(
                            text = mutationInfo.unmutatedForm,
                            style = MaterialTheme.typography.bodySmall.copy(
                                fontWeight = FontWeight.Medium
                            ),
                            color = themeColors.info.copy(alpha = 0.9f)
                        )
                        Icon(
                            imageVector = PhosphorIcons.Regular.ArrowRight,
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                            tint = themeColors.info.copy(alpha = 0.5f)
                        )
                        Text(
                            text = lemma,
                            style = MaterialTheme.typography.bodySmall.copy(
                                fontWeight = FontWeight.Medium
                            ),
                            color = themeColors.info.copy(alpha = 0.9f)
                        )
                        Text(
                            text = "($grammatical)",
                            style = MaterialTheme.typography.bodySmall,
                            color = themeColors.info.copy(alpha = 0.7f)
                        )
                    }
                }
            }
        } else {
            // Single-row display for non-mutated forms
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // In the fallback layout the raw matched form is shown, not the mutation-aware
                // search term used by the two-row view.
                Text(
                    text = matchedForm,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontWeight = FontWeight.SemiBold
                    ),
                    color = themeColors.info
                )

                Icon(
                    imageVector = PhosphorIcons.Regular.ArrowRight,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = themeColors.info.copy(alpha = 0.7f)
                )

                Text(
                    text = lemma,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontWeight = FontWeight.SemiBold
                    ),
                    color = themeColors.info
                )

                // Prefer rich grammatical details from conjugation analysis if available,
                // otherwise just show the form type (but not for lemma matches - that
                // would be redundant information).
                val detailText: String? = when {
                    // Whenever grammaticalInfo is present it wins, even if formatting returns
                    // null. In that case no detail is shown and formType is not consulted.
                    grammaticalInfo != null -> formatGrammaticalInfo(grammaticalInfo, strings)
                    // Lemma matches get no label, since the matched text already is the lemma.
                    // Every other form type is labelled through formTypeLabel.
                    formType != "lemma" -> formTypeLabel(formType, strings)
                    else -> null
                }

                if (detailText != null) {
                    Text(
                        text = "($detailText)",
                        style = MaterialTheme.typography.bodySmall,
                        color = themeColors.info.copy(alpha = 0.8f)
                    )
                }
            }
        }
    }
}

/**
 * Each translation is its own Text, so a tap reports that single translation rather than the whole
 * line, and FlowRow wraps long lists onto further lines.
 */
@Composable
private fun ClickableTranslationsRow(
    translations: List<String>,
    disambiguator: String?,
    onTranslationClick: (String) -> Unit
) {
    val themeColors = LocalKwysvaColors.current
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center
    ) {
        translations.forEachIndexed { index, translation ->
            val separator = if (index < translations.lastIndex) ", " else ""
            Text(
                text = "$translation$separator",
                style = MaterialTheme.typography.bodyLarge,
                color = themeColors.primaryText,
                modifier = Modifier
                    .clip(KwysvaShapes.xs)
                    .clickable { onTranslationClick(translation) }
                    .padding(vertical = 2.dp)
            )
        }
        // The disambiguator trails the list as plain, non-clickable text in the secondary colour,
        // with a leading space before its parentheses.
        disambiguator?.let {
            Text(
                text = " ($it)",
                style = MaterialTheme.typography.bodyLarge,
                color = themeColors.secondaryText
            )
        }
    }
}

/**
 * A non-null singularForm replaces the plurals entirely. Otherwise every plural becomes a chip in
 * list order, and an empty list draws an empty row.
 */
@Composable
private fun PluralChipsRow(
    plurals: List<String>,
    singularForm: String? = null,
    onChipClick: (String) -> Unit
) {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        if (singularForm != null) {
            DictionaryFormChip(
                form = singularForm,
                qualifier = "singular",
                onClick = { onChipClick(singularForm) }
            )
        } else {
            plurals.forEach { plural ->
                DictionaryFormChip(
                    form = plural,
                    qualifier = "plural",
                    onClick = { onChipClick(plural) }
                )
            }
        }
    }
}

/**
 * Matching is case-insensitive because the input is lowercased first. The fallback keeps the
 * original casing, so "Nasal" becomes "Nasal" plus the suffix.
 */
private fun formatMutationType(mutationType: String, strings: StringResources): String {
    return when (mutationType.lowercase()) {
        "soft" -> strings.abbrSoftMutation
        "hard" -> strings.abbrHardMutation
        "mixed" -> strings.abbrMixedMutation
        "aspirate" -> strings.abbrAspirateMutation
        "provection" -> strings.abbrProvection
        else -> "$mutationType ${strings.abbrMutationSuffix}"
    }
}

/**
 * Accepts common abbreviations case-insensitively. "M", "masc" and "Masculine" all give
 * "masculine", and "m/f" gives "masculine/feminine". Anything else, such as "n", is returned
 * unchanged.
 */
private fun formatGender(gender: String): String {
    return when (gender.lowercase()) {
        "m", "masc", "masculine" -> "masculine"
        "f", "fem", "feminine" -> "feminine"
        "mf", "m/f" -> "masculine/feminine"
        else -> gender
    }
}

/**
 * Joins up to three parts with single spaces, always in the order person, tense, mood, and skips
 * any that are missing or suppressed. For example, person "3sg", tense "present" and mood
 * "indicative" give abbr3sg, abbrPresent and abbrIndicative separated by spaces. The result is
 * null only when no part survives.
 */
private fun formatGrammaticalInfo(
    info: ConjugationContext,
    strings: StringResources
): String? {
    val parts = mutableListOf<String>()

    // Person (1sg, 2pl, 3sg, etc.)
    info.person?.let { parts.add(formatPerson(it, strings)) }

    // Tense (present, preterite, imperfect, etc.)
    info.tense?.let { parts.add(formatTense(it, strings)) }

    // Mood (indicative, subjunctive, imperative, participle) - skip infinitive
    formatMood(info.mood, strings)?.let { parts.add(it) }

    return if (parts.isEmpty()) null else parts.joinToString(" ")
}

/**
 * Only the six person-number codes and "impersonal" are abbreviated; any other person string
 * passes through as given.
 */
private fun formatPerson(person: String, strings: StringResources): String {
    return when (person.lowercase()) {
        "1sg" -> strings.abbr1sg
        "2sg" -> strings.abbr2sg
        "3sg" -> strings.abbr3sg
        "1pl" -> strings.abbr1pl
        "2pl" -> strings.abbr2pl
        "3pl" -> strings.abbr3pl
        "impersonal" -> strings.abbrImpersonal
        else -> person
    }
}

/**
 * Unknown tenses pass through with underscores turned into spaces, for example "future_perfect"
 * becomes "future perfect". The known compound codes map to their own abbreviations.
 */
private fun formatTense(tense: String, strings: StringResources): String {
    return when (tense.lowercase()) {
        "present" -> strings.abbrPresent
        "preterite" -> strings.abbrPreterite
        "imperfect" -> strings.abbrImperfect
        "future" -> strings.abbrFuture
        "conditional" -> strings.abbrConditional
        "perfect" -> strings.abbrPerfect
        "pluperfect" -> strings.abbrPluperfect
        "present_long" -> strings.abbrPresentLong
        "imperfect_long" -> strings.abbrImperfectLong
        "habitual_imperfect" -> strings.abbrHabitualImperfect
        else -> tense.replace("_", " ")
    }
}

/**
 * Returning null for infinitives lets formatGrammaticalInfo leave out the mood, so an infinitive
 * contributes nothing to the label. An unrecognised mood is shown raw.
 */
private fun formatMood(mood: String, strings: StringResources): String? {
    return when (mood.lowercase()) {
        "indicative" -> strings.abbrIndicative
        "subjunctive" -> strings.abbrSubjunctive
        "imperative" -> strings.abbrImperative
        "participle" -> strings.abbrParticiple
        "infinitive" -> null // Don't show for infinitives
        else -> mood
    }
}

/**
 * Trims, then removes at most one enclosing pair of each kind in a fixed order: square brackets,
 * single quotes, double quotes, parentheses. A final trim follows. removeSurrounding acts only
 * when both ends match, so " [ x ] " becomes "x" and "['x']" becomes "x". "('x')" keeps its
 * quotes, because parentheses are checked last.
 */
private fun cleanDisambiguator(raw: String): String {
    return raw.trim()
        .removeSurrounding("[", "]")
        .removeSurrounding("'", "'")
        .removeSurrounding("\"", "\"")
        .removeSurrounding("(", ")")
        .trim()
}
