/*
 * Builds a re-login path from the game, device and uid. In appendParams it adds the token, a
 * mobile flag, an optional credential and the prefixed extras. It then hands the list to
 * RequestFields, so the parent's fields come after these.
 */
package com.netease.mpay.server.request;

import android.text.TextUtils;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import common.util.text.path.KeyIndexer;

/**
 * Signs a stored account in again on this device with the token it kept (the login page's account
 * panel); the answer is the user. The login's extras go along as fields; a mobile or SMS login says
 * so, and an account that logged in with a credential sends it too.
 */
public class GuestLoginRequest2 extends RequestFields {
    public String uid;
    public String token;
    public String userType;
    public HashMap<String, String> extras;
    public boolean mobileLogin;
    public String credential;

    public GuestLoginRequest2(String gameId, String uid, String deviceId, String token, String userType,
                              HashMap<String, String> extras, boolean mobileLogin) {
        // The uid is concatenated onto /users/ before join receives it; RequestFields gets null as
        // its second argument.
        super(KeyIndexer.join("/games/", gameId, "/devices/", deviceId, "/users/" + uid), null);
        this.uid = uid;
        this.token = token;
        this.userType = userType;
        this.extras = extras;
        this.mobileLogin = mobileLogin;
    }

    /**
     * Must be called before the params are built, because appendParams reads the field at that
     * point; null or an empty value sends no credential.
     */
    public void setCredential(String credential) {
        this.credential = credential;
    }

    @Override
    public void appendParams(ArrayList<RequestParam> params) {
        params.add(new NameValuePair("token", token));
        // Sent as the text 1 or 0, not as a JSON boolean.
        params.add(new NameValuePair("mobile_login", mobileLogin ? "1" : "0"));
        if (!TextUtils.isEmpty(credential)) {
            params.add(new NameValuePair("credential", credential));
        }
        if (extras != null) {
            for (Map.Entry<String, String> extra : extras.entrySet()) {
                // Each key gets a prefix, so an extra channel=x is sent as extra_channel=x;
                // HashMap iteration order is not fixed, so the order of the extras in the body can
                // vary.
                params.add(new NameValuePair("extra_" + extra.getKey(), extra.getValue()));
            }
        }
        // Called last, so the parent's fields follow this class's fields.
        super.appendParams(params);
    }
}
