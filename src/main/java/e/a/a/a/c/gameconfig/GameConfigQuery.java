/*
 * Looks up the locally cached confirm detail for one game. call reads the DAO that
 * GameConfigCacheService holds at that moment, runs a Room query on table_game_config by game
 * code, and wraps the first row's code and confirm_detail in a GameCodeHolder. It returns null
 * when no DAO is held or no row matches.
 */
package e.a.a.a.c.gameconfig;

import android.database.Cursor;

import app.database.entity.GameCodeHolder;
import app.gaming.config.dao.BaseConfigDao;
import app.gaming.config.dao.GameConfigDao;
import app.game.info.GameInfo;

import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class GameConfigQuery<V> implements Callable {

    public final GameConfigCacheService service;
    public final GameInfo gameInfo;

    public GameConfigQuery(GameConfigCacheService service, GameInfo gameInfo) {
        this.service = service;
        this.gameInfo = gameInfo;
    }

    @Override
    public Object call() {
        BaseConfigDao dao = this.service.cache;
        GameCodeHolder holder = null;
        if (dao != null) {
            String gameCode = this.gameInfo.getGameCode();
            // A null game code is queried as an empty string.
            String code = gameCode == null ? "" : gameCode;
            GameConfigDao configDao = (GameConfigDao) dao;
            // 直接查询本地缓存的游戏配置
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM table_game_config WHERE game_code = ?", 1);
            query.bindString(1, code);
            configDao.database.assertNotSuspendingTransaction();
            // The finally block closes the cursor and releases the query even when a column lookup
            // throws.
            Cursor cursor = DBUtil.query(configDao.database, query, false, null);
            try {
                int gameCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "game_code");
                int detailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "confirm_detail");
                if (cursor.moveToFirst()) {
                    String savedCode = cursor.getString(gameCodeIndex);
                    String detail = cursor.getString(detailIndex);
                    holder = new GameCodeHolder(savedCode, detail);
                }
            } finally {
                cursor.close();
                query.release();
            }
        }
        return holder;
    }
}
