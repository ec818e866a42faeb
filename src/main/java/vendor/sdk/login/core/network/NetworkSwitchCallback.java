/*
 * Network callback for a requested network switch that races a timeout timer. When a network
 * becomes available, it stops the timer, records the switch in a shared one-element array, sends
 * the pending request over that network, and unregisters itself. The boolean arrays are shared
 * with the code that created the callback, so flags set here are visible to it.
 */
package vendor.sdk.login.core.network;

import android.annotation.TargetApi;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import app.webrtc.camera.ViewUtils;

import java.util.Timer;

public final class NetworkSwitchCallback extends ConnectivityManager.NetworkCallback {
    public final Timer timeoutTimer;
    public final boolean[] switched;
    public final boolean[] fallbackFlag;
    public final String tag;
    public final SwitchListener listener;
    public final ConnectivityManager manager;

    public NetworkSwitchCallback(Timer timeoutTimer, boolean[] switched, boolean[] fallbackFlag, String tag, SwitchListener listener, ConnectivityManager manager) {
        this.timeoutTimer = timeoutTimer;
        this.switched = switched;
        this.fallbackFlag = fallbackFlag;
        this.tag = tag;
        this.listener = listener;
        this.manager = manager;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onAvailable(Network network) {
        super.onAvailable(network);
        ViewUtils.logDebug("切换网络成功");
        // With a null timer, switched is left unset, but the request is still sent.
        if (this.timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            switched[0] = true;
        }
        // fallbackFlag lets the request go out at most once across everything sharing the array;
        // it is set after the call.
        if (!fallbackFlag[0]) {
            ViewUtils.requestGetFollowRedirect(this.tag, listener, network);
            this.fallbackFlag[0] = true;
        }
        // Unregistering stops further callbacks for this request.
        this.manager.unregisterNetworkCallback(this);
    }
}
