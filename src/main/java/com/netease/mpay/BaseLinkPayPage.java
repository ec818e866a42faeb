/*
 * Base presenter for payments finished outside this page. onCreate shows a progress layout and
 * builds the PayResultDispatcher. It then loads the subclass's content or, when isPageReady fails,
 * reports an error straight to the order-result page. A subclass hands the user off with
 * handleLinkPayUrl or applyPayWithExecutor; in both paths a success only means the hand-off ran,
 * so the dispatcher is told the outcome is unknown. urlHandler is tied to the lifecycle:
 * onUserLeaveHint, onWindowFocusChanged and onResume drive its cancelPending, complete and stop
 * calls.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.bridge.MPayBridge;
import com.netease.mpay.intent.PayOrderIntent;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.plugin.Callback;
import com.netease.mpay.server.response.KeyValueResponse;
import com.netease.mpay.widget.StatTracker;
import com.netease.mpay.widget.WidgetUtils;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.fragment.app.FragmentActivity;

/**
 * A channel paid outside the app (WeChat, QQ): the page loads how to pay the order (loadContent),
 * opens the pay link or app (urlHandler), and when the user is back reports the payment as unknown,
 * so the result page asks the server. A page whose app is missing (isPageReady) ends with an error.
 */
public abstract class BaseLinkPayPage extends PayChannelPresenter<PayOrderIntent> {
    public PayResultDispatcher navigator;
    /** The step that leaves for the pay app or page; it is done when the user is back on this page. */
    public WidgetUtils.DelayedTask urlHandler;

    public BaseLinkPayPage(FragmentActivity activity) {
        super(activity);
    }

    public abstract boolean isPageReady();

    public abstract void loadContent();

    @Override
    public PayOrderIntent parseIntent(Intent intent) {
        return new PayOrderIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.setContentView(R.layout.netease_mpay__login_progress_dialog);
        // The dispatcher is built before loadContent or the error branch, because both report
        // through it.
        navigator = new PayResultDispatcher(activity, intent);
        setTitleCloseVisible(false);
        // Back is shown only for a prepaid order, and close stays hidden.
        setTitleBackVisible(intent.isPrepay);
        setTitle2(intent.payChannel.name);
        if (isPageReady()) {
            loadContent();
        } else {
            navigator.notifyError(PayResult.PayRedirect.ORDER_RESULT, null);
        }
    }

    public void onTaskError(TaskCallback.ErrorCode code, final String message) {
        // Every branch ends on the order-result page except retry, which runs loadContent again.
        handleError(code, message, true, new ErrorActions() {
            @Override
            public void onRetry() {
                loadContent();
            }

            @Override
            public void onCancel() {
                navigator.notifyError(PayResult.PayRedirect.ORDER_RESULT, message);
            }

            @Override
            public void onOtherError() {
                navigator.notifyError(PayResult.PayRedirect.ORDER_RESULT, message);
            }

            @Override
            public void onLogout() {
                // A logout from the server goes to the dispatcher as a logout, not as an error,
                // still through the order-result page.
                navigator.notifyLogout(PayResult.PayRedirect.ORDER_RESULT, message);
            }
        });
    }

    /** Opens the pay link (the response's key); the outcome is unknown until the server is asked. */
    public void handleLinkPayUrl(KeyValueResponse response) {
        (urlHandler = new WidgetUtils.DelayedTask<String>() {
            @Override
            public boolean tryStart(String url) {
                // The URL is the response's key field, and the return value tells the task whether
                // the link could be opened.
                return WidgetUtils.openUrl(activity, url);
            }

            @Override
            public void onReady() {
                // Unknown is reported rather than success, because leaving for the link says
                // nothing about whether the user paid.
                navigator.notifyUnknown(PayResult.PayRedirect.ORDER_RESULT);
            }
        }).start(response.key);
    }

    /** Hands the payment to the cloud plugin; its answer only tells that it ran, so the outcome is asked of the server. */
    public void applyPayWithExecutor(Object response, final String orderId, final String method) {
        // The start is tracked before the plugin runs and the finish inside its callback, so each
        // call logs one pair with the same method and order id.
        StatTracker.trackCloudPayStart(activity, method, orderId);
        JSONObject json = new JSONObject();
        try {
            json.put("m", method);
            json.put("order", orderId);
        } catch (JSONException e) {
            Logger.error(e);
        }
        MPayBridge.getInstance().getPayExecutor().execute(json.toString(), new Callback() {
            @Override
            public void invoke(int code, String s) {
                // Code 0 is tracked as "unknown" and any other code as "fail", matching the notify
                // call that follows.
                StatTracker.trackCloudPayFinish(activity, method, orderId, code == 0 ? "unknown" : "fail");
                if (code == 0) {
                    navigator.notifyUnknown(PayResult.PayRedirect.ORDER_RESULT);
                } else {
                    // A failed plugin call passes no message on to the result page.
                    navigator.notifyError(PayResult.PayRedirect.ORDER_RESULT, null);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // urlHandler is null until handleLinkPayUrl has run, so these lifecycle hooks do nothing
        // for executor payments or before a link is opened.
        if (urlHandler != null) {
            urlHandler.stop();
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (urlHandler != null) {
            urlHandler.cancelPending();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (urlHandler != null) {
            // The focus flag is passed on, so the task can tell regaining this window apart from
            // losing it.
            urlHandler.complete(hasFocus);
        }
    }

    @Override
    public void onTitleBack() {
        // Back still sends the user to the order-result page with an unknown outcome.
        navigator.notifyUnknown(PayResult.PayRedirect.ORDER_RESULT);
    }

    @Override
    public void onTitleClose() {
        // Close skips the result page and returns to the game, also with an unknown outcome.
        navigator.notifyUnknown(PayResult.PayRedirect.GAME);
    }
}
