/*
 * Thread that performs a GET to the given URL off the calling thread and passes the outcome to the
 * SwitchListener, with null for the network argument.
 */
package vendor.sdk.login.core.network;

import app.webrtc.camera.ViewUtils;

public final class RequestThread extends Thread {
    public final String url;
    public final SwitchListener listener;

    public RequestThread(String url, SwitchListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        ViewUtils.logDebug("get request url:" + url);
        ViewUtils.requestGet(url, listener, null);
    }
}
