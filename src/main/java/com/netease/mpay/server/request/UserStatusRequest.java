/*
 * The query type is a small class hierarchy, not an enum: each subclass only fixes the string sent
 * as "query". buildParams always sends device_id, user_id and token. parseResponse reads every
 * field it knows whatever query was asked, so a caller reads only the fields its query fills. The
 * two private helpers turn an absent or JSON-null key into null, which lets callers tell "not
 * sent" apart from zero or false.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.mpay.server.response.RealNameCheckResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

/**
 * Queries one status of the user in a game, named by the query type: the balance, the real-name
 * confirmation or the real-name (anti-addiction) status. Every answer is read into a
 * RealNameCheckResponse; what the answer leaves out stays null.
 */
public class UserStatusRequest extends BaseRequest {
    public String deviceId;
    public String userId;
    public String token;
    public QueryType queryType;

    /** What is asked for; its name is sent as the "query" param. */
    public static abstract class QueryType {
        public final String name;

        public QueryType(String name) {
            this.name = name;
        }
    }

    public static class BalanceQuery extends QueryType {
        public BalanceQuery() {
            super("balance");
        }
    }

    public static class ConfirmRealnameQuery extends QueryType {
        public ConfirmRealnameQuery() {
            super("confirm_realname");
        }
    }

    public static class RealnameStatusQuery extends QueryType {
        public RealnameStatusQuery() {
            super("realname_status");
        }
    }

    public UserStatusRequest(String gameId, String deviceId, String userId, String token, QueryType queryType) {
        super(0, "/games/" + gameId + "/users/status");
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
        this.queryType = queryType;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("token", token));
        // A null queryType leaves the query param out instead of sending a null value.
        if (queryType != null) {
            params.add(new NameValuePair("query", queryType.name));
        }
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        RealNameCheckResponse rsp = new RealNameCheckResponse();
        // Unlike the other fields, verified is a primitive, so an absent or null value in the
        // answer reads as false.
        rsp.verified = response.optBoolean("verified", false);
        rsp.realnameStatus = optInteger(response, "realname_status");
        rsp.balance = optInteger(response, "balance");
        rsp.realnameVerified = optBooleanObject(response, "realname_verified");
        rsp.ageLevel = optInteger(response, "age_level");
        rsp.antiAddictionEnabled = optBooleanObject(response, "anti_addiction_enabled");
        rsp.realnameAge = optInteger(response, "realname_age");
        rsp.adult = optBooleanObject(response, "adult");
        return rsp;
    }

    /**
     * Example: {"balance": 30} gives 30, while {"balance": null} and {} both give null. A value
     * org.json cannot read as an int, such as "abc", makes getInt throw JSONException.
     */
    private static Integer optInteger(JSONObject json, String key) throws JSONException {
        return json.has(key) && !json.isNull(key) ? Integer.valueOf(json.getInt(key)) : null;
    }

    /**
     * Same rule as optInteger: {"adult": true} gives TRUE, an absent or null key gives null, and a
     * value getBoolean cannot read throws JSONException.
     */
    private static Boolean optBooleanObject(JSONObject json, String key) throws JSONException {
        return json.has(key) && !json.isNull(key) ? Boolean.valueOf(json.getBoolean(key)) : null;
    }
}
