/*
 * Subclasses pass only a path and an optional udid to the constructor, set a scope or a bind user
 * afterwards, and override appendParams. buildParams fixes the order: udid, opt_fields, scope,
 * then appendParams. PasswordBindRequest, SessionLoginRequest, TokenLoginRequest and TokenRequest
 * each call the base appendParams last. Of the static parsers, parseUserInfo(String) wraps the
 * JSONObject form and turns any failure into null, and parseToken falls back to the raw text.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Base of the login requests: a POST to a path under the service URL whose answer is the signed-in
 * user (UserInfoResponse2). Every request sends the device's udid, the optional user fields the
 * client reads (opt_fields) and the login scope when one is set; appendParams adds the request's
 * own fields, by default the guest account the login binds to.
 */
public class RequestFields extends BaseRequest<UserInfoResponse2> {
    public String udid;
    public String scope;
    /**
     * Null means no bind fields are sent; setBindUser must be called before buildParams to have
     * any effect.
     */
    public BindUser bindAccount;

    public RequestFields(String path, String udid) {
        super(1, path);
        this.udid = udid;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setBindUser(BindUser bindUser) {
        this.bindAccount = bindUser;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        // A null or empty udid is left out; TokenRequest and TokenLoginRequest pass null, so they
        // never send one.
        if (!TextUtils.isEmpty(udid)) {
            params.add(new NameValuePair("udid", udid));
        }
        // opt_fields is always sent, even when the subclass adds nothing.
        params.add(new NameValuePair("opt_fields", getOptFields()));
        if (!TextUtils.isEmpty(scope)) {
            params.add(new NameValuePair("scope", scope));
        }
        // Subclass fields come after the common ones, so the parameter order is udid, opt_fields,
        // scope, then the request's own fields.
        appendParams(params);
        return params;
    }

    /** The request's own fields; the base sends the bind account, when set, in the clear. */
    public void appendParams(ArrayList<RequestParam> params) {
        if (bindAccount != null) {
            params.add(new NameValuePair("bind_user_id", bindAccount.userId));
            params.add(new NameValuePair("bind_token", bindAccount.token));
        }
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        return parseUserInfo(response);
    }

    /** The optional user fields parseUserInfo reads, for the server to include. */
    public static String getOptFields() {
        // Each name here matches a key that parseUserInfo reads (e.g. "nickname" fills nickName),
        // so adding a field to one list means adding it to the other.
        return "nickname,avatar,display_name,account_hint,bind_tip,bind_count,region,device_name,session_id";
    }

    /** The "token" of a JSON answer; the text itself when it is not JSON. */
    public static String parseToken(String text) {
        // Null or empty text is returned unchanged, without parsing.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            // A JSON answer without a "token" key gives whatever optString returns for it, not the
            // raw text.
            return optString(new JSONObject(text), "token");
        } catch (JSONException e) {
            return text;
        }
    }

    /** A user answer given as JSON text; null when it is not one. */
    public static UserInfoResponse2 parseUserInfo(String text) {
        // Any exception thrown while parsing or reading the fields gives null instead of reaching
        // the caller.
        try {
            return parseUserInfo(new JSONObject(text));
        } catch (Exception e) {
            return null;
        }
    }

    /** Reads the answer's "user" object (or the answer itself when it has none). */
    public static UserInfoResponse2 parseUserInfo(JSONObject response) throws JSONException {
        // Answers may nest the user under "user" or put its fields at the top level; both are read
        // the same way.
        JSONObject user = response.optJSONObject("user");
        if (user == null) {
            user = response;
        }
        UserInfoResponse2 info = new UserInfoResponse2();
        info.uid = getString(user, "id");
        info.token = optString(user, "token");
        info.mobile = optString(user, "mobile");
        info.securityMessage = optString(user, "security_message");
        info.prevMobile = optString(user, "prev_mobile");
        info.loginMode = optInt(user, "login_type");
        info.loginName = optString(user, "login_name");
        // optLong and optBoolean give 0 and false for absent keys.
        info.expireAt = user.optLong("expire_at");
        info.vip = user.optBoolean("vip");
        info.hasBound = user.optBoolean("has_bound");
        info.status = optInt(user, "status");
        info.needVerify = user.optBoolean("need_verify");
        info.errorCount = optInt(user, "error_count");
        // The -1 default here and for bindCount keeps an absent value apart from a real 0.
        info.retryTime = optInt(user, "retry_time", -1);
        info.nickName = optString(user, "nickname");
        info.avatarUrl = optString(user, "avatar");
        info.displayName = optString(user, "display_name");
        info.accountHint = optString(user, "account_hint");
        info.bindTip = optString(user, "bind_tip");
        info.bindCount = optInt(user, "bind_count", -1);
        info.region = optString(user, "region");
        info.deviceName = optString(user, "device_name");
        info.sessionId = optString(user, "session_id");
        info.errorMessage = optString(user, "message");
        info.scope = optString(user, "scope");
        // a new mobile account still has to set its password (ApiManager.routeLoginState)
        info.verifiedFlag = user.optBoolean("need_set_password", false);
        // the account's session credential (Account.session; the set-password step proves itself with it)
        info.smsCode = optString(user, "session");
        return info;
    }

    /** The guest account a login binds to: its user id and token. */
    public static class BindUser {
        public String userId;
        public String token;

        public BindUser(String userId, String token) {
            this.userId = userId;
            this.token = token;
        }
    }
}
