/*
 * Reads, writes and deletes a single ErrorCounter record in a game's cache, always under the key
 * "error_counter".
 */
package com.netease.mpay.data.storage;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.CacheLoader;
import com.netease.mpay.data.account.ErrorCounter;

/** The count of server read errors of one game, kept in the game's cache (AccountCacheStore). */
public class ErrorCounterStore {
    public static final String KEY = "error_counter";

    public final AccountCacheStore store;

    public ErrorCounterStore(AccountCacheStore store) {
        this.store = store;
    }

    public ErrorCounter load() {
        // The loader supplies the fresh ErrorCounter that readRecord works with for this key.
        return store.readRecord(KEY, new CacheLoader<ErrorCounter>() {
            @Override
            public ErrorCounter create(LoadContext loadContext) {
                return new ErrorCounter();
            }
        });
    }

    public void save(ErrorCounter counter) {
        store.writeRecord(KEY, counter);
    }

    public void clear() {
        // Removes the entry from the store's preferences directly instead of writing an empty
        // counter; apply writes to disk asynchronously.
        store.getPrefs().edit().remove(KEY).apply();
    }
}
