/*
 * Sends a NetRequest over HttpURLConnection and wraps the status code and response stream in a
 * NetResponse. excute chooses excuteHttps or excuteHttp by the URL's scheme prefix. Both then read
 * the URL, method, timeouts, parameters and headers from the request and join the parameters into
 * a key=value&... string. For GET that string is appended to the URL; for POST it is written first
 * in the body, and the request then writes the rest of the body itself through onInterruptHandle
 * on the same stream. The HTTPS path can also rewrite the host from shared InitProxy settings, and
 * every exception inside the connection step is logged and leaves the result null.
 */
package com.netease.androidcrashhandler.net;

import android.text.TextUtils;

import com.netease.androidcrashhandler.init.InitProxy;
import com.netease.androidcrashhandler.util.LogUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HttpsURLConnection;

public class NetCenter {
    public static final String TAG = "Net";
    /**
     * Only excuteHttp sends this as the Content-Type, joined with NetRequest.BOUNDARY.
     */
    public static final String MULTIPART_FORMDATA = "multipart/form-data";


    /**
     * 根据URL的协议执行请求：https走excuteHttps，http走excuteHttp。
     * @param request
     *            请求
     * @return NetResponse，请求或URL无效时为null
     */
    public static NetResponse excute(final NetRequest request) {

        LogUtils.i("trace","NetCenter [excute]");
        NetResponse response = null;

        if (request == null) {
            LogUtils.i("trace", "NetCenter [excute] request error");
            return null;
        }

        String oriUrl = request.getmUrl();
        LogUtils.i("trace","NetCenter [excute] oriUrl="+oriUrl);
        // A null or empty URL ends here with null, and so does a URL that starts with neither
        // prefix, because neither branch below runs and response stays null.
        if (TextUtils.isEmpty(oriUrl)) {
            LogUtils.i("trace","NetCenter [excute] oriUrl error");
            return null;
        }

        if (oriUrl.startsWith("https")) {
            //use https
            LogUtils.i("trace","NetCenter [excute] excuteHttps");
            response = excuteHttps(request);
        }else if (oriUrl.startsWith("http")){
            //use http
            LogUtils.i("trace","NetCenter [excute] excuteHttp");
            response = excuteHttp(request);
        }

        return response;
    }


    /**
     * 执行http请求，支持GET和POST；
     * 请求体以multipart/form-data的Content-Type发送。
     *
     * @param request 请求
     * @return NetResponse，出错时为null
     */
    public static NetResponse excuteHttp(NetRequest request) {

        LogUtils.i("trace","NetCenter [excuteHttp]");

        NetResponse response = null;

        if (request == null) {
            LogUtils.i("trace", "NetCenter [excuteHttp] request error");
            return null;
        }

        String oriUrl = request.getmUrl();
        String method = request.getmMethod();
        int connetTimeOut = request.getmConnectTimeOut();
        int readTimeOut = request.getmReadTimeOut();
        Map<String, Object> mParam = request.getmParams(); // 传入的参数

        LogUtils.i("trace",
                "NetCenter [excuteHttp] oriUrl=" + oriUrl +
                        ", method=" + method + ", connectTimeOut=" + connetTimeOut +
                        ", readTimeOut=" + readTimeOut);
        // An empty URL or method is only logged and the method carries on: new URL("") throws
        // MalformedURLException and setRequestMethod("") throws, both inside the try below, so the
        // result is null.
        if (TextUtils.isEmpty(oriUrl)) {
            LogUtils.i("trace","NetCenter [excuteHttp] oriUrl error");
        }

        if (TextUtils.isEmpty(method)) {
            LogUtils.i("trace","NetCenter [excuteHttp] method error");
        }

        // Pairs are joined in the map's iteration order as key=value separated by &, each value
        // through its string form; e.g. {a=1, b=x} gives 'a=1&b=x'. The string is built for every
        // method, since POST writes it at the start of the body.
        StringBuilder paramBuilder = new StringBuilder();  //存放参数
        if (mParam != null && mParam.size() > 0) {
            LogUtils.i("trace","NetCenter [excuteHttp] mParam="+mParam.toString());

            Map.Entry<String, Object> entry = null;
            Iterator<Map.Entry<String, Object>> iterator = mParam.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                entry = iterator.next();
                if (paramBuilder.length() > 0) {
                    paramBuilder.append("&");
                }
                paramBuilder.append(entry.getKey());
                paramBuilder.append("=");
                paramBuilder.append(entry.getValue());
            }


            if ("GET".equalsIgnoreCase(method)) {
                // 是GET的方式，URL追加参数
                if (paramBuilder.length() > 0) {
                    // URL后添加参数
                    StringBuilder sb = new StringBuilder();
                    if (oriUrl.endsWith("?")) {
                        sb.append(oriUrl);
                    } else if (oriUrl.contains("?")) {
                        sb.append(oriUrl);
                        sb.append("&");
                    } else {
                        sb.append(oriUrl);
                        sb.append("?");
                    }
                    sb.append(paramBuilder.toString());
                    oriUrl = sb.toString();
                }
            }
        }

        HttpURLConnection conn = null;

        // 创建联网类
        try {
            conn = (HttpURLConnection) (new URL(oriUrl)
                    .openConnection());


            // A timeout of 0 means no limit, while a negative value throws
            // IllegalArgumentException, which the last catch turns into a null result.
            conn.setConnectTimeout(connetTimeOut);
            conn.setReadTimeout(readTimeOut);
            conn.setDoInput(true);
            // Output is enabled only for POST, since enabling it would turn a GET into a POST.
            conn.setDoOutput("POST".equalsIgnoreCase(method));
            conn.setUseCaches(false);
            conn.setRequestMethod(method);
            conn.setRequestProperty("Connection", "keep-alive");
            String CONTENT_TYPE = MULTIPART_FORMDATA;
            // This default is set before the header map is applied, so a 'Content-Type' entry in
            // that map replaces it.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + "; boundary=" + NetRequest.BOUNDARY);

            // header须在连接前设置
            HashMap<String, Object> mHeaderMap = request.getmHeaderMap();
            if (mHeaderMap != null && mHeaderMap.size() > 0) {
                String key = null;
                // Keys and values are cast to String; a non-String value throws
                // ClassCastException, which is caught below and yields null.
                for (Map.Entry entry : mHeaderMap.entrySet()) {
                    key = (String) entry.getKey();
                    LogUtils.i("trace","NetCenter [excuteHttp] entry.getKey()=" + (String) entry.getKey()+ ", entry.getValue()=" + (String) entry.getValue());
                    conn.setRequestProperty(key, (String) entry.getValue());
                }
            }

            LogUtils.i("trace","NetCenter [excuteHttp] oriUrl error11");

            conn.connect();

            LogUtils.i("trace","NetCenter [excuteHttp] oriUrl error22");

            LogUtils.i("trace","NetCenter [excuteHttp] method=" + method);
            if ("POST".equalsIgnoreCase(method)) {
                LogUtils.i("trace","NetCenter [excuteHttp] post");
                OutputStream outputStream = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));

                // The joined parameters are flushed from the writer's buffer before
                // onInterruptHandle writes straight to outputStream, so they come first.
                writer.write(paramBuilder.toString());
                writer.flush();

                // 由请求自行写入body部分
                request.onInterruptHandle("", outputStream);

                writer.flush();
                // Closing the writer also closes outputStream through the wrapped
                // OutputStreamWriter, which ends the request body before the response is read.
                writer.close();
                outputStream.close();
            } else {
                conn.setRequestMethod("GET");
            }

            // getInputStream throws IOException for error statuses such as 404 or 500, so on this
            // path those end in the IOException handler and a null result, not a NetResponse.
            if ("POST".equalsIgnoreCase(method)) {
                response = new NetResponse(conn.getResponseCode(), request,
                        conn.getInputStream());
                conn.getResponseMessage();
            } else {
                response = new NetResponse(conn.getResponseCode(), request,
                        conn.getInputStream());
            }
        } catch (MalformedURLException e) {
            // All three handlers only log and print the stack trace; response keeps its null value
            // and is returned as is.
            LogUtils.i("trace","NetCenter [excuteHttp] MalformedURLException="+e);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtils.i("trace","NetCenter [excuteHttp] IOException="+e);
            e.printStackTrace();
        }catch (Exception e){
            LogUtils.i("trace","NetCenter [excuteHttp] Exception="+e);
            e.printStackTrace();
        }

        return response;

    }

    /**
     * 执行https请求，支持GET和POST；
     * POST返回码非200时，返回不带输入流的NetResponse。
     * @param request NetRequest
     * @return NetResponse，出错时为null
     */
    public static NetResponse excuteHttps(NetRequest request) {

        LogUtils.i("trace","NetCenter [excuteHttps]");

        NetResponse response = null;

        if (request == null) {
            LogUtils.i("trace","NetCenter [excuteHttps] request error");
            return null;
        }

        // Reads the same request fields and builds the parameter string the same way as
        // excuteHttp; the differences are the host rewrite, no default Content-Type, and a
        // stream-less response for a non-200 POST.
        String oriUrl = request.getmUrl();
        String method = request.getmMethod();
        int connetTimeOut = request.getmConnectTimeOut();
        int readTimeOut = request.getmReadTimeOut();
        Map<String, Object> mParam = request.getmParams(); // 传入的参数

        LogUtils.i("trace","NetCenter [excuteHttps] oriUrl=" + oriUrl +
                        ", method=" + method + ", connectTimeOut=" + connetTimeOut +
                        ", readTimeOut=" + readTimeOut);
        if (TextUtils.isEmpty(oriUrl)) {
            LogUtils.i("trace","NetCenter [excuteHttps] oriUrl error");
        }

        if (TextUtils.isEmpty(method)) {
            LogUtils.i("trace","NetCenter [excuteHttps] method error");
        }

        StringBuilder paramBuilder = new StringBuilder();  //存放参数
        if (mParam != null && mParam.size() > 0) {
            LogUtils.i("trace","NetCenter [excuteHttps] mParam="+mParam.toString());

            Entry<String, Object> entry = null;
            Iterator<Entry<String, Object>> iterator = mParam.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                entry = iterator.next();
                if (paramBuilder.length() > 0) {
                    paramBuilder.append("&");
                }
                paramBuilder.append(entry.getKey());
                paramBuilder.append("=");
                paramBuilder.append(entry.getValue());
            }

            if ("GET".equalsIgnoreCase(method)) {
                // 是GET的方式，URL追加参数
                if (paramBuilder.length() > 0) {
                    // URL后添加参数
                    StringBuilder sb = new StringBuilder();
                    if (oriUrl.endsWith("?")) {
                        sb.append(oriUrl);
                    } else if (oriUrl.contains("?")) {
                        sb.append(oriUrl);
                        sb.append("&");
                    } else {
                        sb.append(oriUrl);
                        sb.append("?");
                    }
                    sb.append(paramBuilder.toString());
                    oriUrl = sb.toString();
                }
            }
        }

        // 未自定义URL且eb为"1"时，替换为备用域名
        if(!InitProxy.getInstance().isHasSetUrl()){
            if("1".equals(InitProxy.getInstance().getEB())){
                LogUtils.i("trace","NetCenter [excuteHttps] eb=1");
                oriUrl = oriUrl.replaceAll("\\.mainhost\\.", ".althost.");
            }
        }
        LogUtils.i("trace","NetCenter [excuteHttps] oriUrl=" + oriUrl);

        HttpsURLConnection conn = null;

        // 创建联网类
        try {
            // The cast needs an https URL, which excute guarantees; a direct call with a plain
            // http URL throws ClassCastException, caught by the generic handler, giving null.
            conn = (HttpsURLConnection) (new URL(oriUrl)
                    .openConnection());
            conn.setConnectTimeout(connetTimeOut);
            conn.setReadTimeout(readTimeOut);
            conn.setDoInput(true);
            conn.setDoOutput("POST".equalsIgnoreCase(method));
            conn.setUseCaches(false);
            conn.setRequestMethod(method);
            // Unlike excuteHttp, no multipart Content-Type is set here, so a Content-Type from the
            // request can only come from the header map.
            conn.setRequestProperty("Connection", "keep-alive");

            HashMap<String, Object> mHeaderMap = request.getmHeaderMap();
            if (mHeaderMap != null && mHeaderMap.size() > 0) {
                String key = null;
                for (Map.Entry entry : mHeaderMap.entrySet()) {
                    key = (String) entry.getKey();
                    LogUtils.i("trace","NetCenter [excuteHttps] entry.getKey()=" + (String) entry.getKey()+ ", entry.getValue()=" + (String) entry.getValue());
                    conn.setRequestProperty(key, (String) entry.getValue());
                }
            }

            conn.connect();

            if ("POST".equalsIgnoreCase(method)) {
                LogUtils.i("trace","NetCenter [excuteHttps] post");
                OutputStream outputStream = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));

                LogUtils.i("trace","NetCenter [excuteHttps] post paramBuilder="+paramBuilder.toString());

                // Flushing here puts the joined parameters on the stream before onInterruptHandle
                // writes its own bytes straight to outputStream, keeping the same body order as
                // excuteHttp.
                writer.write(paramBuilder.toString());
                writer.flush();

                // 由请求自行写入body部分
                request.onInterruptHandle("", outputStream);

                writer.flush();
                writer.close();
                outputStream.close();
            } else {
                conn.setRequestMethod("GET");
            }

            LogUtils.i("trace","NetCenter [excuteHttps] connect");

            if ("POST".equalsIgnoreCase(method)) {
                // Only POST checks the status before reading: 200 keeps the response stream, while
                // any other code, e.g. 500, gives a NetResponse with just the code and request.
                // GET reads the stream for every code, so an error status there ends in the
                // IOException handler and null.
                if (200 == conn.getResponseCode()) {
                    response = new NetResponse(conn.getResponseCode(), request,
                            conn.getInputStream());
                }else{
                    response = new NetResponse(conn.getResponseCode(), request);
                }
            } else {
                response = new NetResponse(conn.getResponseCode(), request,
                        conn.getInputStream());
            }

        } catch (MalformedURLException e) {
            LogUtils.i("trace","NetCenter [excuteHttps] MalformedURLException="+e);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtils.i("trace","NetCenter [excuteHttps] IOException="+e);
            e.printStackTrace();
        }catch (Exception e){
            LogUtils.i("trace","NetCenter [excuteHttps] Exception="+e);
            e.printStackTrace();
        }

        return response;
    }
}
