package im.yixin.sdk.api;

import android.os.Bundle;

/** Stand-in for the Yixin open SDK (im.yixin.sdk, not served by Maven Central): only the members the app calls. */
public class SendAuthToYX {
    /** The type of an authorization request and its answer. */
    public static final int TYPE = 2;
    static final String KEY_STATE = "_yxapi_sendauth_state";
    static final String KEY_CODE = "_yxapi_sendauth_resp_code";

    public static class Req extends BaseReq {
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_STATE, state);
        }
    }

    /** errCode 0 with the one-time code; -2 cancelled, -4 denied, -1 failed. */
    public static class Resp extends BaseResp {
        public String code;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString(KEY_CODE);
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_CODE, code);
        }
    }
}
