/*
 * Base of the HTTP layer: request and postJson check connectivity, turn parameters or a JSON
 * object into URL or body bytes, and pass everything to the subclass's performRequest. Subclasses
 * also supply evictHost and prefetchHost, which are the hooks into the HttpDns cache. The static
 * appContext is read by checkNetwork and by those hooks.
 */
package app.net.httpdns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.webrtc.camera.ViewUtils;

import com.netease.mcount.pair.HttpErrors.HttpException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public abstract class HttpClient {
    // application context
    public static Context appContext = null;
    /**
     * One worker thread, so lookups that subclasses submit run one at a time and never block the
     * caller.
     */
    public ExecutorService executor  = Executors.newSingleThreadExecutor();


    /**
     * 同步方式 发送请求
     */
    public HttpResponse2 request(int requestMethod, String url, HashMap<String, String> headers, ArrayList<NameValuePair> data, int connectTimeOut, int readTimeOut, HttpRequest.AuthInfo2 authInfo, boolean useCache)
            throws HttpException {
        byte[] bytesData = null;
        // Checked before any encoding, so an offline device fails with code 11 without the request
        // being built.
        checkNetwork(); // 检查网络可用性

        // Method 1 sends the UTF-8 form-encoded parameters as the body, method 0 appends them as a
        // query string, and any other value is refused with code 5.
        if (requestMethod == 1) {
            if (data != null && data.size() > 0) {
                try {
                    bytesData = ViewUtils.buildParams(data, "UTF-8").getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new HttpException(1, e.getMessage());
                }
            }
        } else if (requestMethod == 0) {
            if (data != null && data.size() > 0) {
                // A URL that already has a query cannot also take data, so this pair is refused
                // with code 4 rather than given a second "?".
                if (url.contains("?"))
                    throw new HttpException(4, "data and query string are exclusive in GET method");
                StringBuilder sb = new StringBuilder(url);
                sb.append("?");
                String query = null;
                try {
                    query = ViewUtils.buildParams(data, "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                }
                url = sb.append(query).toString();
            }
        } else {
            throw new HttpException(5, requestMethod + " is not a valid request method");
        }
        return performRequest(requestMethod, url, headers, bytesData, connectTimeOut, readTimeOut, authInfo, useCache);
    }

    public abstract HttpResponse2 performRequest(int method, String url, HashMap<String, String> headers, byte[] data,
                                                 int connTimeout, int readTimeout, HttpRequest.AuthInfo2 authInfo, boolean useCache)
            throws HttpException;

    public HttpResponse2 postJson(String url, HashMap<String, String> headers, JSONObject data,
                                  int connTimeout, int readTimeout)
            throws HttpException {
        checkNetwork(); // 检查网络可用性

        byte[] dataBuf = null;
        if (null != data) {
            try {
                InputStream is = new ByteArrayInputStream(data.toString().getBytes("UTF-8"));
                // A null object sends the POST with no body.
                dataBuf = ViewUtils.readStreamBytesCopy(is);
            } catch (UnsupportedEncodingException e1) {
                throw new HttpException(1, e1.getMessage());
            } catch (IOException e) {
                throw new HttpException(4, e.getMessage());
            }
        }
        // Always a POST, with no auth info and useCache true, so the subclass may route it through
        // an enabled cached DNS entry.
        return performRequest(1, url, headers, dataBuf, connTimeout, readTimeout, null, true);
    }

    /**
     * 清理或启用IP缓存
     */
    public abstract boolean evictHost(String url);

    /**
     * DNS 解析
     */
    public abstract void prefetchHost(String url);

    /**
     * 检查网络
     */
    public final void checkNetwork() throws HttpException {
        NetworkInfo networkInfo = null;
        try {
            final ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = cm.getActiveNetworkInfo();
            if (activeInfo != null && activeInfo.isAvailable()) {
                networkInfo = activeInfo;
            }
        } catch (Exception e) {
        }
        // 无网络信息时不拦截请求
        boolean networkAvailable = true;
        try {
            // When networkInfo is null this line throws and the default true stands. So only an
            // active network that reports available but not connected raises code 11, and a null
            // appContext lets every request through.
            networkAvailable = networkInfo.isAvailable() && networkInfo.isConnected();
        } catch (NullPointerException e) {
        }
        if (!networkAvailable) {
            throw new HttpException(11, "");
        }
    }
}
