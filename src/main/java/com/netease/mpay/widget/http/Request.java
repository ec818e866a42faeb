/*
 * Describes one HTTP request on top of the URL and parameter handling inherited from `UrlBuilder`.
 * The request carries method code, headers, timeouts, network route, an optional host override and
 * an optional response callback. Fluent setters adjust these after construction. `buildPayload`
 * then decides whether parameters go into the URL (method 0) or into a UTF-8 form body (method 1).
 */
package com.netease.mpay.widget.http;

import android.annotation.TargetApi;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;

import com.netease.mpay.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Request extends UrlBuilder {

    public enum NetworkRoute {
        DefaultNetwork,
        MobileNetwork
    }

    // 网络配置
    public class NetworkConfig {
        /**
         * Stays false until `setListener` is called, which sets it together with the callback.
         */
        public boolean enabled = false;
        public HttpTransportHolder.ResponseCallback listener = null;
    }

    // 请求体
    public class RequestPayload {
        // 内容
        public byte[] body;
        // 实际请求地址
        public String url;
    }

    /**
     * Plain holder of a host, an address and a persistence flag, with no behaviour of its own.
     */
    public static class HostOverride {
        public String host;
        public String address;
        public boolean persistent;

        public HostOverride(String host, String address, boolean persistent) {
            this.host = host;
            this.address = address;
            this.persistent = persistent;
        }
    }

    public HostOverride hostOverride;
    /** Whether the request may go to an HttpDNS address (HttpDnsTransport) when its host is switched to one. */
    public boolean useHttpDns = true;

    // 方法
    public int method;
    // 超时时间
    public int readTimeout;
    public int connectTimeout;
    public HashMap<String, String> headers;
    public NetworkConfig config;
    public NetworkRoute networkRoute;


    /**
     * Defaults are a 10 s connect timeout, a 15 s read timeout, the default network route, no host
     * override, and a disabled network config.
     */
    public Request(int method, String url, HashMap<String, String> headers, ArrayList<RequestParam> params) {
        super(url, params);
        this.method = method;
        this.headers = headers;
        {
            this.connectTimeout = 10 * 1000;
            this.readTimeout = 15 * 1000;
        }
        this.config = new NetworkConfig();
        {
            this.networkRoute = NetworkRoute.DefaultNetwork;
            this.hostOverride = null;
        }
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public static Request fromWebRequest(WebResourceRequest request) {
        // Returns null for a blank URL, any method code other than 0, a scheme other than http or
        // https, or any exception (which is logged). Headers are copied into a new map, and an
        // empty header map becomes null. The request is built with no params.
        try {
            if (TextUtils.isEmpty(request.getUrl().toString().trim())) {
                return null;
            }
            int method = HttpTransportHolder.HttpMethod.parseMethod(request.getMethod());
            if (method != 0) {
                Logger.log("not support HttpDNS in webview for " + request.getMethod());
                return null;
            }
            String scheme = request.getUrl().getScheme();
            if (!("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                return null;
            }
            Map<String, String> headers = request.getRequestHeaders();
            return new Request(method, request.getUrl().toString(), (headers != null && headers.size() > 0) ? new HashMap<String, String>(headers) : null, null);
        } catch (NullPointerException npe) {
            Logger.error(npe);
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    public Request setReadTimeout(int timeout) {
        this.readTimeout = timeout;
        return this;
    }

    public Request setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
        return this;
    }

    public Request setHostOverride(HostOverride hostOverride) {
        this.hostOverride = hostOverride;
        return this;
    }


    /**
     * A null route is replaced by `DefaultNetwork`, so `networkRoute` is never null after this
     * call.
     */
    public Request setNetworkRoute(NetworkRoute route) {
        this.networkRoute = route == null ? NetworkRoute.DefaultNetwork : route;
        return this;
    }

    /**
     * Recreates the config if it was nulled, then enables it with the given callback. A null
     * callback still sets `enabled` to true.
     */
    public Request setListener(HttpTransportHolder.ResponseCallback listener) {
        if (this.config == null) {
            this.config = new NetworkConfig();
        }
        this.config.enabled = true;
        this.config.listener = listener;
        return this;
    }

    /**
     * Method 1 with params sends them URL-encoded as UTF-8 bytes in the body. Method 0 rebuilds
     * the URL with `toUrl()`. Every other case, including method 1 without params, keeps `url`
     * unchanged and a null body.
     */
    public RequestPayload buildPayload() throws UnsupportedEncodingException {
        RequestPayload payload = new RequestPayload();
        {
            payload.url = url;
            payload.body = null;
        }
        if (method == 1 && params != null && params.size() > 0) {
            // params are sent form-encoded in the body
            payload.body = NetworkUtils.encodeParams(params, "UTF-8").getBytes("UTF-8");
        } else if (method == 0) {
            // params are appended to the url
            payload.url = toUrl();
        }
        return payload;
    }
}
