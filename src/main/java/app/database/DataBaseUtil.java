/*
 * One eager instance, created when the class loads, is the class's only member.
 */
package app.database;

/**
 * Holder of the app's database helpers; CacheDataBase takes it before it opens a user's cache
 * database.
 */
public final class DataBaseUtil {
    public static final DataBaseUtil INSTANCE = new DataBaseUtil();
}
