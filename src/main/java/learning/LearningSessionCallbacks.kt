package learning

import com.belnenia.kwysva.model.Question

/** Groups all UI callback lambdas for [LearningSessionScreen]. */
data class LearningSessionCallbacks(
    val onRetry: () -> Unit,
    val onClose: () -> Unit,
    val onReportProblem: (String?) -> Unit,
    val onSubmitAnswer: (
        answer: Question,
        solutionRevealed: Boolean,
        typedSolution: String?
    ) -> Unit,
    val onSkipQuestion: (answer: Question) -> Unit = {},
    val onWordClicked: (
        word: String,
        courseLanguageIso: String,
        tags: List<String>,
        maximumDictionaryEntries: Int
    ) -> Unit,
    val onPlayAudio: (audioUri: String) -> Unit,
    val onNavigateToDictionary: (audioUri: String) -> Unit,
    val onDismissDropdown: () -> Unit,
    val onDismissGrammarTip: () -> Unit,
    val onContinue: () -> Unit
)
