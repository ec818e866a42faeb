/*
 * Receives the QQ SDK's UI callbacks for one share. It turns cancel, complete and error into a
 * ShareResult tagged with the channel it was created for, then detaches itself from the owning QQ
 * handler by clearing that handler's listener field. Warnings are only logged and do not end the
 * share.
 */
package app.enhance.share;

import com.netease.android.cloudgame.enhance.R;
import com.netease.android.cloudgame.enhance.share.ShareStruct;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import common.util.ToastUtils;
import app.xlog.XLogFileUtil;

public class QqShareListener implements IUiListener {
    public final ShareImpl.QQShareHandler owner;
    public final ShareStruct.ShareCallback callback;
    public final String channel;

    public QqShareListener(ShareImpl.QQShareHandler owner, ShareStruct.ShareCallback callback, String channel) {
        this.owner = owner;
        this.callback = callback;
        this.channel = channel;
    }

    public final void finish(String result, String errorMsg) {
        if (null != callback) {
            ShareStruct.ShareResult res = new ShareStruct.ShareResult(result, channel, errorMsg);
            callback.onResult(res);
        }
        // Runs even when callback is null, so the handler drops this listener after any cancel,
        // complete or error.
        owner.listener = null;
    }

    @Override
    public void onCancel() {
        finish("cancel", "");
    }

    @Override
    public void onComplete(Object o) {
        finish("OK", "");
        // The toast comes after the result, so the callback has already seen success when it
        // appears.
        ToastUtils.showToast(R.string.enhance_share_success);
    }

    @Override
    public void onError(UiError uiError) {
        // A null UiError is reported with an empty message.
        finish("error", null != uiError ? uiError.errorMessage : "");
    }

    @Override
    public void onWarning(int i) {
        XLogFileUtil.logErrorObjects("ShareImpl", "qq-share", i);
    }
}
