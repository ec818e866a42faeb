/*
 * Keeps a guest UUID in up to three places: the app's own preferences (AppConfigStore), a legacy
 * external file (LegacyGuestStore) and a media-store entry (MediaGuestStore). The constructor
 * decides which external stores exist from the platform 2 login-channel setting and the device
 * storage mode, and every use of them is null-checked. getUUID reads the stores in that order and
 * returns the first non-empty value, saveUUID writes a UUID wherever the stored one differs, and
 * reset clears all of them. Guide info lives only in AppConfigStore, cached by StoreManager under
 * key "10".
 */
package com.netease.mpay.data.storage;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.data.account.GuestGuideInfo;
import com.netease.mpay.data.account.GuestIdentifier;
import com.netease.mpay.data.account.GuestRecord;
import com.netease.mpay.data.storage.picture.BaseStore;
import com.netease.mpay.data.storage.picture.ImageData;
import com.netease.mpay.data.storage.picture.SecureStorage;
import com.netease.mpay.server.response.LoginChannelsResponse;

public class GuestIdentityManager extends BaseStore {
    /**
     * Null unless external saving is enabled and SecureStorage reports legacy storage.
     */
    public LegacyGuestStore legacyStore;
    /**
     * Null unless external saving is enabled and SecureStorage reports scoped storage; the two
     * storage checks are independent.
     */
    public MediaGuestStore mediaStore;
    public AppConfigStore appStore;

    public GuestIdentityManager(Context context, String storeKey) {
        super(context, storeKey);
        this.appStore = new AppConfigStore(context, storeKey);
        // Platform 2's externalSaveEnabled flag gates both external stores, and when it is false
        // neither is created.
        boolean supportLegacySave = LoginChannelsResponse.load(this.context, this.storeKey).getPlatformInfo(2).externalSaveEnabled;
        if (supportLegacySave) {
            if (SecureStorage.isLegacyStorage()) {
                legacyStore = new LegacyGuestStore(context, storeKey);
            } else {
                legacyStore = null;
            }
            if (SecureStorage.isScopedStorage()) {
                // The media store's location comes from the mediaKey of the ExtMediaConfigStore
                // config for this key.
                mediaStore = new MediaGuestStore(context, storeKey, new ExtMediaConfigStore(context, storeKey).getConfig().mediaKey);
            } else {
                mediaStore = null;
            }
        } else {
            mediaStore = null;
            legacyStore = null;
        }
    }

    /**
     * Clears the identifier and guide info in preferences, then this key's legacy record, then the
     * media store's files.
     */
    public void reset() {
        Logger.log("reset the guest record");
        Logger.log("wipeIdentifier");
        appStore.edit2(new ClearAppConfigEditor(appStore));
        Logger.log("wipeGuestGuideInfo");
        appStore.edit2(new ClearGuideEditor(appStore));

        if (legacyStore != null) {
            Logger.log("reset the guest record in ExtLegacy");
            legacyStore.removeAppConfig();
        }

        if (mediaStore != null) {
            Logger.log("reset the guest record in ExtMedia");
            mediaStore.removeStore();
        }
    }

    /**
     * GuideInfoLoader is the loader handed to StoreManager, and it decodes the "guide" preference;
     * the cast expects slot "10" to hold a GuestGuideInfo.
     */
    public GuestGuideInfo getGuestGuideInfo() {
        return (GuestGuideInfo) StoreManager.getInstance(appStore.storeKey).get("10", new GuideInfoLoader(appStore)).value;
    }

    public void saveGuestGuideInfo(GuestGuideInfo guideInfo) {
        Logger.log("saveGuestGuideInfo", new Object[]{guideInfo});
        // SaveGuideEditor updates both the cached slot and the preference, so later reads see the
        // new value.
        appStore.edit2(new SaveGuideEditor(appStore, guideInfo));
    }

    /**
     * Writes uuid to each available store whose current value differs, so repeating a call with
     * the same uuid writes nothing. The media store is written only when saveToMediaStore is true,
     * with uuidImg as its image.
     */
    public void saveUUID(String uuid, ImageData uuidImg, boolean saveToMediaStore) {
        //appConfig
        GuestIdentifier identifier = appStore.getIdentifier();

        // A missing identifier or a different uuid triggers a rewrite; TextUtils.equals accepts
        // null on either side.
        if (identifier == null || !TextUtils.equals(uuid, identifier.uuid)) {
            identifier = new GuestIdentifier();
            identifier.uuid = uuid;
            Logger.log("saveUUID to GuestInt : " + uuid);
            Logger.log("saveIdentifier", new Object[]{identifier});
            appStore.edit2(new SaveIdentifierEditor(appStore, identifier));
        }

        //extLegacy
        if (legacyStore != null) {
            GuestRecord guestRecord = legacyStore.getAppConfig();
            // A record that belongs to another product or holds another uuid is replaced by one
            // with this store key as product.
            if (guestRecord == null || !TextUtils.equals(guestRecord.product, storeKey) || !TextUtils.equals(guestRecord.uuid, uuid)) {
                guestRecord = new GuestRecord();
                guestRecord.product = storeKey;
                guestRecord.uuid = uuid;
                Logger.log("saveUUID to GuestExtLegacy : " + guestRecord.uuid);
                legacyStore.saveAppConfig(guestRecord);
            }
        }

        //extMedia
        if (saveToMediaStore && mediaStore != null) {
            GuestRecord guestRecord = mediaStore.getAppConfig();
            if (guestRecord == null || !TextUtils.equals(guestRecord.product, storeKey) || !TextUtils.equals(guestRecord.uuid, uuid)) {
                guestRecord = new GuestRecord();
                guestRecord.product = storeKey;
                guestRecord.uuid = uuid;
                Logger.log("saveUUID to GuestExtMedia : " + guestRecord.uuid);
                mediaStore.saveAppConfig(guestRecord, uuidImg);
            }
        }
    }

    // Copies the internally stored UUID to the media store when it differs.
    public void syncUUIDToMedia(ImageData imageData) {
        // Nothing is copied when the preferences hold no uuid, so an empty internal identifier
        // never overwrites the media record.
        if (mediaStore != null) {
            //appConfig
            GuestIdentifier identifier = appStore.getIdentifier();
            if (identifier != null && !TextUtils.isEmpty(identifier.uuid)) {
                GuestRecord guestRecord = mediaStore.getAppConfig();
                if (guestRecord == null || !TextUtils.equals(guestRecord.product, storeKey) || !TextUtils.equals(guestRecord.uuid, identifier.uuid)) {
                    guestRecord = new GuestRecord();
                    guestRecord.product = storeKey;
                    guestRecord.uuid = identifier.uuid;
                    Logger.log("sync the uuid to GuestExtMedia : " + guestRecord.uuid);
                    mediaStore.saveAppConfig(guestRecord, imageData);
                }
            }
        }
    }

    /**
     * True only when the media store exists and its record has this store key as product and
     * exactly this uuid; a missing store or record gives false.
     */
    public boolean isUUIDInMedia(String uuid) {
        if (mediaStore != null) {
            GuestRecord guestRecord = mediaStore.getAppConfig();
            if (guestRecord != null && TextUtils.equals(guestRecord.product, storeKey) && TextUtils.equals(guestRecord.uuid, uuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first non-empty uuid wins even if a later store holds a different one, and null means
     * none has one. For example, a uuid found only in the media store is returned but not copied
     * back into preferences here.
     */
    public String getUUID() {
        //appConfig
        GuestIdentifier identifier = appStore.getIdentifier();
        if (identifier != null && !TextUtils.isEmpty(identifier.uuid)) {
            Logger.log("getUUID in GuestInt : " + identifier.uuid);
            return identifier.uuid;
        }
        //extLegacy
        if (legacyStore != null) {
            GuestRecord guestRecord = legacyStore.getAppConfig();
            if (guestRecord != null && !TextUtils.isEmpty(guestRecord.uuid)) {
                Logger.log("getUUID in GuestExtLegacy : " + guestRecord.uuid);
                return guestRecord.uuid;
            }
        }
        //extMedia
        if (mediaStore != null) {
            GuestRecord guestRecord = mediaStore.getAppConfig();
            if (guestRecord != null && !TextUtils.isEmpty(guestRecord.uuid)) {
                Logger.log("getUUID in GuestExtMedia : " + guestRecord.uuid);
                return guestRecord.uuid;
            }
        }
        return null;
    }
}
