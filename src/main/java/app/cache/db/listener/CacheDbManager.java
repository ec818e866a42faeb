/*
 * Fans out cache database lifecycle events to registered listeners. onDatabaseOpened and
 * onDatabaseClosed keep the set of open databases current, and every event, table changes
 * included, is re-posted to the main handler once per listener. Every access to the two static
 * sets shown here holds the listeners lock. A listener added late is sent an opened event for each
 * database already in the open set.
 */
package app.cache.db.listener;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.db.AbstractDataBase;

import app.xlog.XLogFileUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class CacheDbManager implements CacheDbListener {

    /**
     * Shared instance that the notifier tasks call into; the sets below are static, so their state
     * is shared no matter which instance is used.
     */
    public static final CacheDbManager INSTANCE = new CacheDbManager();
    public static final HashSet<CacheDbListener> listeners = new HashSet<>();
    public static final HashSet<AbstractDataBase> openDatabases = new HashSet<>();

    /**
     * Registers a listener. It is told on the main thread about every database that is already open.
     */
    public final void addListener(CacheDbListener callback) {
        // Adding and replaying under one lock means a database opened concurrently is either
        // replayed here or announced by onDatabaseOpened, and is not missed.
        synchronized(listeners) {
            listeners.add(callback);
            if (!openDatabases.isEmpty()) {
                Iterator iterator = openDatabases.iterator();
                while (iterator.hasNext()) {
                    final AbstractDataBase it = (AbstractDataBase)iterator.next();
                    CGApp ins = CGApp.INSTANCE;
                    // Delivery is deferred: the listener runs on the main thread after this lock
                    // is released, not inside it.
                    CGApp.getMainHandler().post(new ListenerOpenedTask(it, callback));
                }
            }
        }
    }

    @Override
    public void onDatabaseClosed(final AbstractDataBase database) {
        XLogFileUtil.logInfo("DataBaseManager", "dataBase [cache] closed");
        synchronized(listeners) {
            CacheDbManager.openDatabases.remove(database);
            Iterator iterator = CacheDbManager.listeners.iterator();
            while (iterator.hasNext()) {
                final CacheDbListener callback = (CacheDbListener)iterator.next();
                CGApp ins = CGApp.INSTANCE;
                CGApp.getMainHandler().post(new DbClosedTask(callback, database));
            }

        }
    }

    @Override
    public void onDatabaseOpened(final AbstractDataBase database) {
        XLogFileUtil.logInfo("DataBaseManager", "dataBase [cache] open");
        synchronized(listeners) {
            // Being a HashSet, the same instance opened twice is stored once, but listeners are
            // still posted an event each time.
            CacheDbManager.openDatabases.add(database);
            Iterator iterator = CacheDbManager.listeners.iterator();
            while (iterator.hasNext()) {
                final CacheDbListener callback = (CacheDbListener)iterator.next();
                CGApp ins = CGApp.INSTANCE;
                CGApp.getMainHandler().post(new DbOpenedTask(callback, database));
            }

        }
    }

    @Override
    public void onTablesChanged(final AbstractDataBase database, final Set<String> tables) {
        XLogFileUtil.logInfo("DataBaseManager", "tables " + tables + " changed, dataBase [cache]");
        synchronized(listeners) {
            Iterator iterator = CacheDbManager.listeners.iterator();
            while (iterator.hasNext()) {
                final CacheDbListener callback = (CacheDbListener)iterator.next();
                CGApp ins = CGApp.INSTANCE;
                CGApp.getMainHandler().post(new TablesChangedTask(callback, database, tables));
            }
        }
    }
}
