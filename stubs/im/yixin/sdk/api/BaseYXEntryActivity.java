package im.yixin.sdk.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Yixin open SDK (im.yixin.sdk, not served by Maven Central): only the members the app calls.
 * The screen the Yixin app answers: it reads the answer from its intent and hands it to onResp
 * (an authorization answer, type 2, as SendAuthToYX.Resp); an intent with no answer closes it.
 */
public abstract class BaseYXEntryActivity extends Activity {

    public abstract void onReq(BaseReq req);

    public abstract void onResp(BaseResp resp);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras == null || extras.getInt(BaseResp.KEY_TYPE, 0) != SendAuthToYX.TYPE) {
            finish();
            return;
        }
        SendAuthToYX.Resp resp = new SendAuthToYX.Resp();
        resp.fromBundle(extras);
        onResp(resp);
    }
}
