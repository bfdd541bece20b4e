/*
 * Four sync states with no data attached; nothing here enforces the order they follow.
 */
package com.belnenia.kwysva.sync

/** Where the sync with the server stands. */
enum class SyncState {
    IDLE,
    SYNCING,
    SUCCESS,
    ERROR,
}
