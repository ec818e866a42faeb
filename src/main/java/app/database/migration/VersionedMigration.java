/*
 * Base for the numbered schema steps. It keeps its own copies of the start and end versions it
 * passes to Room's Migration and makes each subclass implement migrate.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class VersionedMigration extends Migration {

    public final int endVersion;
    public final int startVersion;


    public VersionedMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void migrate(SupportSQLiteDatabase db);

}
