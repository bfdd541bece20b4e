/*
 * Enumerates the course browser's filter chips; the values carry no data.
 */
package com.belnenia.kwysva.browse.components

/** The chips of the course browser: all courses, newest first, in progress, one creator's. */
enum class CourseFilter {
    ALL,
    NEWEST,
    IN_PROGRESS,
    BY_CREATOR,
}
