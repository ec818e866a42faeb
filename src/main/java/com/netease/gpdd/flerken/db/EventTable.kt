/*
 * Defines the events table schema and exposes the shared writable database for its rows; COLUMNS
 * lists every column in the order the CREATE statement declares them.
 */
package com.netease.gpdd.flerken.db

import android.database.sqlite.SQLiteDatabase

object EventTable {
    private val dbLazy = lazy { DBHelper.helper.writableDatabase }

    @JvmStatic
    val database: SQLiteDatabase get() = dbLazy.value

    val COLUMNS = arrayOf("id", "uuid", "api", "auth", "token", "project", "project_secret", "name", "params")

    /**
     * The unique index on uuid allows at most one stored row per uuid.
     */
    val createStatements: List<String> = listOf(
                """
        CREATE TABLE IF NOT EXISTS events (
            `id` INTEGER PRIMARY KEY AUTOINCREMENT,
            `uuid` TEXT NOT NULL,
            `api` TEXT NOT NULL,
            `auth` TEXT NOT NULL,
            `token` TEXT NOT NULL,
            `project` TEXT NOT NULL,
            `project_secret` TEXT NOT NULL,
            `name` TEXT NOT NULL,
            `params` TEXT NOT NULL
        );
        """,
                """
        CREATE UNIQUE INDEX IF NOT EXISTS uuid ON events (uuid);
        """
        )
}
