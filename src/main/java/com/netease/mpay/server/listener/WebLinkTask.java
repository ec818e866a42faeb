/*
 * Opens the web links screen for a URL and blocks the caller until that screen reports back.
 * onRequest launches the activity on the UI thread with the app's config and a verify callback.
 * Each callback method stores its outcome in the waiter, and request then returns it.
 */
package com.netease.mpay.server.listener;

import android.app.Activity;

import com.netease.mpay.ActivityLauncher;
import com.netease.mpay.ApiManager;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.WebLinkIntent;
import com.netease.mpay.login2.LinkTask;

public class WebLinkTask extends TaskBase<String, String> {

    public WebLinkTask(Activity activity, String appId, String token) {
        super(activity, appId, token);
    }

    @Override
    public void onRequest(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Success stores the user name and failure stores the error message, so request
                // returns a plain String for both. Cancel stores null, which makes request throw.
                ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.WebLinksActivity,
                        new WebLinkIntent(
                                new BaseIntent.Params(appId, token, ApiManager.getInstance().getConfig(appId)),
                                LinkTask.RuleDocumentType.LINK_URL)
                                .setUrl(url)
                                .setVerifyCallback(new WebLinkCallback() {
                                    @Override
                                    public void onCancel() {
                                        waiter.setResult(null);
                                    }

                                    @Override
                                    public void onFailure(String errorMessage) {
                                        waiter.setResult(errorMessage);
                                    }

                                    @Override
                                    public void onSuccess(String userName) {
                                        waiter.setResult(userName);
                                    }
                                }), null, null);
            }
        });
    }

    public interface WebLinkCallback {
        void onSuccess(String userName);
        void onFailure(String errorMessage);
        void onCancel();
    }
}
