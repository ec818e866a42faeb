package app.cache.db.listener;

import com.netease.android.zennorio.db.CacheDataBase;

/**
 * Task used to notify the manager that the cache database has been closed.
 */
public final class DbCloseNotifier implements Runnable {

    public final CacheDataBase database;

    public DbCloseNotifier(CacheDataBase database) {
        this.database = database;
    }

    @Override
    public final void run() {
        // Runs the manager's close handling, which drops this database from the open set and posts
        // a close event to every registered listener.
        CacheDbManager.INSTANCE.onDatabaseClosed(this.database);
    }
}
