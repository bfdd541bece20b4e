package com.belnenia.kwysva.sync

import com.belnenia.kwysva.model.UserSettingsData

/**
 * True when this device has never chosen settings, i.e. the row carries no
 * `lastSyncedAt`.
 */
fun UserSettingsData.isNeverChosenOnThisDevice(): Boolean = lastSyncedAt == null

/**
 * Resolve which settings row to store after a pull.
 *
 * A missing or never-chosen local row adopts the server settings (keeping the local id);
 * otherwise the server row is adopted only when its `lastSyncedAt` is newer.
 *
 * @return the settings row to write locally, or null to keep the existing local row.
 */
fun settingsToStoreAfterPull(
    local: UserSettingsData?,
    server: UserSettingsData,
): UserSettingsData? = when {
    // No local row at all.
    local == null -> server
    // Never chosen here — adopt the server's values.
    local.isNeverChosenOnThisDevice() -> server.copy(id = local.id)
    // Adopt the server row only if it is the newer one.
    (server.lastSyncedAt ?: 0L) > (local.lastSyncedAt ?: 0L) -> server.copy(id = local.id)
    // The existing local row wins.
    else -> null
}

/**
 * Decide whether the local settings row should be pushed to the server this sync,
 * given the push watermark [since] and whether the server already has a settings row.
 *
 * A never-chosen row is pushed only when the server has no settings and there is no
 * watermark yet. Otherwise the row is pushed unless it is not newer than the watermark.
 */
fun shouldPushSettings(
    local: UserSettingsData,
    since: Long?,
    serverHasSettings: Boolean,
): Boolean = if (local.isNeverChosenOnThisDevice()) {
    // A never-chosen row is pushed only on a first sync to a server with no settings, so it cannot
    // overwrite a row another device already stored.
    !serverHasSettings && since == null
} else {
    // No watermark yet, or the local row is newer than it.
    since == null || (local.lastSyncedAt ?: 0L) > since
}

/**
 * Whether the stored settings row should be installed over [current].
 *
 * It adopts when there is no current row, when the current row is never-chosen, or when
 * the stored row is strictly newer by `lastSyncedAt`.
 */
fun shouldAdoptStoredSettings(
    current: UserSettingsData?,
    stored: UserSettingsData,
): Boolean = when {
    // With no current row, any stored row is installed.
    current == null -> true
    // A never-chosen current row yields regardless of timestamps. Otherwise a null `lastSyncedAt`
    // counts as 0, and a stored row also lacking one would lose, since 0 > 0 is false.
    current.isNeverChosenOnThisDevice() -> true
    else -> (stored.lastSyncedAt ?: 0L) > (current.lastSyncedAt ?: 0L)
}
