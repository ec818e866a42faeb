/*
 * Room database base carrying a flag that subclasses set once built.
 */
package com.netease.android.zennorio.db;

import androidx.room.RoomDatabase;

public abstract class AbstractDataBase extends RoomDatabase {

    public volatile boolean initialized = false;

}
