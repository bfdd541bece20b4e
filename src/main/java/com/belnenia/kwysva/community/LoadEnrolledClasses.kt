/*
 * Loads the enrolled classes into Compose state, keeping the previous list when the call throws.
 */
package com.belnenia.kwysva.community

import androidx.compose.runtime.MutableState
import com.belnenia.kwysva.model.ClassSummaryData
import com.belnenia.kwysva.network.ClassApiService

suspend fun loadEnrolledClasses(
    classApiService: ClassApiService,
    enrolledClasses: MutableState<List<ClassSummaryData>>,
    classesLoaded: MutableState<Boolean>,
) {
    try {
        val mine = classApiService.getEnrolledClasses()
        enrolledClasses.value = mine
    } catch (_: Exception) {
    } finally {
        // Set in finally, so it becomes true after a failure too; it marks a finished attempt, not
        // a successful one.
        classesLoaded.value = true
    }
}
