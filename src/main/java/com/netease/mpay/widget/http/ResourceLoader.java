/*
 * Fetches HTTP resources through the subclass's openResponse and turns each into a file on disk, a
 * buffered body or a line-by-line listener stream. download and request follow the same path: a
 * network check against the static appContext, then openResponse, then a read loop. Every failure
 * is mapped to a numeric DownloadException code, and finally closes the stream and calls
 * onComplete. init must run first, since it fills appContext and passes the base URL to the
 * subclass.
 */
package com.netease.mpay.widget.http;

import android.content.Context;
import android.os.SystemClock;
import android.webkit.WebResourceResponse;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.KeyInfo;
import com.netease.mpay.widget.StatTracker;

import util.text.StringBuilderUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.HashMap;

import javax.net.ssl.SSLException;

public abstract class ResourceLoader {
    /**
     * Static, so it is shared by all instances; it stays null until init gets a non-null context,
     * and both network checks read it.
     */
    public static Context appContext;
    /**
     * Has an empty message; download and request map it to code 10.
     */
    public final class RetryException extends IOException {
        public RetryException() {
            super("");
        }
    }

    /**
     * Raw result of openResponse; the loaders read only code, headers and content, and close
     * content themselves.
     */
    public class Response2 {
        public HashMap<String, String> headers;
        public String mimeType, encoding;
        public int code;
        public String message;
        public InputStream content;
    }

    public final void download(Request req, File file) throws DownloadException {
        StringBuilderUtils.appendAndLog(StringBuilderUtils.newBuilder("downloadUrl : "), req != null ? req.url : "unknown");
        // Checked outside the try, so a missing network throws code 11 without calling onComplete.
        if (!KeyInfo.isNetworkAvailable(appContext)) {
            throw new DownloadException(11, "");
        }
        FileOutputStream fos = null;
        Response2 resp = null;
        try {
            resp = openResponse(req);
            // A directory at this path is not deleted, so opening the FileOutputStream below fails
            // and the IOException branch reports code 3.
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int len = 0;
            // Copies in 4096-byte chunks until read returns -1; a null content stream throws here
            // and becomes code 9.
            while ((len = resp.content.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            return;
        } catch (SSLException s) {
            // 本地时钟与服务器时间相差不足6小时时为6，否则为8
            boolean e = true;
            try {
                Calendar calendar = Calendar.getInstance();
                long now = calendar.getTimeInMillis();
                long serverTime = HttpTransportHolder.getHttpTransport().getServerTime();
                // 21600000 ms is 6 × 60 × 60 × 1000, six hours. If the server time lookup throws,
                // e stays true and the code is 6.
                e = Math.abs(serverTime - now) < 21600000L;
            } catch (Exception ex) {
            }

            throw new DownloadException(e ? 6 : 8, s.getMessage());
        } catch (UnsupportedEncodingException ex) {
            throw new DownloadException(1, ex.getMessage());
        } catch (ProtocolException ex) {
            throw new DownloadException(4, ex.getMessage());
        } catch (RetryException ex) {
            throw new DownloadException(10, ex.getMessage());
        } catch (NullPointerException ex) {
            throw new DownloadException(9, ex.getMessage());
        } catch (IllegalStateException ex) {
            throw new DownloadException(2, ex.getMessage());
        } catch (IllegalAccessError ex) {
            throw new DownloadException(3, ex.getMessage());
        } catch (IOException ex) {
            throw new DownloadException(3, ex.getMessage());
        } catch (Exception ex) {
            throw new DownloadException(2, ex.getMessage());
        } finally {
            // The input is closed before the file, and close failures are only logged, so
            // onComplete still runs.
            if (resp != null && resp.content != null) {
                try {
                    resp.content.close();
                } catch (Exception closeEx) {
                    Logger.logException(closeEx);
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception closeEx) {
                    Logger.logException(closeEx);
                }
            }
            onComplete();
        }
    }

    /**
     * Returns the status code and headers; the body is read into data only when streaming is off,
     * otherwise lines go to the listener and body stays unset.
     */
    public final HttpTransportHolder.RequestData request(Request req) {
        if (!KeyInfo.isNetworkAvailable(appContext)) {
            Logger.log("\n\nresp.content : error -  NO_NETWORK_ERROR");
            throw new DownloadException(11, "");
        }
        int responseCode = 0;
        // Monotonic clock, so the response_time reported in finally is unaffected by wall clock
        // changes.
        long startTime = SystemClock.elapsedRealtime();
        Response2 resp = null;
        try {
            resp = openResponse(req);

            HttpTransportHolder.RequestData data = new HttpTransportHolder.RequestData();
            data.method = resp.code;
            data.headers = resp.headers;
            // With streaming on but no listener, the content is neither read nor delivered.
            if (req.config.enabled) {
                if (req.config.enabled && req.config.listener != null) {
                    if (resp.content == null) {
                        req.config.listener.onError();
                    } else {
                        final BufferedReader reader = new BufferedReader(new InputStreamReader(resp.content));
                        // Cancellation is checked before each line; a cancelled loop ends with no
                        // further callback.
                        while(!req.config.listener.isCancelled()) {
                            String in;
                            try {
                                in = reader.readLine();
                                Logger.log("\n\nresp.content.inChunk : " + (in != null ? in : "break off"));
                            } catch (Exception e) {
                                // 读取出错时通知回调并停止读取
                                req.config.listener.onError();
                                Logger.logException(e);
                                break;
                            }
                            // End of stream is signalled through onStart, after all onLine calls.
                            if (in == null) {
                                req.config.listener.onStart();
                                break;
                            }
                            req.config.listener.onLine(resp.code, in);
                        }
                    }
                }
            } else {
                data.body = NetworkUtils.readStream(resp.content);
                Logger.log("\n\nresp.content : " + new String(data.body));
            }
            // Set only on success; failures other than SSL (-3), connect (-1) and timeout (-2)
            // leave it at 0, and that is what reportStats records.
            responseCode = data.method;
            return data;
        } catch (SSLException s) {
            Logger.logException(s);
            responseCode = -3;
            // 本地时钟与服务器时间相差不足6小时时为6，否则为8
            boolean e = true;
            try {
                Calendar calendar = Calendar.getInstance();
                long now = calendar.getTimeInMillis();
                long serverTime = HttpTransportHolder.getHttpTransport().getServerTime();
                e = Math.abs(serverTime - now) < 21600000L;
            } catch (Exception ex) {
            }
            throw new DownloadException(e ? 6 : 8, s.getMessage());
        } catch (UnsupportedEncodingException ex) {
            Logger.logException(ex);
            throw new DownloadException(1, ex.getMessage());
        } catch (ProtocolException ex) {
            Logger.logException(ex);
            throw new DownloadException(4, ex.getMessage());
        } catch (RetryException ex) {
            Logger.logException(ex);
            throw new DownloadException(10, ex.getMessage());
        } catch (NullPointerException ex) {
            Logger.logException(ex);
            throw new DownloadException(9, ex.getMessage());
        } catch (ConnectException ex) {
            Logger.logException(ex);
            responseCode = -1;
            throw new DownloadException(3, ex.getMessage());
        } catch (SocketTimeoutException ex) {
            Logger.logException(ex);
            responseCode = -2;
            throw new DownloadException(3, ex.getMessage());
        } catch (IOException ex) {
            Logger.logException(ex);
            throw new DownloadException(3, ex.getMessage());
        } catch (IllegalStateException ex) {
            Logger.logException(ex);
            throw new DownloadException(2, ex.getMessage());
        } catch (IllegalAccessError ex) {
            Logger.logException(ex);
            throw new DownloadException(3, ex.getMessage());
        } catch (Exception ex) {
            Logger.logException(ex);
            throw new DownloadException(2, ex.getMessage());
        } finally {
            // Runs on success and failure alike, so each call that passes the network check is
            // tracked.
            reportStats(req.url, startTime, responseCode);
            if (resp != null) {
                if (resp.content != null) {
                    try {
                        resp.content.close();
                    } catch (Exception closeEx) {
                        Logger.logException(closeEx);
                    }
                }

            }
            onComplete();
        }
    }

    /**
     * Sends one server_api event; a call started at 1000 ms and finished at 1350 ms reports
     * response_time 350, and http_dns holds the isSafeUrl result.
     */
    public final void reportStats(String url, long startTime, int respCode) {
        long now = SystemClock.elapsedRealtime();
        HashMap<String, Object> paramsMap = new HashMap();
        paramsMap.put("url", url);
        paramsMap.put("response_time", now - startTime);
        paramsMap.put("status", respCode);
        paramsMap.put("http_dns", this.isSafeUrl(url));
        StatTracker.getInstance().trackEventMap(appContext, "server_api", paramsMap);
    }

    public final void init(Context context, final String baseUrl) {
        // A null context leaves appContext unchanged but still passes baseUrl on; the given
        // context is kept only when it has no application context.
        if (context != null) {
            appContext = context.getApplicationContext();
            if (appContext == null) {
                appContext = context;
            }
        }
        setBaseUrl(baseUrl);
    }

    public abstract boolean isInterceptUrl(String url);

    public abstract void setBaseUrl(final String baseUrl);

    public String resolveUrl(UrlBuilder urlBuilder) {
        return urlBuilder.toUrl();
    }

    public abstract boolean isSafeUrl(String url);

    public abstract WebResourceResponse buildWebResponse(Request builder);

    /**
     * @param builder http请求资源
     * @return http请求返回
     * @throws IOException 打开连接或读取失败时
     */
    public abstract Response2 openResponse(final Request builder) throws IOException;

    public abstract void onComplete();

    /**
     * Any failure of the query against the fixed NTP host falls back to the local clock, so
     * callers get a value either way and cannot tell which source gave it.
     */
    public long getServerTime() {
        try {
            NtpClient ntpClient = new NtpClient();
            String defaultNTPServer = "ntp1.aliyun.com";
            long now = ntpClient.queryTime(defaultNTPServer);
            Logger.logValue("NTP Server", now);
            return now;
        } catch (Exception e) {
            Logger.logException(e);
            long now = System.currentTimeMillis();
            Logger.logValue("NTP Error, Local Time", now);
            return now;
        }
    }
}
