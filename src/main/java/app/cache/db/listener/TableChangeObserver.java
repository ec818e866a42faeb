/*
 * Receives Room's table invalidations for the cache database and hands the changed names to the
 * manager on the main thread.
 */
package app.cache.db.listener;

import androidx.room.InvalidationTracker;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.db.CacheDataBase;

import java.util.Set;

/**
 * Observer that forwards table changes of the cache database to the manager on the main thread.
 */
public final class TableChangeObserver extends InvalidationTracker.Observer {

    public final CacheDataBase database;

    @Override
    public void onInvalidated(final Set<String> tables) {
        CGApp ins = CGApp.INSTANCE;

        // The manager then posts again, once per listener, so listeners see a change two main-loop
        // hops after Room reports it.
        CGApp.getMainHandler().post(new Runnable() {

            @Override
            public final void run() {
                CacheDbManager.INSTANCE.onTablesChanged(TableChangeObserver.this.database, tables);
            }
        });
    }

    /**
     * The names passed to the superclass decide which tables trigger onInvalidated.
     */
    public TableChangeObserver(CacheDataBase database, String[] tableNames) {
        super(tableNames);
        this.database = database;
    }
}
