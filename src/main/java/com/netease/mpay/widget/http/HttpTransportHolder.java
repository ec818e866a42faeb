/*
 * Keeps one process-wide holder, created on first use, and hands out its ResourceLoader, which is
 * an HttpDnsTransport. It also defines the integer HTTP method codes and the plain request data
 * shared by the transports.
 */
package com.netease.mpay.widget.http;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 自控Http加载工程，持有一个实例
 */
public class HttpTransportHolder {
    public ResourceLoader transport;
    public static final class HttpMethod {
        public static final int GET = 0;
        public static final int POST = 1;

        /**
         * Matches in any letter case, so 'post' gives POST (1). Null, empty or any other name
         * gives -1, which matches neither GET nor POST in the transports.
         */
        public static int parseMethod(String method) {
            if (!TextUtils.isEmpty(method)) {
                String methodUpper = method.toUpperCase();
                if ("GET".equals(methodUpper)) {
                    return HttpMethod.GET;
                } else if ("POST".equals(methodUpper)) {
                    return HttpMethod.POST;
                }
            }
            return -1;
        }
    }

    public static final class RequestData {
        public int method;
        public HashMap<String, String> headers;
        public byte[] body;
    }

    public static HttpTransportHolder instance;

    public HttpTransportHolder() {
        transport = new HttpDnsTransport();
    }

    /**
     * Synchronized so that concurrent first calls create only one holder.
     */
    public static synchronized ResourceLoader getHttpTransport() {
        if (instance == null) {
            instance = new HttpTransportHolder();
        }

        return instance.transport;
    }

    public static boolean isEnabled() {
    	return true;
    }

    public interface ResponseCallback {
        public boolean isCancelled();
        public void onStart();
        public void onLine(int code, String line);
        public void onError();
    }

}
