/*
 * Opens the app's SQLite database at version 1 through one lazily built helper and, on first
 * creation, runs the config and events statements in order.
 */
package com.netease.gpdd.flerken.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.util.caller.AppContextHolder

class DBHelper(context: Context) : SQLiteOpenHelper(context, "com.netease.gpdd.flerken", null, 1)
{
    companion object
    {
        val helper by lazy { DBHelper(AppContextHolder.context) }
    }

    override fun onCreate(db: SQLiteDatabase)
    {
        // Each list creates its table before its index, since the index needs the table to exist.
        listOf<List<String>>(ConfigTable.createStatements, EventTable.createStatements)
                .forEach { it.forEach(db::execSQL) }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int)
    {
    }
}
