/*
 * Runs the app's SQL statements over the shared driver. Each write executes a statement under a
 * fixed identifier and then calls notifyQueries for its table, so any live Query on that table
 * re-runs. Reads return Query objects that map cursor columns either to User or to the stored data
 * string. KeyQuery binds a single string key and registers its listeners on the table it reads.
 * Column indexes in the mappers depend on the column order in the CREATE TABLE statements.
 */
package com.belnenia.kwysva

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/** The labelled statements of Database.sq, each with its values bound as parameters. */
class DatabaseQueries(driver: SqlDriver) : TransacterImpl(driver) {
    // Rows come back in insertion order, so the last one is the latest stored session.
    fun selectAllUsers(): Query<User> =
        Query(1, arrayOf("User"), driver, "Database.sq", "selectAllUsers", "SELECT * FROM User ORDER BY id") { cursor ->
            User(cursor.getLong(0)!!, cursor.getString(1), cursor.getString(2)!!, cursor.getString(3), cursor.getString(4))
        }

    /**
     * Values are bound by position in the column list, and nulls are stored as NULL. id is left
     * out, so AUTOINCREMENT assigns it.
     */
    fun insertUser(localId: String?, email: String, idToken: String?, refreshToken: String?) {
        driver.execute(2, "INSERT INTO User(localId, email, idToken, refreshToken) VALUES (?, ?, ?, ?)", 4) {
            bindString(0, localId)
            bindString(1, email)
            bindString(2, idToken)
            bindString(3, refreshToken)
        }
        // Runs after the insert, so a listening selectAllUsers query re-reads a table that already
        // holds the new row.
        notifyQueries(2) { emit -> emit("User") }
    }

    /**
     * Only idToken changes; refreshToken stays. A null localId matches no row, because = NULL is
     * never true in SQL.
     */
    fun updateUserToken(idToken: String?, localId: String?) {
        driver.execute(3, "UPDATE User SET idToken = ? WHERE localId = ?", 2) {
            bindString(0, idToken)
            bindString(1, localId)
        }
        notifyQueries(3) { emit -> emit("User") }
    }

    /**
     * Removes every stored session. Later inserts still get higher ids than any deleted row.
     */
    fun deleteAllUsers() {
        driver.execute(4, "DELETE FROM User", 0)
        notifyQueries(4) { emit -> emit("User") }
    }

    /**
     * data is NOT NULL, so !! holds for every returned row. A missing id gives an empty result,
     * not a null.
     */
    fun selectProgressById(id: String): Query<String> =
        KeyQuery(5, "UserProgress", "SELECT data FROM UserProgress WHERE id = ?", id) { cursor -> cursor.getString(0)!! }

    /**
     * When the id already exists, the old row is replaced. Two upserts of id "u1" leave one row
     * holding the second data.
     */
    fun upsertProgress(id: String, data: String) {
        driver.execute(6, "INSERT OR REPLACE INTO UserProgress(id, data) VALUES (?, ?)", 2) {
            bindString(0, id)
            bindString(1, data)
        }
        notifyQueries(6) { emit -> emit("UserProgress") }
    }

    /**
     * LIMIT 1 returns at most one data string even when several settings rows share the userId.
     */
    fun selectSettingsByUserId(userId: String): Query<String> =
        KeyQuery(7, "UserSettings", "SELECT data FROM UserSettings WHERE userId = ? LIMIT 1", userId) { cursor -> cursor.getString(0)!! }

    fun upsertSettings(id: String, userId: String, data: String) {
        driver.execute(8, "INSERT OR REPLACE INTO UserSettings(id, userId, data) VALUES (?, ?, ?)", 3) {
            bindString(0, id)
            bindString(1, userId)
            bindString(2, data)
        }
        notifyQueries(8) { emit -> emit("UserSettings") }
    }

    // A SELECT on one table with one bound key.
    private inner class KeyQuery<out T : Any>(
        private val identifier: Int,
        private val table: String,
        private val sql: String,
        private val key: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Listens on the query's own table, so the notifyQueries calls that the writes make for
         * that table reach this query.
         */
        override fun addListener(listener: Query.Listener) = driver.addListener(table, listener = listener)

        override fun removeListener(listener: Query.Listener) = driver.removeListener(table, listener = listener)

        /**
         * The key is bound again on every execution, and the identifier lets the driver reuse its
         * prepared statement.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(identifier, sql, mapper, 1) { bindString(0, key) }
    }
}
