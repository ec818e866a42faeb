/*
 * Starts a credentials request and sends the outcome back to a GetCredentialsCallback. A callback
 * object cannot travel in an Intent, so the creating constructor registers it with ApiManager's
 * getCredentialsCallbacks and keeps the returned id. fillBundle writes that id, and the receiving
 * constructor looks the callback up again by it.
 */
package com.netease.mpay.intent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.ApiManager;
import com.netease.mpay.GetCredentialsCallback;
import com.netease.mpay.GetCredentialsErrCode;

import java.util.HashMap;

public class CredentialsIntent extends AuthIntent
{
    public CredentialsIntent(BaseIntent.Params params, GetCredentialsCallback callback)
    {
        super(params, null, null, false);

        // -1 marks that there is no callback: fillBundle then writes no id, and a received -1
        // leaves the callback null.
        callbackId = callback != null ? ApiManager.getInstance().getCredentialsCallbacks.register(callback) : -1;
        this.callback = callback;
    }

    @Override
    public void dispatchAuthResult(Activity activity, ActivityResult result)
    {
        if (callback != null)
        {
            if (result instanceof CredentialsResult)
            {
                final String code = ((CredentialsResult) result).credentialsCode;
                // A CredentialsResult yields a one-entry map under the key "code". Any other
                // result type is reported as GET_CREDENTIAL_FAILED. The activity is finished in
                // both cases, and also when there is no callback.
                HashMap<String, String> credentials = new HashMap<String, String>()
                {{
                    put("code", code);
                }};
                this.callback.onSuccess(credentials);
            }
            else
            {
                callback.onFail(GetCredentialsErrCode.GET_CREDENTIAL_FAILED);
            }
        }

        result.finishWith(activity);
    }

    public CredentialsIntent(Intent intent)
    {
        super(intent);

        callbackId = getLong(intent, IntentExtra.GET_CREDENTIALS_CALLBACK_ID);
        callback = callbackId != -1 ? ApiManager.getInstance().getCredentialsCallbacks.get(callbackId) : null;
    }

    public long callbackId;
    public GetCredentialsCallback callback;

    @Override
    public void fillBundle(Bundle bundle)
    {
        super.fillBundle(bundle);

        if (callbackId != -1)
        {
            bundle.putLong(IntentExtra.GET_CREDENTIALS_CALLBACK_ID.getValue(), callbackId);
        }
    }
}
