/*
 * Keeps the in-memory host-to-DnsEntry map and saves it to SharedPreferences as one string of
 * "host:ip" pairs joined by ";", encoded with ViewUtils.base64EncodeToString. HttpDnsResolver
 * fills the map, and HttpUrlClient.prefetchHost reads the same text back by splitting on those
 * separators.
 */
package app.net.httpdns;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import app.webrtc.camera.ViewUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DnsCache {
    public static final String PREFS_NAME = ViewUtils.bytesToHex("mcount.dns.cache");
    public static final String PREFS_KEY = ViewUtils.bytesToHex("mcount.dns.cache.key");

    /**
     * Keyed by host name and reached through HttpDnsResolver's single instance, so resolver and
     * client code read and change this same map.
     */
    public HashMap<String, DnsEntry> entries = new HashMap<String, DnsEntry>();

    public void persist(Context context) {
        try {
            StringBuilder sb = new StringBuilder();
            Iterator<Map.Entry<String, DnsEntry>> iter = entries.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, DnsEntry> entry = iter.next();
                String key = entry.getKey();
                DnsEntry val = entry.getValue();
                // Pairs with an empty host or IP are dropped. Two hosts a and b give
                // "a:ipA;b:ipB", in HashMap order, which is unspecified.
                if (!TextUtils.isEmpty(key) && null != val && !TextUtils.isEmpty(val.ip)) {
                    if (sb.length() > 0) sb.append(";");
                    sb.append(key).append(":").append(val.ip);
                }
            }
            // persist dns entries to shared preferences
            SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            final String text = ViewUtils.base64EncodeToString(sb.toString().getBytes(), Base64.DEFAULT);
            editor.putString(PREFS_KEY, text);
            editor.apply();
        } catch (Exception ex) {
        }
    }
}
