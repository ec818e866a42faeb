/*
 * Moves the schema from 7 to 8 by adding nickname_color and update_time to contacts as required
 * integers.
 */
package app.database.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration7To8 extends VersionedMigration {

    public static final Migration7To8 INSTANCE = new Migration7To8();

    public Migration7To8() {
        super(7, 8);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        SupportSQLiteDatabase database = db;
        // DEFAULT 0 gives every existing contact a value, which the NOT NULL constraint needs.
        database.execSQL("ALTER TABLE `table_account_contact` ADD `nickname_color` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `table_account_contact` ADD `update_time` INTEGER NOT NULL DEFAULT 0");
    }
}
