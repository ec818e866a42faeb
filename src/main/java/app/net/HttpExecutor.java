/*
 * Builds and runs one blocking GET or POST over HttpURLConnection and turns failures into
 * NetExceptions with numeric codes. execute first assembles the URL, plus a UTF-8 form body for
 * POST. It then sends the headers and body, reads status, body and headers into an HttpResponse2,
 * and closes the stream and connection. An SSL failure triggers a clock check against an NTP
 * server to choose between two codes. Only a call that completes reaches the final debug log.
 */
package app.net;

import android.text.TextUtils;

import app.log.Logger;
import app.webrtc.camera.ViewUtils;

import com.netease.payconfirm.widget.net.NetException;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

public abstract class HttpExecutor {

    /**
     * method 0 is GET and 1 is POST; any other value throws code 5 before a connection opens, and
     * an empty or null host throws code 4.
     */
    public final HttpResponse2 execute(int method, String host, HashMap<String, String> headers,
                                ArrayList<NameValue> urlParams, ArrayList<NameValue> postParams) throws NetException {
        if (TextUtils.isEmpty(host))
            throw new NetException(4, "the host is null!!!");
        StringBuilder builder = new StringBuilder(host);
        String paramsUrl = null;
        byte[] paramsByte = null;
        switch (method) {
            case 1: // POST: url params in the query, post params in the body
                if ((paramsUrl = ViewUtils.buildQuery(urlParams)) != null && !"".equals(paramsUrl))
                    builder.append(host.contains("?") ? "&" : "?").append(paramsUrl);
                if (postParams != null && postParams.size() > 0)
                    try {
                        // An empty or null list leaves paramsByte null, so no body is sent.
                        paramsByte = ViewUtils.buildEncodedQuery(postParams, "UTF-8").getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        throw new NetException(1, e.getMessage());
                    }
                break;
            case 0: // GET: all params in the query
                // For GET the url params are added to postParams, so a caller's list is modified
                // in place and the merged list becomes the query.
                if (postParams == null) postParams = new ArrayList<NameValue>();
                postParams.addAll(urlParams);
                if ((paramsUrl = ViewUtils.buildQuery(postParams)) != null && !"".equals(paramsUrl))
                    builder.append(host.contains("?") ? "&" : "?").append(paramsUrl);
                break;
            default:
                throw new NetException(5, method + " is not a valid request method");
        }
        paramsUrl = builder.toString();

        HttpResponse2 resp = null;
        InputStream in = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(paramsUrl).openConnection();
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            if (0 == method)
                conn.setRequestMethod("GET");
            else if (1 == method)
                conn.setRequestMethod("POST");

            // A null headers map throws NullPointerException here, which is reported as code 9.
            if (headers.size() > 0)
                for (String key : headers.keySet())
                    conn.addRequestProperty(key, headers.get(key));

            if (paramsByte != null) {
                // setDoOutput must precede getOutputStream, and the body must be written before
                // getResponseCode completes the request.
                conn.setDoOutput(true);
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                out.write(paramsByte);
                out.close();
            }
            resp = new HttpResponse2();

            int statusCode = conn.getResponseCode();
            // -1 means no status could be read from the response; it becomes an IOException and so
            // code 3.
            if (statusCode != -1)
                resp.responseCode = statusCode;
            else {
                IOException io = new IOException("Could not retrieve response code from HttpUrlConnection.");
                throw io;
            }

            // getInputStream throws for error statuses, so that exception is dropped and the error
            // stream is read instead; with neither stream, body stays null.
            try {
                in = conn.getInputStream();
            } catch (IOException ioe) {
            }
            if (in == null) in = conn.getErrorStream();
            if (in != null)
                resp.body = ViewUtils.readBytes(in);

            resp.headers = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet())
                resp.headers.put(entry.getKey(), conn.getHeaderField(entry.getKey()));
        }
        catch (SSLException e) {
            // an SSL failure may come from a wrong device clock; check it against an NTP server
            boolean correct = true;
            try {
                Calendar calendar = Calendar.getInstance();//当前时间
                long timeWhenCon;
                try {
                    // If the NTP query fails, local time is used, so the difference is near zero
                    // and the code is 6.
                    timeWhenCon = new NtpClient().requestTime("ntp1.aliyun.com");
                } catch (Exception ee) {
                    timeWhenCon = Calendar.getInstance().getTimeInMillis();
                }
                long absDValue = Math.abs(timeWhenCon - calendar.getTimeInMillis());
                // Six hours is 21,600,000 ms; a device clock that far off or more gives code 8
                // instead of 6.
                correct = absDValue < 6 * 60 * 60 * 1000;
            } catch (Exception ee) {
            }
            throw new NetException(correct ? 6 : 8,
                    e.getMessage());
        } catch (UnsupportedEncodingException e) {
            throw new NetException(1, e.getMessage());
        } catch (ProtocolException e) {
            throw new NetException(4, e.getMessage());
        } catch (IllegalAccessError e) {
            throw new NetException(3, e.getMessage());
        } catch (NullPointerException e) {
            throw new NetException(9, e.getMessage());
        } catch (IOException e) {
            // SSLException, UnsupportedEncodingException and ProtocolException are caught above
            // this, so they keep their own codes; other IOExceptions become code 3.
            throw new NetException(3, e.getMessage());
        } catch (IllegalStateException e) {
            throw new NetException(2, e.getMessage());
        } finally {
            // Runs on success and on every thrown NetException, so the connection is always
            // released; a close failure is only logged.
            if (in != null) try {
                in.close();
            } catch (Exception ee) {
                Logger.logThrowable(ee);
            }
            if (conn != null) conn.disconnect();
        }
        // Body bytes are appended with & or ? so the log line reads like a single GET URL.
        Logger.logDebug("QA", "\n\n" + paramsUrl + (paramsUrl.contains("?") ? (paramsByte != null ? "&" + new String(paramsByte) : "") : (paramsByte != null ? "?" + new String(paramsByte) : "")) + "\n" + resp.responseCode + " : " + (resp.body != null ? new String(resp.body) : "") + "\n\n");
        return resp;
    }
}
