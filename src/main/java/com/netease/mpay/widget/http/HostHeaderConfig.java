/*
 * Sends a request's `host` value as the HTTP host header and, for HTTPS connections with host
 * verification enabled, installs an `SslSocketFactory` built from the connection. It also installs
 * a hostname verifier that accepts the certificate of `host`. Callers build one config per request
 * and call `applyTo` before connecting.
 */
package com.netease.mpay.widget.http;

import android.text.TextUtils;

import java.net.HttpURLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.net.httpdns.SslSocketFactory;

public class HostHeaderConfig {
    public String ip;
    public String host;
    public String hostWithPort;
    public boolean enableHostVerify;

    public HostHeaderConfig(boolean enableHostVerify, String ip, String host, String hostWithPort) {
        this.enableHostVerify = enableHostVerify;
        this.ip = ip;
        this.host = host;
        this.hostWithPort = hostWithPort;
    }

    public void applyTo(HttpURLConnection connection) {
        connection.setRequestProperty("host", host);
        if (enableHostVerify && connection instanceof HttpsURLConnection) {
            // 设置SSL安全套字节层工厂
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
            SslSocketFactory socketFactory = new SslSocketFactory(httpsURLConnection);
            httpsURLConnection.setSSLSocketFactory(socketFactory);
            // 设置自定义HostnameVerifier，兼容Host替换
            httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                    // `h` is the part of `hostWithPort` before the first colon, or null if
                    // `hostWithPort` is empty. For example, `"api.example.com:8443"` gives
                    // `"api.example.com"`. Only when the connection's hostname equals that value
                    // is the certificate checked against `host`. Every other hostname falls back
                    // to the default verifier unchanged.
                    String h = (hostWithPort != null && !TextUtils.isEmpty(hostWithPort)) ? hostWithPort.split(":")[0] : null;
                    if (TextUtils.equals(hostname, h)) {
                        return hostnameVerifier.verify(host, session);
                    } else {
                        return hostnameVerifier.verify(hostname, session);
                    }
                }
            });
        }
    }
}
