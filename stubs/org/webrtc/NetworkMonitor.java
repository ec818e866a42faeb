package org.webrtc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * Stand-in for WebRTC's network monitor (see SurfaceViewRenderer): one instance that, once
 * monitoring, tells its observers the current connection type, read from ConnectivityManager.
 */
public class NetworkMonitor {
    public interface NetworkObserver {
        void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType);
    }

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    private final ArrayList<NetworkObserver> observers = new ArrayList<>();
    private NetworkMonitorAutoDetect.ConnectionType currentType = NetworkMonitorAutoDetect.ConnectionType.CONNECTION_UNKNOWN;

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the network once and tells the observers; unlike WebRTC's NetworkMonitor, it registers
     * for no change, so the type stays as read until the next call.
     */
    public void startMonitoring(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        NetworkMonitorAutoDetect.ConnectionType type;
        if (info == null || !info.isConnected()) {
            type = NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            type = NetworkMonitorAutoDetect.ConnectionType.CONNECTION_WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            type = NetworkMonitorAutoDetect.ConnectionType.CONNECTION_ETHERNET;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Every mobile network is reported as unknown cellular; WebRTC's detection tells 2G,
            // 3G, 4G and 5G apart.
            type = NetworkMonitorAutoDetect.ConnectionType.CONNECTION_UNKNOWN_CELLULAR;
        } else {
            type = NetworkMonitorAutoDetect.ConnectionType.CONNECTION_UNKNOWN;
        }
        ArrayList<NetworkObserver> copy;
        synchronized (observers) {
            currentType = type;
            copy = new ArrayList<>(observers);
        }
        for (NetworkObserver observer : copy) {
            observer.onConnectionTypeChanged(type);
        }
    }

    public void addObserver(NetworkObserver observer) {
        synchronized (observers) {
            observers.add(observer);
        }
    }

    public void removeObserver(NetworkObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    public NetworkMonitorAutoDetect.ConnectionType getCurrentConnectionType() {
        synchronized (observers) {
            return currentType;
        }
    }
}
