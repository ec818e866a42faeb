package im.yixin.sdk.api;

import android.os.Bundle;

/** Stand-in for the Yixin open SDK (im.yixin.sdk, not served by Maven Central): only the members the app calls. */
public abstract class BaseResp {
    static final String KEY_TYPE = "_yxapi_command_type";
    static final String KEY_TRANSACTION = "_yxapi_basereq_transaction";
    static final String KEY_ERR_CODE = "_yxapi_baseresp_errcode";

    public int errCode;
    public String transaction;

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE, -1);
        transaction = bundle.getString(KEY_TRANSACTION);
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_TRANSACTION, transaction);
    }
}
