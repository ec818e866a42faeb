/*
 * Replays an opened event for an already-open database to a newly added listener; the constructor
 * takes the database first, unlike the other task classes.
 */
package app.cache.db.listener;

import com.netease.android.zennorio.db.AbstractDataBase;

public final class ListenerOpenedTask implements Runnable {

    public final AbstractDataBase database;
    public final CacheDbListener listener;

    public ListenerOpenedTask(AbstractDataBase database, CacheDbListener listener) {
        this.database = database;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onDatabaseOpened(this.database);
    }
}
