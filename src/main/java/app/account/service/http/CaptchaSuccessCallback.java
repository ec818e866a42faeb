/*
 * Parses a captcha response and posts the captcha string to the success callback through the app's
 * main handler. A missing captcha field gives an empty string.
 */
package app.account.service.http;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;

import org.json.JSONObject;

public final class CaptchaSuccessCallback implements SimpleHttp.SuccessListener {
    public final AccountHttpService service;
    public final SimpleHttp.ResultCallback2 successCallback;

    public CaptchaSuccessCallback(AccountHttpService service, SimpleHttp.ResultCallback2 successCallback) {
        this.service = service;
        this.successCallback = successCallback;
    }

    @Override
    public final void onSuccess(String str) {
        try {
            // Parsing happens on the calling thread, so a malformed body is only logged below and
            // this class tells no callback.
            final JSONObject json = new JSONObject(str);
            CGApp.INSTANCE.getMainHandler().post(new Runnable() {
                @Override
                public final void run() {
                    // The callback is read when the runnable runs; if it is null, nothing is
                    // delivered.
                    SimpleHttp.ResultCallback2 callback = successCallback;
                    if (callback != null) {
                        callback.onResult(json.optString("captcha", ""));
                    }
                }
            });
        } catch (Exception e) {
            XLogFileUtil.logErrorStack(service.tag, e);
        }
    }
}
