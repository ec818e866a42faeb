package app.gaming.config.dao;

import androidx.room.RoomDatabase;

import app.database.entity.GameCodeHolder;

import java.util.concurrent.atomic.AtomicBoolean;

import q.r.b;
import q.r.j;
import q.s.a.f.f;

/**
 * Room DAO for table_game_config, keyed by game_code.
 */
public final class GameConfigDao extends BaseConfigDao {
    public final RoomDatabase database;
    public final b<GameCodeHolder> insertAdapter;
    public final j updateStatement;

    public GameConfigDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new b(roomDatabase) {
            // Binds game code then detail, matching the column order of the insert.
            public void d(f statement, Object obj) {
                GameCodeHolder gameCodeHolder = (GameCodeHolder) obj;
                String str = gameCodeHolder.gameCode;
                if (str == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindString(1, str);
                }
                String str2 = gameCodeHolder.detail;
                if (str2 == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, str2);
                }
            }

            public String b() {
                // REPLACE makes a repeated insert for the same code overwrite rather than fail.
                return "INSERT OR REPLACE INTO `table_game_config` (`game_code`,`confirm_detail`) VALUES (?,?)";
            }
        };
        this.updateStatement = new j(roomDatabase) {
            public String b() {
                return "UPDATE  table_game_config SET confirm_detail = ? WHERE game_code = ?";
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public void updateConfirmDetail(String str, String str2) {
        this.database.f();
        try {
            super.updateConfirmDetail(str, str2);
            // Marked successful only if the inner call returned without throwing.
            this.database.m();
        } finally {
            this.database.i();
        }
    }
}
