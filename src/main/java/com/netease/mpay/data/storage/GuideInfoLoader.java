/*
 * StoreManager task that decodes guest guide info from the "guide" preference of the given
 * AppConfigStore through CacheLoader, with an empty GuestGuideInfo as the factory.
 */
package com.netease.mpay.data.storage;

import com.netease.mpay.data.account.CacheLoader;
import com.netease.mpay.data.account.GuestGuideInfo;

public class GuideInfoLoader implements StoreManager.StoreTask {

    public final AppConfigStore store;

    public GuideInfoLoader(final AppConfigStore store) {
        this.store = store;
    }

    public GuestGuideInfo loadGuideInfo() {
        return new CacheLoader<GuestGuideInfo>() {

            @Override
            public GuestGuideInfo create(LoadContext loadContext) {
                return new GuestGuideInfo();
            }
        }.load(store.context, store.storeKey, store.getPrefs().getString("guide", ""), null, false);
    }

    /**
     * Exposes the result as the Cloneable that StoreManager.StoreTask requires;
     * GuestIdentityManager stores it under slot "10".
     */
    @Override
    public Cloneable load() {
        return loadGuideInfo();
    }
}
