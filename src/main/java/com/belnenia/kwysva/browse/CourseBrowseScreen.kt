/*
 * Renders the course browsing screen: a search field, filter chips and a lazy grid of course cards
 * with a featured card, paging, and error, loading and empty states. CourseBrowseScreen collects
 * the view model's flows into one CourseBrowseUiState and passes it, with remembered callbacks, to
 * CourseBrowseContent, which works out the selected chip and creator and picks which state to
 * show. Input flows back the other way: search text, chip taps, creator picks, retry and scrolling
 * near the end each call a view model method, whose flows then emit and recompose the screen.
 * CourseGrid lays out the cards, and the card helpers style in-progress courses with a gradient
 * built from each course's accent color.
 */
package com.belnenia.kwysva.browse

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.SubcomposeAsyncImage
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Book
import com.adamglin.phosphoricons.regular.Check
import com.adamglin.phosphoricons.regular.Fire
import com.adamglin.phosphoricons.regular.MagnifyingGlass
import com.belnenia.kwysva.browse.components.CourseCard
import com.belnenia.kwysva.browse.components.CourseFilter
import com.belnenia.kwysva.browse.components.FeaturedCourseCard
import com.belnenia.kwysva.browse.components.FilterChips
import com.belnenia.kwysva.browse.components.courseCardGradient
import com.belnenia.kwysva.browse.components.parseHexColor
import com.belnenia.kwysva.components.OnReachEnd
import com.belnenia.kwysva.model.CreatorInfo
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

@Composable
fun CourseBrowseScreen(
    onCourseClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: CourseBrowseViewModel = viewModel { CourseBrowseViewModel() },
) {
    // Each flow is collected separately with lifecycle awareness, so collection pauses while the
    // screen's lifecycle is below started, and an emission from any one of them recomposes this
    // function.
    val courses by viewModel.courses.collectAsStateWithLifecycle()
    val creators by viewModel.creators.collectAsStateWithLifecycle()
    val loading by viewModel.loading.collectAsStateWithLifecycle()
    val error by viewModel.error.collectAsStateWithLifecycle()
    val searchQuery by viewModel.searchQuery.collectAsStateWithLifecycle()
    val selectedCreatorId by viewModel.selectedCreatorId.collectAsStateWithLifecycle()
    val sortOrder by viewModel.sortOrder.collectAsStateWithLifecycle()
    val inProgressOnly by viewModel.inProgressOnly.collectAsStateWithLifecycle()
    val activeCourses by viewModel.activeCourses.collectAsStateWithLifecycle()
    val activeCoursesLoading by viewModel.activeCoursesLoading.collectAsStateWithLifecycle()
    val featuredCourse by viewModel.featuredCourse.collectAsStateWithLifecycle()
    val isLoadingMore by viewModel.isLoadingMore.collectAsStateWithLifecycle()

    // The state is rebuilt on every recomposition from the collected values, so
    // CourseBrowseContent depends only on this state and the callbacks, never on the view model
    // itself.
    val uiState = CourseBrowseUiState(
        courses = courses, creators = creators, loading = loading, error = error,
        searchQuery = searchQuery, selectedCreatorId = selectedCreatorId,
        sortOrder = sortOrder, inProgressOnly = inProgressOnly,
        activeCourses = activeCourses, activeCoursesLoading = activeCoursesLoading,
        featuredCourse = featuredCourse, isLoadingMore = isLoadingMore,
    )

    // Every callback is remembered with the view model as its key, so the same lambda instances
    // are passed on each recomposition until a different view model is supplied.
    CourseBrowseContent(
        state = uiState,
        onSearchChange = remember(viewModel) { viewModel::onSearchChange },
        onFilterSelected = remember(viewModel) { { filter ->
            when (filter) {
                // Both the sort order and the in-progress flag are set on every branch, so picking
                // a chip replaces the previous chip's settings. No branch touches the creator
                // filter, so a creator chosen earlier stays applied after switching chips.
                CourseFilter.ALL -> { viewModel.setSortOrder("alphabetical"); viewModel.setInProgressFilter(false) }
                CourseFilter.NEWEST -> { viewModel.setSortOrder("newest"); viewModel.setInProgressFilter(false) }
                CourseFilter.IN_PROGRESS -> { viewModel.setInProgressFilter(true); viewModel.setSortOrder("alphabetical") }
                // The creator chip does nothing here; choosing a creator goes through
                // onCreatorSelected, which forwards the creator's id, or null to clear it, to
                // filterByCreator.
                CourseFilter.BY_CREATOR -> {}
            }
        } },
        onCreatorSelected = remember(viewModel) { { creator -> viewModel.filterByCreator(creator?.id) } },
        onRetry = remember(viewModel) { viewModel::retry },
        onLoadMore = remember(viewModel) { viewModel::loadMoreCourses },
        onCourseClick = onCourseClick,
        modifier = modifier
    )
}

@Composable
fun CourseBrowseContent(
    state: CourseBrowseUiState,
    onSearchChange: (String) -> Unit,
    onFilterSelected: (CourseFilter) -> Unit,
    onCreatorSelected: (CreatorInfo?) -> Unit,
    onRetry: () -> Unit,
    onLoadMore: () -> Unit,
    onCourseClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val courses = state.courses
    val creators = state.creators
    val loading = state.loading
    val error = state.error
    val searchQuery = state.searchQuery
    val selectedCreatorId = state.selectedCreatorId
    val sortOrder = state.sortOrder
    val inProgressOnly = state.inProgressOnly
    val activeCourses = state.activeCourses
    val activeCoursesLoading = state.activeCoursesLoading
    val featuredCourse = state.featuredCourse
    val isLoadingMore = state.isLoadingMore
    val colors = LocalKwysvaColors.current

    // The chip is derived from the three filter values in a fixed priority. If inProgressOnly is
    // true and sortOrder is "newest", the result is IN_PROGRESS. If a creator is selected with
    // sortOrder "alphabetical", the result is BY_CREATOR, but the same creator with "newest" gives
    // NEWEST. So tapping ALL while a creator is selected still shows BY_CREATOR.
    val currentFilter = remember(selectedCreatorId, sortOrder, inProgressOnly) {
        when {
            inProgressOnly -> CourseFilter.IN_PROGRESS
            sortOrder == "newest" -> CourseFilter.NEWEST
            selectedCreatorId != null -> CourseFilter.BY_CREATOR
            else -> CourseFilter.ALL
        }
    }

    // The result is null when no creator is selected or when no loaded creator has that id, for
    // example while the creator list is still empty; FilterChips then receives no selected
    // creator.
    val selectedCreator = remember(selectedCreatorId, creators) {
        creators.find { it.id == selectedCreatorId }
    }

    val showActiveCoursesSection = remember(currentFilter, activeCourses, activeCoursesLoading) {
        false
    }

    // The outer box fills the width and centers its child, and the inner box caps the content at
    // 1200dp. On wide screens the column sits centered with empty space on both sides.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth(Alignment.CenterHorizontally)
    ) {
        Box(
            modifier = Modifier
                .widthIn(max = 1200.dp)
                .fillMaxWidth()
        ) {
            // The caller's modifier is applied here rather than on the outer box, so it affects
            // only the capped, centered column.
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .background(Brush.verticalGradient(colors.screenBackgroundGradient))
                    .padding(vertical = KwysvaSpacing.m),
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            ) {
                SearchBar(
                    query = searchQuery,
                    onQueryChange = onSearchChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = KwysvaSpacing.m)
                )

                FilterChips(
                    selectedFilter = currentFilter,
                    onFilterSelected = onFilterSelected,
                    selectedCreator = selectedCreator,
                    onCreatorSelected = onCreatorSelected,
                    creators = creators,
                )

                // The checks run in a fixed order: an error wins even while loading is true, and
                // the empty state appears only after loading has finished with no courses.
                if (error != null) {
                    CourseBrowseErrorState(error, onRetry, Modifier.fillMaxSize())
                } else if (loading) {
                    CourseBrowseLoadingState(Modifier.fillMaxSize())
                } else if (courses.isEmpty() && !showActiveCoursesSection) {
                    // isNotBlank treats a query of only spaces as no query, so that case shows the
                    // plain empty state rather than the no-results one.
                    CourseBrowseEmptyState(
                        hasSearchQuery = searchQuery.isNotBlank(),
                        modifier = Modifier.fillMaxSize(),
                    )
                } else {
                    CourseGrid(
                        courses = courses,
                        activeCourses = activeCourses,
                        activeCoursesLoading = activeCoursesLoading,
                        showActiveCoursesSection = showActiveCoursesSection,
                        featuredCourse = featuredCourse,
                        isLoadingMore = isLoadingMore,
                        onLoadMore = onLoadMore,
                        onCourseClick = onCourseClick,
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        }
    }
}

// region Search Bar

@Composable
private fun SearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current

    val strings = LocalStringResources.current
    // The field is controlled: it shows the query passed in and reports each edit through
    // onQueryChange. The visible text changes only when the new value comes back as query, which
    // on this screen means after the view model's searchQuery flow emits it.
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = modifier,
        placeholder = { Text(strings.searchCoursesPlaceholder) },
        leadingIcon = {
            Icon(
                PhosphorIcons.Regular.MagnifyingGlass,
                contentDescription = null,
                tint = colors.secondaryText
            )
        },
        singleLine = true,
        shape = KwysvaShapes.md,
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = colors.cardBackground,
            unfocusedContainerColor = colors.cardBackground,
            focusedBorderColor = colors.accent,
            unfocusedBorderColor = colors.secondaryBackground
        )
    )
}

// endregion

// region Course Grid

@Composable
private fun CourseGrid(
    courses: List<com.belnenia.kwysva.model.CourseBrowseItem>,
    activeCourses: List<com.belnenia.kwysva.model.ActiveCourseItem>,
    activeCoursesLoading: Boolean,
    showActiveCoursesSection: Boolean,
    featuredCourse: com.belnenia.kwysva.model.CourseBrowseItem?,
    isLoadingMore: Boolean,
    onLoadMore: () -> Unit,
    onCourseClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The grid state is remembered across recompositions, so the scroll position survives new
    // pages being appended.
    val gridState = rememberLazyGridState()

    // Ask for the next page when the grid scrolls within 5 items of its end
    gridState.OnReachEnd(5, onLoadMore)

    // Adaptive columns fit as many columns as the width allows while keeping each at least 160dp
    // wide, so the column count grows on wider screens and never drops below one.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = 160.dp),
        modifier = modifier,
        state = gridState,
        contentPadding = PaddingValues(KwysvaSpacing.m),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
    ) {
            // The featured card comes first in the grid. Its span is computed from the current
            // column count: with 6 columns it spans 6 / 2 = 3, with 5 it spans 5 / 2 = 2 by
            // integer division, and with 3 or fewer it takes the whole row.
            if (featuredCourse != null) {
                item(
                    key = "featured-course",
                    span = {
                        val span = if (maxLineSpan >= 4) maxLineSpan / 2 else maxLineSpan
                        GridItemSpan(span)
                    }
                ) {
                    FeaturedCourseCard(
                        course = featuredCourse,
                        onClick = { onCourseClick(featuredCourse.id) },
                    )
                }
            }

            // When the flag is set, the in-progress section goes above the regular courses: a
            // count header, then a skeleton or one full-width card per active course, then a
            // divider and an all-courses header if regular courses exist.
            if (showActiveCoursesSection) {

                item(
                    key = "in-progress-header",
                    span = { GridItemSpan(maxLineSpan) }
                ) {
                    val strings = LocalStringResources.current
                    Text(
                        text = strings.courseBrowseInProgressCount.formatString(activeCourses.size),
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                        color = LocalKwysvaColors.current.primaryText,
                        modifier = Modifier.padding(bottom = KwysvaSpacing.xs)
                    )
                }

                if (activeCoursesLoading) {
                    item(
                        key = "in-progress-loading",
                        span = { GridItemSpan(maxLineSpan) }
                    ) {
                        com.belnenia.kwysva.components.SkeletonCard(modifier = Modifier.fillMaxWidth())
                    }
                } else {
                    // Active course keys carry an "active-" prefix, so a course listed both here
                    // and among the regular courses does not produce a duplicate key.
                    items(
                        items = activeCourses,
                        key = { "active-${it.id}" },
                        span = { GridItemSpan(maxLineSpan) },
                    ) { course ->
                        AnimatedActiveCourseCard(
                            course = course,
                            index = activeCourses.indexOf(course),
                            onClick = { onCourseClick(course.id) },
                        )
                    }
                }

                if (courses.isNotEmpty()) {
                    item(
                        key = "section-divider",
                        span = { GridItemSpan(maxLineSpan) }
                    ) {
                        HorizontalDivider(
                            modifier = Modifier.padding(vertical = KwysvaSpacing.xs),
                            color = LocalKwysvaColors.current.secondaryBackground
                        )
                    }

                    item(
                        key = "all-courses-header",
                        span = { GridItemSpan(maxLineSpan) }
                    ) {
                        Text(
                            text = LocalStringResources.current.courseBrowseAllCoursesHeader,
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold,
                            color = LocalKwysvaColors.current.primaryText,
                            modifier = Modifier.padding(bottom = KwysvaSpacing.xs)
                        )
                    }
                }
            }

            // Course ids are used directly as keys, so they must be unique within the list and
            // must not equal any of the fixed string keys used in this grid; the lazy grid throws
            // on duplicate keys.
            items(
                items = courses,
                key = { it.id },
            ) { course ->
                AnimatedCourseCard(
                    course = course,
                    index = courses.indexOf(course),
                    onClick = { onCourseClick(course.id) },
                )
            }

            // The skeleton spans the full row after the last course while the next page loads, and
            // it disappears once isLoadingMore turns false.
            if (isLoadingMore) {
                item(
                    key = "loading-more",
                    span = { GridItemSpan(maxLineSpan) }
                ) {
                    com.belnenia.kwysva.components.SkeletonCard(modifier = Modifier.fillMaxWidth())
                }
            }
        }
}

// endregion

// region Active Course Card

@Composable
internal fun AnimatedActiveCourseCard(
    course: com.belnenia.kwysva.model.ActiveCourseItem,
    index: Int,
    onClick: () -> Unit,
) {

    // The index is passed positionally, so it lands in ActiveCourseCard's colorIndex parameter.
    ActiveCourseCard(course, index, onClick)
}

@Composable
private fun ActiveCourseCard(
    course: com.belnenia.kwysva.model.ActiveCourseItem,
    colorIndex: Int = 0,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val strings = LocalStringResources.current
    val accentColor = course.accentColor

    // The same interaction source is handed to the Card below, so the Card's own press tracking
    // drives isPressed and the press scale animation.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // While pressed the card shrinks to 98% of its size over 100 milliseconds and returns to full
    // size the same way on release.
    val scale by animateFloatAsState(
        targetValue = if (isPressed) 0.98f else 1f,
        animationSpec = tween(durationMillis = 100),
    )

    // Parsing is remembered with the accent color as its key, so it reruns only when that value
    // changes. The gradient is then rebuilt from the parsed color on each recomposition.
    val color = remember(accentColor) { parseHexColor(course.accentColor) }
    val gradientColors = courseCardGradient(color)

    // The card's container is transparent so the gradient drawn by the inner row shows through.
    // The row clips to the same large shape so the gradient's corners match the card's.
    Card(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .scale(scale),
        shape = KwysvaShapes.lg,
        colors = CardDefaults.cardColors(
            containerColor = Color.Transparent,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        interactionSource = interactionSource,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(KwysvaShapes.lg)
                .background(Brush.horizontalGradient(gradientColors))
                .padding(KwysvaSpacing.l),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The thumbnail sits in a fixed 64dp square clipped to the medium shape; Crop scales
            // the image to fill that square and trims any overflow.
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .clip(KwysvaShapes.md),
            ) {
                val url = course.thumbnailUrl
                // With no URL, the book icon is drawn directly. With a URL, the same icon fills
                // the square while the image loads and again if loading fails, so every path shows
                // the same placeholder.
                if (url != null) {
                    SubcomposeAsyncImage(
                        model = url,
                        contentDescription = strings.courseBrowseThumbnailDescription.formatString(course.name),
                        modifier = Modifier.fillMaxSize(),
                        loading = {
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center,
                            ) {
                                Icon(
                                    PhosphorIcons.Regular.Book,
                                    contentDescription = null,
                                    modifier = Modifier.size(28.dp),
                                    tint = Color.White.copy(alpha = 0.7f),
                                )
                            }
                        },
                        error = {
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center,
                            ) {
                                Icon(
                                    PhosphorIcons.Regular.Book,
                                    contentDescription = null,
                                    modifier = Modifier.size(28.dp),
                                    tint = Color.White.copy(alpha = 0.7f),
                                )
                            }
                        },
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            PhosphorIcons.Regular.Book,
                            contentDescription = null,
                            modifier = Modifier.size(28.dp),
                            tint = Color.White.copy(alpha = 0.7f),
                        )
                    }
                }
            }

            // The text column takes the remaining width with weight 1, so long course names wrap
            // to two lines and then end in an ellipsis instead of pushing the badges off the row.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs)) {
                Text(
                    text = course.name,
                    style = MaterialTheme.typography.titleSmall,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // The progress line fills the string's placeholders with the mastered count first
                // and the total item count second.
                Text(
                    text = strings.courseBrowseMasteredProgress.formatString(course.masteredCount, course.totalItemCount),
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.White.copy(alpha = 0.7f),
                )
            }

            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // The streak badge appears only for a streak above zero; zero and negative values
                // hide it.
                if (course.courseStreak > 0) {
                    Surface(
                        shape = KwysvaShapes.md,
                        color = Color.White.copy(alpha = 0.2f),
                    ) {
                        Row(
                            modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(2.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                PhosphorIcons.Regular.Fire,
                                contentDescription = strings.courseBrowseCourseStreakDescription,
                                modifier = Modifier.size(14.dp),
                                tint = Color(0xFFFFD54F),
                            )
                            Text(
                                text = "${course.courseStreak}",
                                style = MaterialTheme.typography.labelSmall,
                                color = Color.White,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                }
                if (course.sessionCompletedToday) {
                    Surface(
                        shape = KwysvaShapes.md,
                        color = Color.White.copy(alpha = 0.2f),
                    ) {
                        // Size is applied before padding, so the badge stays 24dp overall and the
                        // check mark is drawn in the inner 16dp.
                        Icon(
                            PhosphorIcons.Regular.Check,
                            contentDescription = strings.courseBrowsePracticedTodayDescription,
                            modifier = Modifier.size(24.dp).padding(4.dp),
                            tint = Color.White,
                        )
                    }
                }
            }
        }
    }
}

// endregion

// region Animated Course Card

@Composable
internal fun AnimatedCourseCard(
    course: com.belnenia.kwysva.model.CourseBrowseItem,
    index: Int,
    onClick: () -> Unit,
) {

    // The index is passed as CourseCard's third argument after the click handler.
    CourseCard(course, onClick, index)
}

// endregion
