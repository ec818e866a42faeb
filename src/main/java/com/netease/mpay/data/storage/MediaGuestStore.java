/*
 * Stores a single GuestRecord for one product in a "guest" media-store location managed by
 * ExtMediaStore, together with the ImageData passed in on save. getAppConfig discards a loaded
 * record whose product differs from this store key, so another product's data reads as absent.
 * Load and save errors are logged and not rethrown.
 */
package com.netease.mpay.data.storage;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.data.account.GuestRecord;
import com.netease.mpay.data.storage.picture.ExtMediaStore;
import com.netease.mpay.data.storage.picture.ImageData;
import com.netease.mpay.error.MessageException;

public class MediaGuestStore extends ExtMediaStore<GuestRecord> {

    public void removeStore() {
        Logger.log("removeStore to ExtMedia");
        clearFiles();
    }

    public MediaGuestStore(Context context, String product, long dirId) {
        super(context, product, "guest", dirId);
    }

    public MediaGuestStore(Context context, String product, String dirName) {
        super(context, product, "guest", dirName);
    }

    public void saveAppConfig(GuestRecord record, ImageData imageData) {
        // A null record is ignored rather than clearing anything; removeStore is the way to clear
        // the store.
        if (record == null) {
            return;
        }
        try {
            saveStore(record, imageData);
        } catch (MessageException e) {
            Logger.log(e);
        }
    }

    public GuestRecord getAppConfig() {
        GuestRecord record = null;
        try {
            record = loadStore(true);
        } catch (MessageException e) {
            Logger.log(e);
        }
        if (record != null && !TextUtils.equals(record.product, storeKey)) {
            record = null;
        }
        Logger.log("getAppConfig", new Object[]{record});
        return record;
    }
}
