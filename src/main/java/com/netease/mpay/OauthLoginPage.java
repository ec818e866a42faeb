/*
 * Runs a login inside a web page. On creation it titles the page, builds a link URL from the auth
 * intent's game id, user type, guest-bind flag and designated uid, and queues that URL for the
 * base web page. The success and cancelled flags are reset on each creation, and closeWindow reads
 * them to decide which outcome to record under KEY_25 after finishing the activity.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.ResultCode1007;
import com.netease.mpay.login2.LinkTask;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.widget.AlertDialogBuilder;
import com.netease.mpay.widget.StatTracker;
import com.netease.mpay.widget.webview.LoginWebPage;

import androidx.fragment.app.FragmentActivity;

/**
 * Web-based OAuth login that tracks its outcome under its channel key (25).
 */
public class OauthLoginPage extends LoginWebPage {
    public Resources resources;
    /**
     * Read only by closeWindow; onCreate resets both flags to false.
     */
    public boolean success;
    public boolean cancelled;

    @Override
    public BaseIntent parseIntent(Intent intent) {
        // Every later cast of intent to AuthIntent in this class relies on this override wrapping
        // the intent.
        return new AuthIntent(intent);
    }

    @Override
    public PageArgs createPageArgs() {
        return new PageArgs(((AuthIntent) intent).getParams());
    }

    public OauthLoginPage(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoginChannelsResponse channels = LoginChannelsResponse.load(activity, ((AuthIntent) intent).getGameId());
        channels.getPlatformInfo(25);
        resources = activity.getResources();
        this.setTitle(resources.getString(R.string.netease_mpay__login_channel_neteaseoauth));
        new AlertDialogBuilder(activity);

        success = false;
        cancelled = false;

        // The rule document type follows isGuestBind: GUEST_BIND_URS_OAUTH when binding a guest,
        // URS_OAUTH_LOGIN otherwise.
        LinkTask linkTask = new LinkTask(activity, ((AuthIntent) intent).getGameId(), ((AuthIntent) intent).getUserType(), ((AuthIntent) intent).isGuestBind ? LinkTask.RuleDocumentType.GUEST_BIND_URS_OAUTH : LinkTask.RuleDocumentType.URS_OAUTH_LOGIN);
        // The URL is queued through startPendingTask rather than loaded here, and buildUrl gets
        // null as its first argument.
        startPendingTask(linkTask.buildUrl(null, ((AuthIntent) intent).designatedUid, ((AuthIntent) intent).isGuestBind));

        // This event is recorded on every creation, before any login outcome is known.
        StatTracker.trackAppResult(activity, StatTracker.Keys.KEY_25);
    }

    @Override
    public void onLoginFinished() {
        StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_25, "success");
    }

    @Override
    public void closeWindow() {
        (new ResultCode1007()).finishWith(activity);
        // The result is set before tracking. With success false and cancelled false, the close
        // counts as "cancel". With cancelled true and success false, nothing is tracked.
        if (success) {
            StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_25, "success");
        } else if (!cancelled) {
            StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_25, "cancel");
        }
    }
}
