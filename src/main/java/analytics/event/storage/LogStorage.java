/*
 * Wraps one SQLite database per app key and channel pair, with a single events table. insert
 * writes a row from an EventRecord with properties as JSON text, query reads the oldest rows back
 * in id order, delete removes a sent batch in one transaction, and deleteBefore, clear and count
 * maintain the table. Every public method is synchronized on the instance, and getInstance keeps
 * one instance per file name, so all threads share one helper.
 */
package analytics.event.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import analytics.event.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The counting SDK's event store, one SQLite database per app key and channel: events wait here
 * until ViewUtils.uploadLogs sends them in batches and deletes what was sent or has expired.
 */
public class LogStorage extends SQLiteOpenHelper {
    private static final String TABLE = "events";
    /**
     * Keyed by database file name; getInstance only ever adds to it.
     */
    private static final HashMap<String, LogStorage> INSTANCES = new HashMap<>();

    private LogStorage(Context context, String name) {
        // Uses the application context so the cached helper holds no activity; the schema version
        // is 1.
        super(context.getApplicationContext(), name, null, 1);
    }

    public static synchronized LogStorage getInstance(Context context, String appKey, String channel) {
        String name = "mcount_" + appKey + "_" + channel + ".db";
        LogStorage storage = INSTANCES.get(name);
        if (storage == null) {
            storage = new LogStorage(context, name);
            INSTANCES.put(name, storage);
        }
        return storage;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created. Column names differ from
        // EventRecord's fields: vpn holds connectionState, install_time holds lastUpdateTime and
        // segmentation holds properties.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
                + "timestamp INTEGER, carrier TEXT, network_type TEXT, vpn TEXT, install_time INTEGER, "
                + "segmentation TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Deletes the events older than the given time (ms). */
    public synchronized void deleteBefore(long timeMillis) {
        // Compares against the stored event times in ms; for example, passing 1000 removes a row
        // with timestamp 999 and keeps one with 1000.
        getWritableDatabase().delete(TABLE, "timestamp < ?", new String[] {String.valueOf(timeMillis)});
    }

    /** The oldest events, at most limit of them. */
    public synchronized List<ConfigManager.EventRecord> query(int limit) {
        ArrayList<ConfigManager.EventRecord> records = new ArrayList<>();
        // Ordered by ascending id, which AUTOINCREMENT makes insertion order; a limit of 0 returns
        // no rows and a negative one sets no limit in SQLite.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "id",
                String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                ConfigManager.EventRecord record = new ConfigManager.EventRecord();
                record.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                record.eventName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                record.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
                record.simOperator = cursor.getString(cursor.getColumnIndexOrThrow("carrier"));
                record.networkType = cursor.getString(cursor.getColumnIndexOrThrow("network_type"));
                record.connectionState = cursor.getString(cursor.getColumnIndexOrThrow("vpn"));
                record.lastUpdateTime = cursor.getLong(cursor.getColumnIndexOrThrow("install_time"));
                String segmentation = cursor.getString(cursor.getColumnIndexOrThrow("segmentation"));
                // Unparseable JSON leaves properties null, so the row is still returned and can
                // still be deleted.
                if (segmentation != null) {
                    try {
                        record.properties = new JSONObject(segmentation);
                    } catch (JSONException ignored) {
                    }
                }
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public synchronized void delete(List<ConfigManager.EventRecord> records) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction, so the batch is deleted all or nothing and the rows are not committed
        // one by one.
        db.beginTransaction();
        try {
            for (ConfigManager.EventRecord record : records) {
                db.delete(TABLE, "id = ?", new String[] {String.valueOf(record.id)});
            }
            // Without this mark endTransaction rolls back, so an exception in the middle of the
            // loop deletes nothing.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void clear() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    public synchronized long count() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
        try {
            // COUNT(*) yields one row, so the 0 fallback applies only if the cursor is empty.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
        }
    }

    /** Stores one event; its id is the new row's. */
    public synchronized void insert(ConfigManager.EventRecord record) {
        ContentValues values = new ContentValues();
        values.put("name", record.eventName);
        values.put("timestamp", record.timestamp);
        values.put("carrier", record.simOperator);
        values.put("network_type", record.networkType);
        values.put("vpn", record.connectionState);
        values.put("install_time", record.lastUpdateTime);
        // Null properties are stored as SQL NULL, which query reads back as null properties.
        values.put("segmentation", record.properties == null ? null : record.properties.toString());
        // SQLiteDatabase.insert returns -1 on failure, and that value then becomes the record's
        // id.
        record.id = getWritableDatabase().insert(TABLE, null, values);
    }
}
