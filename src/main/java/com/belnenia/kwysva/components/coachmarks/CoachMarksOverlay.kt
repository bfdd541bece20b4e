/*
 * Draws a tutorial overlay that fades in and out with the state's visibility. For a showing step
 * it lays a spotlight over the target bounds and places a tooltip card above or below them with a
 * custom measure policy. Target bounds arrive in window coordinates and are shifted by the
 * overlay's own window position, so the spotlight and the tooltip share the overlay's local space.
 * Next and skip taps pass through one debounce gate, which closes on each accepted tap and reopens
 * after a delay keyed on the last action time.
 */
package com.belnenia.kwysva.components.coachmarks

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.util.LocalReduceAnimations
import com.belnenia.kwysva.utils.currentTimeMillis
import com.belnenia.kwysva.utils.formatString
import kotlinx.coroutines.delay
import resources.LocalStringResources

/** Extra vertical clearance below the target on the session goal step. */
private val INSTRUCTION_CLEARANCE = 52.dp

// constants
private const val DEBOUNCE_MS = 300L

/**
 * Overlay component for tutorial coach marks.
 * Displays a spotlight effect and tooltip card for the current step.
 *
 * @param state Current state of the tutorial
 * @param onNext Callback when user advances to next step
 * @param onSkip Callback when user skips the tutorial
 * @param onComplete Callback when the final step is dismissed
 * @param modifier Optional modifier
 * @param sessionTarget The configured daily goal (default 10)
 */
@Composable
fun CoachMarksOverlay(
    state: CoachMarksState,
    onNext: () -> Unit,
    onSkip: () -> Unit,
    onComplete: () -> Unit,
    modifier: Modifier = Modifier,
    sessionTarget: Int = 10
) {
    // When set, both fade durations become zero, so the overlay appears and disappears at once.
    val reduceAnimations = LocalReduceAnimations.current
    val strings = LocalStringResources.current
    
    // Debouncing state to prevent rapid-fire taps
    var lastActionTime by remember { mutableStateOf(0L) }
    // A tap must pass both this flag and the elapsed-time check in handleAction, so these two
    // values act together as one gate.
    var canPerformAction by remember { mutableStateOf(true) }
    // Until the first positioning callback runs, this stays zero and the target bounds are used
    // unshifted.
    var overlayOrigin by remember { mutableStateOf(Offset.Zero) }
    
    // Reset debounce flag after timeout
    LaunchedEffect(lastActionTime) {
        // This effect is keyed on lastActionTime, so each accepted tap restarts it. On first
        // composition the flag is already true and nothing waits.
        if (!canPerformAction) {
            delay(DEBOUNCE_MS)
            canPerformAction = true
        }
    }
    
    /**
     * Helper function that debounces all tap actions.
     */
    fun handleAction(action: () -> Unit) {
        val now = currentTimeMillis()
        // Both conditions must hold. For example, with the last tap at 1000 ms, a tap at 1250 ms
        // is dropped because 250 is not greater than 300, while a tap at 1301 ms is accepted once
        // the flag has reopened.
        if (canPerformAction && (now - lastActionTime) > DEBOUNCE_MS) {
            lastActionTime = now
            canPerformAction = false
            action()
        }
    }
    
    // Animate visibility of the entire overlay
    AnimatedVisibility(
        visible = state.isVisible,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(if (reduceAnimations) 0 else 300)),
        exit = fadeOut(animationSpec = tween(if (reduceAnimations) 0 else 200))
    ) {
        when (state) {
            is CoachMarksState.Showing -> {
                // Converts window coordinates to overlay-local ones. For example, a target at
                // window y 500 inside an overlay at window y 80 becomes local y 420. Null means
                // there is no target.
                val targetBounds = state.targetBounds?.translate(-overlayOrigin)
                
                // Box stack: spotlight underneath, tooltip card on top
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .onGloballyPositioned { coordinates ->
                            overlayOrigin = coordinates.positionInWindow()
                        }
                ) {
                    // Spotlight effect
                    SpotlightShape(
                        targetBounds = targetBounds,
                        modifier = Modifier.fillMaxSize(),
                    )

                    // The policy is rebuilt whenever the step or the shifted bounds change, so
                    // placement follows the target as the origin updates.
                    val tooltipPlacementPolicy = remember(state, targetBounds) {
                        object : MeasurePolicy {
                            override fun MeasureScope.measure(
                                measurables: List<Measurable>,
                                constraints: Constraints
                            ): MeasureResult {
                                val marginPx = TOOLTIP_MARGIN.roundToPx()
                                val spacingPx = TOOLTIP_TARGET_SPACING.roundToPx()
                                // Only the session goal step reserves extra space below the
                                // target.
                                val instructionClearancePx = if (state.step == CoachMarkStep.SessionGoal) {
                                    INSTRUCTION_CLEARANCE.roundToPx()
                                } else {
                                    0
                                }

                                val availableWidth = constraints.maxWidth
                                val availableHeight = constraints.maxHeight

                                // Without a target, the tooltip may use the full height minus both
                                // margins. With a target, it gets the space under the target
                                // bottom after spacing, clearance and the bottom margin, clamped
                                // at zero.
                                val availableBelow = if (targetBounds == null) {
                                    availableHeight - (marginPx * 2)
                                } else {
                                    (availableHeight - marginPx - targetBounds.bottom.toInt() -
                                        spacingPx - instructionClearancePx).coerceAtLeast(0)
                                }
                                // This is the space from the top margin down to the target top,
                                // less spacing. It is zero when there is no target, so the tooltip
                                // then only uses the space below.
                                val availableAbove = if (targetBounds == null) {
                                    0
                                } else {
                                    targetBounds.top.toInt() - spacingPx - marginPx
                                }.coerceAtLeast(0)
                                // The card's height is capped at the larger side. Its vertical
                                // scroll modifier lets longer text scroll inside that cap.
                                val maxHeight = maxOf(availableAbove, availableBelow)

                                // single() requires exactly one child, which the content below
                                // provides. The width is capped at the smaller of 320 dp and the
                                // screen width minus both margins.
                                val tooltipPlacement = measurables.single().measure(
                                    constraints.copy(
                                        minWidth = 0,
                                        maxWidth = minOf(
                                            TOOLTIP_MAX_WIDTH.roundToPx(),
                                            (availableWidth - marginPx * 2).coerceAtLeast(0)
                                        ),
                                        minHeight = 0,
                                        maxHeight = maxHeight
                                    )
                                )

                                // For example, with height 800, margin 16, target bottom 500,
                                // spacing 12 and no clearance, availableBelow is 272. A 300-tall
                                // tooltip does not fit there, so it goes above, at target top
                                // minus 12 minus 300.
                                val targetY = if (targetBounds == null) {
                                    availableHeight - marginPx - tooltipPlacement.height
                                } else {
                                    if (availableBelow >= tooltipPlacement.height) {
                                        targetBounds.bottom.toInt() + spacingPx + instructionClearancePx
                                    } else {
                                        targetBounds.top.toInt() - spacingPx - tooltipPlacement.height
                                    }
                                }

                                return layout(availableWidth, availableHeight) {
                                    // The clamp keeps an above placement from running past the top
                                    // margin. No matching clamp exists at the bottom.
                                    val yPx = targetY.coerceAtLeast(marginPx)
                                    // Centers the card horizontally within the overlay.
                                    val xPx = (availableWidth - tooltipPlacement.width) / 2
                                    tooltipPlacement.placeRelative(xPx, yPx)
                                }
                            }
                        }
                    }

                    Layout(
                        modifier = Modifier.fillMaxSize(),
                        measurePolicy = tooltipPlacementPolicy,
                        content = {
                        // Tooltip card with tip text
                        val tipText = when (state.step) {
                            // Only the progress bar tip is formatted, with the configured daily
                            // goal inserted.
                            CoachMarkStep.ProgressBar ->
                                formatString(strings.tutorialProgressBarTip, sessionTarget)
                            CoachMarkStep.SessionGoal ->
                                strings.tutorialSessionGoalTip
                        }
                        CoachMarkTooltip(
                            tipText = tipText,
                            isFinalStep = state.isFinalStep,
                            onNext = {
                                handleAction {
                                    // On the final step, the next button finishes the tutorial
                                    // instead of advancing. Skip below goes through the same
                                    // debounce gate.
                                    if (state.isFinalStep) {
                                        onComplete()
                                    } else {
                                        onNext()
                                    }
                                }
                            },
                            onSkip = { handleAction { onSkip() } },
                            modifier = Modifier.verticalScroll(rememberScrollState()),
                            stepNumber = state.stepNumber,
                            totalSteps = CoachMarkStep.totalSteps
                        )
                    })
                }
            }
            // These states draw nothing inside the animated container.
            CoachMarksState.Hidden, CoachMarksState.Completed -> {
                // Nothing to show
            }
        }
    }
}

// margin kept between the tooltip and the screen edges
private val TOOLTIP_MARGIN = 16.dp

// max tooltip width
private val TOOLTIP_MAX_WIDTH = 320.dp

// spacing between tooltip and target
private val TOOLTIP_TARGET_SPACING = 12.dp
