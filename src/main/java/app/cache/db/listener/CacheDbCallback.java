package app.cache.db.listener;

import androidx.room.RoomDatabase;

/**
 * Room database callback that keeps all default behaviour.
 */
public final class CacheDbCallback extends RoomDatabase.Callback {}
