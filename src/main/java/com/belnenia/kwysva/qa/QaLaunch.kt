/*
 * Holds the fixture id a QA session should open first, or null.
 */
package com.belnenia.kwysva.qa

data class QaLaunch(
    val startFixtureId: String?,
)
