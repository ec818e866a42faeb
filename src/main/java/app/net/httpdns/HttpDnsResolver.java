/*
 * Resolves a host to one IP through an HttpDns service and records the result in a shared
 * DnsCache. resolveHost picks a lookup server (the field, then the saved preference, then
 * ServerUrls.dnsServerIp), refreshes it from ServerUrls.dnsUpdateUrl, asks that server for the
 * host and stores a randomly chosen returned address. The single INSTANCE is shared with
 * HttpUrlClient, which reads entries through getEntry and calls resolveHost either from its
 * executor or directly.
 */
package app.net.httpdns;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import analytics.event.ServerUrls;

import app.webrtc.camera.ViewUtils;

import com.netease.mcount.pair.HttpErrors.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDnsResolver {
    /**
     * Lookup server; changed by resolveHost and reset from preferences by
     * HttpUrlClient.prefetchHost.
     */
    public String anycastHost;
    public DnsCache dnsCache = null;
    /**
     * Set by HttpUrlClient.prefetchHost after it loads the saved entries.
     */
    public boolean initialized = false;

    /**
     * Saves the last chosen lookup server, encoded, in its own SharedPreferences file.
     */
    public static class AnycastCache {
        public final static String PREFS_NAME = ViewUtils.bytesToHex("mcount.anycast.cache");
        public static final String PREFS_KEY = ViewUtils.bytesToHex("mcount.anycast.cache.key");

        public static String readAnycastHost(Context context) {
            if (context == null)
                return null;
            SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // A missing value reads as "" and yields null instead of a decoded string.
            final String key = pref.getString(PREFS_KEY, "");
            String anycastHost = null;
            if (!TextUtils.isEmpty(key)) {
                anycastHost = new String(ViewUtils.base64DecodeBytes(key, Base64.DEFAULT));
            }
            return anycastHost;
        }

        public static void saveAnycastHost(Context context, String anycastHost) {
            if (context == null)
                return;
            SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            pref.edit().putString(PREFS_KEY, ViewUtils.base64EncodeToString(anycastHost.getBytes(), Base64.DEFAULT)).apply();
        }
    }

    public static class InstanceHolder {
        /**
         * The one resolver every caller uses; it is created when this holder class is first
         * touched.
         */
        public static HttpDnsResolver INSTANCE = new HttpDnsResolver();
    }

    public boolean resolveHost(Context context, String url, boolean shouldDisable) {
        String host = ViewUtils.getHost(url);
        // With no host there is nothing to look up, so no request is made and the cache stays as
        // it was.
        if (TextUtils.isEmpty(host)) return false;
        if (TextUtils.isEmpty(anycastHost)) {
            anycastHost = AnycastCache.readAnycastHost(context);
        }
        if (TextUtils.isEmpty(anycastHost)) {
            anycastHost = ServerUrls.dnsServerIp;
        }
        String dnsUpdateURL = ServerUrls.dnsUpdateUrl;
        {
            HttpResponse2 response = null;
            String updatedHost = null;
            // Every call refetches the server list. The body is decoded with
            // ViewUtils.base64DecodeBytes into JSON whose "mainland" array holds the candidates,
            // and one is picked at random. On an HTTP or JSON failure the earlier server is kept.
            try {//updateAnycastHost
                HttpRequest req = new HttpRequest(0, dnsUpdateURL, null, null);
                req.connectTimeout = 3000;
                req.readTimeout = 3000;
                response = ViewUtils.requestWithRetry(req, false);
                JSONObject object = new JSONObject(new String(ViewUtils.base64DecodeBytes(new String(response.body), Base64.DEFAULT)));
                JSONArray addrs = object.getJSONArray("mainland");
                ArrayList<String> ipList = new ArrayList<String>(addrs.length());
                for (int i = 0; i < addrs.length(); i++) {
                    ipList.add(addrs.getString(i));
                }
                if (ipList.size() > 0) {
                    updatedHost = ipList.get(new Random().nextInt(ipList.size()));
                }
            } catch (HttpException e) {
                e.printStackTrace();
                updatedHost = null;
            } catch (JSONException e) {
                e.printStackTrace();
                updatedHost = null;
            }
            if (!TextUtils.isEmpty(updatedHost)) {
                anycastHost = updatedHost;
                AnycastCache.saveAnycastHost(context, updatedHost);
            }
        }
        String auth = "YOUR_AUTH_PROJECT";
        String token = "YOUR_AUTH_TOKEN";
        final int connTimeout = 3000;
        final int readTimeout = 3000;
        DnsPayload payload = new DnsPayload();
        DnsPayload.DnsAnswer answer = null;
        HttpResponse2 response = null;
        String server = anycastHost;
        ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new com.netease.mcount.pair.NameValuePair("domain", host));
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("AUTH-PROJECT", auth);
        headers.put("AUTH-TOKEN", token);
        try {
            String dnsURL = new StringBuilder("https://").append(server).append("/v2").toString();
            // HttpDns api v2, using HTTP-GET method to retrieve the dns entry
            HttpRequest req = new HttpRequest(0, dnsURL, headers, data);
            req.connectTimeout = connTimeout;
            req.readTimeout = readTimeout;
            HttpRequest.AuthInfo2 authParam = new HttpRequest.AuthInfo2(ServerUrls.httpDnsHost, server, true);
            req.auth = authParam;
            response = ViewUtils.requestWithRetry(req, false);
            answer = payload.new DnsAnswer(new String(response.body));
            if (answer.addrs != null && answer.addrs.size() > 0) {
                // An answer naming another domain is dropped; an empty domain counts as a match.
                if (!(TextUtils.isEmpty(answer.domain) || TextUtils.equals(host, answer.domain))) {
                    answer = null;
                }
            } else {
                answer = null;
            }
            if (null != answer) {
                String message = "======>>> HttpDnsResponse : " + answer.addrs;
            }
        } catch (JSONException e) {
        } catch (HttpException e) {
        }
        String remoteIp = null;
        if (null != answer && answer.addrs.size() > 0) {
            // Three addresses give index 0, 1 or 2 with equal chance.
            remoteIp = answer.addrs.get(new Random().nextInt(answer.addrs.size()));
        }

        if (!TextUtils.isEmpty(remoteIp)) {
            // update dns cache
            if (dnsCache == null) {
                dnsCache = new DnsCache();
            }
            DnsEntry entry = dnsCache.entries.get(host);
            DnsEntry newEntry = new DnsEntry(remoteIp);
            newEntry.fresh = true;
            // The entry is marked fresh, so prefetchHost will not queue this host again while the
            // entry remains. Its enabled flag comes from the caller: evictHost passes true and
            // prefetchHost passes false. Only enabled entries make performRequest rewrite URLs.
            newEntry.enabled = shouldDisable;
            dnsCache.entries.put(host, newEntry);
            // save new dns entry
            if (null == entry || !TextUtils.equals(entry.ip, remoteIp)) {
                dnsCache.persist(context);
            }
        }
        boolean isValidDns = !TextUtils.isEmpty(remoteIp);
        return isValidDns;
    }

    public DnsEntry getEntry(String url) {
        String host = ViewUtils.getHost(url);
        if (TextUtils.isEmpty(host)) return null;
        // Null until a successful lookup or prefetchHost's load creates the cache.
        if (null == dnsCache || null == dnsCache.entries) return null;
        return dnsCache.entries.get(host);
    }
}
