/*
 * Checks that VersionCheckApiService sends platform and version as query parameters and decodes
 * updateRequired into UpdateRequirement by name.
 */
package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.UpdateRequirement
import com.belnenia.kwysva.network.MockApi.Companion.BASE
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.test.runTest

/** The version check behind the update prompt. */
class VersionCheckApiServiceTest {

    @Test
    fun versionAndPlatformAreAsked() = runTest {
        val version = MockApi.json("""{"updateRequired":"SOFT","releaseNotes":"Gerlyver nowydh"}""")
        val response = VersionCheckApiService(version.client, BASE).checkVersion(platform = "desktop", version = "1.3.0")
        assertEquals(UpdateRequirement.SOFT, response.updateRequired)
        // single() also shows the check is made in one request.
        assertEquals("desktop", version.sent.single().url.parameters["platform"])
        assertEquals("1.3.0", version.sent.single().url.parameters["version"])
    }
}
