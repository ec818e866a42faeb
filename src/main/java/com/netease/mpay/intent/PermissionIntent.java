/*
 * Carries a content Uri and a ContentPermissionHolder.Callback between activities. The callback
 * travels as an id: fillBundle registers it with ApiManager's protocolCallbacks and writes the
 * returned id. The Intent constructor looks the callback up by that id and leaves it null when the
 * id is -1.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.netease.mpay.ApiManager;
import com.netease.mpay.ContentPermissionHolder;

public class PermissionIntent extends BaseIntent
{
    public PermissionIntent(BaseIntent.Params params, Uri uri, ContentPermissionHolder.Callback permissionCallback)
    {
        super(params);
        this.uri = uri;
        this.permissionCallback = permissionCallback;
    }

    public PermissionIntent(Intent intent)
    {
        super(intent);
        uri = (Uri) getParcelable(intent, IntentExtra.URI);

        long callbackId = getLong(intent, IntentExtra.PERMISSION_CALLBACK_ID);
        permissionCallback = callbackId != -1 ? ApiManager.getInstance().protocolCallbacks.get(callbackId) : null;
    }

    public Uri uri;
    public ContentPermissionHolder.Callback permissionCallback;

    @Override
    public void fillBundle(Bundle bundle)
    {
        putParcelable(bundle, IntentExtra.URI, uri);

        putLong(bundle, IntentExtra.PERMISSION_CALLBACK_ID, ApiManager.getInstance().protocolCallbacks.register(permissionCallback));
    }
}
