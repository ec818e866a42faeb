/*
 * Carries an entry key and flags for opening an entry screen, plus a callback that cannot travel
 * inside a Bundle. To get the callback across, the building constructor registers it in
 * ApiManager's ucEntryCallbacks and keeps the returned id. fillBundle writes that id, and the
 * Intent constructor uses it to fetch the same callback object from the registry. An id of -1
 * means no callback.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.ApiManager;
import com.netease.mpay.UCEntryCallback;

public class UcEntryIntent extends BaseIntent {
    public String ucEntryKey;
    /**
     * Set to -1 when there is no callback; otherwise it is the id returned by the registry.
     */
    public long callbackId;
    public UCEntryCallback callback;
    public boolean noCheckServerList;
    public boolean isChecking;

    public UcEntryIntent(Intent intent) {
        super(intent);
        this.ucEntryKey = BaseIntent.getString(intent, IntentExtra.OPEN_UC_ENTRY_KEY);
        this.callbackId = BaseIntent.getLong(intent, IntentExtra.OPEN_UC_ENTRY_CALLBACK_ID);
        // With -1 there is no lookup and the callback stays null. Any other id goes to the shared
        // registry, so the callback is found only while it is still registered there.
        this.callback = this.callbackId == -1L ?
                null :
                ApiManager.getInstance().ucEntryCallbacks.get(this.callbackId);

        this.noCheckServerList = BaseIntent.getBoolean(intent, IntentExtra.OPEN_UC_NO_CHECK_SERVER_LIST);
        this.isChecking = BaseIntent.getBoolean(intent, IntentExtra.OPEN_UC_IS_CHECKING);
    }

    public UcEntryIntent(BaseIntent.Params params, String ucEntryKey, UCEntryCallback ucEntryCallback, boolean noCheckServerList, boolean isChecking) {
        super(params);
        this.ucEntryKey = ucEntryKey;
        // Registration happens when the object is built, so each construction with a non-null
        // callback adds a registry entry.
        this.callbackId = ucEntryCallback == null ? -1 : ApiManager.getInstance().ucEntryCallbacks.register(ucEntryCallback);
        this.callback = ucEntryCallback;
        this.noCheckServerList = noCheckServerList;
        this.isChecking = isChecking;
    }

    @Override
    public void fillBundle(Bundle out) {
        BaseIntent.putString(out, IntentExtra.OPEN_UC_ENTRY_KEY, this.ucEntryKey);
        // The id is put only when a callback was registered. It uses Bundle.putLong directly with
        // the key's string value rather than the BaseIntent helper.
        if (this.callbackId != -1) {
            out.putLong(IntentExtra.OPEN_UC_ENTRY_CALLBACK_ID.getValue(), callbackId);
        }
        BaseIntent.putBoolean(out, IntentExtra.OPEN_UC_NO_CHECK_SERVER_LIST, this.noCheckServerList);
        BaseIntent.putBoolean(out, IntentExtra.OPEN_UC_IS_CHECKING, this.isChecking);
    }
}
