/*
 * Carries one opened event for one listener so the manager can post it to the main handler; run
 * forwards the stored database unchanged.
 */
package app.cache.db.listener;

import com.netease.android.zennorio.db.AbstractDataBase;

public final class DbOpenedTask implements Runnable {

    public final CacheDbListener listener;
    public final AbstractDataBase database;

    public DbOpenedTask(CacheDbListener listener, AbstractDataBase database) {
        this.listener = listener;
        this.database = database;
    }

    @Override
    public final void run() {
        this.listener.onDatabaseOpened(this.database);
    }
}
