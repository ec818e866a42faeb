package com.netease.mpay.data.account;

import android.content.Context;

/**
 * Makes the empty records that a stored list is read back into (ConfigResult.loadList).
 */
public abstract class CacheLoader<T extends ConfigResult> {

    /** A new, empty record to load one stored element into. */
    public abstract T load(LoadContext context);

    /** Where a record is read from: the context and the key of the store that holds it. */
    public static class LoadContext {
        public final Context context;
        public final String storeKey;

        public LoadContext(Context context, String storeKey) {
            this.context = context;
            this.storeKey = storeKey;
        }
    }
}
