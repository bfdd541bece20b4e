/*
 * Renders the lessons of one Kwys game as a scrollable list of cards and reports which lesson the
 * user taps or when they go back. KwysLessonSelectionScreen sets up a scaffold with a back-arrow
 * top bar and a centred lazy column, then calls LessonCard once per entry of kwys.lessons, in list
 * order. LessonCard looks up mastery and completion by lesson id in the shared GameProgress and
 * turns the mastery fraction into a status label and colour. It then lays out the name, status,
 * percentage, completion count and question count. Neither function keeps state of its own; both
 * callbacks go straight to the caller.
 */
package zenvivan.kwys

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.ArrowLeft
import com.belnenia.kwysva.utils.formatString

import model.game.Game
import model.game.Lesson

import resources.localKwysvaColors
import resources.localStringResources

import unnamed.GameProgress
import unnamed.LessonMastery

/**
 * Opt-in is needed because TopAppBar is marked experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KwysLessonSelectionScreen(
    kwys: Game.Kwys,
    gameProgress: GameProgress,
    onLessonSelected: (model.game.Lesson.Kwys) -> Unit,
    onNavigateBack: () -> Unit
) {
    // The padding values the Scaffold passes in are applied to the Box, so the list starts below
    // the top bar instead of under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(kwys.name)
                },
                navigationIcon = {
                    val strings = localStringResources.current
                    IconButton(onClick = onNavigateBack) {
                        Icon(
                            imageVector = PhosphorIcons.Regular.ArrowLeft,
                            contentDescription = strings.back
                        )
                    }
                }
            )
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .wrapContentWidth(Alignment.CenterHorizontally),
            contentAlignment = Alignment.TopStart
        ) {
            // widthIn caps the list at 480dp and fillMaxWidth takes all of that cap, while the
            // Box's wrapContentWidth centres the result on wider screens.
            LazyColumn(
                modifier = Modifier
                    .widthIn(max = 480.dp)
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Each card's click lambda captures its own kwysLesson, so a tap reports the
                // lesson that card shows.
                items(kwys.lessons) { kwysLesson ->
                    LessonCard(
                        lesson = kwysLesson,
                        gameProgress = gameProgress,
                        onLessonClick = { onLessonSelected(kwysLesson) }
                    )
                }
            }
        }
    }
}

/**
 * Reads only the given GameProgress, so the card redraws whenever the caller passes new progress.
 */
@Composable
fun LessonCard(
    lesson: Lesson.Kwys,
    gameProgress: GameProgress,
    onLessonClick: () -> Unit
) {
    val themeColors = localKwysvaColors.current
    val strings = localStringResources.current

    // Get kwys lessonMastery data for this lesson
    val lessonMastery = gameProgress.lessonMastery[lesson.id] ?: LessonMastery(lesson.id)
    val isCompleted = gameProgress.completedLessons.contains(lesson.id)

    // Determine status color based on mastery
    val statusColor = when {
        lessonMastery.masteryPercentage > 0.9 -> themeColors.success
        lessonMastery.masteryPercentage > 0.7 -> Color(0xFF81C784) // Light green
        lessonMastery.masteryPercentage > 0.4 -> Color(0xFFFFB74D) // Orange
        isCompleted -> Color(0xFFE57373) // Light red
        else -> Color.Gray
    }

    // Status text based on mastery
    val statusText = when {
        lessonMastery.masteryPercentage > 0.9 -> strings.vocabFilterMastered
        lessonMastery.masteryPercentage > 0.7 -> strings.kwysLessonSelectionWellLearned
        lessonMastery.masteryPercentage > 0.4 -> strings.learning
        isCompleted -> strings.kwysLessonSelectionNeedsPractice
        else -> strings.assignmentDetailStatusNotStarted
    }

    // The whole card is the click target; the screen binds onLessonClick to onLessonSelected for
    // this lesson.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onLessonClick() },
        elevation = CardDefaults.cardElevation(
            defaultElevation = 2.dp
        )
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Header row with lesson name and status
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = lesson.name,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )

                Text(
                    text = statusText,
                    color = statusColor,
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Bold
                )
            }

            // The column already adds 8dp between children, so these two spacers give 8+8+8+4+8 =
            // 36dp between the header row and the stats row.
            Spacer(modifier = Modifier.height(8.dp))

            Spacer(modifier = Modifier.height(4.dp))

            // Stats row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Mastery is treated as a fraction and truncated, not rounded: 0.876 becomes 87.6
                // and shows as 87, and 0.999 shows as 99.
                Text(
                    text = strings.kwysLessonSelectionPercentMastered.formatString((lessonMastery.masteryPercentage * 100).toInt()),
                    style = MaterialTheme.typography.bodySmall
                )

                // The completion count is left out until the lesson has been finished at least
                // once.
                if (lessonMastery.completionCount > 0) {
                    Text(
                        text = strings.kwysLessonSelectionCompletedTimes.formatString(lessonMastery.completionCount),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }

            // Question count
            Spacer(modifier = Modifier.height(8.dp))

            // Counts every entry in lesson.questions, whatever the user's progress on them.
            Text(
                text = strings.kwysLessonSelectionQuestionsCount.formatString(lesson.questions.size),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
