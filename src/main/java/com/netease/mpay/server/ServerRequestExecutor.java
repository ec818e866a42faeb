/*
 * Runs one BaseRequest for a game and user and returns its parsed answer as T. buildRequest turns
 * it into an HTTP Request, and execute sends it through the shared transport. Every outcome
 * becomes either a parsed value or a ServerException: the server's own code, -1 for a local
 * encoding or read failure, or -2 for a network failure. executeRaw builds the same request
 * without sending it.
 */
package com.netease.mpay.server;

import android.app.Activity;
import android.content.Context;

import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.server.request.BaseRequest;
import com.netease.mpay.widget.http.DownloadException;
import com.netease.mpay.widget.http.HttpTransportHolder;
import com.netease.mpay.widget.http.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Sends one account-server request for a game and turns the answer into T: a 2xx answer is parsed
 * by the request (an empty one as an empty JSON object); any other status fails with the answer's
 * "code" and "reason" when it has them. Network failures fail with code -2 (retry).
 */
public class ServerRequestExecutor<T> {
    public Context context;
    public String gameId;
    public String userId;

    public ServerRequestExecutor(Context context, String gameId, String userId) {
        this.context = context;
        this.gameId = gameId;
        this.userId = userId;
    }

    /** The HTTP request a server request becomes: its URL under the game, headers and params. */
    private Request buildRequest(BaseRequest request) {
        // The request's buildUrl gets an Activity only when the context is one; a plain Context
        // passes null.
        return new Request(request.method, request.buildUrl(context instanceof Activity ? (Activity) context : null, gameId),
                request.getHeaders(context), request.getParams(context));
    }

    /**
     * The request as it would go out (full URL, with a GET's params in it, and body), not sent:
     * for addresses another loader fetches, such as images.
     */
    public Request.RequestPayload executeRaw(BaseRequest request) throws ServerException {
        try {
            return buildRequest(request).buildPayload();
        } catch (UnsupportedEncodingException e) {
            // An encoding failure while building the payload becomes a local error with code -1.
            throw new ServerException(-1, e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    public T execute(BaseRequest request) throws ServerException {
        HttpTransportHolder.RequestData data;
        try {
            data = HttpTransportHolder.getHttpTransport().request(buildRequest(request));
        } catch (DownloadException e) {
            Logger.log(e);
            // A transport failure becomes code -2 with the retriable network message; the original
            // exception is only logged.
            throw new ServerException(-2, context.getString(R.string.netease_mpay__network_err_retriable));
        }
        // An empty answer reads as an empty object; a body that is not JSON reads as none.
        JSONObject json = new JSONObject();
        try {
            if (data.body != null && data.body.length > 0) {
                json = new JSONObject(new String(data.body, "UTF-8"));
            }
        } catch (Exception e) {
            // An unreadable body leaves json null instead of failing here, so a non-2xx status is
            // still checked first.
            json = null;
        }
        // The status code is held in data.method. Example: status 500 with
        // {"code":1304,"reason":"x"} throws code 1304 with reason x. A body with a code but no
        // reason gets the generic server-status message.
        if (data.method < 200 || data.method >= 300) {
            if (json != null && json.has("code")) {
                String reason = json.optString("reason", context.getString(R.string.netease_mpay__network_err_server_status));
                throw new ServerException(json.optInt("code"), reason).setJson(json);
            }
            // A failing status whose body has no code is handed to BaseRequest.request. If that
            // returns, a null json below still fails with -1, and a readable body goes on to be
            // parsed.
            BaseRequest.request(context, data.method);
        }
        if (json == null) {
            throw new ServerException(-1, context.getString(R.string.netease_mpay__network_err_server_read));
        }
        // A 2xx answer with an empty body reaches the parser as {}. A parse error keeps the JSON
        // on the exception so callers can inspect it.
        try {
            return (T) request.parseResponse(context, json);
        } catch (JSONException e) {
            throw new ServerException(-1, context.getString(R.string.netease_mpay__network_err_server_read)).setJson(json);
        }
    }

    /** The base URL of a server host name: https unless the name already carries a scheme. */
    public static String ServerHost(String hostname) {
        return hostname.contains("://") ? hostname : "https://" + hostname;
    }
}
