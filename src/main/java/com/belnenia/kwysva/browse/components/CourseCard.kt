package com.belnenia.kwysva.browse.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.SubcomposeAsyncImage
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.regular.Book
import com.adamglin.phosphoricons.regular.Star
import com.belnenia.kwysva.model.CourseBrowseItem
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.localKwysvaColors
import resources.localStringResources

/**
 * Builds the two gradient colors for course cards that work across themes.
 *
 * - Dark mode: The accent color is blended into the card background at low weight
 *   (15-18%) so each card gets a subtle, distinctive tint.
 * - Light mode: The accent color is lightened toward white to create a soft
 *   light-to-deep gradient suitable for light backgrounds.
 *
 * @param accentColor The course's accent color (parsed from hex)
 * @return Two-element list of gradient colors
 */
@Composable
fun courseCardGradient(accentColor: Color): List<Color> {
  // The theme is read through the composition local, so the gradient is recomputed when the theme
  // switches between dark and light.
  val themeColors = localKwysvaColors.current
  val isDark = themeColors.isDark

  return if (isDark) {
    // On dark backgrounds: tint the card background with a small share of the accent
    val bg = themeColors.cardBackground
    // The weights in each channel sum to 1, so the result stays inside 0..1 without clamping.
    // Example: background red 0.1 and accent red 1.0 give 0.1 * 0.82 + 1.0 * 0.18 = 0.262.
    val blended1 = Color(
      red = bg.red * 0.82f + accentColor.red * 0.18f,
      green = bg.green * 0.82f + accentColor.green * 0.18f,
      blue = bg.blue * 0.82f + accentColor.blue * 0.18f,
      alpha = 1f
    )
    // This has slightly less accent than blended1, so the horizontal gradient fades from the
    // stronger tint on the left to the weaker one on the right.
    val blended2 = Color(
      red = bg.red * 0.85f + accentColor.red * 0.15f,
      green = bg.green * 0.85f + accentColor.green * 0.15f,
      blue = bg.blue * 0.85f + accentColor.blue * 0.15f,
      alpha = 1f
    )
    listOf(blended1, blended2)
  } else {
    // Light themes: gradient from a lighter shade to the accent
    val lighter = Color(
      red = (accentColor.red * 0.7f + 0.3f).coerceIn(0f, 1f),
      green = (accentColor.green * 0.7f + 0.3f).coerceIn(0f, 1f),
      blue = (accentColor.blue * 0.7f + 0.3f).coerceIn(0f, 1f),
      alpha = 1f
    )
    // The lighter color maps each channel from 0..1 onto 0.3..1. An accent channel of 0.0 becomes
    // 0.3 and 1.0 stays 1.0. The coerceIn calls only matter if a channel falls outside 0..1.
    listOf(lighter, accentColor)
  }
}

/**
 * A card component for displaying a course.
 * Shows course name, lesson count, and a gradient background when no thumbnail is available.
 *
 * In light themes, the accent color gradient is lightened.
 *
 * @param course The course to display
 * @param onClick Callback when the card is clicked
 * @param colorIndex Not used by the card
 * @param modifier Modifier for the card
 */
@Composable
fun CourseCard(
  course: CourseBrowseItem,
  onClick: () -> Unit,
  colorIndex: Int = 0,
  modifier: Modifier = Modifier
) {
  val strings = localStringResources.current

  // Shared with the Card below, so the pressed state observed here comes from the card's own click
  // handling.
  val interactionSource = remember { MutableInteractionSource() }
  val isPressed by interactionSource.collectIsPressedAsState()
  // Shrinks the card to 98% over 100 ms while pressed. scale only affects drawing, so the layout
  // around the card does not shift.
  val scale by animateFloatAsState(
    targetValue = if (isPressed) 0.98f else 1f,
    animationSpec = tween(100)
  )

  // Keyed on the hex string, so parsing reruns only when the course's color changes, not on every
  // recomposition or press-animation frame.
  val accentColor = remember(course.accentColor) {
    parseHexColor(course.accentColor)
  }

  val gradientColors = courseCardGradient(accentColor)

  // The container is transparent because the Box inside paints the whole background itself.
  Card(
    onClick = onClick,
    modifier = modifier
      .fillMaxWidth()
      .aspectRatio(1f)
      .scale(scale),
    colors = CardDefaults.cardColors(
      containerColor = Color.Transparent,
    ),
    shape = KwysvaShapes.lg,
    elevation = CardDefaults.cardElevation(
      defaultElevation = 4.dp,
    ),
    interactionSource = interactionSource,
  ) {
    // Clipping with the same shape as the card keeps the image and gradient corners aligned with
    // the card's rounded outline.
    Box(
      modifier = Modifier
        .fillMaxSize()
        .clip(KwysvaShapes.lg)
    ) {
      // Background: image or gradient
      if (course.thumbnailUrl != null) {
        // The gradient is shown while the image loads and if it fails, so the card is never blank
        // and the white text stays on a colored surface.
        SubcomposeAsyncImage(
          model = course.thumbnailUrl,
          contentDescription = formatString(strings.courseBrowseThumbnailDescription, course.name),
          modifier = Modifier.fillMaxSize(),
          loading = {
            GradientBackground(gradientColors)
          },
          error = {
            GradientBackground(gradientColors)
          },
          contentScale = ContentScale.Crop,
        )
        // Dark overlay for text readability - always on top of images
        Box(
          modifier = Modifier
            .fillMaxSize()
            .background(
              brush = Brush.verticalGradient(
                colors = listOf(
                  Color.Black.copy(alpha = 0.1f),
                  Color.Black.copy(alpha = 0.7f),
                )
              )
            )
        )
      } else {
        GradientBackground(gradientColors)
      }

      // Content overlay - always white on top of dark gradient/overlay
      if (course.thumbnailUrl != null) {
        // With an image, the text sits at the bottom, where the overlay is darkest (70% black).
        // Without one, the text is centered instead.
        Column(
          modifier = Modifier
            .align(Alignment.BottomStart)
            .padding(KwysvaSpacing.m),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
        ) {
          Text(
            text = course.name,
            color = Color.White,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
          )

          Spacer(Modifier.height(KwysvaSpacing.xs))

          Text(
            text = formatString(strings.courseDetailLessonCount, course.lessonCount),
            color = Color.White.copy(alpha = 0.7f),
            style = MaterialTheme.typography.bodySmall
          )
        }
      } else {
        // Center content for gradient background
        Column(
          modifier = Modifier
            .fillMaxSize()
            .padding(KwysvaSpacing.l),
          verticalArrangement = Arrangement.Center,
          horizontalAlignment = Alignment.CenterHorizontally
        ) {
          // Decorative, so it has no content description. The course name text below carries the
          // meaning.
          Icon(
            imageVector = PhosphorIcons.Regular.Book,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = Color.White
          )

          Spacer(Modifier.height(KwysvaSpacing.s))

          Text(
            text = course.name,
            color = Color.White,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
          )

          Spacer(Modifier.height(KwysvaSpacing.xs))

          Text(
            text = formatString(strings.courseDetailLessonCount, course.lessonCount),
            color = Color.White.copy(alpha = 0.7f),
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Center
          )
        }
      }
    }
  }
}

/**
 * A wider card for featured courses.
 * In light themes, the accent color gradient is lightened.
 *
 * @param course The course to display
 * @param onClick Callback when the card is clicked
 * @param modifier Modifier for the card
 */
@Composable
fun FeaturedCourseCard(
  course: CourseBrowseItem,
  onClick: () -> Unit,
  modifier: Modifier = Modifier
) {
  val strings = localStringResources.current

  val interactionSource = remember { MutableInteractionSource() }
  val isPressed by interactionSource.collectIsPressedAsState()
  val scale by animateFloatAsState(
    targetValue = if (isPressed) 0.98f else 1f,
    animationSpec = tween(100)
  )

  val accentColor = remember(course.accentColor) {
    parseHexColor(course.accentColor)
  }

  val gradientColors = courseCardGradient(accentColor)

  // This uses 16:9 instead of the square ratio of CourseCard. The content column below is drawn
  // the same way whether or not an image is present.
  Card(
    onClick = onClick,
    modifier = modifier
      .fillMaxWidth()
      .aspectRatio(16f / 9f)
      .scale(scale),
    colors = CardDefaults.cardColors(
      containerColor = Color.Transparent,
    ),
    shape = KwysvaShapes.lg,
    elevation = CardDefaults.cardElevation(
      defaultElevation = 4.dp,
    ),
    interactionSource = interactionSource,
  ) {
    Box(
      modifier = Modifier
        .fillMaxSize()
        .clip(KwysvaShapes.lg)
    ) {
      // Background: image or gradient
      val imageUrl = course.thumbnailUrl
      if (imageUrl != null) {
        SubcomposeAsyncImage(
          model = imageUrl,
          contentDescription = formatString(strings.courseCardFeaturedDescription, course.name),
          modifier = Modifier.fillMaxSize(),
          loading = {
            GradientBackground(gradientColors)
          },
          error = {
            GradientBackground(gradientColors)
          },
          contentScale = ContentScale.Crop,
        )
        // Dark overlay for text readability - always on top of images
        Box(
          modifier = Modifier
            .fillMaxSize()
            .background(
              brush = Brush.verticalGradient(
                colors = listOf(
                  Color.Black.copy(alpha = 0.2f),
                  Color.Black.copy(alpha = 0.75f),
                )
              )
            )
        )
      } else {
        GradientBackground(gradientColors)
      }

      // Content overlay - always white on top of dark gradient/overlay
      // Content at bottom with gradient overlay
      Column(
        modifier = Modifier
          .align(Alignment.BottomStart)
          .padding(KwysvaSpacing.l),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        // Featured badge - always white on dark overlay
        Surface(
          shape = KwysvaShapes.sm,
          color = accentColor.copy(alpha = 0.9f)
        ) {
          // The badge fill is the accent at 90% alpha, so it matches the card's gradient tint.
          Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
          ) {
            Icon(
              imageVector = PhosphorIcons.Regular.Star,
              contentDescription = null,
              modifier = Modifier.size(14.dp),
              tint = Color.White
            )
            Text(
              text = strings.courseCardFeaturedBadge,
              color = Color.White,
              style = MaterialTheme.typography.labelSmall,
              fontWeight = FontWeight.Bold,
            )
          }
        }

        Spacer(Modifier.height(KwysvaSpacing.s))

        Text(
          text = course.name,
          color = Color.White,
          style = MaterialTheme.typography.titleLarge,
          fontWeight = FontWeight.Bold,
          maxLines = 2,
          overflow = TextOverflow.Ellipsis
        )

        // The spacer is inside this check, so a blank description leaves no extra gap above the
        // lesson count.
        if (course.description.isNotBlank()) {
          Spacer(Modifier.height(KwysvaSpacing.xs))
          Text(
            text = course.description,
            color = Color.White.copy(alpha = 0.8f),
            style = MaterialTheme.typography.bodySmall,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
          )
        }

        Spacer(Modifier.height(KwysvaSpacing.xs))

        Text(
          text = formatString(strings.courseDetailLessonCount, course.lessonCount),
          color = Color.White.copy(alpha = 0.7f),
          style = MaterialTheme.typography.bodySmall
        )
      }
    }
  }
}

/**
 * Draws left to right from the first color to the last. It fills its parent, so it needs a bounded
 * parent such as the card Box.
 */
@Composable
fun GradientBackground(colors: List<Color>) {
  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(
        brush = Brush.horizontalGradient(colors = colors)
      )
  )
}

/**
 * Accepts "RRGGBB" with or without a leading "#". Only the low 24 bits are read, so in an
 * eight-digit "AARRGGBB" string the alpha byte is dropped and the result is always opaque.
 */
fun parseHexColor(hex: String): Color {
  return try {
    val cleanHex = hex.removePrefix("#")
    // Throws NumberFormatException for an empty string, non-hex characters or a value too large
    // for a Long. The catch below turns all of these into the fallback color.
    val colorValue = cleanHex.toLong(16)
    // Example: "#FF8000" gives 0xFF8000, so red = 255, green = 128 and blue = 0.
    Color(
      red = ((colorValue shr 16) and 0xFF).toInt(),
      green = ((colorValue shr 8) and 0xFF).toInt(),
      blue = (colorValue and 0xFF).toInt(),
      alpha = 255
    )
  } catch (e: Exception) {
    // A malformed color from the course still yields a drawable card instead of an exception
    // during composition.
    Color(0xFF6366F1) // Fallback color for unparsable input
  }
}
