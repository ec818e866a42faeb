package com.netease.android.zennorio.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.MultiInstanceInvalidationClient;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.SQLiteCopyOpenHelper;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.netease.android.zennorio.application.CGApp;

import app.cache.account.AccountKvComponent;
import app.concurrent.TaskExecutors;
import app.cache.db.listener.CacheDbCallback;
import app.cache.db.listener.CacheDbOpenCallback;
import app.database.DataBaseUtil;
import app.cache.db.listener.TableChangeObserver;
import app.database.migration.VersionedMigration;
import app.gaming.config.dao.GameConfigDatabase;
import app.xlog.XLogFileUtil;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeMap;
import java.util.concurrent.Executor;

/**
 * Per-user Room database, built by hand instead of through Room's builder.
 */
public abstract class CacheDataBase extends AbstractDataBase implements AccountKvComponent, GameConfigDatabase {

    public static CacheDataBase instance;

    /**
     * Opens the cache database for one user; every user gets a separate file, so switching users
     * never shares cached rows.
     */
    public static final CacheDataBase create(Context context, String userId, final VersionedMigration[] migrations) {
        DataBaseUtil dataBaseUtil = DataBaseUtil.INSTANCE;
        StringBuilder pathBuilder = new StringBuilder();
        // An empty id would put the file straight in the databases directory and mix users.
        if (TextUtils.isEmpty(userId)) {
            throw new AssertionError("UserId is null or empty!");
        }
        CGApp app = CGApp.INSTANCE;
        File databasePath = CGApp.getApplication().getDatabasePath(userId);
        String absolutePath = databasePath.getAbsolutePath();
        // For userId "42" this gives ".../databases/42/cache.db", a directory named after the user
        // holding cache.db.
        final String cacheDBPath = pathBuilder.append(new File(absolutePath).getAbsolutePath()).append('/').append("cache").append(".db")
                .toString();
        Context applicationContext = context.getApplicationContext();
        if (cacheDBPath == null || cacheDBPath.trim().length() == 0) {
            throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
        }
        RoomDatabase.JournalMode journalMode = RoomDatabase.JournalMode.AUTOMATIC;
        RoomDatabase.MigrationContainer migrationContainer = new RoomDatabase.MigrationContainer();
        CacheDbCallback callback = new CacheDbCallback();
        ArrayList<RoomDatabase.Callback> callbacks = new ArrayList<>();
        callbacks.add(callback);
        TaskExecutors taskExecutors = TaskExecutors.INSTANCE;
        TaskExecutors.DbExecutor dbExecutor = TaskExecutors.dbExecutor;
        // Copied so the caller's array is never read again after registration.
        Migration[] roomMigrations = Arrays.copyOf(migrations, migrations.length);
        // These versions are collected but not read later in this method.
        HashSet<Integer> versions = new HashSet<>();
        for (Migration migration : roomMigrations) {
            versions.add(migration.startVersion);
            versions.add(migration.endVersion);
        }
        // Register each migration by its start and end version, replacing an earlier one for the same pair.
        for (Migration migration : roomMigrations) {
            int startVersion = migration.startVersion;
            int endVersion = migration.endVersion;
            // Migrations are keyed first by start version, then by end version, so Room can find a
            // path between any two versions.
            TreeMap<Integer, Migration> targetMap = migrationContainer.mMigrations.get(startVersion);
            if (targetMap == null) {
                targetMap = new TreeMap<>();
                migrationContainer.mMigrations.put(startVersion, targetMap);
            }
            Migration existing = targetMap.get(endVersion);
            if (existing != null) {
                Log.w("ROOM", "Overriding migration " + existing + " with " + migration);
            }
            targetMap.put(endVersion, migration);
        }
        if (applicationContext == null) {
            throw new IllegalArgumentException("Cannot provide null context for the database.");
        }
        Executor executor;
        // Falls back to Room's shared IO executor when no database executor is configured.
        if (dbExecutor == null) {
            executor = ArchTaskExecutor.sIOThreadExecutor;
        } else {
            executor = dbExecutor;
        }
        FrameworkSQLiteOpenHelperFactory factory = new FrameworkSQLiteOpenHelperFactory();
        RoomDatabase.JournalMode resolvedMode = journalMode.resolve(applicationContext);
        // The same executor serves queries and transactions; the final true flag asks to quietly
        // drop and rebuild the database on a missing migration path, so cached rows may vanish
        // after an upgrade.
        DatabaseConfiguration configuration = new DatabaseConfiguration(applicationContext, cacheDBPath, factory,
                migrationContainer, callbacks, true, resolvedMode, executor, executor, false, false, true, null, null,
                null);
        String packageName = CacheDataBase.class.getPackage().getName();
        String canonicalName = CacheDataBase.class.getCanonicalName();
        // Room names the generated class after the nested class path with dots replaced by
        // underscores plus "_Impl", here CacheDataBase_Impl in this package.
        String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                .replace('.', '_') + "_Impl";
        Object created;
        try {
            created = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("cannot find implementation for " + CacheDataBase.class.getCanonicalName()
                    + ". " + implName + " does not exist");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot access the constructor" + CacheDataBase.class.getCanonicalName());
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to create an instance of " + CacheDataBase.class.getCanonicalName());
        }
        RoomDatabase database = (RoomDatabase) created;
        CacheDataBase_Impl impl = (CacheDataBase_Impl) database;
        // 8 is the schema version the open helper migrates to; the two hashes that follow must
        // match the generated schema or opening fails.
        CacheDbOpenCallback openCallback = new CacheDbOpenCallback(impl, 8);
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, openCallback, "82361b4b666adaa38761bea684496f9f",
                "2b3b9cf2c0535a4f8ab0e56f2f99f16b");
        Context configContext = configuration.context;
        String configName = configuration.name;
        if (configContext == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        SupportSQLiteOpenHelper.Configuration helperConfiguration = new SupportSQLiteOpenHelper.Configuration(
                configContext, configName, openHelper);
        SupportSQLiteOpenHelper sqliteOpenHelper = configuration.sqliteOpenHelperFactory.create(helperConfiguration);
        database.mOpenHelper = sqliteOpenHelper;
        if (sqliteOpenHelper instanceof SQLiteCopyOpenHelper) {
            ((SQLiteCopyOpenHelper) sqliteOpenHelper).mDatabaseConfiguration = configuration;
        }
        boolean walEnabled;
        // WAL is on only when the resolved journal mode asks for it; AUTOMATIC resolves from the
        // device.
        if (configuration.journalMode == RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING) {
            walEnabled = true;
        } else {
            walEnabled = false;
        }
        database.mOpenHelper.setWriteAheadLoggingEnabled(walEnabled);
        database.mCallbacks = configuration.callbacks;
        database.mQueryExecutor = configuration.queryExecutor;
        new ArrayDeque<>();
        database.mAllowMainThreadQueries = configuration.allowMainThreadQueries;
        database.mWriteAheadLoggingEnabled = walEnabled;
        // Only set up when another process may write the same file, so it sees table changes.
        if (configuration.multiInstanceInvalidation) {
            InvalidationTracker tracker = database.mInvalidationTracker;
            Context trackerContext = configuration.context;
            String trackerName = configuration.name;
            Executor queryExecutor = tracker.mDatabase.mQueryExecutor;
            tracker.mMultiInstanceInvalidationClient = new MultiInstanceInvalidationClient(trackerContext, trackerName,
                    tracker, queryExecutor);
        }
        CacheDataBase cacheDataBase = (CacheDataBase) database;
        // Marked ready only after helper, executors and callbacks are attached.
        cacheDataBase.initialized = true;
        XLogFileUtil.logInfo("CacheDataBase", "create cacheDBPath: " + cacheDBPath + " ,userId:" + userId + " ,instance:" + cacheDataBase);
        InvalidationTracker invalidationTracker = cacheDataBase.mInvalidationTracker;
        String[] tables = {"table_account_kv", "table_livegame_control_request", "table_account_push_notify",
                "table_account_contact"};
        // Watches these tables so changes in them are reported to the observer; a table not listed
        // here goes unnoticed.
        invalidationTracker.a(new TableChangeObserver(cacheDataBase, tables));
        return cacheDataBase;
    }

}
