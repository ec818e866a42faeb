/*
 * Sends requests with HttpURLConnection and links them to the HttpDns cache. performRequest builds
 * an SslHostConfig from explicit auth info or, when useCache is set and the host's entry is
 * enabled, from the cached IP. It then writes headers and body and returns status, body and
 * headers, mapping failures to HttpException codes. prefetchHost loads saved entries and queues a
 * background lookup, while evictHost removes, enables or resolves a host's entry.
 */
package app.net.httpdns;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import analytics.event.ServerUrls;

import app.webrtc.camera.ViewUtils;

import com.netease.mcount.pair.HttpErrors.HttpException;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLException;

public class HttpUrlClient extends HttpClient {
    @Override
    public HttpResponse2 performRequest(int method, String url, HashMap<String, String> headers, byte[] data,
                                        int connTimeout, int readTimeout, HttpRequest.AuthInfo2 authInfo, boolean useCache)
            throws HttpException {
        SslHostConfig hostConfig = null;
        // Explicit auth info wins over the cache, so HttpDnsResolver's own lookups never go
        // through a cached entry.
        if (null != authInfo) {
            hostConfig = new SslHostConfig(authInfo.useHttps, url, authInfo.authKey, authInfo.host);
        } else if (useCache) {
            DnsEntry entry = HttpDnsResolver.InstanceHolder.INSTANCE.getEntry(url);
            // Only enabled entries redirect traffic. Entries loaded from preferences or stored by
            // a prefetch lookup stay disabled until evictHost enables them.
            if (null != entry && entry.enabled) {
                HttpDnsResolver resolver = HttpDnsResolver.InstanceHolder.INSTANCE;
                try {
                    boolean https = false;
                    if (!TextUtils.isEmpty(url)) {
                        String scheme = url.trim();
                        if (!TextUtils.isEmpty(scheme)) {
                            scheme = scheme.toLowerCase(Locale.ENGLISH);
                        }
                        if (scheme.startsWith("https")) {
                            https = true;
                        }
                    }
                    String entryHost = ViewUtils.getHost(url);
                    if (!TextUtils.isEmpty(entryHost)) {
                        DnsEntry cached = null;
                        if (resolver.dnsCache != null && resolver.dnsCache.entries != null) {
                            cached = resolver.dnsCache.entries.get(entryHost);
                        }
                        if (cached != null && !TextUtils.isEmpty(cached.ip)) {
                            // replace the host by the cached ip
                            hostConfig = new SslHostConfig(https, url.replaceFirst(entryHost, cached.ip), entryHost, cached.ip);
                        }
                    }
                } catch (NullPointerException e) {
                }
            }
        }
        String requestUrl = (null != hostConfig ? hostConfig.origin : url);
        HttpURLConnection conn = null;
        try {
            // create HttpUrlConnection
            conn = openConnection2(requestUrl, connTimeout, readTimeout);
            if (null != hostConfig) {
                hostConfig.applyTo(conn);
            }

            //set request method
            String requestMethod = null;
            if (0 == method) {
                requestMethod = "GET";
                conn.setRequestMethod(requestMethod);
            } else if (1 == method) {
                requestMethod = "POST";
                conn.setRequestMethod(requestMethod);
            }
            // set headers
            if (null != headers && headers.size() > 0) {
                Iterator<String> iter = headers.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = headers.get(key);
                    // addRequestProperty appends rather than replaces, so a caller's
                    // Accept-Charset is sent alongside the one openConnection2 set.
                    conn.addRequestProperty(key, value);
                }
            }

            // write data
            if (null != data) {
                // set to doOutput
                conn.setDoOutput(true);
                // Getting the output stream opens the connection, which is why the method and
                // headers are set first.
                DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
                ds.write(data);
                ds.close();
            }

            //read response
            HttpResponse2 response = new HttpResponse2();

            // -1 means the reply is not valid HTTP; the IOException is reported as code 3.
            response.statusCode = conn.getResponseCode();
            if (response.statusCode == -1)
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            InputStream is = null;
            // getInputStream throws for error statuses such as 404, so the error stream is read
            // instead and the body still holds the server's reply. If neither stream exists, body
            // stays null.
            try {
                is = conn.getInputStream();
            } catch (IOException e1) {
                is = conn.getErrorStream();
            }
            if (is != null) {
                response.body = ViewUtils.readStreamBytes(is);
                try {
                    is.close();
                } catch (Exception ex) {
                }
            }
            //read response headers
            response.headers = new HashMap<String, String>();
            Map<String, List<String>> headerFields = conn.getHeaderFields();
            for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                // getHeaderField returns the last value for a name, so repeated headers collapse
                // to one entry.
                response.headers.put(entry.getKey(), conn.getHeaderField(entry.getKey()));
            }
            return response;
        } catch (SSLException e) {
            throw new HttpException(6, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            throw new HttpException(1, e.getMessage());
        } catch (ProtocolException e) {
            throw new HttpException(4, e.getMessage());
        } catch (IOException e) {
            throw new HttpException(3, e.getMessage());
        } catch (IllegalStateException e) {
            throw new HttpException(2, e.getMessage());
        } catch (NullPointerException e) {
            throw new HttpException(9, e.getMessage());
        } catch (IllegalAccessError e) {
            throw new HttpException(3, e.getMessage());
        }
    }

    /**
     * 清理或启用IP缓存
     */
    @Override
    public boolean evictHost(String url) {
        // Acts according to the host's entry. An enabled entry is removed and the cache saved; a
        // disabled entry with an IP is switched on in memory only; otherwise a blocking lookup
        // runs and, if it finds an IP, stores an enabled entry. Repeated calls therefore cycle
        // between enabling and removing, and the result says whether a change was made.
        boolean shouldDisable = false;
        DnsEntry entry = HttpDnsResolver.InstanceHolder.INSTANCE.getEntry(url);
        if (null != entry && entry.enabled) {
            shouldDisable = true;
            HttpDnsResolver resolver = HttpDnsResolver.InstanceHolder.INSTANCE;
            Context context = appContext;
            if (context != null && resolver.dnsCache != null && resolver.dnsCache.entries != null && resolver.dnsCache.entries.remove(ViewUtils.getHost(url)) != null) {
                resolver.dnsCache.persist(context);
            } else {
                shouldDisable = false;
            }
        } else if (null != entry && !TextUtils.isEmpty(entry.ip)) {
            shouldDisable = false;
            HttpDnsResolver resolver = HttpDnsResolver.InstanceHolder.INSTANCE;

            Context context = appContext;
            if (context != null && null != resolver.dnsCache) {
                String host = ViewUtils.getHost(url);
                entry = resolver.dnsCache.entries.get(host);
                if (null != entry && !entry.enabled && !TextUtils.isEmpty(entry.ip)) {
                    shouldDisable = true;
                    // Not persisted: the stored text holds only host and IP, and reloaded entries
                    // start disabled.
                    entry.enabled = true;
                    resolver.dnsCache.entries.put(host, entry);
                }
            }
        } else {
            // Runs on the caller's thread and makes network requests, unlike prefetchHost, which
            // queues its lookup.
            shouldDisable = HttpDnsResolver.InstanceHolder.INSTANCE.resolveHost(appContext, url, true);
        }
        return shouldDisable;
    }

    /**
     * The argument goes to getEntry and resolveHost, which take the host from it, so a full URL
     * works here.
     */
    @Override
    public void prefetchHost(String host) {
        HttpDnsResolver resolver = HttpDnsResolver.InstanceHolder.INSTANCE;
        Context context = appContext;
        resolver.anycastHost = HttpDnsResolver.AnycastCache.readAnycastHost(context);
        if (TextUtils.isEmpty(resolver.anycastHost)) {
            resolver.anycastHost = ServerUrls.dnsServerIp;
        }
        // Loads only while initialized is false and dnsCache is already non-null, swapping in a
        // cache read from preferences; appContext must be set at this point.
        if (!resolver.initialized && resolver.dnsCache != null) {
            resolver.dnsCache = new DnsCache();
            // load dns cache from preferences
            SharedPreferences pref = context.getSharedPreferences(DnsCache.PREFS_NAME, Context.MODE_PRIVATE);
            final String entriesText = pref.getString(DnsCache.PREFS_KEY, "");
            if (!TextUtils.isEmpty(entriesText)) {
                try {
                    String entriesStr = new String(ViewUtils.base64DecodeBytes(entriesText, 0));
                    // Each "host:ip" piece must split into at least two parts on ":". Pieces
                    // without a colon are skipped, and any parts after the second are ignored.
                    String[] arr = entriesStr.split(";");
                    for (String entryStr : arr) {
                        entryStr = entryStr.trim();
                        String[] parts = entryStr.split(":");
                        if (parts.length > 1) {
                            String key = parts[0].trim();
                            String value = parts[1].trim();
                            // Loaded entries are neither fresh nor enabled, so they do not rewrite
                            // URLs and are resolved again below.
                            DnsEntry entry = new DnsEntry(value);
                            resolver.dnsCache.entries.put(key, entry);
                        }
                    }
                } catch (Exception ex) {
                }
            }
            resolver.initialized = true;
        }
        DnsEntry entry = HttpDnsResolver.InstanceHolder.INSTANCE.getEntry(host);
        // Only resolveHost makes an entry fresh, so a host already resolved in this process is not
        // queued again. Otherwise the lookup runs on the single-thread executor with shouldDisable
        // false, and the caller does not wait.
        if (null == entry || !entry.fresh) {
            // resolve new dns
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    HttpDnsResolver.InstanceHolder.INSTANCE.resolveHost(appContext, host, false);
                }
            });
        }
    }


    public final HttpURLConnection openConnection2(String url, int connTimeOut, int readTimeOut) throws IOException {
        URL url2 = new URL(url);
        HttpURLConnection urlConn = (HttpURLConnection) url2.openConnection();
        urlConn.setRequestProperty("Accept-Charset", "UTF-8");
        urlConn.setConnectTimeout(connTimeOut);
        urlConn.setReadTimeout(readTimeOut);
        urlConn.setUseCaches(false);
        urlConn.setDoInput(true);//enable read from server
        return urlConn;

    }
}
