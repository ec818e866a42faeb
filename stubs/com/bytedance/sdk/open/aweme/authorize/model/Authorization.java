package com.bytedance.sdk.open.aweme.authorize.model;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

/** Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open, not served by Maven Central): only the members the app calls. */
public class Authorization {
    /** The type of an authorization answer. */
    public static final int TYPE = 2;

    /** An authorization answer: the one-time authCode and the state the request carried. */
    public static class Response extends BaseResp {
        public static final String KEY_AUTH_CODE = "_bytedance_params_authcode";
        public static final String KEY_STATE = "_bytedance_params_state";

        public String authCode;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            authCode = bundle.getString(KEY_AUTH_CODE);
            state = bundle.getString(KEY_STATE);
        }
    }
}
