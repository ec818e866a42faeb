/*
 * Relays share outcomes: a finished share goes to the WebViewHost together with the stored
 * activity, and a chosen channel is handed to ShareUtil.sendResult along with this listener.
 */
package app.web.bridge;

import android.app.Activity;

import app.enhance.share.ShareUtil;
import com.netease.android.cloudgame.enhance.share.ShareStruct;
import com.netease.android.cloudgame.web.NWebView;

public final class ShareListener implements ShareStruct.ShareCallback {
    public final NWebView.WebViewHost callback;
    public final Activity activity;

    public ShareListener(NWebView.WebViewHost webViewHost, Activity activity) {
        this.callback = webViewHost;
        this.activity = activity;
    }

    @Override
    public final void onResult(ShareStruct.ShareResult shareResult) {
        this.callback.sendShareResult(this.activity, shareResult);
    }

    @Override
    public void onChannelSelected(String str) {
        ShareUtil.sendResult(this, str);
    }
}
