/*
 * Relays login-channel messages back to the page: each onMessage is posted to the web view's main
 * handler and sent as an onBusiness bridge call.
 */
package app.web.bridge;

import app.ui.contract.ResultCallback2;

public class BusinessCallback implements ResultCallback2 {
    public final BusinessHandler handler;

    public BusinessCallback(BusinessHandler h) {
        this.handler = h;
    }

    @Override
    public void onResult(boolean ok, Runnable action) {
        // stub
    }

    @Override
    public void onMessage(String message) {
        final BridgeWebView wv = handler.webView;
        wv.mainHandler.post(() -> wv.callBridge("onBusiness", message));
    }
}
