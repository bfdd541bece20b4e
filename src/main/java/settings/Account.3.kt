/*
 * Renders the profile-picture block of an account screen: a 96dp circular avatar plus its edit
 * controls. The avatar shows an upload spinner, the remote picture or a placeholder user icon. The
 * composable keeps no state of its own, and two caller-supplied flags drive everything. isEditing
 * switches between a pencil button and a clickable avatar with a camera badge, and
 * isUploadingPicture replaces the avatar with a spinner and blocks picking. Taps are only reported
 * through onEditClick and onPickImage, so the caller must change the flags for the view to change.
 */
package settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.SubcomposeAsyncImage
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.regular.Camera
import com.adamglin.phosphoricons.regular.PencilSimple
import com.adamglin.phosphoricons.regular.User
import com.adamglin.phosphoricons.Regular
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import unnamed.UserProfile

/**
 * Theme colors and strings come from composition locals, so this must run inside a composition
 * that provides them.
 */
@Composable
private fun ProfilePictureSection(
    user: UserProfile,
    isEditing: Boolean,
    isUploadingPicture: Boolean,
    onEditClick: () -> Unit,
    onPickImage: () -> Unit
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.L)
    ) {
        // Profile picture with optional edit overlay
        Box(
            modifier = Modifier.size(96.dp),
            contentAlignment = Alignment.Center
        ) {
            // The inner circle is only tappable while editing and not uploading, so taps during an
            // upload do nothing. The clip comes before the background and clickable, so both the
            // fill and the ripple stay circular.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape)
                    .background(themeColors.secondaryBackground)
                    .clickable(enabled = isEditing && !isUploadingPicture) { onPickImage() },
                contentAlignment = Alignment.Center
            ) {
                // The upload check comes first, so an existing picture is hidden behind the
                // spinner until the caller clears isUploadingPicture.
                if (isUploadingPicture) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(32.dp),
                        color = themeColors.accent,
                        strokeWidth = 3.dp
                    )
                } else if (!user.profilePictureUrl.isNullOrBlank()) {
                    // isNullOrBlank sends null, empty and whitespace-only URLs to the placeholder
                    // branch instead of starting a load. A failed load shows that same placeholder
                    // icon, so a broken URL looks like no picture. Crop fills the whole circle.
                    SubcomposeAsyncImage(
                        model = user.profilePictureUrl,
                        contentDescription = strings.profilePictureContentDescription,
                        modifier = Modifier.fillMaxSize(),
                        loading = {
                            CircularProgressIndicator(
                                modifier = Modifier.size(32.dp),
                                strokeWidth = 2.dp,
                                color = themeColors.accent
                            )
                        },
                        error = {
                            Icon(
                                imageVector = PhosphorIcons.Regular.User,
                                contentDescription = strings.profilePictureContentDescription,
                                modifier = Modifier.size(48.dp),
                                tint = themeColors.secondaryText
                            )
                        },
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Icon(
                        imageVector = PhosphorIcons.Regular.User,
                        contentDescription = strings.profilePictureContentDescription,
                        modifier = Modifier.size(48.dp),
                        tint = themeColors.secondaryText
                    )
                }
            }

            // Camera overlay when editing
            if (isEditing && !isUploadingPicture) {
                // This badge is declared after the inner circle, so it draws on top at the
                // bottom-right corner and overlaps the avatar. It calls the same onPickImage as
                // the circle and is shown under the same condition that enables the circle's
                // click.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(themeColors.accent)
                        .clickable(onClick = onPickImage),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = PhosphorIcons.Regular.Camera,
                        contentDescription = strings.accountScreenChangePhoto,
                        modifier = Modifier.size(16.dp),
                        tint = themeColors.cardBackground
                    )
                }
            }
        }

        // Edit button (only when not editing)
        if (!isEditing) {
            // The pencil is only shown outside edit mode. Nothing in this composable leaves edit
            // mode, so the caller must reset isEditing to bring the pencil back.
            IconButton(onClick = onEditClick) {
                Icon(
                    imageVector = PhosphorIcons.Regular.PencilSimple,
                    contentDescription = strings.accountScreenEditProfile,
                    modifier = Modifier.size(20.dp),
                    tint = themeColors.accent
                )
            }
        }
    }
}
