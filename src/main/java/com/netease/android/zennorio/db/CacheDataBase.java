/*
 * Builds the per-user Room cache database in a directory named after the user id, marks it
 * initialized and registers a table-change observer on it. The Room builder tolerates schema gaps
 * by recreating the file rather than failing. The database is placed on the app's shared database
 * executor when one exists.
 */
package com.netease.android.zennorio.db;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.netease.android.zennorio.application.CGApp;

import app.cache.account.AccountKvComponent;
import app.concurrent.TaskExecutors;
import app.cache.db.listener.CacheDbCallback;
import app.database.DataBaseUtil;
import app.cache.db.listener.TableChangeObserver;
import app.database.migration.VersionedMigration;
import app.gaming.config.dao.GameConfigDatabase;
import app.xlog.XLogFileUtil;

import java.io.File;

public abstract class CacheDataBase extends AbstractDataBase implements AccountKvComponent, GameConfigDatabase {

    /**
     * Never assigned in this class; holders set it elsewhere.
     */
    public static CacheDataBase instance;

    public static final CacheDataBase create(Context context, String userId, final VersionedMigration[] migrations) {
        DataBaseUtil dataBaseUtil = DataBaseUtil.INSTANCE;
        StringBuilder pathBuilder = new StringBuilder();
        // A null or empty user id fails before any path is built, since it would otherwise name
        // the shared databases directory itself.
        if (TextUtils.isEmpty(userId)) {
            throw new AssertionError("UserId is null or empty!");
        }
        CGApp app = CGApp.INSTANCE;
        File databasePath = CGApp.getApplication().getDatabasePath(userId);
        String absolutePath = databasePath.getAbsolutePath();
        // For user id "42" this gives the databases directory plus "/42/cache.db", one file per
        // user.
        final String cacheDBPath = pathBuilder.append(new File(absolutePath).getAbsolutePath()).append('/').append("cache").append(".db")
                .toString();
        Context applicationContext = context.getApplicationContext();
        CacheDbCallback callback = new CacheDbCallback();
        TaskExecutors taskExecutors = TaskExecutors.INSTANCE;
        // May be null, in which case Room keeps its own default query executor.
        TaskExecutors.DbExecutor dbExecutor = TaskExecutors.dbExecutor;
        // Main-thread queries allowed, no migration required (a missing migration path recreates the
        // database), downgrades recreate it too; queries run on the app's database executor.
        RoomDatabase.Builder<CacheDataBase> builder = Room.databaseBuilder(applicationContext, CacheDataBase.class, cacheDBPath)
                .addMigrations(migrations)
                .addCallback(callback)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .fallbackToDestructiveMigrationOnDowngrade();
        if (dbExecutor != null) {
            builder.setQueryExecutor(dbExecutor);
        }
        RoomDatabase database = builder.build();
        CacheDataBase cacheDataBase = (CacheDataBase) database;
        // Set straight after build; Room opens the file lazily, so this marks the object, not an
        // opened database.
        cacheDataBase.initialized = true;
        XLogFileUtil.logInfo("CacheDataBase", "create cacheDBPath: " + cacheDBPath + " ,userId:" + userId + " ,instance:" + cacheDataBase);
        InvalidationTracker invalidationTracker = cacheDataBase.getInvalidationTracker();
        // Only four of the tracked tables are watched here; changes to the others don't reach this
        // observer.
        String[] tables = {"table_account_kv", "table_livegame_control_request", "table_account_push_notify",
                "table_account_contact"};
        invalidationTracker.addObserver(new TableChangeObserver(cacheDataBase, tables));
        return cacheDataBase;
    }

}
