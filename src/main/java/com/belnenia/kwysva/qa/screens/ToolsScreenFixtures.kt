/*
 * Builds the screen fixtures for the Tools section, each pairing an id and title with a composable
 * that renders one state of a screen. The Tools hub fixtures and the My Vocabulary fixtures are
 * assembled here from fixed sample data and no-op callbacks, then joined with the dictionary,
 * thesaurus and grammar fixture lists into one lazily built list. My Vocabulary words are derived
 * from the shared QA word lists, with their stats computed from each word's index.
 */
package com.belnenia.kwysva.qa.screens

import com.belnenia.kwysva.model.VocabularyFilter
import com.belnenia.kwysva.model.VocabularyWordData
import com.belnenia.kwysva.presentation.MyVocabularyState
import com.belnenia.kwysva.qa.ScreenFixture
import com.belnenia.kwysva.tools.ToolsContent
import com.belnenia.kwysva.tools.components.ToolsVocabSnapshot
import learning.MyVocabularyContent

/**
 * Passed as the area to every fixture built in this file.
 */
const val TOOLS_AREA = "Tools"

/** Fixtures covering the entire Tools section: hub tab, my vocabulary, dictionary, thesaurus, grammar. */
val toolsScreenFixtures: List<ScreenFixture> by lazy {
    // Computed once on first access; the order of concatenation sets the order of the resulting
    // list.
    toolsTabFixtures() +
        myVocabularyFixtures() +
        dictionaryScreenFixtures +
        thesaurusScreenFixtures +
        grammarScreenFixtures
}

// --- Tools hub tab ------------------------------------------------------

private fun toolsTabFixtures(): List<ScreenFixture> {
    // Defaults of 24 rules and 6 collections apply to the loading and typical cases, so only the
    // empty and large cases override them.
    fun toolsTab(
        id: String,
        title: String,
        snapshot: ToolsVocabSnapshot,
        isVocabLoading: Boolean = false,
        grammarRules: Long = 24L,
        collections: Int = 6,
    ) = ScreenFixture(id, title, TOOLS_AREA) {
        // Every callback is a no-op, so the fixture renders a fixed state that does not react to
        // taps or searches.
        ToolsContent(
            vocabSnapshot = snapshot,
            isVocabLoading = isVocabLoading,
            grammarRuleCount = grammarRules,
            resourceCollectionCount = collections,
            onToolSelected = {},
            onSearch = { _, _ -> },
            onPractiseVocabulary = {},
        )
    }

    // Covers loading, all-zero counts, typical counts and five-digit counts, so layouts can be
    // checked at both ends of the range.
    return listOf(
        toolsTab(
            id = "tools-tab-loading",
            title = "Tools tab: vocabulary loading",
            snapshot = ToolsVocabSnapshot(0, 0, 0),
            isVocabLoading = true,
        ),
        toolsTab(
            id = "tools-tab-no-saved-words",
            title = "Tools tab: no saved words, no counts",
            snapshot = ToolsVocabSnapshot(0, 0, 0),
            grammarRules = 0,
            collections = 0,
        ),
        toolsTab(
            id = "tools-tab-typical",
            title = "Tools tab: saved words with some due",
            snapshot = ToolsVocabSnapshot(42, 17, 6),
        ),
        toolsTab(
            id = "tools-tab-large-counts",
            title = "Tools tab: large counts",
            snapshot = ToolsVocabSnapshot(12345, 9876, 1234),
            grammarRules = 1250,
            collections = 99,
        ),
    )
}

// --- My Vocabulary ------------------------------------------------------

private fun myVocabularyFixtures(): List<ScreenFixture> {
    // A varied saved set: different stages, some mastered.
    fun vocab(word: QaWord, index: Int, stage: Int, mastered: Boolean = false, pos: String? = "noun") =
        VocabularyWordData(
            pyYethId = "qa-vocab-$index",
            cornishTerm = word.cornish,
            englishTerm = word.english,
            partOfSpeech = pos,
            currentStageIndex = stage,
            isMastered = mastered,
            timesCorrect = 3 + index % 10,
            timesSeen = 3 + index % 10 + 2 + index % 10 / 2,
            accuracyPercent = if (index == 0) 0 else 60 + (index % 10) * 3,
            nextReviewAt = null,
            firstSeenAt = 1790000000000,
            source = "dictionary",
        )
    // The stage cycles through 0 to 4, and words at index 3, 7, 11 and so on are mastered.
    val everyday = qaEverydayWords.mapIndexed { index, word ->
        vocab(word, index, stage = index % 5, mastered = index % 4 == 3)
    }
    // Offsetting the index by 100 makes the ids start at qa-vocab-100. Since 100 % 10 is 0, the
    // first long word gets timesCorrect 3, timesSeen 5 and accuracy 60.
    val longWords = qaLongWords.mapIndexed { index, word -> vocab(word, 100 + index, stage = 1, pos = null) }
    // The removal-error case keeps the word list while removeError is set. The nothing-due case
    // pairs the DUE filter with an empty default list. The long-words case places longWords before
    // everyday, with a total equal to their combined size.
    return listOf(
        vocabulary("my-vocabulary-loading", "My Vocabulary: loading", MyVocabularyState(isLoading = true)),
        vocabulary("my-vocabulary-error", "My Vocabulary: network error", MyVocabularyState(error = qaNetworkError)),
        vocabulary(
            "my-vocabulary-remove-error",
            "My Vocabulary: removal failed, saved words retained",
            MyVocabularyState(words = everyday, total = everyday.size, removeError = qaNetworkError),
        ),
        vocabulary("my-vocabulary-empty", "My Vocabulary: no saved words", MyVocabularyState()),
        vocabulary(
            "my-vocabulary-filtered-empty",
            "My Vocabulary: nothing due",
            MyVocabularyState(filter = VocabularyFilter.DUE),
        ),
        vocabulary("my-vocabulary-list", "My Vocabulary: saved words", MyVocabularyState(words = everyday, total = everyday.size)),
        vocabulary(
            "my-vocabulary-long-words",
            "My Vocabulary: long words, search typed",
            MyVocabularyState(words = longWords + everyday, total = longWords.size + everyday.size, query = "gorthugherweyth"),
        ),
    )
}

/**
 * Shared by all the My Vocabulary fixtures, so each case differs only in the state it passes.
 */
private fun vocabulary(id: String, title: String, state: MyVocabularyState) =
    ScreenFixture(id, title, TOOLS_AREA) {
        MyVocabularyContent(
            state = state,
            onQueryChange = {},
            onFilterSelected = {},
            onRemove = {},
            onRetry = {},
            onRemoveErrorShown = {},
        )
    }
