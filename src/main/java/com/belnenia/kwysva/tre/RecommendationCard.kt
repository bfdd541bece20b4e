/*
 * Turns a recommendation into a tap action chosen by its type and leaves the drawing to
 * RecommendationCarouselCard.
 */
package com.belnenia.kwysva.tre

import androidx.compose.runtime.Composable
import com.belnenia.kwysva.navigation.gameScreenForType
import model.RecommendationItem
import model.RecommendationType
import unnamed.KwysvaScreen

/**
 * One card of the home carousel. A course recommendation starts a learning session in that course
 * (targetId is the course id); a mini-game one opens the game its targetId names. A game the app
 * does not know, or a difficulty suggestion, opens nothing.
 */
@Composable
fun RecommendationCard(
    item: RecommendationItem,
    onStartLearningSession: (courseId: String) -> Unit,
    onOpenRecommendation: (KwysvaScreen) -> Unit,
) {
    RecommendationCarouselCard(
        item = item,
        onClick = {
            when (item.type) {
                RecommendationType.COURSE -> onStartLearningSession(item.targetId)
                // When gameScreenForType gives null, let skips the call, so nothing opens.
                RecommendationType.MINI_GAME -> gameScreenForType(item.targetId)?.let(onOpenRecommendation)
                // Every RecommendationType has a branch, so a newly added type must be handled
                // here before this when compiles.
                RecommendationType.DIFFICULTY_SUGGESTION -> {}
            }
        },
    )
}
