package app.cache.account;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

import app.database.entity.KeyValuePair;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Room-style DAO over table_account_kv, mapping KeyValuePair.timestamp to the id column.
 */
public final class AccountKvDaoImpl implements AccountKvDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<KeyValuePair> __insertionAdapterOfKeyValuePair;

    public final SharedSQLiteStatement __preparedStmtOfUpdateValue;

    public AccountKvDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfKeyValuePair = new EntityInsertionAdapter<KeyValuePair>(__db) {
            @Override
            public String b() {
                // nullif(?, 0) turns a zero timestamp into NULL, so SQLite assigns a fresh row id;
                // REPLACE overwrites a row with a clashing id.
                return "INSERT OR REPLACE INTO `table_account_kv` (`id`,`account_key`,`account_value`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(FrameworkSQLiteStatement stmt, KeyValuePair value) {
                // Column order here must match the INSERT text: 1 is id, 2 is account_key, 3 is
                // account_value.
                stmt.a.bindLong(1, value.timestamp);
                if (value.key == null) {
                    stmt.a.bindNull(2);
                } else {
                    stmt.a.bindString(2, value.key);
                }
                if (value.value == null) {
                    stmt.a.bindNull(3);
                } else {
                    stmt.a.bindString(3, value.value);
                }
            }
        };
        this.__preparedStmtOfUpdateValue = new SharedSQLiteStatement(__db) {
            @Override
            public String b() {
                // Updates every row with this key; if no row has it, nothing changes and nothing
                // is inserted.
                final String _query = "UPDATE table_account_kv SET account_value = ? WHERE account_key = ?";
                return _query;
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public KeyValuePair findByKey(String key) {
        // Only the first matching row is read, so duplicate keys give whichever row SQLite returns
        // first.
        final String _sql = "SELECT * FROM table_account_kv WHERE account_key = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null key binds NULL, and "= NULL" matches no row in SQL, so the result is then null.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        __db.e();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfTimestamp = p.a.a.a.a.v(_cursor, "id");
            final int _cursorIndexOfKey = p.a.a.a.a.v(_cursor, "account_key");
            final int _cursorIndexOfValue = p.a.a.a.a.v(_cursor, "account_value");
            final KeyValuePair _result;
            // Returns null when no row matches.
            if (_cursor.moveToFirst()) {
                final String _tmpkey;
                _tmpkey = _cursor.getString(_cursorIndexOfKey);
                final String _tmpvalue;
                _tmpvalue = _cursor.getString(_cursorIndexOfValue);
                // The id column is copied back into timestamp after construction, since the
                // constructor takes only key and value.
                _result = new KeyValuePair(_tmpkey, _tmpvalue);
                final long _tmptimestamp;
                _tmptimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.timestamp = _tmptimestamp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Both the cursor and the pooled query are released even if reading throws.
            _cursor.close();
            _statement.r();
        }
    }

    @Override
    public void updateValue(String key, String value) {
        __db.e();
        final FrameworkSQLiteStatement _stmt = __preparedStmtOfUpdateValue.a();
        int _argIndex = 1;
        // Value binds first because it is placeholder 1 in the UPDATE text; key is placeholder 2.
        if (value == null) {
            _stmt.a.bindNull(_argIndex);
        } else {
            _stmt.a.bindString(_argIndex, value);
        }
        _argIndex = 2;
        if (key == null) {
            _stmt.a.bindNull(_argIndex);
        } else {
            _stmt.a.bindString(_argIndex, key);
        }
        __db.f();
        try {
            _stmt.c();
            // The write is committed only if execution did not throw; otherwise ending the
            // transaction rolls it back.
            __db.m();
        } finally {
            __db.i();
            // The shared statement goes back to the pool after the transaction ends, so it can be
            // reused.
            __preparedStmtOfUpdateValue.release(_stmt);
        }
    }

    @Override
    public void insert(final KeyValuePair message) {
        __db.e();
        __db.f();
        try {
            // Runs inside its own transaction so a failed insert leaves the table unchanged.
            __insertionAdapterOfKeyValuePair.e(message);
            __db.m();
        } finally {
            __db.i();
        }
    }
}
