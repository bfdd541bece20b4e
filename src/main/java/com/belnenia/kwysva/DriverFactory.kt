/*
 * Builds the SQLite driver for Database on a file path resolved each time a driver is created.
 */
package com.belnenia.kwysva

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import com.belnenia.kwysva.config.setting
import java.io.File
import java.util.Properties

/**
 * Opens the local database file, by default ~/.kwysva/kwysva.db; the system property
 * `kwysva.databasePath` or the variable KWYSVA_DATABASE_PATH points it elsewhere.
 */
class DriverFactory {
    fun createDriver(): SqlDriver {
        // The third argument is the fallback, built from the JVM's user.home property.
        val path = setting(
            "kwysva.databasePath",
            "KWYSVA_DATABASE_PATH",
            File(System.getProperty("user.home"), ".kwysva/kwysva.db").path,
        )
        // SQLite does not create missing folders, so the parent directory is made first.
        // absoluteFile gives a relative path a parent, and mkdirs does nothing when the folder
        // exists.
        File(path).absoluteFile.parentFile?.mkdirs()
        // Creates the schema in a new (version 0) file and migrates an older one.
        return JdbcSqliteDriver("jdbc:sqlite:$path", Properties(), Database.Schema)
    }
}
