package app.database.migration;

/**
 * Schema step from version 7 to 8.
 */
public final class Migration7To8 extends VersionedMigration {

    public static final Migration7To8 INSTANCE = new Migration7To8();

    public Migration7To8() {
        super(7, 8);
    }

    @Override
    public void a(q.s.a.b db) {
        q.s.a.f.a database = (q.s.a.f.a) db;
        // Both columns are NOT NULL with DEFAULT 0, so existing contacts read 0 until updated.
        database.a.execSQL("ALTER TABLE `table_account_contact` ADD `nickname_color` INTEGER NOT NULL DEFAULT 0");
        database.a.execSQL("ALTER TABLE `table_account_contact` ADD `update_time` INTEGER NOT NULL DEFAULT 0");
    }
}
