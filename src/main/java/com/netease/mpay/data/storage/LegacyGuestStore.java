/*
 * Keeps guest records for several products in one encrypted "config.xml" file on external storage.
 * saveAppConfig keeps one record per product by replacing any entry with the same product,
 * getAppConfig returns a copy of this store key's entry, and removeAppConfig deletes it. When
 * external storage is not mounted they do nothing or return null, and store errors are logged
 * rather than thrown.
 */
package com.netease.mpay.data.storage;

import android.content.Context;

import com.netease.mpay.Logger;
import com.netease.mpay.data.account.ConfigResult;
import com.netease.mpay.data.account.GuestRecord;
import com.netease.mpay.data.account.LegacyConfig;
import com.netease.mpay.data.storage.picture.EncryptedFileStore;
import com.netease.mpay.error.MessageException;

import java.util.ArrayList;

public class LegacyGuestStore extends EncryptedFileStore {
    public LegacyGuestStore(Context context, String product) {
        super(context, product, "config.xml", true, true);
    }

    @Override
    public ConfigResult createEmpty() {
        return new LegacyConfig();
    }

    public void saveAppConfig(GuestRecord record) {
        if (!isExternalStorageMounted()) {
            return;
        }
        try {
            LegacyConfig legacy = (LegacyConfig) readStore(true);
            if (legacy == null || legacy.records == null) {
                legacy = new LegacyConfig();
                legacy.records = new ArrayList<GuestRecord>();
            } else {
                // Removes only the first matching product and breaks at once, so the for-each loop
                // never continues over the modified list.
                for (GuestRecord app : legacy.records) {
                    if (app.product.equals(record.product)) {
                        legacy.records.remove(app);
                        break;
                    }
                }
            }
            legacy.records.add(record);
            writeStore(legacy);
        } catch (MessageException e) {
            Logger.log(e);
        }
    }

    public GuestRecord getAppConfig() {
        if (!isExternalStorageMounted()) {
            return null;
        }
        LegacyConfig legacy = null;
        try {
            legacy = (LegacyConfig) readStore(true);
        } catch (MessageException e) {
            Logger.log(e);
        }
        GuestRecord record = null;
        if (legacy != null && legacy.records != null) {
            // A readable list with no entry for this key yields a new GuestRecord rather than
            // null, so callers compare its fields instead of testing for null.
            record = new GuestRecord();
            for (GuestRecord app : legacy.records) {
                if (app.product.equals(storeKey)) {
                    record = new GuestRecord();
                    record.uuid = app.uuid;
                    record.product = app.product;
                    // Each match is written back through saveAppConfig, which reads the file
                    // again, drops the old entry and adds the record at the end of the list.
                    saveAppConfig(app);
                }
            }
            Logger.log("getAppConfig", new Object[]{record});
        }
        return record;
    }

    /**
     * Removes only the first record for this store key, and writes the file only when one was
     * found.
     */
    public void removeAppConfig() {
        if (!isExternalStorageMounted()) {
            return;
        }
        try {
            LegacyConfig legacy = (LegacyConfig) readStore(true);
            if (legacy != null && legacy.records != null) {
                for (GuestRecord app : legacy.records) {
                    if (app.product.equals(storeKey)) {
                        legacy.records.remove(app);
                        writeStore(legacy);
                        break;
                    }
                }
            }
        } catch (MessageException e) {
            Logger.log(e);
        }
    }
}
