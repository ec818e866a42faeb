/*
 * init drops the logger; requestPreLogin ignores its setting and answers at once with a fixed
 * failure.
 */
package cn.com.chinatelecom.account.api;

import android.content.Context;

/**
 * Stand-in for China Telecom's one-click login SDK, which can't be had from Maven Central: only
 * the members the app calls. It reaches no gateway: a prefetch answers that no number could be had.
 */
public class CtAuth {
    private static final CtAuth instance = new CtAuth();

    public Context context;
    public String appId;
    public String appSecret;

    public static CtAuth getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String appSecret, Object logger) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        listener.onResult("{\"result\":-8001,\"msg\":\"no carrier gateway in this stand-in\"}");
    }
}
