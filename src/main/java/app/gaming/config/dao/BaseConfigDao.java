package app.gaming.config.dao;

import app.database.entity.GameCodeHolder;
import q.r.j;
import q.s.a.f.f;

import kotlin.jvm.internal.Intrinsics;

/**
 * Upsert logic for the game config detail, written against GameConfigDao fields.
 */
public abstract class BaseConfigDao {
    // Updates the stored detail for the game; inserts a new row when no row was updated.
    public void updateConfirmDetail(String str, String str2) {
        // A null game code is rejected by throwing before any database work.
        if (str != null) {
            // This cast means only GameConfigDao may extend this class.
            GameConfigDao gameConfigDao = (GameConfigDao) this;
            gameConfigDao.database.e();
            f statement = gameConfigDao.updateStatement.a();
            // A null detail is stored as SQL NULL rather than skipped.
            if (str2 == null) {
                statement.a.bindNull(1);
            } else {
                statement.a.bindString(1, str2);
            }
            // Index 2 is the WHERE game_code placeholder of the update statement.
            statement.a.bindString(2, str);
            gameConfigDao.database.f();
            int updatedRows;
            try {
                updatedRows = statement.c();
                gameConfigDao.database.m();
            } finally {
                gameConfigDao.database.i();
                // The shared statement is released only if it is the cached one, so the next
                // caller can reuse it.
                j sharedStatement = gameConfigDao.updateStatement;
                if (statement == sharedStatement.c) {
                    sharedStatement.a.set(false);
                }
            }
            // No updated row means no row exists for this code yet, so a new one is inserted.
            if (updatedRows <= 0) {
                GameCodeHolder gameCodeHolder = new GameCodeHolder(str, str2);
                gameConfigDao.database.e();
                gameConfigDao.database.f();
                try {
                    gameConfigDao.insertAdapter.e(gameCodeHolder);
                    gameConfigDao.database.m();
                } finally {
                    gameConfigDao.database.i();
                }
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "gameCode");
            throw null;
        }
    }
}
