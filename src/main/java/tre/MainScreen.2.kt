/*
 * Draws the top app bar: a gradient strip behind the status bar with an optional back button, the
 * screen title or a daily-XP progress bar, a streak pill, and a profile button. Parameters drive
 * everything except whether the streak dialog is open, which the bar holds in remembered state.
 * Tapping the pill opens StreakInfoDialog with the current and longest streak. Tapping the profile
 * area calls onProfileClick. The profile photo loads asynchronously through Coil. Every path
 * without an image falls back to ProfileIconFallback, so the slot keeps its size.
 */
package tre

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Badge
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil3.compose.SubcomposeAsyncImage
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.ArrowLeft
import com.adamglin.phosphoricons.regular.Fire
import com.adamglin.phosphoricons.regular.User
import com.belnenia.kwysva.streak.StreakInfoDialog
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.LocalKwysvaColors
import resources.LocalStringResources
import unnamed.KwysvaScreen
import unnamed.capitalizeWords
import utils.getScreenTitle

/**
 * Top app bar composable.
 *
 * @param currentScreen The currently active screen for context-aware behavior
 * @param canNavigateBack Whether to show the back button
 * @param navigateUp Callback for when the back button is pressed
 * @param modifier Modifier for the top bar layout
 */
@Composable
fun KwisvaAppBar(
    currentScreen: KwysvaScreen,
    canNavigateBack: Boolean,
    navigateUp: () -> Unit,
    modifier: Modifier = Modifier,
    streak: Int = 0,
    longestStreak: Int = 0,
    userPhotoUrl: String? = null,
    onProfileClick: () -> Unit = {},
    titleOverride: String? = null,
    profileBadge: Int? = null,
    dailyGoalCurrentXp: Int? = null,
    dailyGoalTargetXp: Int? = null
) {
    // Theme colours and strings come from composition locals, so the bar follows whatever theme
    // and language an ancestor provides.
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    // Background is drawn before statusBarsPadding, so the gradient runs behind the status bar
    // while the content sits below it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Brush.verticalGradient(themeColors.screenBackgroundGradient))
            .statusBarsPadding()
    ) {
        // The caller's modifier is applied to this inner row, not to the outer column, so the
        // gradient background and status-bar inset stay in place whatever the caller passes.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .padding(horizontal = 8.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back button on the left (only when needed)
            if (canNavigateBack) {
                // Clip before background so the translucent fill is circular.
                IconButton(
                    onClick = navigateUp,
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(themeColors.secondaryBackground.copy(alpha = 0.8f))
                ) {
                    // The arrow's description names the back action for screen readers, and its
                    // tint matches the title text over the translucent circle.
                    Icon(
                        imageVector = PhosphorIcons.Regular.ArrowLeft,
                        contentDescription = strings.back,
                        tint = themeColors.primaryText
                    )
                }
            }

            // Title or daily-goal progress bar
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.CenterStart
            ) {
                // The progress bar replaces the title only when the target is positive; a null or
                // zero target falls back to the title and avoids dividing by zero.
                if (dailyGoalTargetXp != null && dailyGoalTargetXp > 0) {
                    // A null current XP counts as 0, and the ratio is clamped to 0..1, so 30 of 50
                    // gives 0.6 and 80 of 50 gives a full bar instead of overflowing.
                    val progress = ((dailyGoalCurrentXp ?: 0).toFloat() / dailyGoalTargetXp)
                        .coerceIn(0f, 1f)
                    // The track fills the width at 8dp tall, and its 50% corner radius rounds the
                    // ends fully. The fill inside draws its two-colour gradient across its own
                    // current width, so the whole colour run shrinks with progress instead of
                    // showing only part of a fixed gradient.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(8.dp)
                            .clip(RoundedCornerShape(50))
                            .background(themeColors.accent.copy(alpha = 0.2f))
                    ) {
                        // The fill takes the clamped fraction of the track's width, so at 0
                        // progress it has no width and only the faint track shows.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(progress)
                                .fillMaxHeight()
                                .clip(RoundedCornerShape(50))
                                .background(
                                    Brush.horizontalGradient(
                                        listOf(
                                            Color(0xFFCF8B2E),
                                            Color(0xFFF2C14E)
                                        )
                                    )
                                )
                        )
                    }
                } else {
                    // A non-null titleOverride always wins; otherwise the Tre screen shows the
                    // courses string and every other screen shows its title with capitalized
                    // words.
                    val title = titleOverride ?: if (currentScreen == KwysvaScreen.Tre) {
                        // Only the Tre screen uses a fixed string here. The comparison is plain
                        // equality on the KwysvaScreen value.
                        strings.courses
                    } else {
                        // getScreenTitle supplies the text for the other screens, and
                        // capitalizeWords sets its case before display.
                        getScreenTitle(currentScreen).capitalizeWords()
                    }
                    // One line at most, so a long title cannot make the bar taller. The weighted
                    // Box gives it all the width the back button, streak pill and profile slot
                    // leave.
                    Text(
                        text = title,
                        color = themeColors.primaryText,
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )
                }
            }

            // Streak indicator
            val showStreakInfo = remember { mutableStateOf(false) }
            // Clip comes before clickable so the ripple follows the rounded shape, and padding
            // comes last so the whole pill, padding included, responds to taps.
            Row(
                modifier = Modifier
                    .clip(KwysvaShapes.md)
                    .background(themeColors.accent.copy(alpha = 0.9f))
                    .clickable(
                        onClickLabel = strings.streak,
                        role = Role.Button,
                        onClick = { showStreakInfo.value = true }
                    )
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon's description uses the same streak string as the pill's click label,
                // and its tint matches the count beside it on the accent background.
                Icon(
                    imageVector = PhosphorIcons.Regular.Fire,
                    contentDescription = strings.streak,
                    modifier = Modifier.size(20.dp),
                    tint = themeColors.primaryText
                )
                // The streak is shown uncapped, unlike the profile badge.
                Text(
                    text = streak.toString(),
                    color = themeColors.primaryText,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
            }

            // The dialog flag lives in remember, so it resets if the bar leaves composition;
            // dismissing also clears it.
            if (showStreakInfo.value) {
                // Receives the same streak value the pill shows, plus longestStreak, which the bar
                // itself never displays.
                StreakInfoDialog(
                    currentStreak = streak,
                    longestStreak = longestStreak,
                    onDismiss = { showStreakInfo.value = false }
                )
            }

            // Profile icon on the right
            Box(
                modifier = Modifier
                    .width(IntrinsicSize.Max)
                    .heightIn(min = 48.dp)
                    .clickable(
                        onClickLabel = strings.profile,
                        role = Role.Button,
                        onClick = onProfileClick
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The fixed 48dp slot keeps the bar layout the same whether the photo, the spinner
                // or the fallback icon is showing.
                Box(contentAlignment = Alignment.Center, modifier = Modifier.size(48.dp)) {
                    // Only a null URL skips the load. Any other string goes to Coil, and the
                    // loading slot shows a small accent spinner until the request succeeds or
                    // fails.
                    if (userPhotoUrl != null) {
                        // A failed load shows the same fallback icon as a missing URL, so the
                        // profile button never renders empty.
                        SubcomposeAsyncImage(
                            model = userPhotoUrl,
                            contentDescription = strings.profile,
                            modifier = Modifier
                                .size(32.dp)
                                .clip(CircleShape),
                            loading = {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(18.dp),
                                    strokeWidth = 2.dp,
                                    color = themeColors.accent
                                )
                            },
                            error = {
                                ProfileIconFallback(themeColors)
                            },
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        // Draws the same 32dp circle as the loaded photo, so the button looks the
                        // same size with or without a picture.
                        ProfileIconFallback(themeColors)
                    }
                }
                // The badge aligns to the top-right corner of the outer box. That box is sized to
                // its widest child through IntrinsicSize.Max, so the badge sits on the corner of
                // the 48dp slot.
                if (profileBadge != null) {
                    Badge(
                        modifier = Modifier.align(Alignment.TopEnd)
                    ) {
                        // Counts above 99 are capped as "99+" (150 shows "99+"); 0 still shows a
                        // badge, since only null hides it.
                        Text(
                            text = if (profileBadge > 99) "99+" else "$profileBadge"
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws a grey circle with a person icon, sized like the loaded photo. It is used both when no
 * photo URL is given and when loading the photo fails.
 */
@Composable
private fun ProfileIconFallback(themeColors: KwysvaColorScheme) {
    Box(
        modifier = Modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(themeColors.secondaryBackground),
        contentAlignment = Alignment.Center
    ) {
        // A null description marks the icon as decorative, so accessibility services skip it.
        Icon(
            imageVector = PhosphorIcons.Regular.User,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = themeColors.secondaryText,
        )
    }
}
