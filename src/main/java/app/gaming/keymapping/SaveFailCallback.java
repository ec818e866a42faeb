/*
 * Shared stateless failure handler that shows the save-failed toast for any error code and
 * message; the private constructor leaves INSTANCE as the only instance.
 */
package app.gaming.keymapping;

import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.network.SimpleHttp;

import common.util.ToastUtils;

public final class SaveFailCallback implements SimpleHttp.FailureCallback {
    public final static app.gaming.keymapping.SaveFailCallback INSTANCE = new app.gaming.keymapping.SaveFailCallback();

    @Override
    public final void onFailure(int code, String msg) {
        ToastUtils.showToast(R.string.gaming_key_mapping_save_fail);
    }

    private SaveFailCallback() {
    }
}
