/*
 * Runs one anti-addiction exchange on a worker thread and reports the outcome through Callback2.
 * On each pass, run calls fetchResponse, which asks the LoginSession for a request, sends it and
 * parses the answer. The answer is then routed by listener.type through dispatchResponse or
 * dispatchError, which translate server codes into the callback's codes. A dispatch that returns
 * true ends the task. Otherwise run waits 10 seconds and tries again for about two minutes, then
 * reports onError(400, "", 3).
 */
package com.netease.mpay.anti_addiction.request;

import android.app.Activity;
import android.os.SystemClock;

import com.netease.mpay.Logger;
import com.netease.mpay.anti_addiction.AntiAddiction;
import com.netease.mpay.anti_addiction.DensityUtils;
import com.netease.mpay.anti_addiction.EventType;
import com.netease.mpay.anti_addiction.LoginSession;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.widget.http.DownloadException;
import com.netease.mpay.widget.http.Request;
import com.netease.mpay.widget.http.HttpTransportHolder;

public class AntiAddictionTask implements Runnable {
    public LoginSession listener;

    public AntiAddictionTask(LoginSession listener, Callback2 callback) {
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * Every null check lets the task run without a callback, in which case results are dropped.
     */
    public Callback2 callback;

    /**
     * Turns a non-200 answer into a callback error and tells run whether to stop. CHECK always
     * stops: on 405, subcodes 3, 9, 11 and 10 give 401, 402, 403 and 404, subcodes 4 and 8 give
     * 405, and others give 420, while any other code gives 400. ENTER stops only on 405, with the
     * same mapping. TIMING stops only on 411, giving 100 for subcode 1 or 2 and 420 otherwise.
     * QUIT uses dispatchQuitError. A null listener or any other type returns false. For example,
     * ENTER with 405/9 reports 402.
     */
    public final boolean dispatchError(final int errorCode, final int subCode, final String s, int resultCode) {
        if(null == listener){
            return false;
        }
        if(EventType.CHECK == listener.type){
            if (errorCode == 405) {
                switch (subCode) {
                    case 3:
                        if (null != callback) {
                            callback.onError(401, s, resultCode);
                        }
                        break;
                    case 9:
                        if (null != callback) {
                            callback.onError(402, s, resultCode);
                        }
                        break;
                    case 11:
                        if (null != callback) {
                            callback.onError(403, s, resultCode);
                        }
                        break;
                    case 10:
                        if (null != callback) {
                            callback.onError(404, s, resultCode);
                        }
                        break;
                    case 4:
                    case 8:
                        if (null != callback) {
                            callback.onError(405, s, resultCode);
                        }
                        break;
                    default:
                        if (null != callback) {
                            callback.onError(420, s, resultCode);
                        }
                        break;
                }
            } else {
                if (null != callback) {
                    callback.onError(400, s, resultCode);
                }
            }
            return true;
        } else if (EventType.ENTER == listener.type) {
                // Codes other than 405 return false without a callback, so run retries.
                boolean ret = false;
                if (errorCode == 405) {
                    ret = true;
                    switch (subCode) {
                        case 3:
                            if (null != callback) {
                                callback.onError(401, s, resultCode);
                            }
                            break;
                        case 9:
                            if (null != callback) {
                                callback.onError(402, s, resultCode);
                            }
                            break;
                        case 11:
                            if (null != callback) {
                                callback.onError(403, s, resultCode);
                            }
                            break;
                        case 10:
                            if (null != callback) {
                                callback.onError(404, s, resultCode);
                            }
                            break;
                        case 4:
                        case 8:
                            if (null != callback) {
                                callback.onError(405, s, resultCode);
                            }
                            break;
                        default:
                            if (null != callback) {
                                callback.onError(420, s, resultCode);
                            }
                            break;
                    }
                }
                return ret;
        } else if(EventType.TIMING == listener.type){
                boolean ret = false;
                if (411 == errorCode) {
                    ret = true;
                    if (1 == subCode || 2 == subCode) {
                        if (null != callback) {
                            callback.onError(100, s, resultCode);
                        }
                    } else {
                        if (null != callback) {
                            callback.onError(420, s, resultCode);
                        }
                    }
                }
                return ret;
        } else if(EventType.QUIT == listener.type){
            return dispatchQuitError(errorCode, s, resultCode);
        }
        return false;
    }

    /**
     * Handles a 200 answer by type. CHECK passes the answer on unchanged. ENTER reports subcodes 4
     * and 8 as error 200. TIMING reports subcode 2 as 406 and subcode 4 as 200. QUIT reports
     * subcode 4 as 200. Other subcodes go to onResponse, and all these cases return true. A null
     * listener or any other type returns false, so run retries.
     */
    public final boolean dispatchResponse(AasEnterResponse enterResponse) {
        if(null != listener){
            if(EventType.CHECK == listener.type) {
                if(EventType.CHECK == listener.type){
                    if (null != callback) {
                        callback.onResponse(enterResponse);
                    }
                    return true;
                }else{
                    return false;
                }
            } else if (EventType.ENTER == listener.type){
                if(EventType.ENTER == listener.type){
                    switch (enterResponse.subcode) {
                        case 4:
                        case 8:
                            if (null != callback) {
                                callback.onError(200, enterResponse.msg, enterResponse.resultCode);
                            }
                            return true;
                        default:
                            if (null != callback) {
                                callback.onResponse(enterResponse);
                            }
                            return true;
                    }
                }else{
                    return false;
                }
            }else if (EventType.TIMING == listener.type) {
                if(EventType.TIMING == listener.type){
                    switch (enterResponse.subcode) {
                        case 2:
                            if (null != callback) {
                                callback.onError(406, enterResponse.msg, enterResponse.resultCode);
                            }
                            return true;
                        case 4:
                            if (null != callback) {
                                callback.onError(200, enterResponse.msg, enterResponse.resultCode);
                            }
                            return true;
                        default:
                            if (null != callback) {
                                callback.onResponse(enterResponse);
                            }
                            return true;
                    }
                }else{
                    return false;
                }
            }else if (EventType.QUIT == listener.type) {
                if(EventType.QUIT == listener.type){
                    if(4 == enterResponse.subcode) {
                        if (null != callback) {
                            callback.onError(200, enterResponse.msg, enterResponse.resultCode);
                        }
                    }else{
                        if (null != callback) {
                            callback.onResponse(enterResponse);
                        }
                    }
                    return true;
                }else{
                    return false;
                }
            }
        }
        return false;
    }


    /**
     * Only server code 400 ends a QUIT task; anything else returns false and is retried.
     */
    public final boolean dispatchQuitError(final int errorCode,final String s,int resultCode){
        if (errorCode == 400) {
            if (null != callback) {
                callback.onError(400, s, resultCode);
            }
            return true;
        }
        return false;
    }

    /**
     * Code 1 means the session gave no request, which stops run's retries. Any other code is
     * retried.
     */
    public static class TaskException extends Exception {
        public final int code;

        public TaskException(int code) {
            this.code = code;
        }
    }

    public LoginSession getListener() {
        return listener;
    }

    @Override
    public void run() {
        // Start of the two-minute window. It uses the monotonic clock, so wall-clock changes do
        // not stretch or shorten the window.
        long start = SystemClock.elapsedRealtime();
        while(true) {
            try {
                Logger.log("NetTask run", listener);
                // Each pass gets a fresh request, because fetchResponse asks the session for a new
                // one.
                AasResponse response = fetchResponse(true);
                if (response.code == 200) {
                    if (response instanceof AasEnterResponse) {
                        if(dispatchResponse((AasEnterResponse) response)){
                          return;
                        }
                    }else{
                        // A 200 answer of another response type goes straight to onResponse and
                        // ends the task.
                        if(null != callback) {
                            callback.onResponse(response);
                        }
                        return;
                    }
                } else {
                    // A non-200 answer that is not an AasEnterResponse, or one its dispatcher
                    // leaves unhandled, falls through to the wait.
                    boolean discard = false;
                    if(response instanceof AasEnterResponse) {
                        discard = dispatchError(((AasEnterResponse) response).code, ((AasEnterResponse) response).subcode, ((AasEnterResponse) response).msg, ((AasEnterResponse) response).resultCode);
                        if(discard){
                            return;
                        }
                    }
                }
            } catch (ServerException e) {
                // Server, network and other exceptions are logged and retried, just like an
                // unhandled answer.
                Logger.logException(e);
            } catch (DownloadException e) {
                Logger.logException(e);
            } catch (TaskException e) {
                if (e.code == 1) {
                    // 没有匹配任务，停止重试
                   break;
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
            // CHECK_QUERY tasks make a single attempt and go straight to the final error.
            if(listener.type == EventType.CHECK_QUERY){
                break;
            }
            // The retry decision is made before sleeping, so the last pass still waits. A failure
            // 115 s after start sleeps and tries again, while one at 125 s sleeps and then breaks.
            long current = SystemClock.elapsedRealtime();
            // 两分钟内继续重试
            boolean retry = (start > 0 && current > 0 && (current - start < 2 * 60 * 1000));
            boolean inForeground = DensityUtils.isInForeground(AntiAddiction.getInstance().getGameActivity());
            try {
                // In the foreground or not, the wait is 10 seconds.
                if (inForeground) {
                    Thread.sleep(10 * 1000);
                } else {
                    Thread.sleep(10 * 1000);
                }
            } catch (InterruptedException e) {
                Logger.logException(e);
            }
            if (!retry) {
                break;
            }
        }
        // Reached only through a break: the session gave no request, a CHECK_QUERY pass ended, or
        // the window ran out. Every handled dispatch returns before this point.
        if(null != callback) {
            callback.onError(400, "", 3);
        }
    }

    /**
     * Sends one request and parses the answer. If it fails with a retryable network error, or a
     * server error with code -3, on a URL the transport reports as intercepted, the method calls
     * itself once with the flag cleared, so there are at most two sends. Other failures are
     * rethrown.
     */
    public final AasResponse fetchResponse(boolean retryOnSwitchEndpoint) throws TaskException, ServerException, DownloadException {
        final BaseRequest request = listener.createTask();
        if (null == request) {
            // 没有匹配任务
            throw new TaskException(1);
        }

        Activity activity = AntiAddiction.getInstance().getGameActivity();
        String gameId = AntiAddiction.getInstance().getGameId();
        try {
                if(request instanceof AntiAddictionRequest){
                    // AntiAddictionRequest is sent as a JSON body. Its headers, including the
                    // signature, are built just before this send.
                    final PayloadRequest requestInfo = new PayloadRequest(request.method, request.buildUrl(activity, gameId), request.getHeaders(activity), ((AntiAddictionRequest) request).toJsonParams().toString());
                    final HttpTransportHolder.RequestData data = HttpTransportHolder.getHttpTransport().request(requestInfo);
                    // The cast holds because AntiAddictionRequest.parseResponse returns an
                    // AasEnterResponse.
                    return (AasEnterResponse) request.handleResponse(AntiAddiction.getInstance().getGameActivity(), data);
                }else{
                    // Other requests send their getParams pairs through a plain Request.
                    final Request requestInfo = new Request(request.method, request.buildUrl(activity, gameId), request.getHeaders(activity), request.getParams(activity));
                    final HttpTransportHolder.RequestData data = HttpTransportHolder.getHttpTransport().request(requestInfo);
                    return (AasResponse) request.handleResponse(AntiAddiction.getInstance().getGameActivity(), data);
                }
        } catch (DownloadException e) {
            Logger.log("fetchResponse network error", e.getDetail(), request);
            if (retryOnSwitchEndpoint && e.isRetryable()) {
                if (HttpTransportHolder.getHttpTransport().isInterceptUrl(request.getUrl())) {
                    return fetchResponse(false);
                }
            }
            throw e;
        } catch (ServerException e) {
            Logger.log("fetchResponse server error", request);
            if (retryOnSwitchEndpoint) {
                if (-3 == e.getCode() ) {
                    if (HttpTransportHolder.getHttpTransport().isInterceptUrl(request.getUrl())) {
                        return fetchResponse(false);
                    }
                }
            }
            throw e;
        }
    }

    /**
     * onError receives the translated code, the server message and the parseResultCode value,
     * which is 3 on the final failure.
     */
    public interface Callback2 {
        void onResponse(AasResponse aasResponse);
        void onError(int aasErrorCode, String errorMessage, int resultCode);
    }
}
