package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

/** Stand-in for China Mobile's SDK answer listener (see AuthnHelper). */
public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}
