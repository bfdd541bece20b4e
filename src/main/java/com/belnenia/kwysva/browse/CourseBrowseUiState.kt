/*
 * Holds everything the course browse screen shows in one immutable snapshot: course and creator
 * lists, filter, search and sort choices, the active-course section and the separate loading
 * flags.
 */
package com.belnenia.kwysva.browse

import com.belnenia.kwysva.model.ActiveCourseItem
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.CourseBrowseItem
import com.belnenia.kwysva.model.CreatorInfo

/**
 * All defaults together describe an empty, idle screen. It has no error, an empty search, no
 * creator selected, alphabetical sort and no in-progress filter.
 */
data class CourseBrowseUiState(
    val courses: List<CourseBrowseItem> = emptyList(),
    val creators: List<CreatorInfo> = emptyList(),
    val loading: Boolean = false,
    val error: AppError? = null,
    val searchQuery: String = "",
    val selectedCreatorId: String? = null,
    val sortOrder: String = "alphabetical",
    val inProgressOnly: Boolean = false,
    val activeCourses: List<ActiveCourseItem> = emptyList(),
    val activeCoursesLoading: Boolean = false,
    val featuredCourse: CourseBrowseItem? = null,
    val isLoadingMore: Boolean = false
)
