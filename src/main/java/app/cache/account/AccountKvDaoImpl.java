/*
 * Implements the account key-value DAO with Room, using hand-bound SQLite statements against
 * table_account_kv. Reads use a pooled RoomSQLiteQuery and map the first cursor row into a
 * KeyValuePair. Updates reuse one shared prepared statement. Inserts go through an insertion
 * adapter that writes or replaces a whole row. Both writes run inside a database transaction, and
 * the read and update paths release their statement in a finally block.
 */
package app.cache.account;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.entity.KeyValuePair;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AccountKvDaoImpl implements AccountKvDao {
    /**
     * Room database that every query and transaction here runs against; the adapter and shared
     * statement below are bound to it too.
     */
    public final RoomDatabase __db;

    /**
     * Builds and binds the INSERT OR REPLACE statement that insert uses.
     */
    public final EntityInsertionAdapter<KeyValuePair> __insertionAdapterOfKeyValuePair;

    /**
     * Prepared once and reused by updateValue; each use must acquire the statement and then
     * release it.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateValue;

    public AccountKvDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfKeyValuePair = new EntityInsertionAdapter<KeyValuePair>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound 0 into NULL for id, and any other value is written as
                // given; OR REPLACE replaces a row that conflicts on a unique key instead of
                // failing.
                return "INSERT OR REPLACE INTO `table_account_kv` (`id`,`account_key`,`account_value`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, KeyValuePair value) {
                // The entity's timestamp field is stored in the id column, and findByKey reads it
                // back from there.
                stmt.bindLong(1, value.timestamp);
                // A null key or value is bound as SQL NULL rather than failing.
                if (value.key == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.key);
                }
                if (value.value == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.value);
                }
            }
        };
        this.__preparedStmtOfUpdateValue = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Changes only rows that already exist; if no row has the key, nothing is written
                // and no row is created.
                final String _query = "UPDATE table_account_kv SET account_value = ? WHERE account_key = ?";
                return _query;
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public KeyValuePair findByKey(String key) {
        final String _sql = "SELECT * FROM table_account_kv WHERE account_key = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        // Room's guard against blocking calls made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // The query runs without a cancellation signal and without copying the cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name, so they don't depend on the column order of
            // SELECT *; a missing column throws.
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "account_key");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "account_value");
            final KeyValuePair _result;
            if (_cursor.moveToFirst()) {
                final String _tmpkey;
                _tmpkey = _cursor.getString(_cursorIndexOfKey);
                final String _tmpvalue;
                _tmpvalue = _cursor.getString(_cursorIndexOfValue);
                _result = new KeyValuePair(_tmpkey, _tmpvalue);
                final long _tmptimestamp;
                _tmptimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                // timestamp is set after construction because the constructor takes only the key
                // and the value.
                _result.timestamp = _tmptimestamp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closes the cursor and returns the pooled query on every path, including when mapping
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateValue(String key, String value) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateValue.acquire();
        int _argIndex = 1;
        // Placeholders are bound in SQL order: value is argument 1 and key is argument 2.
        if (value == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, value);
        }
        _argIndex = 2;
        if (key == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, key);
        }
        // The update commits only if setTransactionSuccessful is reached; otherwise endTransaction
        // rolls it back.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing returns the shared statement so the next updateValue can reuse it.
            __preparedStmtOfUpdateValue.release(_stmt);
        }
    }

    @Override
    public void insert(final KeyValuePair message) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Commits only when the adapter returns normally; an exception leaves the transaction
            // unmarked, so endTransaction rolls it back.
            __insertionAdapterOfKeyValuePair.insert(message);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
