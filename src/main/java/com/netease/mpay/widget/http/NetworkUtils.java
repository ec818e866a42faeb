/*
 * Helpers shared by the HTTP layer. The network-type code classifies the current connection, and a
 * process-wide broadcast receiver uses that result to notify listeners only when the type actually
 * changes. Parameter helpers merge parameter lists without duplicating names, build the common
 * request parameters, and URL-encode lists into form strings. `readStream` drains a response
 * stream into memory. Listener registration and change dispatch both run on the main looper, so
 * the listener set is touched from one thread.
 */
package com.netease.mpay.widget.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.mpay.AppConfig;
import com.netease.mpay.Logger;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.ChannelInfo;
import com.netease.mpay.server.AppModes;
import com.netease.mpay.widget.StatTracker;
import app.net.NameValue;
import com.netease.payconfirm.widget.net.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NetworkUtils {

    public static interface NetworkChangeListener {
        void onNetworkChanged(NetworkType network);

        void onDisconnected();
    }

    public enum NetworkType {
        NETWORK_ETHERNET, NETWORK_WIFI, NETWORK_5G, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO
    }

    /**
     * Checks are ordered: ethernet first, then the active network (none, Wi-Fi, mobile by radio
     * subtype), with `NETWORK_UNKNOWN` for anything else. A connected Ethernet link wins even when
     * another network is active.
     */
    public static NetworkType getNetworkType(Context context) {

        boolean isConnected = false;
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // Network type 9 is queried directly; a state of `CONNECTED` or `CONNECTING` is
                // enough to report `NETWORK_ETHERNET`.
                NetworkInfo info = cm.getNetworkInfo(9);
                if (info != null) {
                    NetworkInfo.State state = info.getState();
                    isConnected = state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING);
                }
            }
        }
        if (isConnected) {
            return NetworkType.NETWORK_ETHERNET;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (cm != null) {
            info = cm.getActiveNetworkInfo();
        }
        // A missing `ConnectivityManager`, no active network, or an active network that is not
        // available all map to `NETWORK_NO`.
        if (info == null || !info.isAvailable()) {
            return NetworkType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_NR:                      //20    NR
                    return NetworkType.NETWORK_5G;

                case TelephonyManager.NETWORK_TYPE_LTE:                     //13    LTE
                case TelephonyManager.NETWORK_TYPE_IWLAN:                   //18    IWLAN
                {
                    return NetworkType.NETWORK_4G;
                }

                case TelephonyManager.NETWORK_TYPE_EVDO_0:                  //5     EV-DO Rel. 0
                case TelephonyManager.NETWORK_TYPE_EVDO_A:                  //6     EV-DO Rev. A
                case TelephonyManager.NETWORK_TYPE_EHRPD:                   //14    eHRPD
                case TelephonyManager.NETWORK_TYPE_HSPAP:                   //15    HSPA+
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:                //17    TD_SCDMA
                case TelephonyManager.NETWORK_TYPE_HSDPA:                   //8     HSDPA
                case TelephonyManager.NETWORK_TYPE_HSUPA:                   //9     HSUPA
                case TelephonyManager.NETWORK_TYPE_HSPA:                    //10    HSPA
                case TelephonyManager.NETWORK_TYPE_EVDO_B:                  //12    EV-DO Rev. B
                case TelephonyManager.NETWORK_TYPE_UMTS: {                  //3     UMTS
                    return NetworkType.NETWORK_3G;
                }

                case TelephonyManager.NETWORK_TYPE_GPRS:                    //1     GPRS
                case TelephonyManager.NETWORK_TYPE_EDGE:                    //2     EDGE
                case TelephonyManager.NETWORK_TYPE_CDMA:                    //4     cdmaOne
                case TelephonyManager.NETWORK_TYPE_1xRTT:                   //7     1xRTT
                case TelephonyManager.NETWORK_TYPE_IDEN:                    //11    iDEN
                case TelephonyManager.NETWORK_TYPE_GSM: {                   //16    GSM
                    return NetworkType.NETWORK_2G;
                }

                // Subtypes not listed above are classified by their subtype name. Only the three
                // names below count as 3G, and any other name is `NETWORK_UNKNOWN`.
                default: {
                    String _strSubTypeName = info.getSubtypeName();
                    //TD-SCDMA   networkType is 17
                    if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                            || _strSubTypeName.equalsIgnoreCase("WCDMA")
                            || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                        return NetworkType.NETWORK_3G;
                    }
                    return NetworkType.NETWORK_UNKNOWN;
                }
            }
        }

        return NetworkType.NETWORK_UNKNOWN;
    }

    /**
     * Single receiver for connectivity broadcasts. `networkType` holds the last reported type so
     * that repeated broadcasts for the same type are swallowed.
     */
    public static final class NetworkMonitor2 extends BroadcastReceiver {
        public NetworkType networkType;
        /**
         * A `HashSet`, so adding the same listener twice keeps one entry and notification order is
         * unspecified. It is read and written only inside main-looper runnables.
         */
        public Set<NetworkChangeListener> listeners = new HashSet<NetworkChangeListener>();

        public static NetworkMonitor2 getInstance() {
            return InstanceHolder.instance;
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            final String action = intent.getAction();
            {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    // The recheck runs one second after the broadcast on the main thread. The type
                    // is therefore read once the change has settled, and listener callbacks always
                    // arrive on the main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final NetworkType networkType = getNetworkType(context);
                            // A broadcast that leaves the type unchanged, for example Wi-Fi to
                            // Wi-Fi, produces no callback. A change to `NETWORK_NO` calls
                            // `onDisconnected`; any other change calls `onNetworkChanged` with the
                            // new type.
                            if (NetworkMonitor2.this.networkType == networkType) {
                                return;
                            }
                            NetworkMonitor2.this.networkType = networkType;
                            if (networkType == NetworkType.NETWORK_NO) {
                                for (NetworkChangeListener listener : listeners) {
                                    listener.onDisconnected();
                                }
                            } else {
                                for (NetworkChangeListener listener : listeners) {
                                    listener.onNetworkChanged(networkType);
                                }
                            }
                        }
                    }, 1000);
                }
            }
        }

        /**
         * Holder idiom: the monitor is created lazily on first `getInstance` call, and class
         * initialisation makes that creation happen once.
         */
        public static class InstanceHolder {
            public static final NetworkMonitor2 instance = new NetworkMonitor2();
        }
    }

    /**
     * Null listeners are ignored. The add runs on the main looper, so a listener registered here
     * is not yet in the set when this method returns.
     */
    public static void registerNetworkListener(final Context context, final NetworkChangeListener listener) {
        try {
            final NetworkMonitor2 monitor = NetworkMonitor2.getInstance();
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Comparing sizes before and after the add detects the first listener. The
                        // receiver is registered only at that transition, and a duplicate add
                        // leaves the size unchanged and registers nothing.
                        final int size = monitor.listeners.size();
                        monitor.listeners.add(listener);
                        // register the receiver once, when the first listener is added
                        if (size == 0 && monitor.listeners.size() == 1) {
                            final Context appContext = context.getApplicationContext();
                            // Seeding `networkType` with the current type means the first
                            // broadcast after registration notifies only if the type differs from
                            // now. The application context ties the receiver's registration to the
                            // process rather than to a caller's component.
                            monitor.networkType = getNetworkType(appContext);
                            final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                            appContext.registerReceiver(NetworkMonitor2.InstanceHolder.instance, intentFilter);
                        }
                    }
                });
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static String getHost2(String url) {
        try {
            return new URL(url).getHost();
        } catch (MalformedURLException mue) {
            Logger.error(mue);
        } catch (Exception e) {
            Logger.error(e);
        }
        return "";
    }

    /**
     * When one side is null, the other list itself is returned, not a copy. When both are null, a
     * new empty list is returned. Otherwise the result starts as a copy of `src`.
     */
    public static ArrayList<RequestParam> mergeParams(ArrayList<RequestParam> src, ArrayList<RequestParam> target) {
        if (src == null && target == null) {
            return new ArrayList<RequestParam>();
        } else if (src == null) {
            return target;
        } else if (target == null) {
            return src;
        }
        ArrayList<RequestParam> newTarget = new ArrayList<RequestParam>(src);
        // Each `target` param is appended only if no entry already in the result has the same
        // name. For example, `src [a=1,b=2]` and `target [b=3,c=4]` give `[a=1,b=2,c=4]`. A
        // repeated name inside `target` is also added only once. A null entry skips the name check
        // and is always appended.
        for (RequestParam param : target) {
            boolean toAdd = true;
            for (RequestParam p : newTarget) {
                if (p != null && param != null) {
                    if (TextUtils.equals(p.getName(), param.getName())) {
                        toAdd = false;
                        break;
                    }
                }
            }
            if (toAdd) {
                newTarget.add(param);
            }
        }
        return newTarget;
    }

    /**
     * Fixed client fields come first: game id, client version string, SDK level, app type, and app
     * mode. The locale tag is added only if configured and non-empty. The channel is read from
     * this game's cached account store and added only if non-empty.
     */
    public static List<NameValue> buildCommonParams(Context context, String gameId) {
        ArrayList<NameValue> tmpParams = new ArrayList<NameValue>();
        {
            tmpParams.add(new BasicNameValuePair("game_id", gameId));
            tmpParams.add(new BasicNameValuePair("cv", "a3.30.0"));
            tmpParams.add(new BasicNameValuePair("sv", String.valueOf(android.os.Build.VERSION.SDK_INT)));
            tmpParams.add(new BasicNameValuePair("app_type", AppConfig.isTv ? "tv" : "games"));
            tmpParams.add(new BasicNameValuePair("app_mode", AppModes.Mode.toParamValue(AppConfig.modeFlag)));
            if (AppConfig.localeConfig != null) {
                String lang = AppConfig.localeConfig.getLocaleTag();
                if (!TextUtils.isEmpty(lang)) {
                    tmpParams.add(new BasicNameValuePair("lang", lang));
                }
            }
        }
        {
            AccountCacheStore store = new AccountCacheStore(context, gameId);

            ChannelInfo channelInfo = store.getChannelStore().read();
            if (channelInfo != null && !TextUtils.isEmpty(channelInfo.channel)) {
                tmpParams.add(new BasicNameValuePair("app_channel", channelInfo.channel));
            }
        }
        {
            // Both `mcount` fields are sent together and only when the tracker has a non-empty
            // session.
            String session = StatTracker.getInstance().getSession();
            if (!TextUtils.isEmpty(session)) {
                tmpParams.add(new BasicNameValuePair("mcount_app_key", AppConfig.mcountAppKey));
                tmpParams.add(new BasicNameValuePair("mcount_transaction_id", session));
            }
        }
        return tmpParams;
    }

    /**
     * Produces `name=value` pairs joined by `&`, each part encoded with `paramsEncoding`. For
     * example, `[a="x y", b=null]` becomes `a=x+y&b=`. An empty list gives `""`. An unsupported
     * encoding name throws `UnsupportedEncodingException`.
     */
    public static String encodeParams(ArrayList<RequestParam> params, final String paramsEncoding) throws UnsupportedEncodingException {
        final StringBuilder encodedParams = new StringBuilder();
        for (int i = 0; i < params.size(); ++i) {
            final RequestParam param = params.get(i);
            if (i != 0) {
                encodedParams.append("&");
            }
            encodedParams.append(URLEncoder.encode(param.getName(), paramsEncoding));
            encodedParams.append("=");
            encodedParams.append(URLEncoder.encode(param.getValue() != null ? param.getValue() : "", paramsEncoding));
        }
        return encodedParams.toString();
    }

    /**
     * Reads until end of stream and returns all bytes. The stream is not closed here, so the
     * caller keeps ownership of it.
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The 16 KiB chunk (16 << 10 = 16384 bytes) only bounds each read; the total size is
        // limited by memory.
        final byte[] tempBuf = new byte[16 << 10];
        while (true) {
            final int read = inputStream.read(tempBuf, 0, tempBuf.length);
            if (read == -1) {
                break;
            }
            baos.write(tempBuf, 0, read);
        }
        baos.flush();
        return baos.toByteArray();
    }
}
