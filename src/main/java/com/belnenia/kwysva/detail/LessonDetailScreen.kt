/*
 * Renders the detail screen for one lesson of a course using Jetpack Compose. LessonDetailScreen
 * gets a view model keyed by the course and lesson ids and collects its uiState. It hands that
 * state to LessonDetailContent, which shows an error, a spinner or the lesson inside a centred
 * column. LessonContent works out an accent colour and mastery progress, then lays out a header
 * section followed by a lazy list of item cards. Item taps, lesson starts and retries are passed
 * upward as callbacks, so navigation and reloading stay with the caller and the view model.
 */
package com.belnenia.kwysva.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import coil3.compose.SubcomposeAsyncImage

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Book
import com.adamglin.phosphoricons.regular.Lock
import com.adamglin.phosphoricons.regular.Play
import com.belnenia.kwysva.browse.components.ProgressRing
import com.belnenia.kwysva.detail.components.ItemCard
import com.belnenia.kwysva.errors.userFacingMessage
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.ItemProgressData
import com.belnenia.kwysva.model.LessonDetailData
import com.belnenia.kwysva.utils.formatString

import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Entry point that binds a LessonDetailViewModel to the stateless LessonDetailContent. A caller
 * may pass its own viewModel; otherwise one is created for the given ids.
 */
@Composable
fun LessonDetailScreen(
    courseId: String,
    lessonId: String,
    onItemClick: (itemId: String) -> Unit,
    onStartLesson: (isPracticeAgain: Boolean) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: LessonDetailViewModel = remember(courseId, lessonId) {
        // Keyed on both ids, so recompositions reuse the same view model, and a new one is built
        // only when courseId or lessonId changes.
        LessonDetailViewModel(courseId, lessonId)
    },
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // screen stops collecting state when it is not visible.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    LessonDetailContent(
        state = uiState,
        onRetry = viewModel::retry,
        onItemClick = onItemClick,
        onStartLesson = onStartLesson,
        modifier = modifier,
    )
}

/**
 * Takes all state and callbacks as parameters and keeps no state of its own, so what it draws
 * depends only on the LessonDetailState passed in.
 */
@Composable
fun LessonDetailContent(
    state: LessonDetailState,
    onRetry: () -> Unit,
    onItemClick: (itemId: String) -> Unit,
    onStartLesson: (isPracticeAgain: Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The outer box spans the full width and centres its child horizontally, which matters only
    // once the inner box reaches its width cap.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth(Alignment.CenterHorizontally)
    ) {
        // The content is capped at 800dp wide; on narrower screens it fills the available width.
        Box(
            modifier = Modifier
                .widthIn(max = 800.dp)
                .fillMaxWidth()
        ) {
            // Branch order sets priority. An error hides both loading and a loaded lesson, and
            // loading hides a lesson that is already present. If none applies, with no error, no
            // loading and no lesson, nothing is drawn. The caller's modifier is applied only to
            // the chosen branch, not to the centring boxes.
            when {
                state.error != null -> ErrorState(state.error, onRetry, modifier.fillMaxSize())
                state.isLoading -> LoadingState(modifier.fillMaxSize())
                state.lesson != null -> LessonContent(
                    lesson = state.lesson,
                    items = state.items,
                    isUnlocked = state.isUnlocked,
                    isCompleted = state.isCompleted,
                    onItemClick = onItemClick,
                    onStartLesson = onStartLesson,
                    modifier = modifier,
                )
            }
        }
    }
}

@Composable
private fun LessonContent(
    lesson: LessonDetailData,
    items: List<ItemProgressData>,
    isUnlocked: Boolean,
    isCompleted: Boolean,
    onItemClick: (itemId: String) -> Unit,
    onStartLesson: (isPracticeAgain: Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    // Recomputed only when the lesson's accentColor string changes, not on every recomposition.
    val accentColor = remember(lesson.accentColor) {
        try {
            // A null colour falls back to the default hex, and a leading "#" is stripped before
            // parsing.
            val hex = (lesson.accentColor ?: "#4A9B9B").removePrefix("#")
            // The hex is parsed as one number and split into channels by shifting, e.g. "#102030"
            // gives red 16, green 32, blue 48. Only the low 24 bits are read and alpha is always
            // opaque, so any leading byte of an 8-digit value is dropped.
            val color = hex.toLong(16)
            Color(
                red = (color shr 16).and(0xFF).toInt(),
                green = (color shr 8).and(0xFF).toInt(),
                blue = color.and(0xFF).toInt(),
                alpha = 255
            )
        } catch (e: Exception) {
            Color(0xFF4A9B9B)
        }
    }

    // Mastery is counted over the items list handed in by the state; e.g. 3 mastered out of 12
    // gives a progress of 0.25.
    val masteredCount = items.count { it.mastered }
    val totalCount = items.size
    // An empty list yields 0.0. Without this guard, the Double division 0.0 / 0 would produce NaN
    // for the progress ring.
    val progress = if (totalCount > 0) masteredCount.toDouble() / totalCount else 0.0

    // One scrolling list holds a header item, a section title, and one card per item keyed by
    // item.id. Lazy lists require keys to be unique, so duplicate ids would fail at runtime. The
    // bottom padding keeps the last card clear of the screen edge.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = KwysvaSpacing.xl),
    ) {
        // Header
        item {
            // The header gets the derived colour and counts so that it does no calculation of its
            // own.
            LessonHeaderSection(
                lesson = lesson,
                accentColor = accentColor,
                masteredCount = masteredCount,
                totalCount = totalCount,
                progress = progress,
                isUnlocked = isUnlocked,
                isCompleted = isCompleted,
                onStartLesson = onStartLesson,
            )
        }

        // Vocabulary items header
        item {
            Text(
                text = strings.lessonDetailVocabularyItems,
                color = colors.primaryText,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.s),
            )
        }

        // Item list
        itemsIndexed(items, key = { _, item -> item.id }) { index, itemData ->
            AnimatedItemCard(
                item = itemData,
                index = index,
                onClick = { onItemClick(itemData.id) },
            )
        }
    }
}

/**
 * Draws the thumbnail with an optional lock overlay, the title block, the optional description,
 * and a row with progress and the start button. Unlock and completion flags decide the overlay,
 * the status text and whether the button appears.
 */
@Composable
private fun LessonHeaderSection(
    lesson: LessonDetailData,
    accentColor: Color,
    masteredCount: Int,
    totalCount: Int,
    progress: Double,
    isUnlocked: Boolean,
    isCompleted: Boolean,
    onStartLesson: (isPracticeAgain: Boolean) -> Unit,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(KwysvaSpacing.m),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            verticalAlignment = Alignment.Top,
        ) {
            // Thumbnail
            Box(modifier = Modifier.size(100.dp)) {
                // Copying the property into a local val lets the null check smart-cast it, so the
                // image model below is non-null.
                val thumbnailUrl = lesson.thumbnailUrl
                if (thumbnailUrl != null) {
                    // The loading and error slots both show the gradient fallback, so the 100dp
                    // box is never empty while the image loads or after it fails.
                    SubcomposeAsyncImage(
                        model = thumbnailUrl,
                        contentDescription = formatString(strings.courseBrowseThumbnailDescription, lesson.name),
                        modifier = Modifier.fillMaxSize(),
                        loading = { ThumbnailFallback(accentColor) },
                        error = { ThumbnailFallback(accentColor) },
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    ThumbnailFallback(accentColor)
                }

                // Declared after the image, so within the Box the dark overlay and lock icon are
                // drawn on top of it.
                if (!isUnlocked) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(androidx.compose.ui.graphics.Color.Black.copy(alpha = 0.6f)),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = PhosphorIcons.Regular.Lock,
                            contentDescription = strings.lessonDetailLocked,
                            modifier = Modifier.size(32.dp),
                            tint = androidx.compose.ui.graphics.Color.White,
                        )
                    }
                }
            }

            // Title + course name + item count
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = lesson.name,
                    color = colors.primaryText,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge,
                )
                Text(
                    text = lesson.courseName,
                    color = colors.secondaryText,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The count shown is the size of the items list, not a separate field of the
                // lesson.
                Text(
                    text = formatString(strings.lessonDetailItemCount, totalCount),
                    color = colors.secondaryText,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        // Description
        lesson.description?.let { desc ->
            Text(
                text = desc,
                color = colors.secondaryText,
                fontStyle = FontStyle.Italic,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        // Progress + CTA
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Progress ring + label
            Row(
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Receives the same 0.0 to 1.0 ratio that is worked out in LessonContent.
                ProgressRing(
                    progress = progress,
                    size = 48.dp,
                    strokeWidth = 5.dp,
                )
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = formatString(strings.courseBrowseMasteredProgress, masteredCount, totalCount),
                        color = colors.primaryText,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    // Completed is checked first, so a lesson flagged as both completed and locked
                    // reads as completed. The accent colour for completion is picked the same way.
                    Text(
                        text = if (isCompleted) strings.lessonDetailCompleted
                               else if (!isUnlocked) strings.lessonDetailLocked
                               else strings.lessonDetailInProgress,
                        color = if (isCompleted) colors.progressFill else colors.secondaryText,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }

            // CTA button (only for unlocked lessons)
            if (isUnlocked) {
                // The label and the flag passed below both follow isCompleted, so the "practice
                // again" text always goes with isPracticeAgain = true.
                val buttonText = if (isCompleted) strings.lessonDetailPracticeAgain else strings.lessonDetailStartSession
                // Passes isCompleted straight through as isPracticeAgain; the caller decides what
                // a repeat session means.
                Button(
                    onClick = { onStartLesson(isCompleted) },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = accentColor,
                    ),
                    shape = KwysvaShapes.md,
                ) {
                    Icon(
                        imageVector = PhosphorIcons.Regular.Play,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                    )
                    Spacer(Modifier.width(KwysvaSpacing.xs))
                    Text(
                        text = buttonText,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}

/**
 * Shown when there is no thumbnail URL, while the image loads and when it fails. It draws a
 * top-to-bottom gradient of the accent colour from 30% to 60% opacity, with a book icon.
 */
@Composable
private fun ThumbnailFallback(accentColor: Color) {
    val colors = LocalKwysvaColors.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        accentColor.copy(alpha = 0.3f),
                        accentColor.copy(alpha = 0.6f),
                    )
                )
            ),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = PhosphorIcons.Regular.Book,
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = colors.primaryText.copy(alpha = 0.6f),
        )
    }
}

@Composable
private fun AnimatedItemCard(
    item: ItemProgressData,
    index: Int,
    onClick: () -> Unit,
) {
    // Wraps ItemCard with the list's horizontal and vertical padding so every row lines up with
    // the section title.
    ItemCard(
        item = item,
        onClick = onClick,
        modifier = Modifier
            .padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.xs),
    )
}

/**
 * Centres a spinner inside whatever bounds the caller's modifier gives; LessonDetailContent passes
 * fillMaxSize.
 */
@Composable
private fun LoadingState(modifier: Modifier = Modifier) {
    val colors = LocalKwysvaColors.current
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(48.dp),
            color = colors.progressFill,
            strokeWidth = 4.dp,
        )
    }
}

/**
 * Shows a fixed heading, then a message from the specific AppError, then a retry button. At screen
 * level onRetry is the view model's retry, and while the error is set this view replaces all
 * lesson content.
 */
@Composable
private fun ErrorState(
    error: AppError,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        ) {
            Text(
                text = strings.lessonDetailErrorLoading,
                color = colors.secondaryText,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
            )
            // userFacingMessage maps the error to text through the current string resources, so
            // the message follows the active locale's strings.
            Text(
                text = error.userFacingMessage(strings),
                color = colors.secondaryText,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            Button(
                onClick = onRetry,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.secondaryButtonBackground,
                    contentColor = colors.secondaryButtonContent,
                ),
            ) {
                Text(text = strings.retry)
            }
        }
    }
}
