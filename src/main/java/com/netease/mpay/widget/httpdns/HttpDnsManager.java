/*
 * Keeps one process-wide map from host name to HttpDnsEntry, loaded from shared preferences by
 * init and filled by fetch, which downloads an IP list and writes it back to the preferences.
 * Lookups through getEntry also record hosts that have no entry yet, so a later refresh fetches
 * those too. The switch methods flip an entry between IP routing and local DNS, and
 * getHostHeaderConfig turns a URL into its IP form when routing by IP is on and the current
 * address is valid. Shared state is guarded by the instance monitor, but network reads run outside
 * it.
 */
package com.netease.mpay.widget.httpdns;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.http.HostHeaderConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account SDK's HttpDNS state: for each server host, the IP list fetched from the HttpDNS
 * update server (HttpDnsConfig.updateUrl) and whether requests to that host go to an IP (with the
 * host name kept in the Host header) or through the local DNS. Entries are kept in shared
 * preferences so a restart keeps a fresh list.
 */
public class HttpDnsManager {
    public static final String PREFS_NAME = "netease_mpay__httpdns";

    /**
     * This is created lazily by getInstance and then reused, so entries and wantedHosts are shared
     * by every caller in the process.
     */
    public static HttpDnsManager instance;

    public final HashMap<String, HttpDnsEntry> entries = new HashMap<>();
    /** Hosts looked up with no entry yet; refresh fetches them too. */
    public final HashSet<String> wantedHosts = new HashSet<>();
    public SharedPreferences preferences;

    public static synchronized HttpDnsManager getInstance() {
        if (instance == null) {
            instance = new HttpDnsManager();
        }
        return instance;
    }

    /** Loads the saved entries once; later calls do nothing. */
    public synchronized void init(Context context) {
        // A null context leaves preferences unset, so a later call with a real context still
        // loads. Without preferences, save writes nothing.
        if (preferences != null || context == null) {
            return;
        }
        // The application context is used so the stored preferences do not hold on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> saved : preferences.getAll().entrySet()) {
            // Values that are not strings, or that HttpDnsEntry.parse rejects, are skipped, so a
            // damaged record drops only its own host.
            if (saved.getValue() instanceof String) {
                HttpDnsEntry entry = HttpDnsEntry.parse((String) saved.getValue());
                if (entry != null) {
                    entries.put(saved.getKey(), entry);
                }
            }
        }
    }

    public static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        // A string with no parsable host, such as a bare host name with no scheme, is used as its
        // own key.
        return TextUtils.isEmpty(host) ? url : host;
    }

    public synchronized HttpDnsEntry getEntry(String url) {
        String host = hostOf(url);
        if (host == null) {
            return null;
        }
        HttpDnsEntry entry = entries.get(host);
        if (entry == null) {
            // This is a side effect of every lookup, including those made by the switch methods
            // and getHostHeaderConfig: a missed host is queued for the next refresh.
            wantedHosts.add(host);
        }
        return entry;
    }

    /** Fetches the IP lists again for every known or looked-up host. */
    public void refresh(Context context) {
        init(context);
        HashSet<String> hosts;
        // The host set is copied under the lock and fetched outside it, so slow network reads
        // never block lookups on other threads.
        synchronized (this) {
            hosts = new HashSet<>(entries.keySet());
            hosts.addAll(wantedHosts);
        }
        for (String host : hosts) {
            fetch(host);
        }
    }

    /**
     * Asks the update server for the host's IP list and stores it; an empty or failed answer keeps
     * the old entry, marked as not synced.
     */
    public final HttpDnsEntry fetch(String host) {
        List<String> ips = null;
        HttpURLConnection conn = null;
        try {
            // Every host's fetch uses the same update URL with the same timeouts; nothing about
            // the host is added to the request here.
            conn = (HttpURLConnection) new URL(HttpDnsConfig.updateUrl).openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop; the buffer is never empty, so
            // 0 does not occur.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            ips = parseIps(body.toString("UTF-8"));
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        synchronized (this) {
            HttpDnsEntry old = entries.get(host);
            // A failed or empty answer never removes an entry; it returns null only when the host
            // had none before.
            if (ips == null || ips.isEmpty()) {
                if (old != null) {
                    old.markSynced(false, 0);
                }
                return old;
            }
            // A fresh entry replaces the old one rather than updating it, so its IP position
            // starts over.
            HttpDnsEntry entry = new HttpDnsEntry(ips).markSynced(true, 300);
            if (old != null) {
                // The old routing choice is carried over, so a periodic refresh does not switch a
                // host between IP and local DNS.
                entry.setIpPrior(old.isIpPrior);
            }
            entries.put(host, entry);
            save(host, entry);
            return entry;
        }
    }

    /** The update server answers Base64 of {"mainland": [ip, ...]}, as HttpDnsResolver reads it. */
    static List<String> parseIps(String content) throws JSONException {
        // Base64 flag 0 is the default alphabet with line breaks allowed; a missing "mainland" key
        // or invalid JSON throws, and fetch treats that as a failed answer.
        JSONArray array = new JSONObject(new String(Base64.decode(content, 0))).getJSONArray("mainland");
        ArrayList<String> ips = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            ips.add(array.getString(i));
        }
        return ips;
    }

    final void save(String host, HttpDnsEntry entry) {
        if (preferences != null) {
            // apply writes asynchronously, so the in-memory map is the source of truth for the
            // rest of the process.
            preferences.edit().putString(host, entry.toJson()).apply();
        }
    }

    /** Moves the host to its next IP; false when the list has no further fresh address. */
    public synchronized boolean useNextIp(Context context, String url) {
        HttpDnsEntry entry = getEntry(url);
        return entry != null && entry.advance();
    }

    /** Sends the host's requests through the local DNS again. */
    public synchronized boolean switchToLocal(Context context, String url) {
        HttpDnsEntry entry = getEntry(url);
        // False means nothing changed, either because the host is unknown or because it already
        // used local DNS.
        if (entry == null || !entry.isIpPrior) {
            return false;
        }
        entry.setIpPrior(false);
        return true;
    }

    /** Sends the host's requests to its current IP, fetching a list first when it is stale. */
    public boolean switchToIp(Context context, String url) {
        // The lock is released before fetchAndUseIp, so the network fetch does not hold the
        // monitor.
        synchronized (this) {
            HttpDnsEntry entry = getEntry(url);
            if (entry != null && entry.isCurrentValid()) {
                entry.setIpPrior(true);
                return true;
            }
        }
        // This is reached when the host has no entry or its current IP is not valid; the host is
        // then fetched synchronously on this thread.
        return fetchAndUseIp(context, url, true);
    }

    /**
     * Fetches the host's IP list now (on the calling thread); with useIp the host's requests then
     * go to the first address. True when there is an address to use.
     */
    public boolean fetchAndUseIp(Context context, String url, boolean useIp) {
        init(context);
        String host = hostOf(url);
        if (host == null) {
            return false;
        }
        HttpDnsEntry entry = fetch(host);
        synchronized (this) {
            // fetch returns null when the host had no entry and the download failed, and returns a
            // stale old entry on an empty answer; both fail this check.
            if (entry == null || !entry.isCurrentValid()) {
                return false;
            }
            if (useIp) {
                entry.setIpPrior(true);
            }
            return true;
        }
    }

    /**
     * For a host whose requests go to an IP: the url with the host replaced by that IP, and the
     * host name for the Host header and the certificate check. Null when the local DNS is used.
     */
    public synchronized HostHeaderConfig getHostHeaderConfig(String url) {
        HttpDnsEntry entry = getEntry(url);
        if (entry == null || !entry.isIpPrior || !entry.isCurrentValid()) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String ip = entry.currentIp();
        // getPort returns -1 when the URL names no port, so the authority is the IP alone; with
        // port 8443 it becomes the IP followed by ":8443".
        String address = uri.getPort() > 0 ? ip + ":" + uri.getPort() : ip;
        // Only the authority is replaced; path, query and scheme are kept, and the original host
        // goes into the Host header through the returned config.
        String ipUrl = uri.buildUpon().encodedAuthority(address).build().toString();
        return new HostHeaderConfig(true, ipUrl, host, address);
    }
}
