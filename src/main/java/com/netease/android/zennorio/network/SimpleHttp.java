/*
 * Wraps HttpURLConnection in Request objects that run on a background thread: each Request copies
 * the shared instance's codec, cookie and headers when built, turns its params into a query string
 * or JSON body, optionally encodes the body, sends it and reads the reply. A success goes to a
 * SuccessListener on the worker thread, or is parsed by Gson into the request's response type and
 * delivered on the main thread. A failure is parsed for errcode and errmsgcn, offered to the
 * global and per-request ErrorHandler, then passed to a FailureCallback or shown as a toast on the
 * main thread.
 */
package com.netease.android.zennorio.network;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;

import app.core.store.AccountStore.AsyncTaskExecutor;
import app.http.cache.HttpClient;
import app.http.cache.HttpInvocationHandler;
import app.toast.SafeContextWrapper;
import app.utils.StringCodec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import static app.xlog.XLogFileUtil.logDebugObjects;
import static app.xlog.XLogFileUtil.logErrorFormatted;
import static app.xlog.XLogFileUtil.logErrorObjects;
import static app.xlog.XLogFileUtil.logErrorStack;
import static app.xlog.XLogFileUtil.logInfoObjects;
import static app.xlog.XLogFileUtil.logThrowable;

/**
 * 对HttpURLConnection进行了一层封装
 */
public class SimpleHttp {
    public static SimpleHttp instance = new SimpleHttp();

    /**
     * Double-checked lazy creation: the fast path reads handler.service without locking, and the
     * second check inside the lock stops two racing threads from each building a proxy. Every call
     * on the proxy is forwarded to handler.invoke.
     */
    public static HttpClient getApi() {
        HttpInvocationHandler handler = apiHolder;
        HttpClient service = handler.service;
        if (service == null) {
            synchronized (handler) {
                if (handler.service != null) {
                    service = handler.service;
                } else {
                    service = (HttpClient) Proxy.newProxyInstance(HttpClient.class.getClassLoader(), new Class[]{HttpClient.class},
                            (proxy, method, args) -> handler.invoke(proxy, method, args));
                    handler.service = service;
                }
            }
        }
        return service;
    }

    /**
     * 结果回调，在主线程执行。
     * 可以使用{@link SuccessListener}代替，它会直接在当前线程执行回调。
     *
     * @param <T> 回调内容
     */
    public interface ResultCallback2<T> {
        void onResult(T result);
    }

    /**
     * 失败回调，已经在主线程
     */
    public interface FailureCallback {
        void onFailure(int errcode, String errmsg);
    }

    /**
     * @see SimpleHttp#getApi()
     */
    public static HttpInvocationHandler apiHolder = new HttpInvocationHandler();

    public static class Response implements Serializable {
    }

    /**
     * 错误处理，参数为失败时的响应内容
     */
    public interface ErrorHandler {
        boolean handle(String errorResp);
    }

    /**
     * 请求成功后的监听器，直接在子线程回调，如果需要在主线程请自行使用Handler.post()
     */
    public interface SuccessListener {
        void onSuccess(String resp) throws JSONException;
    }

    /**
     * 是否取消请求，取消后不再回调
     */
    public interface CancelChecker {
        boolean isCancelled();
    }

    /**
     * 所有需要加密的请求都需要encode/decode
     */
    public StringCodec crypto = null;
    /**
     * Each Request stores the crypto, cookie and headers these fields hold when it is constructed,
     * so assigning new values later only affects requests built afterwards; the headers map object
     * itself is shared.
     */
    public Map<String, String> headers = null;
    public String cookie = null;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Consulted on every failure that is not cancelled; its return value only chooses a debug log
     * and does not stop the per-request handling.
     */
    public ErrorHandler errorHandler;

    public static abstract class GetRequest<T> extends Request<T> {
        public GetRequest(String url) {
            super(url, "GET");
        }
    }

    public static abstract class PostRequest<T> extends Request<T> {
        public PostRequest(String url) {
            super(url, "POST");
        }
    }

    /**
     * A POST that carries JSON text in its body (the default Content-Type of every request).
     */
    public static abstract class JsonRequest<T> extends PostRequest<T> {
        public JsonRequest(String url) {
            super(url);
        }
    }

    public static abstract class DeleteRequest<T> extends Request<T> {
        public DeleteRequest(String url) {
            super(url, "DELETE");
        }
    }

    /**
     * HttpURLConnection默认不支持PATCH，请求时会通过反射添加
     */
    public static abstract class PatchRequest<T> extends Request<T> {
        public PatchRequest(String url) {
            super(url, "PATCH");
        }
    }

    public abstract static class Request<T> implements Runnable {
        public final String url;
        public final String method;
        public final StringCodec crypto;
        public final Type responseType;
        public final String cookie;
        public final Map<String, String> headers;
        /**
         * Non-empty params become the JSON body for any method and replace a preset body; for GET
         * they are also appended to the URL as query parameters, and the body is never sent.
         */
        public final Map<String, Object> params = new HashMap<>();
        /**
         * Overwritten in run from the URL, so setting it beforehand has no effect.
         */
        public boolean useEncryption = false;
        /**
         * Read timeout in milliseconds; the connect timeout is fixed at 5000 in run.
         */
        public int timeout = 5000;
        public String body = null;
        public SuccessListener successListener = null;
        public ErrorHandler errorHandler = null;
        /**
         * Checked only in run, before connecting and after a success body is read; the callbacks
         * check cancelChecker instead.
         */
        public volatile boolean cancelled = false;

        public volatile CancelChecker cancelChecker;
        public ResultCallback2<T> resultCallback;
        public FailureCallback failureCallback;

        public Request(String url, String method) {
            this.url = url;
            this.method = method;
            this.crypto = instance.crypto;
            this.cookie = instance.cookie;
            this.headers = instance.headers;

            Type tp;
            // Takes T from the direct generic superclass: for an anonymous new
            // GetRequest<Foo>(url) {...}, the superclass is GetRequest<Foo>, so responseType is
            // Foo. A subclass that does not parameterize its direct parent gets Object.class.
            Type superClass = getClass().getGenericSuperclass();
            tp = superClass instanceof ParameterizedType
                    ? ((ParameterizedType) superClass).getActualTypeArguments()[0]
                    : Object.class;
            responseType = tp;
        }

        /**
         * Used when the type argument cannot be read from the superclass, such as with deeper
         * subclass chains.
         */
        public Request(String url, String method, Type responseType) {
            this.url = url;
            this.method = method;
            this.responseType = responseType;
            this.crypto = instance.crypto;
            this.cookie = instance.cookie;
            this.headers = instance.headers;
        }

        /**
         * Wraps the code and message in the same JSON shape handleFailure parses, so
         * failWith(9002, "") reaches it as errcode 9002 with an empty message. If building the
         * JSON fails, the empty body leaves handleFailure's defaults of 9000 and the network error
         * text.
         */
        public final void failWith(int code, String msg) {
            try {
                JSONObject errResponse = new JSONObject();
                errResponse.put("errcode", code);
                errResponse.put("errmsgcn", msg);
                handleFailure(errResponse.toString());
            } catch (Exception e) {
                logErrorStack("SimpleHttp", e);
                handleFailure("");
            }
        }

        public final boolean isCancelled() {
            return cancelChecker != null && cancelChecker.isCancelled();
        }

        /**
         * Runs on the worker thread. A SuccessListener receives the raw text synchronously and
         * skips parsing. Otherwise Gson parses into responseType; a null result, which Gson
         * returns for empty input, counts as an invalid response with code 9000.
         */
        public final void handleSuccess(String respBody) throws JSONException {
            if (isCancelled()) {
                logDebugObjects("SimpleHttp", url, "invalid request, cancel it");
                return;
            }
            if (successListener != null) {
                successListener.onSuccess(respBody);
            } else {
                final T result = new Gson().fromJson(respBody, responseType);
                if (result != null) {
                    instance.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Checked again on the main thread because cancellation can happen
                                // between posting and running.
                                if (isCancelled()) {
                                    logDebugObjects("SimpleHttp", url, "skipping");
                                } else if (resultCallback != null) {
                                    resultCallback.onResult(result);
                                }
                            } catch (Exception e) {
                                // An exception from resultCallback becomes failure 9000, which
                                // posts a second runnable through handleFailure.
                                logErrorObjects("SimpleHttp", e, "LogicApi crash in java(Add ResponseClass as param)?");
                                logErrorStack("SimpleHttp", e);
                                failWith(9000, "");
                            }
                        }

                        public String toString() {
                            return url + result.getClass() + resultCallback;
                        }
                    });
                } else {
                    logErrorObjects("SimpleHttp", url, "INVALID RESPONSE", respBody);
                    failWith(9000, "");
                }
            }
        }

        /**
         * errcode 9000 and the default message stay in place when the body is empty or lacks
         * either key; a body with errcode but no errmsgcn keeps the parsed code and the default
         * message, since getString throws after getInt has already assigned.
         */
        public final void handleFailure(String respBody) {
            logErrorFormatted("SimpleHttp", "url %s, fail %s", url, respBody);
            int errcode = 9000;
            String errmsg = "网络异常";
            if (!TextUtils.isEmpty(respBody)) {
                try {
                    JSONObject obj = new JSONObject(respBody);
                    errcode = obj.getInt("errcode");
                    errmsg = obj.getString("errmsgcn");
                } catch (Exception e) {
                    logErrorStack("SimpleHttp", e);
                }
            }
            if (isCancelled()) {
                // ignore
                logDebugObjects("SimpleHttp", url, "invalid request, cancel it", errcode, errmsg);
                return;
            }
            // The global handler always runs before the per-request one; its result does not end
            // this method.
            if ((instance.errorHandler != null && instance.errorHandler.handle(respBody))) {
                logDebugObjects("SimpleHttp", url, "global error code,handle by default", errcode, errmsg);
            }

            // A per-request handler replaces both failureCallback and the toast, and it runs on
            // the calling worker thread, not the main thread.
            if (errorHandler != null) {
                errorHandler.handle(respBody);
                return;
            }
            final int finalErrCode = errcode;
            final String finalErrMsg = errmsg;
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (isCancelled()) {
                        logDebugObjects("SimpleHttp", url, "skipping");
                    } else {
                        if (failureCallback != null) {
                            failureCallback.onFailure(finalErrCode, finalErrMsg);
                        } else {
                            Context context = SafeContextWrapper.getSafeContext();
                            // Code 9003 with message "网络异常，请稍后重试" shows as "9003[错误#网络异常，请稍后重试]".
                            Toast.makeText(context, java.lang.String.format(Locale.US, "%s" + "[错误#%s]", finalErrCode, finalErrMsg), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public String toString() {
                    return url + finalErrCode + finalErrMsg + failureCallback;
                }
            };
            instance.mainHandler.post(r);
        }

        @Override
        public void run() {
            // A request already cancelled fails with 9002 before any connection is opened.
            if (cancelled) {
                failWith(9002, "");
                return;
            }
            // setRequestMethod rejects methods missing from HttpURLConnection's static method
            // list, so PATCH is added to that list by clearing the field's final modifier. If the
            // field does not exist, nothing is added and setRequestMethod below throws, which the
            // outer catch reports as 9003.
            if ("PATCH".equals(method)) {
                try {
                    final Field methodsField = HttpURLConnection.class.getDeclaredField("methods");
                    final Field modifiersField = Field.class.getDeclaredField("modifiers");
                    modifiersField.setAccessible(true);
                    modifiersField.setInt(methodsField, methodsField.getModifiers() & ~Modifier.FINAL);
                    methodsField.setAccessible(true);
                    String[] oldMethods = (String[]) methodsField.get(null);
                    // LinkedHashSet keeps the existing order and stops repeated PATCH runs from
                    // adding duplicates.
                    Set<String> methodsSet = new LinkedHashSet<>(Arrays.asList(oldMethods));
                    methodsSet.addAll(Collections.singletonList("PATCH"));
                    String[] newMethods = methodsSet.toArray(new String[0]);
                    methodsField.set(null /*static field*/, newMethods);
                } catch (NoSuchFieldException ignored) {
                    // 字段不存在时直接忽略
                } catch (Throwable e) {
                    logThrowable(e);
                }
            }

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                String urlStr = url;
                // For example params {a=1} on a URL ending in /x give /x?a=1; values go through
                // String.valueOf, so a null value is sent as "null".
                if ("GET".equals(method) && !params.isEmpty()) {
                    Uri.Builder builder = Uri.parse(url).buildUpon();
                    for (String k : params.keySet()) {
                        builder.appendQueryParameter(k, String.valueOf(params.get(k)));
                    }
                    urlStr = builder.build().toString();
                }
                urlConnection = (HttpURLConnection) new URL(urlStr).openConnection();
                urlConnection.setRequestMethod(method);
                urlConnection.setReadTimeout(timeout);
                urlConnection.setConnectTimeout(5000);
                if (!params.isEmpty()) {
                    body = new Gson().toJson(params);
                }

                // Any URL containing /api/v2 uses the codec when one is set; the log call comes
                // before encoding, so it records the plain body.
                useEncryption = urlStr.contains("/api/v2");
                logInfoObjects("SimpleHttp", url, body, method);
                if (useEncryption && crypto != null) {
                    body = crypto.encodeText(body);
                }

                // A null body becomes "" so the emptiness check below skips writing it.
                if (body == null) {
                    body = "";
                }
                // Only an encrypted request whose codec reports isEncoded as false uses
                // octet-stream; all others are labelled as UTF-8 JSON.
                urlConnection.setRequestProperty("Content-Type", (useEncryption && crypto != null && !crypto.isEncoded) ? "application/octet-stream" : "application/json; charset=UTF-8");
                if (!TextUtils.isEmpty(cookie)) {
                    urlConnection.setRequestProperty("Cookie", cookie);
                }
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestProperty("X-Channel", "dhxy_minimtk");
                // The shared headers are applied last, so a key such as Content-Type or Cookie
                // here replaces the value set above.
                if (headers != null && !headers.isEmpty()) {
                    for (String key : headers.keySet()) {
                        urlConnection.setRequestProperty(key, headers.get(key));
                    }
                }

                // GET never writes a body, and an empty body skips output entirely.
                if (!"GET".equals(method) && !TextUtils.isEmpty(body)) {
                    urlConnection.setDoOutput(true);
                    OutputStream out = urlConnection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.flush();
                    out.close();
                }
                int code = urlConnection.getResponseCode();
                logInfoObjects("SimpleHttp", url, body, method, "responseCode:", code);
                // Both 2xx and 3xx codes are read as success; any other code reads the error
                // stream and goes to handleFailure.
                if (code >= 200 && code < 400) {
                    reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                } else {
                    reader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so a multi-line body is joined without
                    // separators before decoding.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    logInfoObjects("SimpleHttp", url, body, sb);

                    String respStr = sb.toString();
                    if (useEncryption && crypto != null) {
                        respStr = crypto.decodeText(respStr);
                    }
                    handleFailure(respStr);
                    return;
                }
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                String respStr = sb.toString();
                if (useEncryption && crypto != null) {
                    respStr = crypto.decodeText(respStr);
                }
                logInfoObjects("SimpleHttp", url, respStr);
                // Cancellation during the exchange turns a success into failure 9002.
                if (cancelled) {
                    failWith(9002, "");
                } else {
                    handleSuccess(respStr);
                }
            } catch (Exception ex) {
                logErrorStack("SimpleHttp", ex);
                ex.printStackTrace();
                failWith(9003, "网络异常，请稍后重试");
            } finally {
                // Runs even after the early return in the error branch, so the reader and
                // connection are always released.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
    }

    /**
     * A Request is a Runnable, so passing it here runs its run method on a pool thread; if the
     * pool rejects it, the task goes to AsyncTaskExecutor instead.
     */
    public final void execute(final Runnable command) {
        try {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(command);
        } catch (RejectedExecutionException e) {
            AsyncTaskExecutor.execute(command, null);
        }
    }
}
