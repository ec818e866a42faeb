/*
 * Calls the SDK's static b with an empty string and 1, ignoring any exception. It then passes the
 * SDK's c_3 field to the callback.
 */
package sso.oaid;

import com.weibo.ssosdk.WeiboSsoSdk;

public class SsoInfoFetcher implements Runnable {
    public final WeiboSsoSdk sdk;
    public final SsoInfoCallback callback;

    public SsoInfoFetcher(WeiboSsoSdk sdk, SsoInfoCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            WeiboSsoSdk.b(sdk, "", 1);
        } catch (Exception ex) {
        }
        // Filling in an empty object keeps the callback from receiving null, even when the call
        // above failed.
        if (sdk.c_3 == null) {
            sdk.c_3 = new WeiboSsoSdk.c();
        }
        callback.handler(sdk.c_3);
    }
}
