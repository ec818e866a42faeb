/*
 * Keeps a single DeviceInfo in the store's preferences file. Saving writes a version marker and
 * the encrypted, text-encoded bytes. Reading hands the stored string to a CacheLoader together
 * with a load context and cacheable set to true.
 */
package com.netease.mpay.data.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.mpay.Logger;
import com.netease.mpay.data.account.CacheLoader;
import com.netease.mpay.data.account.DeviceInfo;
import com.netease.mpay.data.storage.picture.LoginPreferenceStore;
import com.netease.mpay.widget.ByteEncoder;

public class DeviceInfoStore extends LoginPreferenceStore {

    public DeviceInfoStore(final Context context, final String storeKey) {
        super(context, storeKey);
    }

    public DeviceInfo getDeviceInfo() {
        SharedPreferences prefs = getPrefs();
        CacheLoader<DeviceInfo> loader = new CacheLoader<DeviceInfo>() {
                @Override
                public DeviceInfo create(final LoadContext cont) {
                    // The factory gives an empty DeviceInfo only when it receives a load context;
                    // getDeviceInfo supplies one to load.
                    if(cont != null) {
                        return new DeviceInfo();
                    }
                    else {
                        return null;
                    }
                }
            };
        DeviceInfo ret = (DeviceInfo) loader.load(context, storeKey, prefs.getString("", ""),
                                     new CacheLoader.LoadContext(context, storeKey), true);
        return ret;
    }

    public void saveDeviceInfo(final DeviceInfo deviceInfo) {
        Logger.log("saveDeviceInfo", deviceInfo);
        edit2(new EditCallback() {
                @Override
                public void apply(SharedPreferences.Editor editor) {
                    editor.putInt("version", 1);
                    // Read back under the same key in getDeviceInfo; the bytes pass through the
                    // store's encrypt before encoding, so the stored text is ciphertext.
                    editor.putString("", ByteEncoder.encode(encrypt(deviceInfo.toBytes())));
                }
            });
    }

}
