/*
 * Holds the service and queue base URLs and picks the IPv4 or IPv6 variant from the app's IP stack
 * setting. It also recognises scanned QR contents, and lets a new base URL replace the IPv4
 * service URL at run time.
 */
package com.netease.mpay;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.mpay.widget.ByteEncoder;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import pay.confirm2.ServiceUrls;

public final class ServerUrls {

    public static String serviceUrl = "https://api.paygate.example/mpay";
    public static String queueUrl = "https://line.edge.paygate.example";
    public static String ipv6ServiceUrl = "https://v6-all.edge.paygate.example/mpay";
    public static String ipv6QueueUrl = "https://v6-line.edge.paygate.example";

    /**
     * True only for trimmed JSON whose "key" is "mpayqr" and whose "action" is the string "1".
     * Null, empty or non-JSON text gives false, and a parse error is logged.
     */
    public static boolean isMpayQrAction(String scanedText) {
        String text = null != scanedText ? scanedText.trim() : null;
        boolean mpayQr = false;
        boolean action = false;
        if(!TextUtils.isEmpty(text)) {
            try {
                JSONObject jo = new JSONObject(text);
                mpayQr = "mpayqr".equals(jo.optString("key"));
                action = "1".equals(jo.optString("action"));
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }
        return mpayQr && action;
    }

    public static boolean isQrScanUrl(String scanedText) {
        String text = null != scanedText ? scanedText.trim() : null;
        // The text must contain the scan path and then either match the fixed host pattern or
        // begin with the service URL currently in use.
        if(!TextUtils.isEmpty(text) && text.contains("/api/qrcode/scan")) {
            return ByteEncoder.matches("^http(s)?://(.*\\.)?(api|edge)\\.paygate\\.example/.*$", text)
                        || text.startsWith(getServiceUrl());
        } else {
            return false;
        }
    }

    public static String getQueueUrl() {
        // IP stack type 1 selects the IPv6 URL; every other value selects IPv4, and the same rule
        // applies in getServiceUrl.
        return 1 == AppConfig.getIpStackType() ? ipv6QueueUrl : queueUrl;
    }

    public static String getServiceUrl() {
        return 1 == AppConfig.getIpStackType() ? ipv6ServiceUrl : serviceUrl;
    }

    /**
     * Sets the server host from the URL, rebuilds serviceUrl and copies it to ServiceUrls.baseUrl.
     * Only serviceUrl is rewritten, so the IPv6 and queue URLs keep their values. A malformed URL
     * is logged and nothing changes, since the exception comes before any assignment.
     */
    public static void changeServerUrl(String baseUrl) {
        try {
            URL url = new URL(baseUrl);
            AppConfig.serverHost = url.getHost();

            // a URL with an explicit port is used as given
            if (url.getPort() >= 0) {
                serviceUrl = baseUrl + "/mpay";
            } else {
                // Without a port, the URL is rebuilt from scheme, host and path with "mpay"
                // appended as a segment, so a path of "/base" becomes "/base/mpay".
                serviceUrl = new Uri.Builder().scheme(url.getProtocol()).authority(url.getHost()).path(url.getPath()).appendPath("mpay").build().toString();
            }
            app.log.Logger.logDebug("PayConfirm", String.format("Enter changeServerUrl, hostUrl = %s", serviceUrl));
            ServiceUrls.baseUrl = serviceUrl;
        } catch (MalformedURLException e) {
            Logger.logException(e);
        }
    }
}
