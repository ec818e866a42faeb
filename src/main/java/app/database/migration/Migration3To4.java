/*
 * Moves the schema from 3 to 4 by creating a vote-status table plus an index on its update time.
 */
package app.database.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration3To4 extends VersionedMigration {

    public static final Migration3To4 INSTANCE = new Migration3To4();

    public Migration3To4() {
        super(3, 4);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        SupportSQLiteDatabase database = db;
        // vote_id is the primary key, so there is one status row per vote, and all three columns
        // are required.
        database.execSQL("CREATE TABLE IF NOT EXISTS `table_livegame_vote_status` (`vote_id` TEXT NOT NULL, `status_flag` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`vote_id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_livegame_vote_status_update_time` ON `table_livegame_vote_status` (`update_time`)");
    }
}
