/*
 * Parses each failed response body as a JSON object and writes its errcode and errmsg to the log.
 */
package app.core;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;

import org.json.JSONObject;

/**
 * The app-wide handler that sees every failed API response before the request's own failure
 * handling. It logs the server's error code and message and leaves the failure to the request
 * (returns false).
 */
public final class HttpErrorHandler implements SimpleHttp.ErrorHandler {
    @Override
    public boolean handle(String errorResp) {
        try {
            JSONObject obj = new JSONObject(errorResp);
            // optInt and optString return 0 and an empty string for a missing key, so a JSON body
            // without these fields still gets logged.
            XLogFileUtil.logWarnObjects("HttpErrorHandler", obj.optInt("errcode"), obj.optString("errmsg"));
        } catch (Exception e) {
            XLogFileUtil.logWarnObjects("HttpErrorHandler", "not a json error response", errorResp);
        }
        return false;
    }
}
