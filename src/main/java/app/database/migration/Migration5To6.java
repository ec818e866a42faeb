/*
 * Moves the schema from 5 to 6 by removing the contact full-text table and the four sync triggers
 * named for it. The triggers are dropped first, then the table. IF EXISTS lets each drop succeed
 * when the object is already gone.
 */
package app.database.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration5To6 extends VersionedMigration {

    public static final Migration5To6 INSTANCE = new Migration5To6();

    public Migration5To6() {
        super(5, 6);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        SupportSQLiteDatabase database = db;
        database.execSQL("DROP TRIGGER IF EXISTS `room_fts_content_sync_table_fts_contact_BEFORE_UPDATE`");
        database.execSQL("DROP TRIGGER IF EXISTS `room_fts_content_sync_table_fts_contact_BEFORE_DELETE`");
        database.execSQL("DROP TRIGGER IF EXISTS `room_fts_content_sync_table_fts_contact_AFTER_UPDATE`");
        database.execSQL("DROP TRIGGER IF EXISTS `room_fts_content_sync_table_fts_contact_AFTER_INSERT`");
        database.execSQL("DROP TABLE IF EXISTS `table_fts_contact`");
    }
}
