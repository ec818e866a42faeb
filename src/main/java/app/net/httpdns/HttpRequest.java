/*
 * Describes one outgoing request. The constructor sets 30 s connect and read timeouts, turns
 * useCache on and sets no auth; callers such as HttpDnsResolver override fields afterwards.
 */
package app.net.httpdns;

import java.util.ArrayList;
import java.util.HashMap;

public class HttpRequest {
    public String url;
    public ArrayList<NameValuePair> params;
    public int method;
    public HashMap<String, String> headers;
    public int connectTimeout;
    public int readTimeout;
    public boolean useCache;
    public AuthInfo2 auth;    //认证信息

    public static class AuthInfo2 {
        public String authKey;
        public String host;
        public boolean useHttps;

        /**
         * HttpUrlClient.performRequest hands useHttps, authKey and host to SslHostConfig together
         * with the URL, in preference to any cached DNS entry.
         */
        public AuthInfo2(String authKey, String host, boolean useHttps) {
            this.authKey = authKey;
            this.host = host;
            this.useHttps = useHttps;
        }
    }

    public HttpRequest(int method, String url, HashMap<String, String> headers, ArrayList<NameValuePair> params) {
        this.url = url;
        this.params = params;
        this.method = method;
        this.headers = headers;
        this.connectTimeout = 30 * 1000;
        this.readTimeout = 30 * 1000;
        this.useCache = true;
        this.auth = null;
    }
}
