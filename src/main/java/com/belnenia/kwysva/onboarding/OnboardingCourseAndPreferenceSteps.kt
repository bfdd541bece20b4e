/*
 * Draws two onboarding steps with Jetpack Compose: picking one course from a grid that adapts to
 * width, and picking a Yeth value and a theme string before finishing. Both public screens hold no
 * state of their own. They take the current selection, loading flag and error text from the caller
 * and report taps only through callbacks, so the caller must pass the new selection back in for a
 * highlight to move. CourseSelectionScreen chooses between a spinner, an error panel and
 * CourseGrid, which places SelectableCourseCard tiles. PreferencesScreen builds rows of
 * PreferenceCard tiles. Colors and strings come from composition locals that are read again on
 * every composition.
 */
package com.belnenia.kwysva.onboarding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Check
import com.belnenia.kwysva.browse.components.CourseCard
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.CourseBrowseItem
import com.belnenia.patron.Yeth

import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.localKwysvaColors
import resources.localStringResources

/**
 * The title and body sit in a column weighted to 1f, which takes the height left after the button
 * row is measured. The body scrolls inside that space, so the Back/Next row stays pinned at the
 * bottom. selectedCourseId stays null until the caller stores an id reported through
 * onCourseSelected.
 */
@Composable
fun CourseSelectionScreen(
    courses: List<CourseBrowseItem>,
    selectedCourseId: String?,
    onCourseSelected: (String) -> Unit,
    isLoading: Boolean,
    error: String?,
    onRetry: () -> Unit,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
) {
    val colors = localKwysvaColors.current
    val strings = localStringResources.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(KwysvaSpacing.xl),
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                text = strings.onboardingCourseSelectionTitle,
                style = MaterialTheme.typography.headlineMedium,
                color = colors.primaryText,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(KwysvaSpacing.l))

            // Branch order decides the case. A loading flag with an empty list shows the spinner
            // even when error is also set. If the flag is false, error is null and the list is
            // empty, no branch matches and only the title is shown.
            when {
                isLoading && courses.isEmpty() -> {
                    CourseSelectionLoading()
                }
                // The same error text is passed twice, wrapped in AppError.UnexpectedError and as
                // customMessage. The panel gets no dismiss action, only retry.
                error != null && courses.isEmpty() -> {
                    ErrorDisplay(
                        error = AppError.UnexpectedError(error),
                        onRetry = onRetry,
                        onDismiss = null,
                        customMessage = error,
                    )
                }
                // Once at least one course exists, the grid wins over the spinner and the error
                // panel. For example, a reload with isLoading = true and three cached courses
                // still shows the three cards and no spinner.
                courses.isNotEmpty() -> {
                    CourseGrid(
                        courses = courses,
                        selectedCourseId = selectedCourseId,
                        onCourseSelected = onCourseSelected,
                    )
                }
            }
        }

        // The button row, including Back, appears only when courses are present. While loading or
        // on error with an empty list, the screen has no Back or Next button.
        if (courses.isNotEmpty()) {
            Spacer(modifier = Modifier.height(KwysvaSpacing.l))
            CourseSelectionButtons(
                nextEnabled = selectedCourseId != null,
                onSubmit = onSubmit,
                onBack = onBack,
            )
        }
    }
}

@Composable
private fun CourseSelectionLoading() {
    val colors = localKwysvaColors.current

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(48.dp),
            color = colors.progressFill,
        )
        Spacer(modifier = Modifier.height(KwysvaSpacing.l))
        Text(
            text = localStringResources.current.loadingCourses,
            style = MaterialTheme.typography.bodyMedium,
            color = colors.secondaryText,
        )
    }
}

@Composable
private fun CourseGrid(
    courses: List<CourseBrowseItem>,
    selectedCourseId: String?,
    onCourseSelected: (String) -> Unit,
) {
    BoxWithConstraints {
        // The column count follows the width the parent gives this grid, not the screen width. At
        // 400.dp there is one card per row; at 480.dp or wider there are two.
        val itemsPerRow = when {
            maxWidth < 480.dp -> 1
            else -> 2
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        ) {
            // chunked splits the list into rows of itemsPerRow. For example, five courses at two
            // per row give rows of 2, 2 and 1.
            courses.chunked(itemsPerRow).forEach { rowCourses ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
                ) {
                    rowCourses.forEach { course ->
                        Box(modifier = Modifier.weight(1f)) {
                            SelectableCourseCard(
                                course = course,
                                isSelected = course.id == selectedCourseId,
                                onClick = { onCourseSelected(course.id) },
                            )
                        }
                    }
                    // Fill remaining space if row is incomplete
                    if (rowCourses.size < itemsPerRow) {
                        // In a short last row this spacer takes the second weighted slot, so the
                        // lone card keeps half the width and does not stretch across the row. With
                        // one card per row, every chunk is full and the spacer is never added.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

/**
 * Two buttons of equal weight split the row in half, each 56.dp tall. Back is always enabled; Next
 * depends only on nextEnabled.
 */
@Composable
private fun CourseSelectionButtons(
    nextEnabled: Boolean,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
) {
    val colors = localKwysvaColors.current
    val strings = localStringResources.current

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
    ) {
        OutlinedButton(
            onClick = onBack,
            modifier = Modifier
                .weight(1f)
                .height(56.dp),
            shape = KwysvaShapes.md,
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = colors.primaryText,
            ),
        ) {
            Text(
                text = strings.back,
                style = MaterialTheme.typography.labelLarge,
            )
        }
        // Next is enabled only when the caller passes a non-null selectedCourseId. This screen
        // performs no other validation before onSubmit.
        Button(
            onClick = onSubmit,
            modifier = Modifier
                .weight(1f)
                .height(56.dp),
            enabled = nextEnabled,
            shape = KwysvaShapes.md,
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.actionButtonBackground,
                contentColor = colors.actionButtonContent,
            ),
        ) {
            Text(
                text = strings.next,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

@Composable
private fun SelectableCourseCard(
    course: CourseBrowseItem,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    val colors = localKwysvaColors.current
    val strings = localStringResources.current

    // Square box; when selected, a border and a checkmark badge are drawn over the card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f),
    ) {
        // The card is drawn first. The border and badge come later in the same Box, so they paint
        // on top of it. Taps go to CourseCard's onClick, which reports this course's id.
        CourseCard(course = course, onClick = onClick)
        // The overlays exist only for the card whose id equals selectedCourseId. Because ids are
        // compared by equality, duplicate ids in the list would highlight every matching card.
        if (isSelected) {
            // Border overlay
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .border(
                        width = 3.dp,
                        color = colors.progressFill,
                        shape = KwysvaShapes.lg,
                    ),
            )
            // Checkmark badge at top-end
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(KwysvaSpacing.s)
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(colors.progressFill),
                contentAlignment = Alignment.Center,
            ) {
                // The check icon is tinted fixed white whatever the theme colors are. Its
                // contentDescription gives accessibility services the selected state, since the
                // border alone is only visual.
                Icon(
                    imageVector = PhosphorIcons.Regular.Check,
                    contentDescription = strings.onboardingCourseSelected,
                    tint = androidx.compose.ui.graphics.Color.White,
                    modifier = Modifier.size(16.dp),
                )
            }
        }
    }
}

/**
 * Language and theme are both plain selections owned by the caller. Tapping a card only calls
 * onLanguageSelected or onThemeSelected, and nothing is saved until onSubmit. Unlike the course
 * step, this whole screen scrolls as one column, buttons included.
 */
@Composable
fun PreferencesScreen(
    selectedYeth: Yeth,
    selectedTheme: String,
    onLanguageSelected: (Yeth) -> Unit,
    onThemeSelected: (String) -> Unit,
    isLoading: Boolean,
    error: String?,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
) {
    val colors = localKwysvaColors.current
    val strings = localStringResources.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(KwysvaSpacing.xl)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
    ) {
        // The heading joins the two localized labels with an ampersand, for example "Language &
        // Theme".
        Text(
            text = "${strings.language} & ${strings.theme}",
            style = MaterialTheme.typography.headlineMedium,
            color = colors.primaryText,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(KwysvaSpacing.s))
        Text(
            text = strings.onboardingPreferencesSubtitle,
            style = MaterialTheme.typography.bodyMedium,
            color = colors.secondaryText,
        )

        Spacer(modifier = Modifier.height(KwysvaSpacing.xl))

        // Language Selector
        Text(
            text = strings.language,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            color = colors.primaryText,
        )
        Spacer(modifier = Modifier.height(KwysvaSpacing.m))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        ) {
            // Exactly two language cards exist, for Yeth.English and Yeth.Kernewek. A selectedYeth
            // equal to neither leaves both cards unhighlighted.
            PreferenceCard(
                label = strings.english,
                isSelected = selectedYeth == Yeth.English,
                onClick = { onLanguageSelected(Yeth.English) },
                modifier = Modifier.weight(1f),
            )
            PreferenceCard(
                label = strings.cornish,
                isSelected = selectedYeth == Yeth.Kernewek,
                onClick = { onLanguageSelected(Yeth.Kernewek) },
                modifier = Modifier.weight(1f),
            )
        }

        Spacer(modifier = Modifier.height(KwysvaSpacing.xl))

        // Theme Selector
        Text(
            text = strings.theme,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            color = colors.primaryText,
        )
        Spacer(modifier = Modifier.height(KwysvaSpacing.m))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        ) {
            // Themes travel as raw strings "day", "evening" and "night". The duskMode label sends
            // "evening". Any other selectedTheme value highlights no card, and the three equally
            // weighted cards each take a third of the row minus the gaps.
            PreferenceCard(
                label = strings.dayMode,
                isSelected = selectedTheme == "day",
                onClick = { onThemeSelected("day") },
                modifier = Modifier.weight(1f),
            )
            PreferenceCard(
                label = strings.duskMode,
                isSelected = selectedTheme == "evening",
                onClick = { onThemeSelected("evening") },
                modifier = Modifier.weight(1f),
            )
            PreferenceCard(
                label = strings.nightMode,
                isSelected = selectedTheme == "night",
                onClick = { onThemeSelected("night") },
                modifier = Modifier.weight(1f),
            )
        }

        // The error appears inline under the theme row and does not hide the selectors or buttons,
        // so the user can change choices and submit again.
        if (error != null) {
            Spacer(modifier = Modifier.height(KwysvaSpacing.m))
            Text(
                text = error,
                style = MaterialTheme.typography.bodyMedium,
                color = colors.error,
            )
        }

        Spacer(modifier = Modifier.height(KwysvaSpacing.l))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        ) {
            OutlinedButton(
                onClick = onBack,
                modifier = Modifier
                    .weight(1f)
                    .height(56.dp),
                shape = KwysvaShapes.md,
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = colors.primaryText,
                ),
            ) {
                Text(
                    text = strings.back,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
            // Only the submit button is disabled while isLoading is true. Back stays enabled, so
            // onBack can fire during a pending submit.
            Button(
                onClick = onSubmit,
                modifier = Modifier
                    .weight(1f)
                    .height(56.dp),
                enabled = !isLoading,
                shape = KwysvaShapes.md,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.actionButtonBackground,
                    contentColor = colors.actionButtonContent,
                ),
            ) {
                // While loading, a 20.dp spinner replaces the label. The fixed 56.dp height keeps
                // the button from resizing when its content switches.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = colors.actionButtonContent,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text(
                        text = strings.onboardingStartLearning,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }
    }
}

/**
 * A selectable tile used for both the language and theme choices. Selection changes its fill,
 * border and text weight, and the caller's modifier sets its width, usually through a row weight.
 */
@Composable
private fun PreferenceCard(
    label: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = localKwysvaColors.current

    // The selected fill uses the pill gradient's start color as a solid container color, not a
    // gradient.
    val backgroundColor = if (isSelected) {
        colors.pillGradientSelectedStart
    } else {
        colors.cardBackground
    }
    // The unselected border is transparent and, further down, 0.dp wide. The border stroke is
    // always supplied, and only its width and color change with selection.
    val borderColor = if (isSelected) {
        colors.progressFill
    } else {
        androidx.compose.ui.graphics.Color.Transparent
    }

    // The height comes from the width through a 1.5 ratio. For example, a card given 150.dp of
    // width is 100.dp tall, so the three narrower theme cards are shorter than the two language
    // cards.
    Card(
        onClick = onClick,
        modifier = modifier.aspectRatio(1.5f),
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(
            containerColor = backgroundColor,
        ),
        border = BorderStroke(
            width = if (isSelected) 2.dp else 0.dp,
            color = borderColor,
        ),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(KwysvaSpacing.l),
            contentAlignment = Alignment.Center,
        ) {
            // Bold text is a second cue for selection besides the fill and the border. Centered
            // alignment keeps long localized labels readable when they wrap inside the padded
            // tile.
            Text(
                text = label,
                style = MaterialTheme.typography.titleMedium,
                color = colors.primaryText,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                textAlign = TextAlign.Center,
            )
        }
    }
}
