/*
 * Delivers one table-change event to one listener on the main thread; the manager passes the same
 * tables reference to every listener for one event, so they all share that set.
 */
package app.cache.db.listener;

import com.netease.android.zennorio.db.AbstractDataBase;

import java.util.Set;

public final class TablesChangedTask implements Runnable {

    public final CacheDbListener listener;
    public final AbstractDataBase database;
    public final Set tables;

    public TablesChangedTask(CacheDbListener listener, AbstractDataBase database, Set tables) {
        this.listener = listener;
        this.database = database;
        this.tables = tables;
    }

    @Override
    public final void run() {
        this.listener.onTablesChanged(this.database, this.tables);
    }
}
