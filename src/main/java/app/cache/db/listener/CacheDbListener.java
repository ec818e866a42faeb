package app.cache.db.listener;

import com.netease.android.zennorio.db.AbstractDataBase;

import java.util.Set;

/**
 * Receives state changes of opened databases.
 */
public interface CacheDbListener {

    /**
     * Called when the DataBase has been closed.
     *
     * @param database  The closed instance.
     */
    void onDatabaseClosed(AbstractDataBase database);

    /**
     * Called when the DataBase has been opened.
     *
     * @param database  The opened instance.
     */
    void onDatabaseOpened(AbstractDataBase database);

    /**
     * Called when the tables in a DataBase have been changed.
     *
     * @param database  The DataBase whose tables changed.
     * @param tables Table names.
     */
    void onTablesChanged(AbstractDataBase database, Set<String> tables);
}
