/*
 * Keeps a user id and a map of custom keys in memory and writes messages, user actions and
 * exceptions to Kermit's logger. Only logException reads the stored id and keys.
 */
package com.belnenia.kwysva.crash

import co.touchlab.kermit.Logger

/**
 * Crash and error reporting. The desktop build reports to no service: breadcrumbs, keys and
 * exceptions go to the log, exceptions with the user id and keys set so far.
 */
class CrashReportingManager {
    private val customKeys = mutableMapOf<String, String>()
    private var userId: String? = null

    fun initialize() {
        Logger.d(TAG) { "Crash reports are logged on this device only" }
    }

    fun log(message: String) {
        Logger.i(TAG) { message }
    }

    fun logException(throwable: Throwable) {
        Logger.e(TAG, throwable) { "Non-fatal exception (user=$userId, keys=$customKeys)" }
    }

    fun logCustomKey(key: String, value: String) {
        // A repeated key overwrites its earlier value. Keys are never removed, and clearUserId
        // leaves them in place.
        customKeys[key] = value
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun clearUserId() {
        userId = null
    }

    fun logUserAction(action: String, params: Map<String, String?>) {
        Logger.i(TAG) { "$action $params" }
    }

    private companion object {
        const val TAG = "CrashReporting"
    }
}
