/*
 * Chrome client tied to a WebViewActivity. Page alerts are confirmed at once and shown as toasts.
 * Loading progress drives the activity's progress bar and a delayed handler message. When
 * useWebTitle is set, page titles replace the action bar title. Each callback first rejects a null
 * argument with a NullPointerException that names the parameter.
 */
package app.webview;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.netease.android.zennorio.plugin.link.WebViewActivity;

import common.util.ToastUtils;

import app.ui.decor.NormalActionBar;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityChromeClient extends WebChromeClient {
    public final WebViewActivity activity;

    public ActivityChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
        } else if (url == null) {
            Intrinsics.checkNotNullParameter(null, "url");
        } else if (message == null) {
            Intrinsics.checkNotNullParameter(null, "message");
        } else if (result == null) {
            Intrinsics.checkNotNullParameter(null, "result");
        } else {
            // Confirming releases the page's alert immediately, so no dialog is shown. Returning
            // true tells the WebView that this client handled the alert.
            result.confirm();
            if (view.getContext() != null) {
                ToastUtils.showToast(message);
            }
            return true;
        }
        // Reached only after one of the null checks above, each of which throws first.
        throw null;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        ProgressBar progressBar = WebViewActivity.getViewBinding(activity).progressBar;
        Intrinsics.checkNotNullExpressionValue(progressBar, "viewBinding.progressBar");
        progressBar.setProgress(newProgress);
        // At 100 the bar stays visible and message 0 is posted to the activity handler after one
        // second. Any lower value removes a pending message 0 and shows the bar again, so a load
        // that restarts cancels the delayed message.
        if (newProgress == 100) {
            activity.handler.sendEmptyMessageDelayed(0, 1000L);
            return;
        }
        activity.handler.removeMessages(0);
        ProgressBar progressBar2 = WebViewActivity.getViewBinding(activity).progressBar;
        Intrinsics.checkNotNullExpressionValue(progressBar2, "viewBinding.progressBar");
        // 0 is the value of View.VISIBLE.
        progressBar2.setVisibility(0);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        } else if (title == null) {
            Intrinsics.checkNotNullParameter(null, "title");
            throw null;
        } else if (activity.useWebTitle) {
            NormalActionBar actionBar = activity.getNormalActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }
}
