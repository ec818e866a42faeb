/*
 * Holds what every server call here shares. Subclasses set the method code and path in the
 * constructor and override buildParams, getHeaders and parseResponse. The static helpers read
 * answer JSON with one rule: get* fail on absence and opt* fall back. getParams and
 * buildTicketParams both lead back to buildParams unless overridden, so a subclass that overrides
 * only buildParams also supplies the signed path. The status check is static and apart from
 * parsing, and it looks only at the HTTP code.
 */
package com.netease.mpay.server.request;

import android.app.Activity;
import android.content.Context;

import com.netease.mpay.R;
import com.netease.mpay.ServerUrls;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.widget.http.RequestParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the account SDK's server requests: an HTTP method code (0 GET, 1 POST, as in
 * HttpTransportHolder.HttpMethod), a path under the service URL, the params and headers to send,
 * and the parsing of the JSON answer. T is the type the executor hands back.
 */
public abstract class BaseRequest<T> {
    /**
     * Public and mutable, so it can be changed after construction; nothing here checks its range.
     */
    public int method;
    /**
     * Appended as it stands to the service URL, so it should start with a slash; subclasses
     * concatenate ids into it, and a null id would appear as the text null.
     */
    public String path;

    public BaseRequest(int method, String path) {
        this.method = method;
        this.path = path;
    }

    /** Full URL: the service URL followed by the path; commonParams are sent by the executor. */
    public String buildUrl(Activity activity, String commonParams) {
        // Neither activity nor commonParams is used here; nothing is inserted between the two
        // parts, so the slashes come only from the service URL and the path.
        return ServerUrls.getServiceUrl() + path;
    }

    /** The request's own params; null or empty sends none. */
    public ArrayList<RequestParam> buildParams(Context context) {
        // A fresh empty list on each call, so a caller may add to it without changing later
        // results.
        return new ArrayList<RequestParam>();
    }

    /** Params as sent; requests that build them differently override this. */
    public ArrayList<RequestParam> getParams(Context context) {
        // Routing through buildParams lets a subclass change only buildParams and still affect
        // both this and buildTicketParams.
        return buildParams(context);
    }

    /** Params of a signed (ticket) request: by default the ordinary params. */
    public ArrayList<RequestParam> buildTicketParams(Context context, String requestSign, String timeStamp, String nonce) {
        // The sign, time stamp and nonce are ignored here; a subclass that needs them in its body
        // must override this method.
        return getParams(context);
    }

    /** Extra headers; null sends none. */
    public HashMap<String, String> getHeaders(Context context) {
        return null;
    }

    /** Turns the answer's JSON into the result object; the base keeps nothing. */
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        // Returns null for every answer, so a subclass that expects a result must override this.
        return null;
    }

    /** Throws a ServerException carrying the HTTP status when it is not a success (2xx). */
    public static void request(Context context, int responseCode) throws ServerException {
        // Half-open range: 200 through 299 pass, while 199, 300 and 304 all throw.
        if (responseCode < 200 || responseCode >= 300) {
            // context must be non-null, because the message is read from its resources.
            throw new ServerException(responseCode, context.getString(R.string.netease_mpay__network_err_server_status));
        }
    }

    // JSON helpers: get* need the key and throw JSONException when it is missing or null;
    // opt* give a default instead.

    public static String getString(JSONObject json, String key) throws JSONException {
        // A missing key and a JSON null are both treated as absent, so this throws rather than
        // returning the text form of null.
        if (json == null || !json.has(key) || json.isNull(key)) {
            throw new JSONException("missing " + key);
        }
        return json.getString(key);
    }

    public static String optString(JSONObject json, String key) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        // The check above already handles absent and null keys; a number or boolean value comes
        // back as its text.
        return json.optString(key, null);
    }

    public static int getInt(JSONObject json, String key) throws JSONException {
        // Only a null object is checked here; a missing key or a non-numeric value makes
        // JSONObject.getInt throw JSONException itself.
        if (json == null) {
            throw new JSONException("missing " + key);
        }
        return json.getInt(key);
    }

    public static int optInt(JSONObject json, String key) {
        // A missing or non-numeric key yields 0.
        return optInt(json, key, 0);
    }

    public static int optInt(JSONObject json, String key, int def) {
        return json == null ? def : json.optInt(key, def);
    }

    public static boolean getBoolean(JSONObject json, String key) throws JSONException {
        if (json == null) {
            throw new JSONException("missing " + key);
        }
        return json.getBoolean(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) throws JSONException {
        if (json == null) {
            throw new JSONException("missing " + key);
        }
        return json.getJSONObject(key);
    }

    public static JSONObject optJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) throws JSONException {
        if (json == null) {
            throw new JSONException("missing " + key);
        }
        return json.getJSONArray(key);
    }

    public static JSONArray optJsonArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    /** The string under key, or def when it is missing or null. */
    public static String getStringWithDefault(JSONObject json, String key, String def) {
        // An empty string is returned as it is; only an absent or null key falls back to def.
        String value = optString(json, key);
        return value != null ? value : def;
    }

    public static boolean getBooleanOrDefault(JSONObject json, String key, boolean def) {
        return json == null ? def : json.optBoolean(key, def);
    }

    /** false when the key is missing. */
    public static boolean optBooleanValue(JSONObject json, String key) {
        return getBooleanOrDefault(json, key, false);
    }

    public static JSONObject getJsonObject(JSONArray array, int index) throws JSONException {
        if (array == null) {
            throw new JSONException("missing item " + index);
        }
        // An index out of range, or an item that is not an object, makes getJSONObject throw
        // JSONException.
        return array.getJSONObject(index);
    }
}
