/*
 * Shared stateless failure callback that ignores the error code and shows the message string as a
 * toast.
 */
package app.mini.account;

import com.netease.android.zennorio.network.SimpleHttp;

import common.util.ToastUtils;

public final class BindErrorListener implements SimpleHttp.FailureCallback {
    public static final BindErrorListener INSTANCE = new BindErrorListener();

    public final void onFailure(int i, String str) {
        ToastUtils.showToast(str);
    }
}
