/*
 * Gathers every group of screen previews into one flat list and finds a preview by its id.
 */
package com.belnenia.kwysva.qa

import com.belnenia.kwysva.qa.screens.communityScreenFixtures
import com.belnenia.kwysva.qa.screens.coursesScreenFixtures
import com.belnenia.kwysva.qa.screens.errorAndDialogScreenFixtures
import com.belnenia.kwysva.qa.screens.gameScreenFixtures
import com.belnenia.kwysva.qa.screens.onboardingAuthScreenFixtures
import com.belnenia.kwysva.qa.screens.profileScreenFixtures
import com.belnenia.kwysva.qa.screens.toolsScreenFixtures

object ScreenFixtures {
    /**
     * Flattened in the listed order, with game screens first, and built eagerly when the object
     * loads.
     */
    val all: List<ScreenFixture> = listOf(
        gameScreenFixtures,
        toolsScreenFixtures,
        coursesScreenFixtures,
        communityScreenFixtures,
        profileScreenFixtures,
        onboardingAuthScreenFixtures,
        errorAndDialogScreenFixtures
    ).flatten()

    /**
     * A null or unknown id returns null, and with duplicate ids the first in list order wins.
     */
    fun byId(id: String?): ScreenFixture? = all.firstOrNull { it.id == id }
}
