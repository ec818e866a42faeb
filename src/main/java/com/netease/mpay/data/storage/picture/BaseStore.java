/*
 * Holds a store key and context for all stores, preferring the application context and falling
 * back to the given one if that is null.
 */
package com.netease.mpay.data.storage.picture;

import android.content.Context;

public class BaseStore {
    public String storeKey;

    public Context context;

    public BaseStore(final Context context, final String storeKey) {
        this.storeKey = storeKey;
        this.context = context.getApplicationContext();
        if (this.context == null) {
            this.context = context;
        }
    }
}
