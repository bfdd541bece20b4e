/*
 * Builds the end-of-session screen: a score card with a mascot, a title, an encouragement line, an
 * animated score bar, optional recommendations and a stack of action buttons. GameCompleteScreen
 * asks sessionEndLayout for the title, whether to celebrate and the ordered actions, and asks
 * completionScoreTier for the wording and the mascot. A one-shot LaunchedEffect flips three
 * remembered flags in sequence, so confetti, the card and then the mascot appear one after
 * another. ScoreDisplay counts its percentage up with an Animatable, and ConfettiAnimation loops
 * falling, spinning squares behind the card. Optional callbacks fall back to onNextLessonClicked,
 * so callers may pass only the two required lambdas.
 */
package zenvivan

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.EaseOutQuart
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.ArrowRight
import com.adamglin.phosphoricons.regular.ArrowsClockwise
import com.adamglin.phosphoricons.regular.House
import com.belnenia.kwysva.components.Mascot
import com.belnenia.kwysva.components.MascotImage
import com.belnenia.kwysva.components.RecommendationCard
import com.belnenia.kwysva.utils.formatString

import kotlin.random.Random

import kotlinx.coroutines.delay

import model.RecommendationItem
import model.RecommendationType

import androidx.compose.ui.tooling.preview.Preview

import resources.GisKwysva
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

@Composable
fun GameCompleteScreen(
    onHomeButtonClicked: () -> Unit,
    onNextLessonClicked: () -> Unit,
    numberCorrect: Int,
    numberAnswered: Int,
    recommendations: List<RecommendationItem> = emptyList(),
    lessonCompleted: Boolean = false,
    onPracticeAgainClicked: (() -> Unit)? = null,
    onBackToCourseClicked: (() -> Unit)? = null,
    onRecommendedCourseClicked: ((courseId: String) -> Unit)? = null,
) {
    // Strings and colours come from composition locals, so this screen only renders correctly
    // inside a provider of both, as the preview's GisKwysva wrapper is used to supply.
    val s = LocalStringResources.current
    val colors = LocalKwysvaColors.current

    // The last two arguments pass only whether the optional callbacks are null, so omitting
    // onPracticeAgainClicked or onBackToCourseClicked can change the layout that is returned, not
    // just which lambda a button calls.
    val layout = sessionEndLayout(
        numberCorrect,
        numberAnswered,
        lessonCompleted,
        onPracticeAgainClicked != null,
        onBackToCourseClicked != null,
    )
    // COURSE_COMPLETE is shown with the quizComplete string; every other title has a string of
    // matching name.
    val title = when (layout.title) {
        SessionEndTitle.SESSION_COMPLETE -> s.sessionComplete
        SessionEndTitle.LESSON_COMPLETE -> s.lessonComplete
        SessionEndTitle.COURSE_COMPLETE -> s.quizComplete
        SessionEndTitle.NOTHING_ANSWERED -> s.sessionEndNothingAnswered
    }
    // A null tier gives a null description, and because ScoreDisplay sits inside the same let
    // block below, a null tier also hides the score bar entirely.
    val scoreDescription = when (completionScoreTier(numberCorrect, numberAnswered)) {
        CompletionScoreTier.EXCELLENT -> s.gameCompleteExcellent
        CompletionScoreTier.GREAT_JOB -> s.gameCompleteGreatJob
        CompletionScoreTier.GOOD_WORK -> s.gameCompleteGoodWork
        CompletionScoreTier.KEEP_PRACTICING -> s.gameCompleteKeepPracticing
        null -> null
    }

    // Animation states
    var showConfetti by remember { mutableStateOf(false) }
    // Each flag is remembered, so recompositions keep the flags' values; they only reset if the
    // screen leaves and re-enters composition, which also restarts the LaunchedEffect.
    var showContent by remember { mutableStateOf(false) }
    var showStars by remember { mutableStateOf(false) }

    // Trigger animations
    LaunchedEffect(Unit) {
        // Timeline: confetti at 0 ms, card at 300 ms, mascot at 800 ms; the card's 1000 ms enter
        // animation is still running when the mascot starts its 500 ms scale-in.
        showConfetti = true
        delay(300)
        showContent = true
        delay(500)
        showStars = true
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.primaryBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        // Confetti animation
        if (showConfetti && layout.celebrate) {
            // Drawn as the Box's first child, so the confetti sits underneath the scrolling card
            // rather than over it; it only appears when the layout says to celebrate.
            ConfettiAnimation()
        }

        AnimatedVisibility(
            visible = showContent,
            enter = fadeIn(
                animationSpec = tween(durationMillis = 1000),
            ) + expandVertically(
                animationSpec = tween(
                    durationMillis = 1000,
                    easing = EaseOutCubic,
                ),
            ),
        ) {
            // Vertical scrolling keeps the buttons reachable when many recommendations push the
            // card taller than the screen.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(KwysvaSpacing.xl),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Score card
                Card(
                    modifier = Modifier
                        .widthIn(max = 480.dp)
                        .fillMaxWidth()
                        .padding(KwysvaSpacing.l),
                    shape = RoundedCornerShape(KwysvaSpacing.xl),
                    colors = CardDefaults.cardColors(
                        containerColor = colors.cardBackground,
                    ),
                    elevation = CardDefaults.cardElevation(
                        defaultElevation = 0.dp,
                    ),
                ) {
                    Column(
                        modifier = Modifier.padding(KwysvaSpacing.xl),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Mascot reveal animation
                        AnimatedVisibility(
                            visible = showStars,
                            enter = scaleIn(
                                animationSpec = tween(
                                    durationMillis = 500,
                                    easing = EaseOutCubic,
                                ),
                            ) + fadeIn(
                                animationSpec = tween(durationMillis = 500),
                            ),
                        ) {
                            // Recomputed from the same two counts as at the top, so the mascot
                            // always matches the description; a null tier, with no description
                            // shown, still gets the WAVING mascot.
                            val tier = completionScoreTier(numberCorrect, numberAnswered)
                            val achievementMascot = when (tier) {
                                CompletionScoreTier.EXCELLENT -> Mascot.CHAMPION
                                CompletionScoreTier.GREAT_JOB -> Mascot.PROUD
                                CompletionScoreTier.GOOD_WORK -> Mascot.CELEBRATING
                                CompletionScoreTier.KEEP_PRACTICING -> Mascot.TRY_AGAIN
                                null -> Mascot.WAVING
                            }
                            MascotImage(
                                mascot = achievementMascot,
                                modifier = Modifier.size(120.dp),
                                contentDescription = s.gameCompleteAchievementIcon,
                            )
                        }

                        Spacer(modifier = Modifier.height(KwysvaSpacing.xl))

                        // Title
                        Text(
                            text = title,
                            style = MaterialTheme.typography.headlineLarge,
                            fontWeight = FontWeight.Bold,
                            color = if (layout.celebrate) colors.success else colors.primaryText,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth(),
                        )

                        // Encouraging description
                        scoreDescription?.let {
                            // Everything from this spacer to ScoreDisplay is skipped when there is
                            // no tier description.
                            Spacer(modifier = Modifier.height(KwysvaSpacing.s))
                            Text(
                                text = it,
                                style = MaterialTheme.typography.headlineSmall,
                                color = colors.secondaryText,
                                textAlign = TextAlign.Center,
                            )

                            Spacer(modifier = Modifier.height(KwysvaSpacing.xl))

                            // Score display with animated progress
                            ScoreDisplay(numberCorrect, numberAnswered)
                        }

                        // This spacer is unconditional, so the gap under the title stays the same
                        // whether or not the score block was shown.
                        Spacer(modifier = Modifier.height(KwysvaSpacing.xl))

                        // Recommendations
                        if (recommendations.isNotEmpty()) {
                            Text(
                                text = s.whatsNext,
                                style = MaterialTheme.typography.titleLarge,
                                fontWeight = FontWeight.Bold,
                                color = colors.primaryText,
                                modifier = Modifier.padding(bottom = KwysvaSpacing.s),
                            )

                            // Each recommendation's click is routed by its type rather than by a
                            // callback stored on the item.
                            recommendations.forEach { recommendation ->
                                RecommendationCard(
                                    item = recommendation,
                                    onClick = {
                                        when (recommendation.type) {
                                            RecommendationType.COURSE -> {
                                                // When the course callback is non-null, invoke
                                                // returns Unit, which is not null, so the fallback
                                                // is skipped; when it is null, the safe call yields
                                                // null and onNextLessonClicked runs instead.
                                                onRecommendedCourseClicked?.invoke(recommendation.targetId)
                                                    ?: onNextLessonClicked()
                                            }
                                            // Mini-game recommendations have no dedicated callback
                                            // and reuse the home action.
                                            RecommendationType.MINI_GAME -> onHomeButtonClicked()
                                            // Difficulty suggestions are display-only; tapping
                                            // them does nothing.
                                            RecommendationType.DIFFICULTY_SUGGESTION -> {}
                                        }
                                    },
                                    modifier = Modifier.padding(bottom = KwysvaSpacing.s),
                                )
                            }
                            // Both branches add the same small gap before the buttons, so the
                            // button stack starts at the same offset either way.
                            Spacer(modifier = Modifier.height(KwysvaSpacing.s))
                        } else {
                            Spacer(modifier = Modifier.height(KwysvaSpacing.s))
                        }

                        // Action buttons come from the layout model; the first
                        // action is the primary one.
                        layout.actions.forEachIndexed { index, action ->
                            if (index > 0) Spacer(modifier = Modifier.height(KwysvaSpacing.l))
                            // Each action picks its callback; PRACTISE_AGAIN and BACK_TO_COURSE
                            // use their optional lambdas when given and otherwise fall back to
                            // onNextLessonClicked, so the screen never renders a button without a
                            // handler.
                            val onClick: () -> Unit = when (action) {
                                SessionEndAction.PRACTISE_AGAIN ->
                                    onPracticeAgainClicked ?: onNextLessonClicked
                                SessionEndAction.NEXT_LESSON -> onNextLessonClicked
                                SessionEndAction.BACK_TO_COURSE ->
                                    onBackToCourseClicked ?: onNextLessonClicked
                                SessionEndAction.HOME -> onHomeButtonClicked
                            }
                            // Position decides styling: with actions [PRACTISE_AGAIN, HOME], the
                            // first gets primary colours and bold text and the second the
                            // secondary style, and only the second is preceded by a spacer.
                            SessionEndButton(action, primary = index == 0, onClick = onClick)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders one full-width action button, choosing colours by the primary flag and the label and
 * icon by the action.
 */
@Composable
private fun SessionEndButton(
    action: SessionEndAction,
    primary: Boolean,
    onClick: () -> Unit,
) {
    val s = LocalStringResources.current
    val colors = LocalKwysvaColors.current
    // Primary and secondary buttons differ in both background and content colours; the content
    // colour is applied to the text and icon by hand rather than through the button's colour
    // scheme.
    val containerColor = if (primary) colors.actionButtonBackground else colors.secondaryButtonBackground
    val contentColor = if (primary) colors.actionButtonContent else colors.secondaryButtonContent
    // NEXT_LESSON and BACK_TO_COURSE share the same right-arrow icon and differ only in label.
    val (label, icon) = when (action) {
        SessionEndAction.PRACTISE_AGAIN -> s.practiseAgain to PhosphorIcons.Regular.ArrowsClockwise
        SessionEndAction.NEXT_LESSON -> s.nextLesson to PhosphorIcons.Regular.ArrowRight
        SessionEndAction.BACK_TO_COURSE -> s.backToCourse to PhosphorIcons.Regular.ArrowRight
        SessionEndAction.HOME -> s.backToHome to PhosphorIcons.Regular.House
    }
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        shape = RoundedCornerShape(KwysvaSpacing.l),
        colors = ButtonDefaults.buttonColors(containerColor = containerColor),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // HOME is the only action whose icon leads the label, and the only one that gives its
            // icon a content description.
            if (action == SessionEndAction.HOME) {
                Icon(
                    imageVector = icon,
                    contentDescription = s.home,
                    tint = contentColor,
                )
            }
            // Non-primary buttons pass a null weight, so they keep the weight of the titleMedium
            // style.
            Text(
                text = label,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = if (primary) FontWeight.Bold else null,
                color = contentColor,
            )
            // The trailing arrow gets a null content description because the label already names
            // the action.
            if (action != SessionEndAction.HOME) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    tint = contentColor,
                )
            }
        }
    }
}

/**
 * Shows "score of" text and a bar, both driven by one Animatable that climbs from zero to the
 * score percentage.
 */
@Composable
private fun ScoreDisplay(correct: Int, total: Int) {
    val s = LocalStringResources.current
    val colors = LocalKwysvaColors.current
    // Guarding on total keeps 0 of 0 at 0f instead of the NaN that float division would give; 8 of
    // 10 gives 80f.
    val percentage = if (total > 0) (correct.toFloat() / total) * 100 else 0f

    // Animate the percentage
    val animatedPercentage = remember { Animatable(0f) }
    // Keyed on the target, so a changed score animates from the current value to the new one
    // rather than restarting from zero; the Animatable itself starts at 0.
    LaunchedEffect(percentage) {
        animatedPercentage.animateTo(
            targetValue = percentage,
            animationSpec = tween(
                durationMillis = 1500,
                easing = EaseOutQuart,
            ),
        )
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(KwysvaSpacing.l),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
    ) {
        // Correct and total are printed as given, while the percentage is the animated value
        // truncated with toInt, so it counts up, for example 0, 12, 47 to 80.
        Text(
            text = formatString(s.gameCompleteScoreOf, correct, total, animatedPercentage.value.toInt()),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            color = colors.primaryText,
            textAlign = TextAlign.Center,
        )

        // Progress bar
        Box(
            modifier = Modifier
                .testTag("completion-score-bar")
                .fillMaxWidth()
                .height(24.dp)
                .clip(RoundedCornerShape(KwysvaSpacing.m))
                .background(colors.secondaryBackground.copy(alpha = 0.5f)),
        ) {
            // The fill width is the animated percentage over 100, so 80 ends at 0.8 of the track
            // width; both track and fill are clipped to the same rounded shape.
            Box(
                modifier = Modifier
                    .fillMaxWidth(fraction = animatedPercentage.value / 100)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(KwysvaSpacing.m))
                    .background(
                        when {
                            // Colour bands read the target percentage, not the animated one, so
                            // the final colour shows from the start: 80 falls in the 70 band and
                            // uses accent, while 49 and below use error.
                            percentage >= 90 -> colors.success
                            percentage >= 70 -> colors.accent
                            percentage >= 50 -> colors.warning
                            else -> colors.error
                        },
                    ),
            )
        }
    }
}

/**
 * Draws twenty coloured squares that fall and spin forever for as long as the composable stays on
 * screen.
 */
@Composable
private fun ConfettiAnimation() {
    val confettiCount = 20
    val colors = listOf(
        Color(0xFFE57373),
        Color(0xFF81C784),
        Color(0xFF64B5F6),
        Color(0xFFFFD54F),
        Color(0xFFBA68C8),
    )

    Box(modifier = Modifier.fillMaxSize()) {
        repeat(confettiCount) {
            // remember calls inside repeat are keyed by call position, so each of the twenty
            // pieces keeps its own random values across recompositions while the count stays
            // fixed.
            val xPosition = remember { Random.nextInt(0, 100) }
            val yPosition = remember { Random.nextInt(0, 100) }
            // Size is in pixels, from 10 to 29, because it feeds Size directly in the draw call.
            val confettiSize = remember { Random.nextInt(10, 30) }
            val confettiColor = remember { colors.random() }
            val rotation = remember { Random.nextInt(0, 360).toFloat() }

            val infiniteTransition = rememberInfiniteTransition()
            // The offset runs from -100 to 2000 dp and then jumps back to -100, so each piece
            // enters slightly above the top and loops indefinitely.
            val fallDistance by infiniteTransition.animateFloat(
                initialValue = -100f,
                targetValue = 2000f,
                animationSpec = infiniteRepeatable(
                    animation = tween(
                        durationMillis = Random.nextInt(2000, 5000),
                        easing = LinearEasing,
                    ),
                    repeatMode = RepeatMode.Restart,
                ),
            )

            // One full turn per cycle; the default repeat mode is Restart, so the angle snaps from
            // 360 back to 0, which looks continuous for a full turn.
            val rotationAnimation by infiniteTransition.animateFloat(
                initialValue = 0f,
                targetValue = 360f,
                animationSpec = infiniteRepeatable(
                    animation = tween(
                        durationMillis = Random.nextInt(2000, 5000),
                        easing = LinearEasing,
                    ),
                ),
            )

            // Every piece gets its own full-size canvas moved down by the fall offset, so the
            // square is drawn at the canvas top and the whole canvas carries it downward.
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .offset(y = fallDistance.dp),
            ) {
                // xPosition is a whole percent of the width; on a 1000 px canvas, a value of 25
                // places the square's left edge at 250 px.
                val xPos = size.width * (xPosition / 100f)

                // The rotation pivots on the canvas centre rather than on the square, so each
                // square sweeps along a circle around the middle of its canvas as it falls.
                withTransform({
                    rotate(rotationAnimation, center)
                }) {
                    drawRect(
                        color = confettiColor,
                        topLeft = Offset(xPos, 0f),
                        size = Size(confettiSize.toFloat(), confettiSize.toFloat()),
                    )
                }
            }
        }
    }
}

// Scale factor from a percentage to a fraction
private fun percentageToDP() = 0.01f

/**
 * Preview at 8 of 10 with no recommendations, lessonCompleted false and no optional callbacks, so
 * every button falls back to the given lambdas.
 */
@Preview
@Composable
fun GameCompleteScreenPreview() {
    GisKwysva {
        GameCompleteScreen(
            onHomeButtonClicked = {},
            onNextLessonClicked = {},
            numberCorrect = 8,
            numberAnswered = 10,
        )
    }
}
