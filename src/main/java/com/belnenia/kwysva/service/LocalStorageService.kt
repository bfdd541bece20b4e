/*
 * Stores each progress and settings record as one JSON string in the local SQLDelight database.
 * The save methods encode the record and upsert it under its id. The get methods select at most
 * one row and decode it, giving null when there is no row. The shared Json instance skips fields
 * this build does not know when reading, and writes every field, defaults included.
 */
package com.belnenia.kwysva.service

import app.cash.sqldelight.db.SqlDriver
import com.belnenia.kwysva.Database
import com.belnenia.kwysva.model.UserProgressData
import com.belnenia.kwysva.model.UserSettingsData
import kotlinx.serialization.json.Json

/**
 * The user's progress and settings kept on this device for offline use and sync, in the local
 * database's UserProgress and UserSettings tables (one JSON document a record).
 */
class LocalStorageService(driver: SqlDriver) {
    private val queries = Database(driver).databaseQueries
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    fun getUserProgressById(id: String): UserProgressData? =
        queries.selectProgressById(id).executeAsOneOrNull()?.let { json.decodeFromString(UserProgressData.serializer(), it) }

    fun saveUserProgress(progress: UserProgressData) {
        queries.upsertProgress(progress.id, json.encodeToString(UserProgressData.serializer(), progress))
    }

    fun getUserSettings(userId: String): UserSettingsData? =
        queries.selectSettingsByUserId(userId).executeAsOneOrNull()?.let { json.decodeFromString(UserSettingsData.serializer(), it) }

    fun saveUserSettings(settings: UserSettingsData) {
        // Settings rows also carry userId, which getUserSettings looks them up by; the row key
        // written is settings.id.
        queries.upsertSettings(settings.id, settings.userId, json.encodeToString(UserSettingsData.serializer(), settings))
    }
}
