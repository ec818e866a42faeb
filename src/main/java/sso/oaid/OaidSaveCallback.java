/*
 * Saves an OAID passed to this callback into the "ext_sso" preferences under the key "oaid", using
 * the Context given at construction.
 */
package sso.oaid;

import android.content.Context;
import android.text.TextUtils;

import app.webrtc.camera.ViewUtils;
import sso.oaid.provider.OaidCallback;

public final class OaidSaveCallback implements OaidCallback {
    public final Context context;

    public OaidSaveCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onOaidAcquired(String oaid) {
        // A null or empty identifier is dropped, so a value saved earlier is not overwritten.
        if (!TextUtils.isEmpty(oaid))
            ViewUtils.saveStringPref(context, "ext_sso", "oaid", oaid);
    }
}
