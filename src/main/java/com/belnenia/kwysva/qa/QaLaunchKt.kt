/*
 * Makes a launch only when it is requested and allowed, keeping the fixture id only if either
 * registry knows it.
 */
@file:JvmName("QaLaunchKt")

package com.belnenia.kwysva.qa

fun qaLaunchFrom(
    requested: Boolean,
    allowedOnThisBuild: Boolean,
    fixtureId: String?,
): QaLaunch? =
    if (!requested || !allowedOnThisBuild) {
        null
    } else {
        QaLaunch(
            startFixtureId = fixtureId?.takeIf { QuestionFixtures.byId(it) != null || ScreenFixtures.byId(it) != null },
        )
    }
