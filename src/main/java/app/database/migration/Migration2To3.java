/*
 * Moves the schema from 2 to 3 by adding a nullable avatar_frame_url column to contacts. Existing
 * rows read NULL.
 */
package app.database.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration2To3 extends VersionedMigration {

    public static final Migration2To3 INSTANCE = new Migration2To3();

    public Migration2To3() {
        super(2, 3);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE `table_account_contact` ADD `avatar_frame_url` TEXT");
    }
}
