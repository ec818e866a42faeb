/*
 * Loads a link-pay page. The page counts as ready only when PackageUtils.isQqInstalled returns
 * true. Loading sends a ServerConfigTask keyed by the game, user type, account token and order id,
 * and hands its response to the base page's link-pay URL handling.
 */
package com.netease.mpay;

import com.netease.mpay.intent.PayOrderIntent;
import com.netease.mpay.login2.ServerConfigTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.KeyValueResponse;

import androidx.fragment.app.FragmentActivity;

public class ServerRequestPage extends BaseLinkPayPage {

    public ServerRequestPage(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public boolean isPageReady() {
        // Readiness depends only on that installed-app check, not on the order or the token.
        return PackageUtils.isQqInstalled(activity);
    }

    @Override
    public void loadContent() {
        // The request is keyed by the account token and the order id. Errors and results
        // both go to the base page.
        ServerConfigTask task = new ServerConfigTask(activity, ((PayOrderIntent) intent).getGameId(), ((PayOrderIntent) intent).getUserType(), payInfo.token, ((PayOrderIntent) intent).orderId, new TaskCallback<KeyValueResponse>() {
            @Override
            public void onError(TaskCallback.ErrorCode code, String error) {
                onTaskError(code, error);
            }

            @Override
            public void onSuccess(KeyValueResponse response) {
                handleLinkPayUrl(response);
            }
        });
        task.execute();
    }
}
