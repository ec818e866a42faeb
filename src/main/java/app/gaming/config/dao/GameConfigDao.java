/*
 * Builds the Room objects that write to table_game_config. An insertion adapter writes game code
 * and detail with INSERT OR REPLACE, and a shared UPDATE statement sets the detail for a matching
 * game code. The inherited method drives both objects and the database directly. This class wraps
 * that call in an outer transaction so the update and any fallback insert commit or roll back
 * together.
 */
package app.gaming.config.dao;

import androidx.room.RoomDatabase;

import app.database.entity.GameCodeHolder;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class GameConfigDao extends BaseConfigDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<GameCodeHolder> insertAdapter;
    public final SharedSQLiteStatement updateStatement;

    public GameConfigDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Binds gameCode to placeholder 1 and detail to placeholder 2, and binds SQL NULL for
        // either value when it is null.
        this.insertAdapter = new EntityInsertionAdapter<GameCodeHolder>(roomDatabase) {
            public void bind(SupportSQLiteStatement statement, GameCodeHolder obj) {
                GameCodeHolder gameCodeHolder = (GameCodeHolder) obj;
                String str = gameCodeHolder.gameCode;
                if (str == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str);
                }
                String str2 = gameCodeHolder.detail;
                if (str2 == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, str2);
                }
            }

            public String createQuery() {
                // OR REPLACE makes a conflicting insert replace the existing row instead of
                // failing.
                return "INSERT OR REPLACE INTO `table_game_config` (`game_code`,`confirm_detail`) VALUES (?,?)";
            }
        };
        this.updateStatement = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "UPDATE  table_game_config SET confirm_detail = ? WHERE game_code = ?";
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public void updateConfirmDetail(String str, String str2) {
        // The superclass's own begin and end pairs nest inside this transaction, so nothing
        // commits until this outer one ends. If an exception skips setTransactionSuccessful, the
        // update and the insert both roll back.
        this.database.beginTransaction();
        try {
            super.updateConfirmDetail(str, str2);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
