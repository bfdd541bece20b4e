package com.belnenia.kwysva.presentation

fun listeningStats(state: ListeningChallengeUiState): ListeningChallengeGameStats {
    // Accuracy divides by all questions, not just answered ones: 4 correct of 10 gives 0.4.
    val total = state.totalQuestions
    return ListeningChallengeGameStats(
        total,
        state.correctCount,
        state.incorrectCount,
        if (total > 0) state.correctCount.toFloat() / total else 0f
    )
}
