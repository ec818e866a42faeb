/*
 * Keeps a single install id as a key/value row in the config table, using the writable database
 * that DBHelper opens on first access. The getter reads that row by key and the setter removes or
 * overwrites it.
 */
package com.netease.gpdd.flerken.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

object ConfigTable {
    private val dbLazy = lazy { DBHelper.helper.writableDatabase }

    val Database: SQLiteDatabase get() = dbLazy.value

    private val valueColumns = arrayOf("value")
    private val installIdKey = ConfigKey("install_id")

    var installId: String?
        get() = Database.query("config", valueColumns, "key = ?", arrayOf(installIdKey.key), null, null, null).use { cursor ->
            val valueIndex = cursor.getColumnIndex("value")
            // Null when no row has the key yet.
            if (cursor.moveToNext()) cursor.getString(valueIndex) else null
        }
        set(value) {
            if (value == null) Database.delete("config", "key = ?", arrayOf(installIdKey.key))
            else Database.replace("config", null, ContentValues(2).also {
                it.put("key", installIdKey.key)
                it.put("value", value)
            })
        }

    val createStatements: List<String> = listOf(
                """
        CREATE TABLE IF NOT EXISTS config (
            `id` INTEGER PRIMARY KEY AUTOINCREMENT,
            `key` TEXT NOT NULL,
            `value` TEXT NOT NULL
        );
        """,
                """
        CREATE UNIQUE INDEX IF NOT EXISTS key ON config (key);
        """
        )

    class ConfigKey(val key: String)
}
