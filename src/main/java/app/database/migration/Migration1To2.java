/*
 * Moves the Room schema from version 1 to 2 by adding a push-notification table and a contact
 * table, each with its indexes. Every statement uses IF NOT EXISTS, so objects that already exist
 * are left alone.
 */
package app.database.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration1To2 extends VersionedMigration {

    public static final Migration1To2 INSTANCE = new Migration1To2();

    public Migration1To2() {
        super(1, 2);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        SupportSQLiteDatabase database = db;
        database.execSQL("CREATE TABLE IF NOT EXISTS `table_account_push_notify` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msg_id` TEXT, `msg_content` TEXT, `msg_time` INTEGER, `msg_local_flag` INTEGER NOT NULL)");
        // The unique index rejects a second row with the same non-null msg_id, while SQLite still
        // allows several NULL msg_id values.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_table_account_push_notify_msg_id` ON `table_account_push_notify` (`msg_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_account_push_notify_msg_local_flag` ON `table_account_push_notify` (`msg_local_flag`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `table_account_contact` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `yunxin_acc_id` TEXT, `nick_name` TEXT, `avatar` TEXT)");
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_table_account_contact_user_id` ON `table_account_contact` (`user_id`)");
        // Contacts must be unique by user_id and, separately, by yunxin_acc_id.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_table_account_contact_yunxin_acc_id` ON `table_account_contact` (`yunxin_acc_id`)");

    }
}
