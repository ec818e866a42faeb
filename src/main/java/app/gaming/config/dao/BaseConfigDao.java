/*
 * Updates a game's detail text and inserts a row when no row exists yet. It first runs a row
 * UPDATE through the subclass's shared statement and falls back to an insert when nothing matched.
 * The method casts this to GameConfigDao, so any other subclass fails with ClassCastException. It
 * also reads that subclass's database, update statement and insertion adapter directly.
 */
package app.gaming.config.dao;

import app.database.entity.GameCodeHolder;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseConfigDao {
    // Updates the stored detail for the game; inserts a new row when no row was updated.
    public void updateConfirmDetail(String str, String str2) {
        if (str != null) {
            GameConfigDao gameConfigDao = (GameConfigDao) this;
            gameConfigDao.database.assertNotSuspendingTransaction();
            SupportSQLiteStatement statement = gameConfigDao.updateStatement.acquire();
            // Parameter 1 is the new detail and is stored as SQL NULL when absent; parameter 2 is
            // the game code that the WHERE clause matches.
            if (str2 == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, str2);
            }
            statement.bindString(2, str);
            gameConfigDao.database.beginTransaction();
            int updatedRows;
            try {
                updatedRows = statement.executeUpdateDelete();
                gameConfigDao.database.setTransactionSuccessful();
            } finally {
                gameConfigDao.database.endTransaction();
                SharedSQLiteStatement sharedStatement = gameConfigDao.updateStatement;
                sharedStatement.release(statement);
            }
            // Zero updated rows means no row holds this game code. For example, the first call for
            // a new code updates 0 rows and then inserts a GameCodeHolder built from the same two
            // values.
            if (updatedRows <= 0) {
                GameCodeHolder gameCodeHolder = new GameCodeHolder(str, str2);
                gameConfigDao.database.assertNotSuspendingTransaction();
                gameConfigDao.database.beginTransaction();
                try {
                    gameConfigDao.insertAdapter.insert(gameCodeHolder);
                    gameConfigDao.database.setTransactionSuccessful();
                } finally {
                    gameConfigDao.database.endTransaction();
                }
            }
        } else {
            // A null game code throws here, before any statement is acquired or any transaction
            // begins.
            Intrinsics.checkNotNullParameter(null, "gameCode");
            throw null;
        }
    }
}
