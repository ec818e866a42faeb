package app.cache.db.listener;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.netease.android.zennorio.db.CacheDataBase;

/**
 * Task that opens the writable database through the open helper once the database is initialized.
 */
public final class CheckpointTask implements Runnable {

    public final CacheDataBase database;

    public CheckpointTask(CacheDataBase database) {
        this.database = database;
    }

    @Override
    public final void run() {
        // Returns quietly when the database is not initialized, so running this early does
        // nothing.
        if (!this.database.initialized) {
            return;
        }
        // Opening through the open helper is what runs the create and validate callbacks below
        // when needed.
        SupportSQLiteOpenHelper openHelper = this.database.getOpenHelper();
        openHelper.getWritableDatabase();
    }
}
