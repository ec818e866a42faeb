/*
 * Concrete subclass of the account key-value database, built from a Room database instance; it
 * defines nothing beyond its constructor.
 */
package app.cache.account;

import androidx.room.RoomDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AccountKvDatabaseImpl extends AccountKvDatabase {

    public AccountKvDatabaseImpl(RoomDatabase db) {
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }
}
