package im.yixin.sdk.api;

import android.os.Bundle;

/** Stand-in for the Yixin open SDK (im.yixin.sdk, not served by Maven Central): only the members the app calls. */
public abstract class BaseReq {
    /** The caller's own mark, handed back in the answer. */
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(BaseResp.KEY_TYPE, getType());
        bundle.putString(BaseResp.KEY_TRANSACTION, transaction);
    }
}
