package app.cache.db.listener;

import com.netease.android.zennorio.db.CacheDataBase;

/**
 * Task used to notify the manager that the cache database has been opened.
 */
public final class DbOpenNotifier implements Runnable {

    public final CacheDataBase database;

    public DbOpenNotifier(CacheDataBase database) {
        this.database = database;
    }

    @Override
    public final void run() {
        // Runs the manager's open handling, which adds this database to the open set so later
        // listeners are also told about it.
        CacheDbManager.INSTANCE.onDatabaseOpened(this.database);
    }
}
