/*
 * Checks qaLaunchFrom: a launch comes back only when the request and the build permission are both
 * true, and a known fixture id becomes the start fixture.
 */
package com.belnenia.kwysva.qa

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class QaLaunchTest {
    @Test
    fun qaModeNeedsBothTheRequestAndTheBuildPermission() {
        assertNull(qaLaunchFrom(requested = false, allowedOnThisBuild = true, fixtureId = "introduction"))
        assertNull(qaLaunchFrom(requested = true, allowedOnThisBuild = false, fixtureId = "introduction"))
    }

    @Test
    fun startFixtureKeepsKnownQuestionAndScreenIdsAndDropsUnknownOnes() {
        assertEquals("introduction", qaLaunchFrom(true, true, "introduction")?.startFixtureId)
        assertEquals("game-complete-excellent", qaLaunchFrom(true, true, "game-complete-excellent")?.startFixtureId)
        // An unknown or null id does not cancel the launch; it only leaves startFixtureId null.
        assertEquals(QaLaunch(startFixtureId = null), qaLaunchFrom(true, true, "no-such-fixture"))
        assertEquals(QaLaunch(startFixtureId = null), qaLaunchFrom(true, true, null))
    }
}
