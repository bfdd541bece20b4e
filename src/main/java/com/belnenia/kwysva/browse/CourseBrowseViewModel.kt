/*
 * Holds the course browser's state as StateFlows for the UI and keeps it in step with two
 * services: the paged catalogue and the user's active courses. Every user change and every fetch
 * ends in applyFilters, which rebuilds the visible list and the featured course from the loaded
 * courses and the current filters. loadCourses and loadMoreCourses share loadJob, so a fresh load
 * cancels a paging request that is still running. Both refetch from the first course rather than
 * appending.
 */
package com.belnenia.kwysva.browse

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.ActiveCourseItem
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.CourseBrowseItem
import com.belnenia.kwysva.model.CreatorInfo
import com.belnenia.kwysva.network.ActiveCoursesApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import network.CourseBrowseApiService

/**
 * The course catalogue. The server gives the courses in popular or newest order, a growing number
 * per page; search, the creator filter and the in-progress filter narrow the loaded courses.
 * sortOrder is "alphabetical" (by name) or "newest".
 */
class CourseBrowseViewModel(
    private val language: String = "en",
    private val courseBrowseApiService: CourseBrowseApiService = CourseBrowseApiService(),
    private val activeCoursesApiService: ActiveCoursesApiService = ActiveCoursesApiService(),
) : ViewModel() {

    private val _courses = MutableStateFlow<List<CourseBrowseItem>>(emptyList())
    val courses: StateFlow<List<CourseBrowseItem>> = _courses.asStateFlow()

    /**
     * Distinct creators of all loaded courses, by id, sorted by name. The filters never narrow
     * this list, so every creator stays selectable.
     */
    private val _creators = MutableStateFlow<List<CreatorInfo>>(emptyList())
    val creators: StateFlow<List<CreatorInfo>> = _creators.asStateFlow()

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    private val _error = MutableStateFlow<AppError?>(null)
    val error: StateFlow<AppError?> = _error.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _selectedCreatorId = MutableStateFlow<String?>(null)
    val selectedCreatorId: StateFlow<String?> = _selectedCreatorId.asStateFlow()

    private val _sortOrder = MutableStateFlow("alphabetical")
    val sortOrder: StateFlow<String> = _sortOrder.asStateFlow()

    private val _inProgressOnly = MutableStateFlow(false)
    val inProgressOnly: StateFlow<Boolean> = _inProgressOnly.asStateFlow()

    private val _activeCourses = MutableStateFlow<List<ActiveCourseItem>>(emptyList())
    val activeCourses: StateFlow<List<ActiveCourseItem>> = _activeCourses.asStateFlow()

    private val _activeCoursesLoading = MutableStateFlow(false)
    val activeCoursesLoading: StateFlow<Boolean> = _activeCoursesLoading.asStateFlow()

    private val _featuredCourse = MutableStateFlow<CourseBrowseItem?>(null)
    val featuredCourse: StateFlow<CourseBrowseItem?> = _featuredCourse.asStateFlow()

    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()

    /** Every course loaded so far, in the server's order. */
    private var loadedCourses: List<CourseBrowseItem> = emptyList()
    /**
     * How many pages loadedCourses holds. A load more asks for pages + 1 and counts the extra page
     * only once that fetch succeeds.
     */
    private var pages = 1
    /**
     * Set by fetch: true when the server filled the whole request, which is what lets
     * loadMoreCourses run.
     */
    private var hasMore = false
    private var loadJob: Job? = null

    /**
     * Both loads start at once. Whichever finishes later reapplies the filters, so the in-progress
     * filter sees the active courses either way.
     */
    init {
        loadCourses()
        loadActiveCourses()
    }

    fun onSearchChange(query: String) {
        _searchQuery.value = query
        applyFilters()
    }

    fun setSortOrder(sortOrder: String) {
        if (_sortOrder.value == sortOrder) return
        _sortOrder.value = sortOrder
        // Newest order comes from the server, so the first page is fetched again.
        loadCourses()
    }

    fun setInProgressFilter(inProgressOnly: Boolean) {
        _inProgressOnly.value = inProgressOnly
        applyFilters()
    }

    fun filterByCreator(creatorId: String?) {
        _selectedCreatorId.value = creatorId
        applyFilters()
    }

    fun retry() {
        loadCourses()
        loadActiveCourses()
    }

    fun loadMoreCourses() {
        // Skips while a first load or another page is in flight, or once the server has returned
        // fewer courses than asked for.
        if (_isLoadingMore.value || _loading.value || !hasMore) return
        _isLoadingMore.value = true
        loadJob = viewModelScope.launch {
            try {
                fetch(pages + 1)
                pages++
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _error.value = e.toLoggedAppError("CourseBrowseViewModel", "Failed to load more courses")
            } finally {
                _isLoadingMore.value = false
            }
        }
    }

    private fun loadCourses() {
        // Cancels a running load or load more, so that request's answer for the old sort or page
        // count is dropped.
        loadJob?.cancel()
        pages = 1
        _loading.value = true
        _error.value = null
        loadJob = viewModelScope.launch {
            try {
                fetch(pages)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _error.value = e.toLoggedAppError("CourseBrowseViewModel", "Failed to load courses")
            } finally {
                // A cancelled load leaves loading set, since the load that replaced it has set it
                // already and will clear it.
                if (isActive) _loading.value = false
            }
        }
    }

    private fun loadActiveCourses() {
        _activeCoursesLoading.value = true
        viewModelScope.launch {
            try {
                // Reapplies the filters because the in-progress filter also keeps courses whose id
                // is among the active ones.
                _activeCourses.value = activeCoursesApiService.getActiveCourses(language)
                applyFilters()
            } catch (e: Exception) {
                // The in-progress list is an extra; the catalogue still shows without it.
                println("Failed to load active courses: ${e.message}")
            } finally {
                _activeCoursesLoading.value = false
            }
        }
    }

    /** Loads the first [pageCount] pages in one request; a full answer means more may follow. */
    private suspend fun fetch(pageCount: Int) {
        // Asks for every page so far in one request. With PAGE_SIZE 20, the third page asks for 60
        // courses; an answer of 60 sets hasMore, while 52 clears it.
        val size = PAGE_SIZE * pageCount
        // Any order but newest, alphabetical included, is fetched in popular order. The
        // alphabetical sort happens locally in applyFilters.
        val serverSort = if (_sortOrder.value == "newest") "newest" else "popular"
        val page = courseBrowseApiService.getBrowseCourses(sort = serverSort, language = language, size = size)
        // Replaces the list rather than appending to it, so a larger page count supersedes the
        // previous list.
        loadedCourses = page.data
        hasMore = page.data.size >= size
        _creators.value = loadedCourses.mapNotNull { it.creator }.distinctBy { it.id }.sortedBy { it.name }
        applyFilters()
    }

    /**
     * Recomputes the visible list from loadedCourses alone, with no request. Search matches name
     * or description case-insensitively after trimming, the creator filter compares ids, and
     * in-progress keeps courses with some progress or an active entry. All three must hold at
     * once.
     */
    private fun applyFilters() {
        val query = _searchQuery.value.trim()
        val creatorId = _selectedCreatorId.value
        val activeIds = _activeCourses.value.map { it.id }.toSet()
        val filtered = loadedCourses.filter { course ->
            (query.isEmpty() || course.name.contains(query, ignoreCase = true) ||
                course.description.contains(query, ignoreCase = true)) &&
                (creatorId == null || course.creator?.id == creatorId) &&
                (!_inProgressOnly.value || course.userProgress > 0.0 || course.id in activeIds)
        }
        // Newest keeps the server's order. Every other sortOrder sorts by lower-cased name, so
        // "apple" and "Apple" sort together.
        _courses.value = if (_sortOrder.value == "newest") filtered else filtered.sortedBy { it.name.lowercase() }
        // The most popular course is featured on the unfiltered catalogue only.
        val unfiltered = query.isEmpty() && creatorId == null && !_inProgressOnly.value && _sortOrder.value != "newest"
        _featuredCourse.value = if (unfiltered) loadedCourses.firstOrNull() else null
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
