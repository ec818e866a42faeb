/*
 * Holds the app-wide common configuration in the "_GLOBAL_" preferences store, with a process-wide
 * soft-referenced copy in front of it. getCommonConfig serves the cached copy while the garbage
 * collector has not cleared it. Otherwise it removes the older "common.config" entry and decodes
 * "common.config.v2" through CacheLoader. saveCommonConfig updates the cache and writes the
 * encrypted, encoded bytes in one edit.
 */
package com.netease.mpay.data.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.mpay.R;
import com.netease.mpay.Logger;
import com.netease.mpay.data.account.CacheLoader;
import com.netease.mpay.data.account.CommonConfig;
import com.netease.mpay.data.storage.picture.SharedPrefsStore;
import com.netease.mpay.widget.ByteEncoder;

import java.lang.ref.SoftReference;

public class GlobalConfigStore extends SharedPrefsStore {

    public GlobalConfigStore(Context context) {
        super(context, "_GLOBAL_", R.string.netease_mpay__global_shared_preference_file_key_prefix);
    }

    /**
     * Static, so every GlobalConfigStore instance shares it; once the GC clears the SoftReference,
     * the next read rebuilds it from preferences.
     */
    public static SoftReference<CommonConfig> cachedConfig = null;

    public CommonConfig getCommonConfig() {
        CommonConfig clone = cachedConfig != null ? cachedConfig.get() : null;
        if (clone == null) {
            // The cleanup of the older key runs on every cache miss, before the v2 entry is read.
            edit2(new RemoveCommonConfigEditor(this));
            clone = new CacheLoader<CommonConfig>() {

                @Override
                public CommonConfig create(LoadContext loadContext) {
                    return new CommonConfig();
                }
            }.load(context, storeKey, getPrefs().getString("common.config.v2", ""),
                    null, false);
            cachedConfig = new SoftReference<CommonConfig>(clone);

        }
        Logger.log("getCommonConfig", new Object[]{clone});
        return clone;
    }

    public void saveCommonConfig(final CommonConfig config) {
        Logger.log("saveCommonConfig", new Object[]{config});
        edit2(new EditCallback() {
            @Override
            public void apply(SharedPreferences.Editor ed) {
                // The cache is replaced inside the same edit that writes the preference, so the
                // in-memory copy matches the stored one.
                cachedConfig = new SoftReference<CommonConfig>(config);
                ed.putInt("version", 1);
                ed.putString("common.config.v2", ByteEncoder.encode(encrypt(config.toBytes())));
            }
        });
    }
}
