package app.web.bridge;

import com.netease.android.cloudgame.enhance.share.ShareStruct;

import app.enhance.share.ShareUtil;
import app.xlog.XLogFileUtil;

/**
 * A stateless, shared callback: results are only logged, and a picked channel is passed on to ShareUtil.
 */
public final class ShareLogListener implements ShareStruct.ShareCallback {
    public static final ShareLogListener instance = new ShareLogListener();

    @Override
    public final void onResult(ShareStruct.ShareResult result) {
        XLogFileUtil.logInfo("HandleNGShareCompat", result.toString());
    }

    @Override
    public void onChannelSelected(String message) {
        ShareUtil.sendResult(this, message);
    }
}
