/*
 * Hands the permission activity a list of permissions to request, a warning flag and a permission
 * callback. The list and the flag travel as Bundle extras. The callback goes into ApiManager's
 * loginCallbacks registry and only its id is stored; the Intent constructor uses that id to fetch
 * the same registry entry.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.ApiManager;
import com.netease.mpay.PermissionCallbackHolder;
import com.netease.mpay.widget.PermissionUtils;

import java.util.ArrayList;

public class PermissionRequestIntent extends BaseIntent {

    public ArrayList<PermissionUtils.PermissionItem> permissions;
    public boolean shouldPresentWarning;
    public PermissionCallbackHolder.PermissionCallback callback;

    public PermissionRequestIntent(Params params, ArrayList<PermissionUtils.PermissionItem> permissionItemList, boolean showWarnMsg, PermissionCallbackHolder.PermissionCallback cb) {
        super(params);
        this.permissions = permissionItemList;
        this.shouldPresentWarning = showWarnMsg;
        this.callback = cb;
    }


    @Override
    public void fillBundle(Bundle bundle) {
        putParcelableList(bundle, IntentExtra.PERMISSION_REQUEST, permissions);
        putBoolean(bundle, IntentExtra.SHOULD_PRESENT_WARNING, shouldPresentWarning);
        // register is called whatever callback holds, so the stored id is whatever register
        // returns rather than the -1 used for a null callback in the other intents.
        putLong(bundle, IntentExtra.PERMISSION_CALLBACK_ID, ApiManager.getInstance().loginCallbacks.register(callback));
    }

    public PermissionRequestIntent(Intent intent) {
        super(intent);
        // Unchecked cast: the elements are assumed to be PermissionItem; a missing extra gives
        // null.
        permissions = (ArrayList<PermissionUtils.PermissionItem>) getParcelableList(intent, IntentExtra.PERMISSION_REQUEST);
        shouldPresentWarning = getBoolean(intent, IntentExtra.SHOULD_PRESENT_WARNING);
        long callbackId = getLong(intent, IntentExtra.PERMISSION_CALLBACK_ID);
        callback = callbackId != -1 ? ApiManager.getInstance().loginCallbacks.get(callbackId) : null;
    }
}
