/*
 * Answers whether the device has an active network and whether it is connected over Wi-Fi or
 * mobile, through one lazily created shared instance. init must supply a Context first; before
 * that getNetworkInfo returns null, so every check reports false.
 */
package com.netease.androidcrashhandler.wifi4g;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.androidcrashhandler.util.LogUtils;

public class WifiCore {

	public static WifiCore sWifiCore = null;
	public Context mContext = null;

	public static final String TAG = "WifiCore";

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static WifiCore getInstance() {
		if (sWifiCore == null)
			sWifiCore = new WifiCore();
		return sWifiCore;
	}

	public void init(Context context) {
		mContext = context;
	}

	/**
	 * Returns null when no Context is set, when the connectivity service is unavailable, or when
	 * the lookup throws; the exception is only logged as a warning.
	 */
	public NetworkInfo getNetworkInfo() {
		NetworkInfo networkInfo = null;
		if (mContext == null)
			return null;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				networkInfo = connectivity.getActiveNetworkInfo();
			}

		} catch (Exception ex) {
			LogUtils.w(TAG, "NetworkStatus [getNetworkInfo]= " + ex);
		}

		return networkInfo;
	}

	/**
	 * True whenever active network info exists, without checking that it is actually connected.
	 */
	public boolean isConnectNet() {
		return getNetworkInfo() != null;
	}

	public boolean isConnectedWifi() {
		NetworkInfo info = getNetworkInfo();
		if (info == null)
			return false;
		LogUtils.i("trace", "WifiCore [isConnectedWifi] info.isConnected=" + info.isConnected() + ", info.getType=" + info.getType());
		// Both conditions must hold, because active network info can exist before the connection
		// is up.
		return info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public boolean isConnectedMobile() {
		NetworkInfo info = getNetworkInfo();
		if (info == null)
			return false;
		LogUtils.i("trace", "WifiCore [isConnectedWifi] info.isConnected=" + info.isConnected() + ", info.getType=" + info.getType());
		return info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

}
