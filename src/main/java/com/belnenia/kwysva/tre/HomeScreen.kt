/*
 * Builds the home dashboard in two layers. HomeScreen collects the view model's flows into one
 * HomeContentState, and HomeContent draws every section from that state alone, passing taps back
 * out through callbacks. Loading flags and list contents decide together what each section shows,
 * so an empty list can mean either still loading or nothing to show. Checklist dismissal acts in
 * two places: the caller's checklistDismissed flag hides the card, and the dismiss tap calls the
 * view model before telling the caller. The private cards below are drawn only by HomeContent.
 */
package com.belnenia.kwysva.tre

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.CheckCircle
import com.adamglin.phosphoricons.regular.ListChecks
import com.adamglin.phosphoricons.regular.Play
import com.adamglin.phosphoricons.regular.X
import com.belnenia.kwysva.browse.components.CourseCard
import com.belnenia.kwysva.browse.components.ProgressRing
import com.belnenia.kwysva.browse.components.parseHexColor
import com.belnenia.kwysva.model.ActiveCourseItem
import com.belnenia.kwysva.model.OnboardingChecklistState
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import unnamed.KwysvaScreen
import unnamed.KwysvaViewModel

/**
 * The Courses tab's landing (route Tre): the home dashboard over [viewModel]'s home data, which
 * is refreshed each time the screen is shown. Once [checklistDismissed] the checklist is hidden,
 * whatever the backend answers; [onChecklistDismissed] records that, after the backend is told.
 */
@Composable
fun HomeScreen(
    viewModel: KwysvaViewModel,
    onStartLearningSession: (courseId: String) -> Unit,
    onCourseClick: (courseId: String) -> Unit,
    onPlayDailyChallenge: () -> Unit,
    onBrowseCourses: () -> Unit,
    onGameSelected: (KwysvaScreen) -> Unit,
    checklistDismissed: Boolean,
    onChecklistDismissed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each flow is collected with lifecycle awareness, so collection pauses while the screen is
    // below STARTED and the last collected value stays in place.
    val activeCourses by viewModel.activeCourses.collectAsStateWithLifecycle()
    val activeCoursesLoading by viewModel.activeCoursesLoading.collectAsStateWithLifecycle()
    val selectedCourseId by viewModel.selectedCourseId.collectAsStateWithLifecycle()
    val recommendedCourses by viewModel.recommendedCourses.collectAsStateWithLifecycle()
    val recommendedCoursesLoading by viewModel.recommendedCoursesLoading.collectAsStateWithLifecycle()
    val recommendations by viewModel.recommendations.collectAsStateWithLifecycle()
    val recommendationsLoading by viewModel.recommendationsLoading.collectAsStateWithLifecycle()
    val checklistState by viewModel.checklistState.collectAsStateWithLifecycle()

    // Keyed on the view model, so the refresh runs when this screen enters composition and runs
    // again only if a different view model is passed, not on every recomposition.
    LaunchedEffect(viewModel) { viewModel.refreshHomeData() }

    // A new state object is built on each recomposition; when checklistDismissed is true,
    // takeUnless yields null, so the card stays hidden whatever the view model holds. The dismiss
    // lambda calls viewModel.dismissChecklist before onChecklistDismissed.
    HomeContent(
        state = HomeContentState(
            activeCourses = activeCourses,
            activeCoursesLoading = activeCoursesLoading,
            selectedCourseId = selectedCourseId,
            recommendedCourses = recommendedCourses,
            recommendedCoursesLoading = recommendedCoursesLoading,
            recommendations = recommendations,
            recommendationsLoading = recommendationsLoading,
            checklistState = checklistState.takeUnless { checklistDismissed },
        ),
        onStartLearningSession = onStartLearningSession,
        onCourseClick = onCourseClick,
        onPlayDailyChallenge = onPlayDailyChallenge,
        onBrowseCourses = onBrowseCourses,
        onGameSelected = onGameSelected,
        onDismissChecklist = {
            viewModel.dismissChecklist()
            onChecklistDismissed()
        },
        modifier = modifier,
    )
}

/**
 * The home dashboard, from top to bottom: the getting-started checklist (until its reward is
 * granted), the active courses to resume or continue (or, with none, the course picked at
 * onboarding to begin), the next-action card, the recommendations carousel and the recommended
 * courses.
 */
@Composable
fun HomeContent(
    state: HomeContentState,
    onStartLearningSession: (courseId: String) -> Unit,
    onCourseClick: (courseId: String) -> Unit,
    onPlayDailyChallenge: () -> Unit,
    onBrowseCourses: () -> Unit,
    onGameSelected: (KwysvaScreen) -> Unit,
    onDismissChecklist: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // One padding modifier is shared by the sections that need side margins. The carousel and the
    // course row are not given it; the course row uses contentPadding instead, so its cards scroll
    // to the screen edges while the first one lines up with the margin.
    val sidePadding = Modifier.padding(horizontal = KwysvaSpacing.m)

    // The gradient covers the whole screen, while TopCenter alignment centres the width-capped
    // column inside it on wide screens.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(colors.screenBackgroundGradient)),
        contentAlignment = Alignment.TopCenter,
    ) {
        // widthIn comes before fillMaxWidth, so the column fills the width only up to 840 dp;
        // verticalScroll comes before padding, so the top and bottom padding scroll with the
        // content.
        Column(
            modifier = Modifier
                .widthIn(max = 840.dp)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(vertical = KwysvaSpacing.m),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.l),
        ) {
            // The card shows only when the state is non-null, its reward is not yet granted and it
            // has at least one milestone.
            state.checklistState
                ?.takeIf { !it.rewardGranted && it.milestones.isNotEmpty() }
                ?.let { ChecklistCard(it, onDismissChecklist, sidePadding) }

            // Active courses take precedence over the begin card. While courses are loading with
            // an empty list neither card shows, so the begin card cannot appear and then vanish
            // when the courses arrive.
            if (state.activeCourses.isNotEmpty()) {
                Column(sidePadding, verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
                    SectionTitle(strings.homeContinueLearning)
                    state.activeCourses.forEach { course ->
                        ActiveCourseCard(
                            course = course,
                            onContinue = { onStartLearningSession(course.id) },
                            onClick = { onCourseClick(course.id) },
                        )
                    }
                }
            } else if (!state.activeCoursesLoading && state.selectedCourseId != null) {
                // Copied to a local so the begin lambda captures a fixed id that has already been
                // checked for null.
                val courseId = state.selectedCourseId
                // The name is looked up only among the recommended courses; if the selected course
                // is not in that list, courseName is null and the card falls back to generic text.
                BeginCourseCard(
                    courseName = state.recommendedCourses.firstOrNull { it.id == courseId }?.name,
                    onBegin = { onStartLearningSession(courseId) },
                    modifier = sidePadding,
                )
            }

            Box(sidePadding) {
                // Loading is reported only while no course is listed yet; a refresh with courses
                // already shown passes false, so the card keeps its content.
                NextActionCard(
                    activeCourses = state.activeCourses,
                    loading = state.activeCoursesLoading && state.activeCourses.isEmpty(),
                    themeColors = colors,
                    onResumeCourse = onStartLearningSession,
                    onPlayDailyChallenge = onPlayDailyChallenge,
                    onBrowseCourses = onBrowseCourses,
                )
            }

            RecommendationsCarousel(
                recommendations = state.recommendations,
                loading = state.recommendationsLoading,
                onStartLearningSession = onStartLearningSession,
                onGameSelected = onGameSelected,
            )

            // While courses are loading and none have arrived, the header shows above a
            // placeholder; once loading ends, an empty list drops the whole section.
            if (state.recommendedCourses.isNotEmpty() || state.recommendedCoursesLoading) {
                Column(verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
                    Row(
                        modifier = sidePadding.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        SectionTitle(strings.homeRecommended)
                        TextButton(onClick = onBrowseCourses) {
                            Text(strings.homeBrowseAllCourses, color = colors.accent)
                        }
                    }
                    // Given the check above, an empty list here always means the recommended
                    // courses are still loading.
                    if (state.recommendedCourses.isEmpty()) {
                        ShimmerLoadingCard(sidePadding)
                    } else {
                        LazyRow(
                            contentPadding = PaddingValues(horizontal = KwysvaSpacing.m),
                            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
                        ) {
                            // Items are keyed by course id, which must be unique in the list
                            // because LazyRow rejects duplicate keys; each course's position is
                            // passed as colorIndex.
                            itemsIndexed(state.recommendedCourses, key = { _, it -> it.id }) { index, course ->
                                CourseCard(
                                    course = course,
                                    onClick = { onCourseClick(course.id) },
                                    colorIndex = index,
                                    modifier = Modifier.width(180.dp),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shared heading style for the two section titles, coloured from the current theme colours.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.titleLarge,
        fontWeight = FontWeight.Bold,
        color = LocalKwysvaColors.current.primaryText,
    )
}

/**
 * One active course: its progress, the lesson it is at, and a button that resumes the open
 * session (or continues with the next lesson when none is open).
 */
@Composable
private fun ActiveCourseCard(course: ActiveCourseItem, onContinue: () -> Unit, onClick: () -> Unit) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Parsing is remembered per colour string, so it runs again only when the course's accent
    // colour changes.
    val accent = remember(course.accentColor) { parseHexColor(course.accentColor) }
    // Tapping the card opens the course; the button inside handles its own tap to start a session,
    // so a tap on the button does not also open the course.
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = KwysvaShapes.card,
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.m),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ProgressRing(progress = course.userProgress, size = 48.dp, strokeWidth = 4.dp, fillColor = accent)
            // weight(1f) gives the text column whatever width the ring and button leave, and the
            // line limits with ellipsis keep a long name from pushing the button out.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs)) {
                Text(
                    text = course.name,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = colors.primaryText,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // A course with no current lesson shows only its name.
                course.currentLessonName?.let {
                    Text(
                        text = it,
                        style = MaterialTheme.typography.bodyMedium,
                        color = colors.secondaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            Button(
                onClick = onContinue,
                shape = KwysvaShapes.button,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.actionButtonBackground,
                    contentColor = colors.actionButtonContent,
                ),
            ) {
                Icon(PhosphorIcons.Regular.Play, contentDescription = null, modifier = Modifier.size(18.dp))
                // Both labels run the same onContinue and only the wording changes; the non-resume
                // label reuses the section heading string.
                Text(
                    text = if (course.hasActiveSession) strings.homeResumeLesson else strings.homeContinueLearning,
                    modifier = Modifier.padding(start = KwysvaSpacing.xs),
                )
            }
        }
    }
}

/** The course picked at onboarding, not started yet; its name shows when the catalogue holds it. */
@Composable
private fun BeginCourseCard(courseName: String?, onBegin: () -> Unit, modifier: Modifier) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Unlike ActiveCourseCard, this card is not clickable itself; only its button starts the
    // course.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = KwysvaShapes.card,
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.m),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With no known name, the title and the button both show the homeBeginCourse text.
            Text(
                text = courseName ?: strings.homeBeginCourse,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = colors.primaryText,
                modifier = Modifier.weight(1f),
            )
            Button(
                onClick = onBegin,
                shape = KwysvaShapes.button,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.actionButtonBackground,
                    contentColor = colors.actionButtonContent,
                ),
            ) {
                Text(strings.homeBeginCourse)
            }
        }
    }
}

/** The getting-started checklist: progress, each milestone ticked or not, and a dismiss button. */
@Composable
private fun ChecklistCard(checklist: OnboardingChecklistState, onDismiss: () -> Unit, modifier: Modifier) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Counted from the milestones, while the percentage comes from the state itself, so neither
    // number is derived from the other.
    val done = checklist.milestones.count { it.completed }
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = KwysvaShapes.card,
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Column(Modifier.padding(KwysvaSpacing.m), verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
                Icon(
                    imageVector = PhosphorIcons.Regular.ListChecks,
                    contentDescription = strings.onboardingChecklistIconDescription,
                    tint = colors.accent,
                )
                Text(
                    text = strings.onboardingChecklistTitle,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = colors.primaryText,
                    modifier = Modifier.weight(1f),
                )
                // Only calls the given callback; the card is hidden only once the caller changes
                // the state.
                IconButton(onClick = onDismiss) {
                    Icon(PhosphorIcons.Regular.X, contentDescription = strings.onboardingChecklistDismiss, tint = colors.secondaryText)
                }
            }
            // The arguments are done, total and the percentage; toInt drops any fraction rather
            // than rounding, so 66.7 becomes 66.
            Text(
                text = formatString(
                    strings.onboardingChecklistProgress,
                    done,
                    checklist.milestones.size,
                    checklist.completionPercentage.toInt(),
                ),
                style = MaterialTheme.typography.bodySmall,
                color = colors.secondaryText,
            )
            // The percentage is read as 0 to 100 and scaled to the indicator's 0 to 1 range, so 50
            // fills half the bar.
            LinearProgressIndicator(
                progress = { checklist.completionPercentage / 100f },
                modifier = Modifier.fillMaxWidth(),
                color = colors.progressFill,
                trackColor = colors.progressTrack,
            )
            checklist.milestones.forEach { milestone ->
                val description = if (milestone.completed) {
                    strings.onboardingChecklistItemCompleted
                } else {
                    strings.onboardingChecklistItemNotCompleted
                }
                // Each row gets one spoken description that joins the title with the completed or
                // not-completed word, because the tick icon shows the state only by colour.
                Row(
                    modifier = Modifier.semantics { contentDescription = "${milestone.title}, $description" },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                ) {
                    // Every milestone has the same icon; only its tint tells a done milestone from
                    // an open one.
                    Icon(
                        imageVector = PhosphorIcons.Regular.CheckCircle,
                        contentDescription = null,
                        tint = if (milestone.completed) colors.success else colors.progressTrack,
                        modifier = Modifier.size(20.dp),
                    )
                    // Completed titles switch to secondaryText, so open milestones stand out.
                    Text(
                        text = milestone.title,
                        style = MaterialTheme.typography.bodyMedium,
                        color = if (milestone.completed) colors.secondaryText else colors.primaryText,
                    )
                }
            }
        }
    }
}
