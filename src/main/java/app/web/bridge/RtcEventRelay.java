/*
 * Relays RTC engine state, settings and stats to the bridge web view, posting every call through
 * its main handler so callBridge runs on that handler's thread. Stats are fetched on RtcClient's
 * executor and come back through the report methods; with no host set reports are dropped, and
 * with no engine requests do nothing.
 */
package app.web.bridge;

import app.rtc.RtcClient;
import app.rtc.RtcListeners;
import app.webrtc.camera.CameraManager;

public final class RtcEventRelay implements RtcListeners.StateListener {
    public BridgeWebView host;
    public RtcListeners rtcEngine;

    public final CameraManager getController() {
        RtcListeners engine = rtcEngine;
        return engine == null ? null : ((RtcClient) engine).videoCapturer;
    }

    public final void reportStart(String payload) {
        if (host == null) return;
        // Line breaks are swapped for a marker so the payload stays on one line
        final String sanitized = payload.replace("\n", "kitty").replace('\r', ' ');
        final BridgeWebView webView = host;
        webView.mainHandler.post(() -> webView.callBridge("onStart", sanitized));
    }

    public final void reportStatsOld(String payload) {
        // Copied to a local so the posted lambda uses the same view that passed the null check.
        final BridgeWebView webView = host;
        if (webView == null) return;
        webView.mainHandler.post(() -> webView.callBridge("onStatsOld", payload));
    }

    public final void reportStats(String payload) {
        final BridgeWebView webView = host;
        if (webView == null) return;
        webView.mainHandler.post(() -> webView.callBridge("onStats", payload));
    }

    public final void requestStats() {
        if (rtcEngine != null) {
            RtcListeners.ErrorListener statsListener = this::reportStats;
            final RtcClient client = (RtcClient) rtcEngine;
            RtcClient.executor.execute(() -> client.getStats(statsListener));
        }
    }

    public final void requestOldStats() {
        if (rtcEngine != null) {
            RtcListeners.ErrorListener oldStatsListener = this::reportStatsOld;
            final RtcClient client = (RtcClient) rtcEngine;
            RtcClient.executor.execute(() -> client.getStatsReports(oldStatsListener));
        }
    }

    @Override
    public final void onStateChanged(String eventName, String state, String detail) {
        final BridgeWebView webView = host;
        if (webView == null) return;
        webView.mainHandler.post(() ->
                webView.callBridgeWithThree("onRTCStatusChange", eventName, state, detail));
    }

    @Override
    public final void onSetting(String key, String value) {
        // Settings reuse the state-change path, with the key as event name and an empty detail.
        onStateChanged(key, value, "");
    }
}
