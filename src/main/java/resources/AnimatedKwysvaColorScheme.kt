/*
 * Wraps a theme palette so that colour changes animate. Every Color field of the target goes
 * through animateColorAsState, and the copied scheme holds the in-between values on each frame.
 * Fields that are not Color come across unchanged through copy.
 */
package resources

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Every colour uses this one duration, so all fields settle together 400 ms after a switch.
 */
private const val THEME_FADE_MILLIS = 400

/**
 * [target] with each of its single colours animated towards the new value whenever the palette
 * changes, so a theme switch fades instead of jumping. The colour lists switch at once.
 */
@Composable
fun rememberAnimatedKwysvaColorScheme(target: KwysvaColorScheme): KwysvaColorScheme {
    // Each animate call below is its own call site, so each colour keeps its own animation state;
    // calling them conditionally would mix those states up.
    @Composable
    fun animate(color: Color): Color =
        animateColorAsState(color, animationSpec = tween(THEME_FADE_MILLIS), label = "themeColor").value

    // A new Color field added to KwysvaColorScheme must also be listed here; otherwise it keeps
    // the target value and jumps instead of fading.
    return target.copy(
        primaryBackground = animate(target.primaryBackground),
        secondaryBackground = animate(target.secondaryBackground),
        cardBackground = animate(target.cardBackground),
        navigationBackground = animate(target.navigationBackground),
        progressTrack = animate(target.progressTrack),
        progressFill = animate(target.progressFill),
        accent = animate(target.accent),
        primaryText = animate(target.primaryText),
        secondaryText = animate(target.secondaryText),
        tertiaryText = animate(target.tertiaryText),
        progressGradientStart = animate(target.progressGradientStart),
        progressGradientEnd = animate(target.progressGradientEnd),
        progressHighlight = animate(target.progressHighlight),
        success = animate(target.success),
        error = animate(target.error),
        warning = animate(target.warning),
        info = animate(target.info),
        pillGradientStart = animate(target.pillGradientStart),
        pillGradientEnd = animate(target.pillGradientEnd),
        pillGradientSelectedStart = animate(target.pillGradientSelectedStart),
        pillGradientSelectedEnd = animate(target.pillGradientSelectedEnd),
        actionButtonBackground = animate(target.actionButtonBackground),
        actionButtonContent = animate(target.actionButtonContent),
        secondaryButtonBackground = animate(target.secondaryButtonBackground),
        secondaryButtonContent = animate(target.secondaryButtonContent),
        gameCardContent = animate(target.gameCardContent),
        answerOptionContent = animate(target.answerOptionContent),
        heroCardContent = animate(target.heroCardContent),
        tileContent = animate(target.tileContent),
        cardContentColor = animate(target.cardContentColor),
    )
}
