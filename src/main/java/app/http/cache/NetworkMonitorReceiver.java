/*
 * Broadcast receiver that reads the "networkInfo" extra, logs the network type and whether it is
 * connected, and calls NetworkHelper.INSTANCE.onDestroy each time a connected network is reported.
 */
package app.http.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import app.xlog.XLogFileUtil;

/**
 * 网络状态监听receiver
 *
 */
public final class NetworkMonitorReceiver extends BroadcastReceiver {
    public final String tag = "NetworkMonitorReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        // A missing extra yields null, which counts as not connected and logs the type as null.
        NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        XLogFileUtil.logInfo(tag, "onReceive, network:" + (networkInfo != null ? networkInfo.getTypeName() : null) + ", connected:" + isConnected);

        if (isConnected) {
            NetworkHelper.INSTANCE.onDestroy();
        }
    }
}
