/*
 * Loads HTTP resources over HttpURLConnection, optionally rewriting the target to an IP address
 * resolved by HttpDnsManager and optionally forcing the request onto a cellular network.
 * setBaseUrl primes the DNS entry for a base URL. isInterceptUrl moves an entry between its IP
 * list and local resolution. buildWebResponse wraps openResponse for a WebView when the entry
 * currently prefers IPs. For the mobile route, openResponse registers a NetworkCallback kept in
 * the shared mConnectivityManager and mNetworkCallback fields and blocks until a connection is
 * handed back, so onComplete must run after each such request to unregister it.
 */
package com.netease.mpay.widget.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.webkit.WebResourceResponse;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.BackgroundExecutor;
import com.netease.mpay.widget.BlockingResult;
import com.netease.mpay.widget.httpdns.HttpDnsEntry;
import com.netease.mpay.widget.httpdns.HttpDnsManager;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于HttpDns实现
 */
public class HttpDnsTransport extends ResourceLoader {

    // 监听网络变换，一定要在方法执行完后恢复
    public ConnectivityManager mConnectivityManager = null;
    /**
     * Holds the callback registered by the latest mobile-route openResponse so onComplete can
     * unregister it; each such call overwrites it.
     */
    public ConnectivityManager.NetworkCallback mNetworkCallback = null;

    /**
     * Always true here; openResponse checks it before asking for a cellular network.
     */
    public boolean isSupported() {
        return true;
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        Logger.log(String.format("initHttpDns: %s", baseUrl));
        // Initialises the manager with the inherited appContext before looking up the entry. A
        // missing entry, or one whose last sync failed, triggers a refresh on the background
        // executor, so this call returns without waiting for DNS.
        HttpDnsManager.getInstance().init(appContext);
        HttpDnsEntry entry = HttpDnsManager.getInstance().getEntry(baseUrl);
        if (entry == null || !entry.syncSuccess) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                public void run() {
                    HttpDnsManager.getInstance().refresh(appContext);
                }
            });
        }
    }

    @Override
    public boolean isInterceptUrl(String url) {
        Logger.log(String.format("switchDnsMode: %s", url));
        // Moves the entry for url one state forward and returns the manager's result. An
        // IP-preferred entry moves to its next IP, or falls back to local DNS once the list is
        // used up. A local entry with cached IPs switches to IP. With no entry or an empty IP
        // list, IPs are fetched and used.
        HttpDnsEntry currentEntry = HttpDnsManager.getInstance().getEntry(url);
        if (currentEntry != null && currentEntry.isIpPrior) {
            if (currentEntry.hasNext()) {
                Logger.log("switchDnsMode: -> use next ip");
                return HttpDnsManager.getInstance().useNextIp(appContext, url);
            } else {
                Logger.log("switchDnsMode: -> ip to local");
                return HttpDnsManager.getInstance().switchToLocal(appContext, url);
            }
        } else if (currentEntry != null && !currentEntry.isIpListEmpty()) {
            Logger.log("switchDnsMode: -> local to ip");
            return HttpDnsManager.getInstance().switchToIp(appContext, url);
        } else {
            Logger.log("switchDnsMode: -> fetch & use ip");
            return HttpDnsManager.getInstance().fetchAndUseIp(appContext, url, true);
        }
    }

    @Override
    public boolean isSafeUrl(String url) {
        HttpDnsEntry entry = HttpDnsManager.getInstance().getEntry(url);
        // True only when an entry exists and currently prefers its IP list.
        return entry != null && entry.isIpPrior;
    }

    public WebResourceResponse buildWebResponse(Request request) {
        // Builds a response only when the request opts into HttpDNS and the entry prefers IPs.
        // Otherwise, and on any exception (IOException is logged, others are dropped), it returns
        // null.
        if (request.useHttpDns) {
            try {
                HttpDnsEntry currentEntry = HttpDnsManager.getInstance().getEntry(request.url);
                if (currentEntry != null && currentEntry.isIpPrior) {
                    Response2 response = this.openResponse(request);
                    // mimeType and encoding can be null here when openResponse found no usable
                    // Content-Type.
                    return new WebResourceResponse(response.mimeType, response.encoding, response.code, response.message, response.headers, response.content);
                }
            } catch (IOException e) {
                Logger.log(e);
            } catch (Exception e) {
            }
        }
        return null;
    }

    public Response2 openResponse(Request request) throws IOException {
        Request.RequestPayload requestPayload = request.buildPayload();

        HostHeaderConfig hostHeaderConfig = null;
        // An explicit hostOverride takes precedence over HttpDNS. In both cases the request URL is
        // replaced by the config's ip value, and the config is kept so it can be applied to the
        // connection below.
        if (request.hostOverride != null) {
            hostHeaderConfig = new HostHeaderConfig(request.hostOverride.persistent, requestPayload.url, request.hostOverride.host, request.hostOverride.address);
            requestPayload.url = hostHeaderConfig.ip;
        } else if (request.useHttpDns) {
            hostHeaderConfig = HttpDnsManager.getInstance().getHostHeaderConfig(requestPayload.url);
            if (hostHeaderConfig != null) {
                requestPayload.url  = hostHeaderConfig.ip;
            }
        }

        Logger.log(new StringBuilder("\n\nfetch: ").append(requestPayload.url).toString());

        // 固定mobile网络走httpdns
        HttpURLConnection conn = null;
        if (Request.NetworkRoute.MobileNetwork == request.networkRoute) {

            if (isSupported() && appContext != null) {
                final String url = requestPayload.url;
                // The callback thread hands the connection back through blockingResult, and the
                // 5000 timeout bounds the wait in await below.
                final BlockingResult<HttpURLConnection> blockingResult = new BlockingResult<HttpURLConnection>().setTimeout(5000);

                // Asks for an unrestricted, internet-capable network carried over cellular rather
                // than Wi-Fi.
                NetworkRequest builder = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                        .removeTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .build();
                mConnectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        HttpURLConnection conn = null;
                        try {
                            // Opening through the Network object binds the connection to that
                            // cellular network. A failure is logged and null is delivered so the
                            // waiting thread still wakes.
                            conn = (HttpURLConnection) network.openConnection(new URL(url));
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                        blockingResult.setResult(conn);
                    }

                    @Override
                    public void onLosing(Network network, int maxMsToLive) {
                        super.onLosing(network, maxMsToLive);
                        // Losing, lost and unavailable all deliver null, which the waiting thread
                        // turns into RetryException.
                        blockingResult.setResult(null);
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        blockingResult.setResult(null);
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        blockingResult.setResult(null);
                    }
                };

                try {
                    // Any failure to register the network request is logged and reported as
                    // RetryException.
                    mConnectivityManager.requestNetwork(builder, mNetworkCallback);
                } catch (Exception e) {
                    Logger.log(e);
                    throw new RetryException();
                }

                blockingResult.await();

                HttpURLConnection temp = blockingResult.getResult();
                if (temp != null) {
                    conn = temp;
                }
            }

            // conn is still null here when HttpDNS is unsupported, appContext is null, or the
            // network callback produced no connection.
            if (conn == null) {
                throw new RetryException();
            }

        } else {
            conn = (HttpURLConnection) new URL(requestPayload.url).openConnection();
        }

        if (hostHeaderConfig != null) {
            // Applied to the connection that was opened against the rewritten IP URL.
            hostHeaderConfig.applyTo(conn);
        }

        conn.setRequestProperty("Accept-Charset", "UTF-8");
        conn.setConnectTimeout(request.connectTimeout);
        conn.setReadTimeout(request.readTimeout);
        conn.setUseCaches(false);
        conn.setDoInput(true);
        // Any other method value leaves HttpURLConnection's default, which is GET.
        if (HttpTransportHolder.HttpMethod.GET == request.method) {
            conn.setRequestMethod("GET");
        } else if (HttpTransportHolder.HttpMethod.POST == request.method) {
            conn.setRequestMethod("POST");
        }

        // Headers are added one at a time, so a name or value the connection rejects is logged and
        // skipped without dropping the rest.
        if (request.headers != null && request.headers.size() > 0) {
            for (String key : request.headers.keySet()) {
                try {
                    conn.addRequestProperty(key, request.headers.get(key));
                } catch (IllegalArgumentException e) {
                    Logger.log(e);
                }
            }
        }

        // Unlike the Apache transport, a non-null empty body still switches the connection to
        // output and writes zero bytes.
        if (requestPayload.body != null) {
            Logger.log(new StringBuilder("\n\nfetch: post_data: ").append(requestPayload.body.length).append(" bytes").toString());
            conn.setDoOutput(true);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.write(requestPayload.body);
            out.close();
        }

        Response2 result = new Response2();
        result.code = conn.getResponseCode();
        result.message = conn.getResponseMessage();
        Logger.log(String.format("fetch resp: code = %d, reason = %s", result.code, result.message));
        // getResponseCode returns -1 when no valid HTTP status line could be read.
        if (result.code == -1) {
            throw new IOException(
                    "Could not retrieve response code from HttpUrlConnection.");
        }

        result.headers = new HashMap<String, String>();
        // getHeaderField returns the last value for a name, so a repeated header collapses to one
        // entry.
        for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
            result.headers.put(entry.getKey(), conn.getHeaderField(entry.getKey()));
        }
        try {
            // The first ';' segment is the MIME type, and the first parameter starting with
            // 'charset=' in any letter case gives the encoding: 'text/html; Charset=utf-8' yields
            // 'text/html' and 'utf-8'. A missing Content-Type throws here and is logged, which
            // leaves both fields unset.
            String temp[] = conn.getContentType().split(";");
            if (temp.length > 0) {
                result.mimeType = temp[0].trim();
            }
            if (temp.length > 1) {
                for (int i = 1; i < temp.length; i++) {
                    String param = temp[i].trim();
                    if (param.regionMatches(true, 0, "charset=", 0, 8)) {
                        result.encoding = param.substring(8).trim();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }

        try {
            // getInputStream throws for error statuses, so the error body is returned instead,
            // with the status code already recorded.
            result.content = conn.getInputStream();
        } catch (IOException e) {
            result.content = conn.getErrorStream();
        }

        return result;
    }

    @Override
    public void onComplete() {
        // Unregisters the callback saved by the last mobile-route openResponse and logs any
        // failure. It then clears both fields, so a second call does nothing.
        if (mConnectivityManager != null) {
            if (mNetworkCallback != null) {
                try {
                    mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }
        mConnectivityManager = null;
        mNetworkCallback = null;
    }

}
