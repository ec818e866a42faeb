/*
 * Timer task that fires when the network switch takes too long. It unregisters the pending network
 * callback and reports error code 4 with a message saying the switch to mobile data timed out.
 * Cancelling the timer in NetworkSwitchCallback.onAvailable keeps it from running if it has not
 * yet started.
 */
package vendor.sdk.login.core.network;

import android.net.ConnectivityManager;

import java.util.TimerTask;

public final class TimeoutTask extends TimerTask {
    public final ConnectivityManager.NetworkCallback callback;
    public final ConnectivityManager manager;
    public final SwitchListener listener;

    public TimeoutTask(ConnectivityManager manager, ConnectivityManager.NetworkCallback callback, SwitchListener listener) {
        this.manager = manager;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.manager.unregisterNetworkCallback(this.callback);
        this.listener.onError(4, "当前状态为wifi和数据流量同时开启，切换到数据流量超时，请重试");
    }
}
