/*
 * Checks the settings-sync rules on lastSyncedAt, where null marks settings never chosen. They
 * decide whether a pull overwrites the local settings, whether local settings are pushed, and
 * whether stored settings replace the ones held.
 */
package com.belnenia.kwysva.sync

import com.belnenia.kwysva.model.UserSettingsData
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class SettingsMergePolicyTest {
    private fun settings(id: String, lastSyncedAt: Long?, theme: String = "day") =
        UserSettingsData(id = id, userId = "u1", createdAt = 1, updatedAt = 1, lastSyncedAt = lastSyncedAt, theme = theme)

    @Test
    fun aPullTakesTheServersSettingsOnlyOverNeverChosenOrOlderOnes() {
        val server = settings("server-row", lastSyncedAt = 200, theme = "night")

        assertEquals(server, settingsToStoreAfterPull(null, server))
        // The adopted server settings keep the local row's id and take everything else from the
        // server.
        assertEquals(server.copy(id = "local"), settingsToStoreAfterPull(settings("local", null), server))
        assertEquals(server.copy(id = "local"), settingsToStoreAfterPull(settings("local", 100), server))
        // Equal times count as not older: local 200 against server 200 gives null, meaning nothing
        // to store.
        assertNull(settingsToStoreAfterPull(settings("local", 200), server))
        assertNull(settingsToStoreAfterPull(settings("local", 300), server))
    }

    @Test
    fun neverChosenSettingsArePushedOnlyOnAFirstSyncToAnEmptyServer() {
        val neverChosen = settings("local", null)
        assertTrue(shouldPushSettings(neverChosen, since = null, serverHasSettings = false))
        assertFalse(shouldPushSettings(neverChosen, since = null, serverHasSettings = true))
        // A since of 50 means this is not a first sync, so never-chosen settings stay local even
        // though the server is empty.
        assertFalse(shouldPushSettings(neverChosen, since = 50, serverHasSettings = false))

        val chosen = settings("local", 100)
        assertTrue(shouldPushSettings(chosen, since = null, serverHasSettings = true))
        assertTrue(shouldPushSettings(chosen, since = 99, serverHasSettings = true))
        // Chosen settings are pushed when lastSyncedAt is after since: 100 after 99 pushes, but
        // 100 against 100 does not.
        assertFalse(shouldPushSettings(chosen, since = 100, serverHasSettings = true))
    }

    @Test
    fun storedSettingsReplaceHeldOnesOnlyWhenNewerOrNeverChosen() {
        val stored = settings("local", 100)
        assertTrue(shouldAdoptStoredSettings(null, stored))
        assertTrue(shouldAdoptStoredSettings(settings("local", null), stored))
        assertTrue(shouldAdoptStoredSettings(settings("local", 99), stored))
        // On a tie the held settings stay.
        assertFalse(shouldAdoptStoredSettings(settings("local", 100), stored))
    }
}
