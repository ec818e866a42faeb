/*
 * Receives Weibo SDK share outcomes and turns each into a single ShareResult for the owner's
 * callback: OK with a success toast on completion, cancel on user cancel, and error via
 * notifyError. Every path clears the callback afterwards, so a repeated SDK call reports nothing
 * further.
 */
package app.enhance.share;

import com.netease.android.cloudgame.enhance.R;
import com.netease.android.cloudgame.enhance.share.ShareStruct;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

import common.util.ToastUtils;

public class WeiboShareListener implements WbShareCallback {

    public final WeiboShareImpl shareImpl;

    public WeiboShareListener(WeiboShareImpl shareImpl) {
        this.shareImpl = shareImpl;
    }

    @Override
    public void onComplete() {
        ShareStruct.ShareCallback callback = shareImpl.callback;
        if (callback != null) {
            callback.onResult(new ShareStruct.ShareResult("OK", shareImpl.shareChannel, ""));
        }
        shareImpl.callback = null;
        // The toast is shown even when no callback was waiting.
        ToastUtils.showToast(R.string.enhance_share_success);
    }

    @Override
    public void onCancel() {
        ShareStruct.ShareCallback callback = shareImpl.callback;
        if (callback != null) {
            callback.onResult(new ShareStruct.ShareResult("cancel", shareImpl.shareChannel, ""));
        }
        shareImpl.callback = null;
    }

    @Override
    public void onError(UiError uiError) {
        shareImpl.notifyError(uiError.errorMessage);
    }
}
