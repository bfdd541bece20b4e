/*
 * Private building blocks for an account layout: a profile header with avatar and name, a titled
 * card section, label rows of fixed width, tappable action rows, a success-or-error card, and a
 * wrapper that staggers each section's entrance. Each takes plain values and callbacks rather than
 * a state object, reads colours from the LocalKwysvaColors palette and texts from
 * LocalStringResources, and shares no state with the others. The only remembered value is each
 * animated wrapper's own visibility flag. Wherever a loading flag is passed, a spinner of the same
 * size replaces an icon, so the surrounding layout stays put.
 */
package settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.CheckCircle
import com.adamglin.phosphoricons.regular.Pencil
import com.adamglin.phosphoricons.regular.Warning

import com.kwysva.client.resources.general_blank_avatar

import resources.KwysvaCornerRadius
import resources.KwysvaSpacing
import resources.LocalKwysvaColors as LocalThemeColors
import resources.LocalStringResources

import unnamed.UserProfile

/**
 * Taps are split two ways: anywhere on the avatar calls onPickImage, and the pencil beside the
 * name calls onEditClick. The name and the avatar's description are built alike, first and last
 * name joined by a space and trimmed. So "Ann" with an empty last name gives "Ann", and two empty
 * names give an empty string.
 */
@Composable
private fun ProfilePictureSection(
    user: UserProfile,
    isEditing: Boolean,
    isUploadingPicture: Boolean,
    onEditClick: () -> Unit,
    onPickImage: () -> Unit
) {
    val strings = LocalStringResources.current
    val themeColors = LocalThemeColors.current
    FrostedGlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(vertical = KwysvaSpacing.m),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m)
        ) {
            // The whole avatar, badge included, opens the picker. BottomEnd places the badge on
            // the avatar's lower-right corner.
            Box(
                contentAlignment = Alignment.BottomEnd,
                modifier = Modifier.clickable { onPickImage() }
            ) {
                // A null, empty or whitespace-only picture falls back to the bundled blank avatar.
                // Crop fills the 96 dp circle, cutting off part of the longer side of a non-square
                // image.
                AsyncImage(
                    model = user.picture?.takeIf { it.isNotBlank() } ?: com.kwysva.client.resources.Res.drawable.general_blank_avatar,
                    contentDescription = "${user.firstName} ${user.lastName}".trim(),
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .size(96.dp)
                        .clip(CircleShape)
                )
                // The box aligns both children BottomEnd, but only the badge is offset, so the
                // spinner sits flush in the corner while the badge overhangs it.
                if (isUploadingPicture) {
                    // The spinner has the badge's 28 dp size, so the avatar layout does not shift
                    // while uploading.
                    CircularProgressIndicator(
                        modifier = Modifier.size(28.dp),
                        strokeWidth = 3.dp,
                        color = MaterialTheme.colorScheme.primary
                    )
                } else {
                    // Offset comes before size, so the 28 dp badge sits 4 dp beyond the corner.
                    // Padding comes after the background, so the glyph is 20 dp inside the tinted
                    // circle.
                    Icon(
                        imageVector = PhosphorIcons.Regular.Pencil,
                        contentDescription = strings.accountScreenUpdateProfilePicture,
                        tint = MaterialTheme.colorScheme.primary,
                        modifier = Modifier
                            .offset(x = 4.dp, y = 4.dp)
                            .size(28.dp)
                            .clip(CircleShape)
                            .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.8f))
                            .padding(4.dp)
                    )
                }
            }

            // The name takes weight 1f, so it gets whatever width the pencil button leaves. A long
            // name wraps instead of pushing the button off the row.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "${user.firstName} ${user.lastName}".trim(),
                    style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.weight(1f)
                )
                IconButton(onClick = onEditClick) {
                    Icon(
                        imageVector = PhosphorIcons.Regular.Pencil,
                        contentDescription = strings.accountScreenEditProfile,
                        tint = themeColors.accent
                    )
                }
            }
        }
    }
}

/**
 * Puts a semi-bold title above a full-width Material card. The content lambda runs inside the
 * card's column, so its rows stack with xs (4 dp) of padding above the first and below the last.
 * The title sits xs above the card and is inset xxs (2 dp) on each side.
 */
@Composable
private fun AccountSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    val themeColors = LocalThemeColors.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs)
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.bodyMedium,
            color = themeColors.mutedText,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(horizontal = KwysvaSpacing.xxs)
        )
        Card(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(vertical = KwysvaSpacing.xs)
            ) {
                content()
            }
        }
    }
}

/**
 * The label's fixed 96 dp width makes the values of stacked rows start at the same x: 18 dp icon +
 * 8 dp gap + 96 dp label + 8 dp gap = 130 dp from the row's start. A label longer than 96 dp wraps
 * inside that width instead of moving the value.
 */
@Composable
private fun AccountInfoRow(
    icon: ImageVector,
    label: String,
    content: @Composable RowScope.() -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)
    ) {
        // The icon has no description because the label beside it already names the row.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Text(
            text = label,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.width(96.dp)
        )
        // The value row takes whatever width the icon and label leave.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
    }
}

/**
 * labelColor tints both the icon and the text, so one argument colours the whole action; only the
 * spinner uses the theme's primary colour. Clip comes before clickable, so the ripple follows the
 * custom (8 dp) corners. The 1 dp vertical padding comes after clickable, so it lies inside the
 * tap area.
 */
@Composable
private fun AccountActionRow(
    icon: ImageVector,
    label: String,
    labelColor: Color,
    isLoading: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(KwysvaCornerRadius.custom))
            .clickable { onClick() }
            .padding(vertical = KwysvaSpacing.xxxs),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)
    ) {
        // The 18 dp spinner matches the icon size, so the label does not move when loading
        // toggles.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                strokeWidth = 2.dp,
                color = MaterialTheme.colorScheme.primary
            )
        } else {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = labelColor,
                modifier = Modifier.size(18.dp)
            )
        }
        Text(
            text = label,
            color = labelColor,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Shows a status message in a full-width card, with a 20 dp icon, 16 dp of padding and 8 dp
 * between the icon and the text.
 */
@Composable
private fun AccountFeedbackCard(message: String, isError: Boolean) {
    val themeColors = LocalThemeColors.current
    // isError picks the colour and the icon together, and the message text uses the same colour.
    val iconColor = if (isError) themeColors.error else themeColors.success
    val icon = if (isError) PhosphorIcons.Regular.Warning else PhosphorIcons.Regular.CheckCircle
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.padding(KwysvaSpacing.m),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no description because the message beside it already says whether
            // something failed or succeeded.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = iconColor
            )
            Text(
                text = message,
                color = iconColor,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Delays one section's appearance by its index; sections given the same index appear together.
 */
@Composable
private fun AccountAnimatedSection(
    index: Int,
    content: @Composable () -> Unit
) {
    // The flag starts false so every section enters hidden, and it lives only in remember, so a
    // section that leaves composition and comes back replays its entrance.
    var visible by remember { androidx.compose.runtime.mutableStateOf(false) }
    // Staggers the entrance of each section by its index
    LaunchedEffect(visible) {
        if (!visible) {
            // Each index adds 15 ms: index 0 appears at once, index 4 after 60 ms. Once visible is
            // true the effect restarts on the new key but does nothing, so the delay runs once per
            // composition.
            kotlinx.coroutines.delay(15 * index.toLong())
            visible = true
        }
    }
    // Sections scale up from 80% on a spring with damping 0.75, which slightly overshoots before
    // settling.
    AnimatedVisibility(
        visible = visible,
        enter = scaleIn(
            initialScale = 0.8f,
            animationSpec = androidx.compose.animation.core.spring(
                dampingRatio = 0.75f,
                stiffness = androidx.compose.animation.core.Spring.StiffnessMedium
            )
        )
    ) {
        // AnimatedVisibility does not compose its content while visible is false, so the section's
        // own state and effects start only after the delay. visible never returns to false here,
        // so no exit animation plays; the section disappears only when the caller stops composing
        // it.
        content()
    }
}
