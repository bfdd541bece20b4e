/*
 * Wraps one SqlDriver as the app's local database and exposes its statements through
 * databaseQueries. Schema creates the User, UserProgress and UserSettings tables, and the driver
 * runs it when it opens a database file. Database and its queries share the one driver, so
 * transactions, statements and change listeners all go through that driver.
 */
package com.belnenia.kwysva

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

/**
 * The local database of src/main/sqldelight/com/belnenia/kwysva/Database.sq, written as
 * SQLDelight's generator would write it. [Schema] runs the .sq file's CREATE statements as they
 * stand there.
 */
class Database(driver: SqlDriver) : TransacterImpl(driver) {
    /**
     * Built once on the same driver, so writes made through it notify listeners registered on that
     * driver.
     */
    val databaseQueries: DatabaseQueries = DatabaseQueries(driver)

    companion object {
        val Schema: SqlSchema<QueryResult.Value<Unit>> = object : SqlSchema<QueryResult.Value<Unit>> {
            // Compared by the driver with the version stored in the file to decide between create
            // and migrate.
            override val version: Long = 1

            override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
                // With AUTOINCREMENT, SQLite never reuses an id, even after deleteAllUsers, so
                // ORDER BY id follows insertion order. Only email is required; the other columns
                // may be NULL.
                driver.execute(null, """
                    |CREATE TABLE User (
                    |    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    |    localId TEXT,
                    |    email TEXT NOT NULL,
                    |    idToken TEXT,
                    |    refreshToken TEXT
                    |)
                    """.trimMargin(), 0)
                // Keyed on id alone, so INSERT OR REPLACE keeps exactly one progress row per id.
                driver.execute(null, """
                    |CREATE TABLE UserProgress (
                    |    id TEXT NOT NULL PRIMARY KEY,
                    |    data TEXT NOT NULL
                    |)
                    """.trimMargin(), 0)
                // Only id is the key; userId has no unique constraint, so several rows may share
                // one userId.
                driver.execute(null, """
                    |CREATE TABLE UserSettings (
                    |    id TEXT NOT NULL PRIMARY KEY,
                    |    userId TEXT NOT NULL,
                    |    data TEXT NOT NULL
                    |)
                    """.trimMargin(), 0)
                return QueryResult.Unit
            }

            // Version 1 is the only version so far: there is nothing to migrate.
            override fun migrate(
                driver: SqlDriver,
                oldVersion: Long,
                newVersion: Long,
                vararg callbacks: AfterVersion,
            ): QueryResult.Value<Unit> = QueryResult.Unit
        }
    }
}
