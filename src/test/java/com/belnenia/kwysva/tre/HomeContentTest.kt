/*
 * Renders HomeContent inside GisKwysva and drives it by clicks on English texts, checking which
 * callbacks fire and with what. The first test records every callback into one list, so its final
 * assertion fixes both the action behind each control and the order of the clicks. The second
 * gives no courses and a checklist whose reward was granted, and checks that the browse action is
 * offered while the checklist is hidden.
 */
package com.belnenia.kwysva.tre

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.runComposeUiTest
import com.belnenia.kwysva.model.ActiveCourseItem
import com.belnenia.kwysva.model.ChecklistMilestone
import com.belnenia.kwysva.model.OnboardingChecklistState
import kotlin.test.Test
import kotlin.test.assertEquals
import model.RecommendationItem
import model.RecommendationType
import resources.GisKwysva
import resources.stringResourcesEn
import unnamed.KwysvaScreen

/** The home dashboard and the getting-started checklist on the home screen's content. */
@OptIn(ExperimentalTestApi::class)
class HomeContentTest {
    private val strings = stringResourcesEn()

    @Test
    fun aLearnerResumesACourseOpensRecommendationsAndDismissesTheChecklist() = runComposeUiTest {
        // Any, because a game selection arrives as a KwysvaScreen value rather than a string.
        val opened = mutableListOf<Any>()
        setContent {
            GisKwysva {
                HomeContent(
                    state = HomeContentState(
                        activeCourses = listOf(ActiveCourseItem("first-cornish", "First Cornish", hasActiveSession = true)),
                        recommendations = listOf(
                            RecommendationItem("start-tylleryow", RecommendationType.COURSE, "tylleryow", "Start Places"),
                            RecommendationItem("game-verb", RecommendationType.MINI_GAME, "VERB_GAME", "Try the verb game"),
                        ),
                        checklistState = OnboardingChecklistState(
                            milestones = listOf(ChecklistMilestone("create_account", "Create your account", completed = true)),
                        ),
                    ),
                    onStartLearningSession = { opened += "session:$it" },
                    onCourseClick = { opened += "course:$it" },
                    onPlayDailyChallenge = { opened += "daily" },
                    onBrowseCourses = { opened += "browse" },
                    onGameSelected = { opened += it },
                    onDismissChecklist = { opened += "dismissed" },
                )
            }
        }
        // With an active session on the course, the resume button starts a session for that course
        // id instead of opening the course.
        onNodeWithText(strings.homeResumeLesson).performClick()
        onNodeWithText(strings.homePlay).performClick()
        // Recommendations and the checklist may lie below the visible area, so each is scrolled to
        // before the click; a COURSE recommendation starts a session on its target id, tylleryow.
        onNodeWithText("Start Places").performScrollTo().performClick()
        // The MINI_GAME target VERB_GAME is handed on as KwysvaScreen.VerbConjugationGame.
        onNodeWithText("Try the verb game").performScrollTo().performClick()
        onNodeWithContentDescription(strings.onboardingChecklistDismiss).performScrollTo().performClick()

        assertEquals(
            listOf("session:first-cornish", "daily", "session:tylleryow", KwysvaScreen.VerbConjugationGame, "dismissed"),
            opened,
        )
    }

    @Test
    fun withNoCourseTheNextActionIsToBrowseAndAFinishedChecklistIsGone() = runComposeUiTest {
        var browsed = 0
        setContent {
            GisKwysva {
                HomeContent(
                    state = HomeContentState(
                        checklistState = OnboardingChecklistState(
                            rewardGranted = true,
                            milestones = listOf(ChecklistMilestone("create_account", "Create your account", completed = true)),
                        ),
                    ),
                    onStartLearningSession = {},
                    onCourseClick = {},
                    onPlayDailyChallenge = {},
                    onBrowseCourses = { browsed++ },
                    onGameSelected = {},
                    onDismissChecklist = {},
                )
            }
        }
        // With no active course, the main action becomes starting a first course.
        onNodeWithText(strings.homeStartFirstCourse).assertExists()
        // The first test's checklist had the same completed milestone and was shown; rewardGranted
        // is what hides it here.
        onNodeWithText(strings.onboardingChecklistTitle).assertDoesNotExist()
        onNodeWithText(strings.homeBrowse).performClick()
        assertEquals(1, browsed)
    }
}
