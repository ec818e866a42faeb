/*
 * On construction, starts an official-type login with the web view's host Activity and a
 * BusinessCallback that relays channel messages to the page. The channel is kept so that
 * handleBusiness can log raw text and show it through that channel.
 */
package app.web.bridge;

import android.app.Activity;

import com.netease.android.cloudgame.plugin.export.interfaces.BizType;

import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.AuthListener;
import app.ui.contract.LoginService;
import app.ui.contract.ResultCallback2;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;

/**
 * Owns the business channel for web messages.
 */
public final class BusinessHandler {

    public final BridgeWebView webView;
    public AuthListener channel;

    public BusinessHandler(BridgeWebView wv) {
        this.webView = wv;
        LoginService auth_channel = ServiceRegistry.getService(LoginService.class);
        this.channel = auth_channel.getAuthListener(BizType.OFFICIAL);
        final Activity host = ViewUtils.getActivity(wv.getContext());
        final ResultCallback2 authCallback = new BusinessCallback(this);
        this.channel.startLogin(host, authCallback);
    }

    public void handleBusiness(String raw) {
        XLogFileUtil.logDebugObjects("HandleBusiness", "bus", raw);
        channel.showToast(raw);
    }
}
