package com.mostone.open.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mostone.open.sdk.listener.MAuthListener;
import com.mostone.open.sdk.model.BeanMAuth;

/**
 * Stand-in for the MostOne open SDK (com.mostone.open.sdk, not served by Maven Central): only the members the app calls.
 * An authorization is handed to the MostOne app; that app is never installed here (see
 * MConfigure), so every request is answered on the main thread with a failure and no code: it
 * signs nobody in.
 */
public class MAuthApi {
    /** The answer when the MostOne app is not there to authorize. */
    public static final int ERR_APP_NOT_INSTALLED = -1;

    final Context context;

    MAuthApi(Context context) {
        this.context = context;
    }

    public static MAuthApi get(Context context) {
        return new MAuthApi(context);
    }

    public void sendAuth(BeanMAuth.Req req, final MAuthListener listener) {
        final BeanMAuth.Resp resp = new BeanMAuth.Resp();
        resp.resCode = MConfigure.isMOAppInstalled() ? 0 : ERR_APP_NOT_INSTALLED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(resp);
            }
        });
    }
}
